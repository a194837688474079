/*
 * Gives app fragments three shared behaviours: options-menu icons tinted from the app palette,
 * calls into the host activity only when it has a given type, and a part in the activity's
 * fragment callbacks. onAttach registers with the BaseActivity's FragmentCallbacks when
 * getPriority() is above zero, and onDetach unregisters under the same flag, so the default
 * priority 0 keeps a fragment out. handle() is final and answers only from isHidden() and
 * isContentAllowed(), so subclasses shape it through those and getPriority().
 */
package app.ui.fragments;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import base.BaseActivity;
import callbacks.FragmentCallbacks;
import app.AppEnvironment;
import menus.MenuTinter;

public abstract class BaseFragment extends Fragment implements FragmentCallbacks.Listener {

    /**
     * Pairs a class with an action; invokeIfAssignable calls invoke with the activity only when
     * the activity is an instance of getTargetClass(), so invoke may cast without checking.
     */
    public abstract static class TargetHook {

        protected TargetHook() {
        }

        protected abstract Class<?> getTargetClass();

        protected abstract void invoke(Object target);
    }

    private boolean registered;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        FragmentActivity act = getActivity();
        AppEnvironment env = AppEnvironment.get(act);
        // One color is picked from the palette for the dark or light theme and applied to the
        // icons of the menu as built so far.
        int tint = env.getAppearance().getPalette().getMenuIconColor(env.isDarkTheme());
        MenuTinter.forMenu(menu).setIconColor(tint).apply(act);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters only when onAttach registered, so fragments with priority 0 never touch the
        // callbacks.
        if (registered) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity)activity).getFragmentCallbacks().unregister(this);
            }
        }
    }

    /**
     * Defaults to false, so handle() declines unless a subclass opts in.
     */
    protected boolean isContentAllowed() {
        return false;
    }

    /** invokeIfAssignable with a hook that makes one call on the activity as the given type. */
    protected <T> boolean invokeIfAssignable(final Class<T> type, final Consumer<T> call) {
        return invokeIfAssignable(new TargetHook() {
            @Override
            protected Class<?> getTargetClass() {
                return type;
            }

            @Override
            protected void invoke(Object target) {
                call.accept(type.cast(target));
            }
        });
    }

    protected boolean invokeIfAssignable(TargetHook hook) {
        FragmentActivity activity = getActivity();
        Class<?> cls = hook.getTargetClass();
        // A null activity (fragment not attached) or a null class gives false without calling the
        // hook; an activity that subclasses the target class also matches.
        if (activity != null && cls != null && cls.isAssignableFrom(activity.getClass())) {
            hook.invoke(activity);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public final boolean handle() {
        // When isHidden() holds, the callback is always declined, whatever isContentAllowed() says.
        if (isHidden()) {
            return false;
        } else {
            return isContentAllowed();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The flag is set even when the activity is not a BaseActivity, so onDetach then finds nothing
        // to unregister.
        if (getPriority() > 0) {
            registered = true;
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                ((BaseActivity)activity).getFragmentCallbacks().register(this);
            }
        }
    }
}
