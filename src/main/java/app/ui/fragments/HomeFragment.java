package app.ui.fragments;

import web.InfoActivity;

/**
 * Adds nothing to the web screen (InfoActivity); it exists so the home screen has its own fragment type.
 */
public class HomeFragment extends InfoActivity {
}
