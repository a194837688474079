/*
 * Shows a list of items with sticky headers, dividers and an index sidebar, where subclasses
 * supply the items through loadItems() and handle taps in onItemClicked(). onCreateView builds the
 * vertical RecyclerView and its decorations, and refreshItems() replaces the adapter's contents
 * with a fresh loadItems() result and decides whether the sidebar shows. Each element must be an
 * IndexItem: its html flag picks both the row layout and whether the body goes to a WebView or a
 * TextView, and the first character of its title decides which sticky header it falls under.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.ConfigurableFragment;

import recycler.indexed.LAPIndexSidebar;
import recycler.ItemDividerDecoration;
import recycler.ItemsAdapter;
import recycler.StickyHeaderAdapter;
import recycler.StickyHeaderDecoration;
import resources.R;
import web.HtmlViewHelper;

import java.util.List;

public abstract class ItemListFragment<E> extends ConfigurableFragment {

    /**
     * Serves as the list adapter, the header source for StickyHeaderDecoration and the indexed
     * adapter for the sidebar, all reading the same items through getItem().
     */
    private class ItemAdapter extends ItemsAdapter implements StickyHeaderAdapter, LAPIndexSidebar.IndexedAdapter {

        public void bindItem(ItemViewHolder holder, int position) {
            IndexItem item = (IndexItem)getItem(position);
            View view = holder.itemView;
            // HTML items go into the row's WebView and plain items into its TextView; the view
            // type from getItemViewType() picks a layout that holds the matching view.
            if (item.html) {
                HtmlViewHelper.loadHtml(holder.webView, item.body, null, new HtmlViewHelper.Host() {
                    @Override
                    protected Activity getHostActivity() {
                        return getActivity();
                    }

                    @Override
                    protected Fragment getHostFragment() {
                        // The host fragment handed to the HTML loader is this fragment's parent,
                        // which is null when this fragment is not nested in another.
                        return getParentFragment();
                    }
                });
            } else {
                holder.titleView.setText(item.body);
            }
            // Holders are reused, so without clearing the listener a row with no link would keep
            // the previous row's click action.
            if (item.link == null) {
                view.setOnClickListener(null);
            } else {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link object, not the whole item, is passed on.
                        onItemClicked(item.link);
                    }
                });
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Type 1 means an HTML item, matching what getItemViewType() returns.
            if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indexed_html, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indexed_text, parent, false);
            }
            return new ItemViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indexed_header, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
            IndexItem item = (IndexItem)getItem(position);
            TextView view = (TextView)headerViewHolder.itemView;
            // The header shows the whole title of the item at that position, while grouping uses
            // only its first character.
            view.setText(item.title);
        }

        @Override
        public long getHeaderId(int position) {
            IndexItem item = (IndexItem)getItem(position);
            String text = item.title;
            // Example: titles "Apple" and "Avocado" both give 'A' (65) and share one header; null
            // or empty titles all group under 0.
            if (text == null || text.length() == 0) {
                return 0;
            }
            return text.charAt(0);
        }

        @Override
        public int getItemViewType(int position) {
            boolean html = ((IndexItem)getItem(position)).html;
            return html ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder)holder, position);
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final WebView webView;

        private ItemViewHolder(View view) {
            super(view);
            // Both views are looked up whatever the layout; bindItem only touches the one that
            // matches the item's view type.
            this.titleView = view.findViewById(R.id.text);
            this.webView = view.findViewById(R.id.web_view);
        }
    }

    public static class IndexItem implements LAPIndexSidebar.IndexedItem {

        private final String body;
        private final boolean html;
        /**
         * Handed to onItemClicked when the row is tapped; null leaves the row without a click
         * listener.
         */
        private final Object link;
        private final String title;

        public IndexItem(String title, boolean html, String content, Object link) {
            this.title = title;
            this.html = html;
            this.body = content;
            this.link = link;
        }

        @Override
        public String getIndexTitle() {
            // The title doubles as the sidebar's index entry.
            return this.title;
        }
    }

    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private LAPIndexSidebar sidebar;

    /**
     * Raw list whose elements must be IndexItem instances, since every bind casts them.
     */
    protected abstract List loadItems();
    protected abstract void onItemClicked(Object item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();

        View view = inflater.inflate(R.layout.fragment_indexed_list, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        final StickyHeaderDecoration stickyHeaders = new StickyHeaderDecoration(adapter);
        recyclerView.addItemDecoration(stickyHeaders);
        recyclerView.addItemDecoration(new ItemDividerDecoration(context));
        // When the whole data set changes, invalidateHeaders() is called so headers are worked out
        // again for the new items.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyHeaders.invalidateHeaders();
            }
        });

        sidebar = view.findViewById(R.id.index_sidebar);
        // Ties the index sidebar to this list; refreshItems() later decides whether it is visible.
        sidebar.setupWithRecycler(recyclerView);

        return view;
    }

    /**
     * Does nothing before onCreateView has built the adapter; the sidebar is hidden for a null list or fewer
     * than two items, where an index is of no use.
     */
    protected void refreshItems() {
        if (adapter != null) {
            List items = loadItems();
            // clearItems() runs before the null check, so a null result also drops the previous
            // items.
            adapter.clearItems();
            if (items == null) {
                sidebar.setVisibility(View.GONE);
            } else {
                adapter.addItems(items);
                // Example: one item hides the sidebar, two or more show it.
                sidebar.setVisibility(items.size() < 2 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
