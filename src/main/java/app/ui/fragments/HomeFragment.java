package app.ui.fragments;

import gadgets.WebGadgetFragment;

/**
 * Adds nothing to WebGadgetFragment; it exists so the home screen has its own fragment type.
 */
public class HomeFragment extends WebGadgetFragment {
}
