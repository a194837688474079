package app.ui.fragments;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import activities.BaseActivity;
import callbacks.FragmentCallbacks;
import config.AppEnvironment;
import menus.MenuTinter;

/**
 * Registers with the activity's fragment callbacks only when getPriority() is above zero, and
 * unregisters on detach only in that case.
 */
public abstract class BaseFragment extends Fragment implements FragmentCallbacks.Listener {

    /**
     * Calls into the host activity only when the activity is an instance of the class the hook
     * names.
     */
    public abstract static class TargetHook {

        protected TargetHook() {
        }

        protected abstract Class<?> getTargetClass();

        protected abstract void invoke(Object target);
    }

    private boolean registered;

    @Override
    public void B0(Menu menu, MenuInflater inflater) {
        super.B0(menu, inflater);
        FragmentActivity act = s();
        AppEnvironment env = AppEnvironment.get(act);
        int tint = env.getAppearance().getPalette().getMenuIconColor(env.isDarkTheme());
        MenuTinter.forMenu(menu).setIconColor(tint).apply(act);
    }

    @Override
    public void G0() {
        super.G0();
        // Unregisters only when v0 registered, so fragments with priority 0 never touch the
        // callbacks.
        if (registered) {
            FragmentActivity activity = s();
            if (activity instanceof BaseActivity) {
                ((BaseActivity)activity).getFragmentCallbacks().unregister(this);
            }
        }
    }

    /**
     * Subclasses override this to let handle() return true; by default it always returns false.
     */
    protected boolean isContentAllowed() {
        return false;
    }

    protected boolean invokeIfAssignable(TargetHook hook) {
        FragmentActivity activity = s();
        Class<?> cls = hook.getTargetClass();
        // A detached fragment or a null target class skips the hook and returns false.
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
        // When k0() holds, the callback is always declined, whatever isContentAllowed() says.
        if (k0()) {
            return false;
        } else {
            return isContentAllowed();
        }
    }

    @Override
    public void v0(Context context) {
        super.v0(context);
        // The flag is set even when the activity is not a BaseActivity, so G0 then finds nothing
        // to unregister.
        if (getPriority() > 0) {
            registered = true;
            FragmentActivity activity = s();
            if (activity instanceof BaseActivity) {
                ((BaseActivity)activity).getFragmentCallbacks().register(this);
            }
        }
    }
}
