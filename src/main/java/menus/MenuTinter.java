/*
 * Built with forMenu and setIconColor, then apply tints every item icon of the menu in that
 * colour; the colour is 0 until it is set.
 */
package menus;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints the icons of a menu's items in one colour.
 */
public final class MenuTinter {

	private final Menu menu;
	private int iconColor;

	private MenuTinter(Menu menu) {
		this.menu = menu;
	}

	public static MenuTinter forMenu(Menu menu) {
		return new MenuTinter(menu);
	}

	public MenuTinter setIconColor(int color) {
		this.iconColor = color;
		return this;
	}

	public void apply(Activity activity) {
		for (int i = 0; i < menu.size(); ++i) {
			MenuItem item = menu.getItem(i);
			Drawable icon = item.getIcon();
			if (icon != null) {
				// mutate keeps the tint off other drawables that share the loaded state, and wrap
				// lets DrawableCompat tint on older API levels.
				icon = DrawableCompat.wrap(icon.mutate());
				DrawableCompat.setTint(icon, iconColor);
				// Set back because wrap can return a new drawable.
				item.setIcon(icon);
			}
		}
	}
}
