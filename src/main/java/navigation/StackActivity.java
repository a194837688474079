/*
 * Drives a master-detail screen whose master pane holds a stack of fragments: selections and menu
 * items either push a fragment, open an item in the stack, or fall through to the superclass. The
 * stack is reached through MasterFragment's TabBarFragment, and each helper that uses it returns
 * quietly when a link in that chain is absent. Stack callbacks carrying the current stack's tag
 * drive the action bar's up button and title, kept in two fields, saved with the instance state
 * and reapplied on restore and refresh. A home request from a new intent waits for onResume.
 */
package navigation;

import app.core.StorageUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import classification.ClassificationFragment;
import core.ConfigurableFragment;
import app.container.ScreenLauncher;
import app.container.ScreenOptions;
import core.MasterDetailActivity;
import app.AppEnvironment;
import app.ui.fragments.BaseFragment;
import config.ColorScheme;
import model.AspectInfo;
import model.Items;
import nav.NavFragment;
import resources.DrawableResources;
import resources.StringResources;
import tabs.ItemFragment;
import tabs.ItemListFragment;
import tabs.ListItem;
import tabs.ResettableFragment;
import tabs.TabBarFragment;
import tabs.TabStackFragment;
import util.UniqueIds;

public abstract class StackActivity extends MasterDetailActivity
        implements ItemFragment.Callback, ItemListFragment.OnItemSelectedListener {
    /**
     * Bundle keys under which onSaveInstanceState stores the up-button flag and title that
     * restoreState reads back.
     */
    private static final String STACK_BUTTON_UP_ENABLED_KEY = "STACK_BUTTON_UP_ENABLED_KEY";
    private static final String STACK_TITLE_KEY = "STACK_TITLE_KEY";
    /**
     * Ids of the two optional menu items added in onCreateOptionsMenu and matched in
     * onOptionsItemSelected.
     */
    private static final int developmentMenuItemId = UniqueIds.generate("menu item development");
    private static final int fullScreenMenuItemId = UniqueIds.generate("menu item full screen");
    /**
     * Set by onNewIntent; onResume clears it and calls goHome, so the navigation waits until the
     * activity is resumed.
     */
    private boolean showHomePending;
    /**
     * Last state given to updateActionBar, kept even without an action bar so refreshViews and
     * onSaveInstanceState can reapply or store it.
     */
    private boolean buttonUpEnabled;
    private String title;

    /**
     * With a start item in the colour scheme, launches a screen for all aspect types under the
     * scheme's title; otherwise a plain intent for the configured home activity.
     */
    public static Intent createHomeIntent(final Context context) {
        final ColorScheme scheme = AppEnvironment.get(context).getConfiguration().getColorScheme();
        if (scheme.hasStartItem()) {
            return ScreenLauncher.createIntent(context,
                ScreenLauncher.createAspectSpec(context, scheme.getTitle(), AspectInfo.AspectType.ALL), null);
        } else {
            final Class c = AppEnvironment.get(context).screens().homeActivity();
            return new Intent(context, c);
        }
    }

    /**
     * Follows master fragment, tab bar and its stack; null at any missing step, such as before
     * MasterFragment has added its TabBarFragment.
     */
    private TabStackFragment getStackFragment() {
        final MasterFragment master = (MasterFragment) getMasterFragment();
        if (master == null) {
            return null;
        }
        final TabBarFragment tabbarStack = master.getTabbarStack();
        if (tabbarStack == null) {
            return null;
        }
        return tabbarStack.getStack();
    }

    /**
     * Compared with the tag in stack callbacks to tell this activity's stack from others, whose
     * events go to the superclass.
     */
    private String getCurrentTag() {
        final Fragment stackFragment = getStackFragment();
        if (stackFragment == null) {
            return null;
        }
        return stackFragment.getTag();
    }

    /**
     * Animated, removes every entry above the root and then resets the root if it is a
     * ResettableFragment; unanimated, pops only the top entry. The pop itself is animated in both
     * branches, and nothing is popped with a single entry.
     */
    private void popFragments(final boolean animated) {
        final StackFragment stackFragment = getStackFragment();
        if (stackFragment == null) {
            return;
        }
        if (stackFragment.hasMultipleEntries()) {
            if (animated) {
                stackFragment.popToRoot(true);
            } else {
                stackFragment.pop(true);
            }
        }
        if (animated) {
            final BaseFragment top = stackFragment.getTopFragment();
            if (top instanceof ResettableFragment) {
                ((ResettableFragment) top).reset();
            }
        }
    }

    private void pushFragment(final BaseFragment fragment, final String title) {
        final StackFragment stackFragment = getStackFragment();
        if (stackFragment == null) {
            return;
        }

        stackFragment.push(fragment, title, true);
    }

    private void openItem(final ListItem item) {
        final TabStackFragment stackFragment = getStackFragment();
        if (stackFragment == null) {
            return;
        }

        stackFragment.showItem(item, true);
    }

    /**
     * Stores the state before checking the action bar so it survives until one exists. The given
     * title shows only with the up button; otherwise the colour scheme's title is used.
     */
    private void updateActionBar(final boolean buttonUp, final String newTitle) {
        buttonUpEnabled = buttonUp;
        title = newTitle;
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar == null) {
            return;
        }
        supportActionBar.setDisplayHomeAsUpEnabled(buttonUp);
        buttonUpEnabled = buttonUp;
        if (buttonUp && newTitle != null) {
            supportActionBar.setTitle(newTitle);
        } else {
            supportActionBar.setTitle(AppEnvironment.get(this).getConfiguration().getColorScheme().getTitle());
        }
    }

    /**
     * Pops the top alone only when reset is enabled in storage and the top is an ItemFragment
     * whose content item is transient; runs after shortcuts and on each resume.
     */
    private void popAloneIfAllowed() {
        if (!StorageUtil.isResetEnabled(this)) {
            return;
        }

        final StackFragment stackFragment = getStackFragment();
        if (stackFragment == null) {
            return;
        }

        final BaseFragment topFragment = stackFragment.getTopFragment();
        if (!(topFragment instanceof ItemFragment)) {
            return;
        }
        final ItemFragment controller = (ItemFragment) topFragment;
        if (!Items.isTransient(controller.getContentItem())) {
            return;
        }

        stackFragment.popWithMode(true, StackFragment.PopMode.SHOULD_POP_ALONE);
    }

    @Override
    protected void showFragment(final boolean animated, final ScreenOptions fragmentInfo) {
        // Unanimated requests are pushed onto the stack, but only for the two fragment classes
        // this method can create; any other class does nothing.
        if (animated) {
            super.showFragment(animated, fragmentInfo);
            return;
        }

        final ConfigurableFragment fragment;
        if (fragmentInfo.fragmentClass() == NavFragment.class) {
            fragment = new NavFragment();
        } else if (fragmentInfo.fragmentClass() == ClassificationFragment.class) {
            fragment = new ClassificationFragment();
        } else {
            fragment = null;
        }

        if (fragment == null) {
            return;
        }

        configureFragment(fragment, null, fragmentInfo.title(), fragmentInfo);
        pushFragment(fragment, fragmentInfo.title());
    }

    @Override
    public void onPop(final StackFragment.PopMode poppingMode, final String poppedFragmentTag) {
        // For this activity's own stack, MAY_POP_DEPENDENCIES triggers popDependencies and
        // SHOULD_POP_ALONE does nothing more; a null or other tag goes to the superclass.
        if (poppedFragmentTag != null && poppedFragmentTag.equals(getCurrentTag())) {
            if (poppingMode == StackFragment.PopMode.MAY_POP_DEPENDENCIES) {
                popDependencies();
            }
        } else {
            super.onPop(poppingMode, poppedFragmentTag);
        }
    }

    @Override
    public void onItemSelected(final ItemListFragment.ItemSelection details) {
        final ListItem item = details.item;
        final menu.MenuItem itemData = (menu.MenuItem) item.getData();
        // Detail items open inside the stack; an ABFALLWECKER item is first offered to
        // launchLocation and opens in the stack only when that returns false.
        if (item.isDetail()) {
            if (itemData.getType() == menu.MenuItem.Type.ABFALLWECKER) {
                if (launchLocation(itemData, false)) {
                    return;
                }
            }
            openItem(item);
            return;
        }
        // Non-detail items go to handleSpecialItem first and to showSelection only when it
        // declines.
        if (handleSpecialItem(itemData)) {
            return;
        }
        showSelection(details);
    }

	@Override
    protected boolean handleSpecialItem(final menu.MenuItem navigationData) {
        // NAV and CLASSIFICATION items are pushed onto the stack only with a detail pane; false
        // sends onItemSelected on to showSelection.
        switch (navigationData.getType()) {

            case NAV:
                if (hasDetailPane()) {
                    final NavFragment fragmentNew = new NavFragment();
                    configureFragment(fragmentNew, navigationData.getParameters(), navigationData.getTitle(), null);
                    pushFragment(fragmentNew, navigationData.getTitle());
                    return true;
                } else {
                    return false;
                }

            case CLASSIFICATION:
                if (hasDetailPane()) {
                    final ClassificationFragment fragmentNew = new ClassificationFragment();
                    configureFragment(fragmentNew, navigationData.getParameters(), navigationData.getTitle(), null);
                    pushFragment(fragmentNew, navigationData.getTitle());
                    return true;
                } else {
                    return false;
                }

            default:
                return super.handleSpecialItem(navigationData);

        }
    }

    @Override
    protected void goHome() {
        final Class mainClass = AppEnvironment.get(this).screens().homeActivity();
        // On the home activity itself, going home resets the stack to its root instead of leaving
        // the activity.
        if (getClass() == mainClass) {
            popFragments(true);
        } else {
            super.goHome();
        }
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        // Reapplies the stored action bar state after the superclass refresh.
        updateActionBar(buttonUpEnabled, title);
    }

    @Override
    protected void restoreState(final Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Saved values win; the current fields are only fallbacks for missing keys, as when the
        // title was null at save time.
        if (savedInstanceState != null) {
            updateActionBar(
                    savedInstanceState.getBoolean(
                        STACK_BUTTON_UP_ENABLED_KEY, buttonUpEnabled),
                    savedInstanceState.getString(STACK_TITLE_KEY, title)
                );
        }
    }

    @Override
    protected void handleShortcut(final String shortcutAction) {
        super.handleShortcut(shortcutAction);
        popAloneIfAllowed();
    }

    @Override
    protected ScreenOptions createFragmentInfo(Object extraIn) {
        final ItemListFragment.ItemSelection details = (ItemListFragment.ItemSelection) extraIn;
        return toFragmentInfo(details);
    }

    @Override
    protected ScreenOptions createStartFragmentInfo() {
        final ListItem item = AppEnvironment.get(this).getConfiguration().getNavigation().getStartItem(this);
        // Without a start item, the start screen is a ThemedFragment placeholder with no container
        // class or title.
        if (item == null) {
            return new ScreenOptions() {
                @Override
                public Class containerClass() {
                    return null;
                }
                @Override
                public Class fragmentClass() {
                    return ThemedFragment.class;
                }
                @Override
                public String title() {
                    return null;
                }
            };
        }
        return toFragmentInfo(new ItemListFragment.ItemSelection(item, null));
    }

    @Override
    protected Class getMasterFragmentClass() {
        return MasterFragment.class;
    }

    @Override
    protected Class getExtraClass() {
        return ItemListFragment.ItemSelection.class;
    }

	@Override
    public void onStackChanged(final int size, final String title, final String topFragmentTag) {
        // The up button shows when this activity's stack has more than one entry.
        if (topFragmentTag != null && topFragmentTag.equals(getCurrentTag())) {
            updateActionBar(size > 1, title);
        } else {
            super.onStackChanged(size, title, topFragmentTag);
        }
    }

    @Override
    public void onHomeRequested(String visitPath) {
        goHome();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The development item appears only in development mode and the full-screen toggle only
        // with a detail pane.
        if (AppEnvironment.isDevelopmentMode()) {
            final MenuItem dev = menu.add(0, developmentMenuItemId, 100002, StringResources.development);
            dev.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            dev.setIcon(DrawableResources.development);
        }
        if (hasDetailPane()) {
            final MenuItem fullScreen = menu.add(0, fullScreenMenuItemId, 100003, StringResources.fullScreen);
            fullScreen.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            fullScreen.setIcon(DrawableResources.fullScreenEnter);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (newIntent.getBooleanExtra("lap_show_home", false)) {
            showHomePending = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == developmentMenuItemId) {
            openDevelopment();
            return true;
        } else if (id == fullScreenMenuItemId) {
            // After the toggle, the icon shows what the next tap does: the exit icon once full
            // screen is on, the enter icon once it is off.
            final boolean fullScreen = isFullScreen();
            setFullScreen(!fullScreen);
            item.setIcon(!fullScreen ? DrawableResources.fullScreenExit : DrawableResources.fullScreenEnter);
            return true;
        } else if (id == android.R.id.home) {
            final StackFragment stackFragment = getStackFragment();
            if (stackFragment != null) {
                stackFragment.pop(true);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before goHome so a later resume does not go home again.
        if (showHomePending) {
            showHomePending = false;
            goHome();
        }
        popAloneIfAllowed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STACK_BUTTON_UP_ENABLED_KEY, buttonUpEnabled);
        // A null title is not written, so restoreState falls back to the field's current value.
        if (title != null) {
            outState.putString(STACK_TITLE_KEY, title);
        }
    }

    /**
     * Requires the selected item's data to be a menu.MenuItem, which becomes the basis of the
     * screen options.
     */
    protected ScreenOptions toFragmentInfo(ItemListFragment.ItemSelection extra) {
        return fragmentInfoFor((menu.MenuItem) extra.item.getData(),
            extra.arguments);
    }

	@Override
    protected boolean hasStack() {
        return true;
    }

}
