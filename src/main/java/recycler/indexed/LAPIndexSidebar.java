/*
 * Reads the distinct first characters of a RecyclerView's item titles, draws them as evenly spaced
 * rows down this view, and on touch scrolls the list to the item where the touched character first
 * occurs. setupWithRecycler must run before the view can scroll anything, and its adapter must
 * implement IndexedAdapter over IndexedItem elements. readIndex runs again whenever the adapter
 * reports onChanged.
 */
package recycler.indexed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of the first letters of a list's items; touching a letter scrolls the list to the first
 * item that starts with it.
 */
public class LAPIndexSidebar extends View {

	public interface IndexedItem {
		String getIndexTitle();
	}

	/** The list's adapter: its items are IndexedItems. */
	public interface IndexedAdapter {
		Object getItem(int position);

		int getItemCount();
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Kept parallel with positions: entry i of positions is the first adapter position whose title
	 * starts with entry i of letters.
	 */
	private final List<String> letters = new ArrayList<>();
	private final List<Integer> positions = new ArrayList<>();
	private RecyclerView recyclerView;

	public LAPIndexSidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setupWithRecycler(RecyclerView recycler) {
		recyclerView = recycler;
		// Only the full-change callback is overridden, so range notifications such as item inserts
		// or removals leave the index as it was.
		recycler.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				readIndex();
			}
		});
		readIndex();
	}

	private void readIndex() {
		letters.clear();
		positions.clear();
		IndexedAdapter adapter = (IndexedAdapter) recyclerView.getAdapter();
		for (int i = 0; i < adapter.getItemCount(); ++i) {
			String title = ((IndexedItem) adapter.getItem(i)).getIndexTitle();
			// A null or empty title yields the empty string, so all such items share one entry at
			// the first of them.
			String letter = title == null || title.isEmpty() ? "" : title.substring(0, 1);
			// Letters keep their order of first appearance and are not sorted; for example, titles
			// Bob, Anna, Ben give letters B and A at positions 0 and 1.
			if (!letters.contains(letter)) {
				letters.add(letter);
				positions.add(i);
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets an equal slice of the height; the max with 1 avoids a division by zero
		// when there are no letters.
		float step = getHeight() / (float) Math.max(1, letters.size());
		for (int i = 0; i < letters.size(); ++i) {
			// The baseline sits half a text size below the slice's centre; with step 10 and text
			// size 24, the first baseline is at (10 + 24) / 2 = 17.
			canvas.drawText(letters.get(i), getWidth() / 2f, step * i + (step + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.isEmpty() || getHeight() == 0) {
			return false;
		}
		// Maps the touch height to a slice: with a height of 260, 13 letters and y = 45, the index
		// is 45 * 13 / 260 = 2. Touches above or below the view clamp to the first or last letter.
		int index = Math.min(letters.size() - 1, Math.max(0, (int) (event.getY() * letters.size() / getHeight())));
		((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(positions.get(index), 0);
		// Consuming every event, including the initial down, keeps the move events coming, so
		// dragging along the column keeps scrolling.
		return true;
	}
}
