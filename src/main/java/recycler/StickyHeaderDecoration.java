package recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the adapter's header above the first item of each group, and keeps the header of the
 * topmost group at the top of the list until the next group's header pushes it out.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

	private final StickyHeaderAdapter adapter;
	/**
	 * Built headers by header id; they keep their content until invalidateHeaders clears them.
	 */
	private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

	public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
		this.adapter = adapter;
	}

	/** Drops the headers built so far: the next draw binds them anew. */
	public void invalidateHeaders() {
		headers.clear();
	}

	private boolean startsGroup(int position) {
		// A group starts at position 0 or where the id differs from the one before; an id that
		// comes back later starts a new group but reuses the cached header.
		return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
	}

	private View getHeader(RecyclerView parent, int position) {
		long id = adapter.getHeaderId(position);
		RecyclerView.ViewHolder holder = headers.get(id);
		if (holder == null) {
			holder = adapter.onCreateHeaderViewHolder(parent);
			// Bound once, with the first position asked for; later groups with the same id draw
			// this same binding.
			adapter.onBindHeaderViewHolder(holder, position);
			headers.put(id, holder);
		}
		View header = holder.itemView;
		// the layout manager's width: during the list's first layout pass the list itself is still 0 wide
		int width = Math.max(parent.getLayoutManager().getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), 0);
		// Measured and laid out again only when the width changed or the header asks for layout,
		// not on every draw.
		if (header.getWidth() != width || header.isLayoutRequested()) {
			header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		}
		return header;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
			// Leaves room above a group's first item for its header.
			outRect.top = getHeader(parent, position).getHeight();
		}
	}

	@Override
	public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		int count = parent.getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			// The topmost child always gets a header, even in the middle of a group; other
			// children only where a group starts.
			if (position == RecyclerView.NO_POSITION || (i > 0 && !startsGroup(position))) {
				continue;
			}
			View header = getHeader(parent, position);
			int top = child.getTop() - header.getHeight();
			if (i == 0) {
				// the topmost header sticks, until the next group's header reaches it
				top = Math.max(0, top);
				for (int j = 1; j < count; ++j) {
					int next = parent.getChildAdapterPosition(parent.getChildAt(j));
					if (next != RecyclerView.NO_POSITION && startsGroup(next)) {
						// Pushed up so its bottom meets the top of the next header: next child top
						// 50, next header 40 and this header 40 give top -30.
						top = Math.min(top, parent.getChildAt(j).getTop() - getHeader(parent, next).getHeight() - header.getHeight());
						break;
					}
				}
			}
			canvas.save();
			// The header was laid out at 0,0, so it is moved to the child's left edge and its top.
			canvas.translate(child.getLeft(), top);
			header.draw(canvas);
			canvas.restore();
		}
	}
}
