package recycler;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The theme's list divider between the items of a vertical list.
 */
public class ItemDividerDecoration extends DividerItemDecoration {

	public ItemDividerDecoration(Context context) {
		// DividerItemDecoration draws the theme's listDivider below each item of a vertical list.
		super(context, VERTICAL);
	}
}
