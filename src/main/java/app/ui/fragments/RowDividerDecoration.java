/*
 * Adds the theme's list divider after rows. getItemOffsets reserves the divider's intrinsic height
 * below each accepted row, or its width to the right for a horizontal list, and onDraw paints the
 * divider into that gap. Both ask hasDivider, so the reserved space and the drawing agree.
 * Subclasses narrow which rows get a divider through shouldDrawDivider.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The theme's list divider after each row that shouldDrawDivider accepts.
 */
public class RowDividerDecoration extends RecyclerView.ItemDecoration {

	private final Drawable divider;
	private final boolean vertical;

	public RowDividerDecoration(Context context, int orientation) {
		TypedArray attributes = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
		divider = attributes.getDrawable(0);
		attributes.recycle();
		vertical = orientation == LinearLayoutManager.VERTICAL;
	}

	public boolean shouldDrawDivider(View view, RecyclerView parent, int position) {
		return true;
	}

	/**
	 * False when the theme has no divider or the view has no adapter position, such as while it is
	 * being removed.
	 */
	private boolean hasDivider(View view, RecyclerView parent) {
		int position = parent.getChildAdapterPosition(view);
		return divider != null && position != RecyclerView.NO_POSITION && shouldDrawDivider(view, parent, position);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (hasDivider(view, parent)) {
			if (vertical) {
				outRect.bottom = divider.getIntrinsicHeight();
			} else {
				outRect.right = divider.getIntrinsicWidth();
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); ++i) {
			View child = parent.getChildAt(i);
			if (hasDivider(child, parent)) {
				if (vertical) {
					// A child with bottom 100 and a 2 px divider gets bounds from 100 to 102, the
					// space that getItemOffsets reserved.
					divider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + divider.getIntrinsicHeight());
				} else {
					divider.setBounds(child.getRight(), child.getTop(), child.getRight() + divider.getIntrinsicWidth(), child.getBottom());
				}
				divider.draw(canvas);
			}
		}
	}
}
