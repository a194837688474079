package core;

import app.ui.fragments.BaseFragment;

/**
 * A screen that a master-detail activity can set up for its stack with configureFragment: its
 * arguments carry the item's parameters, the title and the options' arguments.
 */
public abstract class ConfigurableFragment extends BaseFragment {
}
