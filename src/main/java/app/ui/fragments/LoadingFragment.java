/*
 * Switches a screen between a loading indicator and an error panel with a retry button, and keeps
 * that choice across recreation. The two flags live in fields that setState() may update at any
 * time; the views reflect them only once onCreateView has found them, and onViewCreated pushes the
 * current flags onto fresh views. onSaveInstanceState writes the flags and onCreate reads them
 * back, so the state survives a configuration change.
 */
package app.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.AppEnvironment;
import resources.R;

public class LoadingFragment extends BaseFragment {

    /**
     * Starts with the loading view shown and no error.
     */
    private boolean loadingEnabled = true;
    private boolean hasError = false;
    private View errorView;
    private View loadingView;
    private TextView progressText;

    /**
     * Lets subclasses check whether the loading view is currently meant to be shown.
     */
    protected boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container, false);

        loadingView = view.findViewById(R.id.loading_container);

        Context context = getContext();
        progressText = view.findViewById(R.id.progress_text);

        boolean dark = AppEnvironment.get(context).isDarkTheme();
        ProgressBar loadingBar = view.findViewById(R.id.progress_bar);
        // The indeterminate spinner is drawn black on a dark theme and white otherwise.
        loadingBar.getIndeterminateDrawable().setColorFilter(dark ? Color.BLACK : Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        errorView = view.findViewById(R.id.error_container);

        Button retryButton = view.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });

        return view;
    }

    protected void onRetry() {
        // nothing by default
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putBoolean("lap_loading_enabled", loadingEnabled);
        outState.putBoolean("lap_error", hasError);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreate has already read the saved flags into the fields, and setState may have set them
        // before the views existed, so this only pushes them onto the new views.
        setState(loadingEnabled, hasError);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // restore states
            loadingEnabled = savedInstanceState.getBoolean("lap_loading_enabled", loadingEnabled);
            hasError = savedInstanceState.getBoolean("lap_error", hasError);
        }
    }

    public void setState(boolean loadingEnabled, boolean hasError) {
        // Loading wins: setState(true, true) shows the loading view and hides the error, so the
        // two never show at once.
        if (loadingEnabled) {
            hasError = false;
        }
        this.loadingEnabled = loadingEnabled;
        this.hasError = hasError;
        // Before onCreateView the views are null, so only the flags are stored and onViewCreated applies them later.
        if (loadingView != null) {
            // INVISIBLE rather than GONE keeps each container's space in the layout.
            loadingView.setVisibility(loadingEnabled ? View.VISIBLE : View.INVISIBLE);
        }
        if (errorView != null) {
            errorView.setVisibility(hasError ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setProgress(int percentage) {
        // Requires onCreateView to have run; for 42 the text reads "42 %".
        progressText.setText(percentage + " %");
    }
}
