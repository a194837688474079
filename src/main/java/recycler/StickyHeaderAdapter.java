package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items fall into groups: the items of one header id share one header.
 */
public interface StickyHeaderAdapter {

	/**
	 * Adjacent positions with equal ids form one group under one header.
	 */
	long getHeaderId(int position);

	RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

	void onBindHeaderViewHolder(RecyclerView.ViewHolder headerViewHolder, int position);
}
