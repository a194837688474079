package navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import core.ContentFragment;
import app.AppEnvironment;
import resources.LayoutResources;
import resources.ViewIds;

/**
 * Fragment without content that is themed by the current app environment.
 * This fragment is used as placeholder fragment when no start item is available.
 */
public class ThemedFragment extends ContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.themedFragment, container, false);
        // Background colour and logo come from the current environment, so the placeholder matches
        // the theme.
        AppEnvironment environment = AppEnvironment.get(getContext());
        view.setBackgroundColor(environment.getBackgroundColor());
        final ImageView logoImageView = view.findViewById(ViewIds.logo);
        logoImageView.setImageResource(environment.getLogoResource());
        return view;
    }

    @Override
    protected boolean isStandalone() {
        return true;
    }

    @Override
    protected boolean isReady(Bundle savedInstanceState) {
        return true;
    }

}
