/*
 * Builds a screen from a list of typed rows: subclasses fill rows in loadRows() through the add
 * helpers, and RowAdapter renders them in a RecyclerView. Each Row carries a view type from 0 to
 * 5, which getLayoutForType() maps to a layout, and an optional RowContent that binds that layout
 * and may react to clicks. The adapter reads the rows list directly, so adding or clearing rows
 * changes nothing on screen until the next bind; refresh() or notifyRowsChanged() asks the adapter
 * to rebind everything on the UI thread. Clicks pass through interceptClick() first, letting a
 * subclass take them over.
 */
package app.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BaseRecyclerAdapter;
import core.ConfigurableFragment;
import app.AppEnvironment;
import images.LAPWebImageView;
import resources.R;
import web.HtmlViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class RowListFragment extends ConfigurableFragment {

    /**
     * Created in onCreateView; toggle rows and the divider decoration both reach the list through
     * it.
     */
    RowAdapter adapter;
    /**
     * Held by the fragment rather than the view, so rows added before onCreateView are shown once
     * the adapter binds.
     */
    private final List<Row> rows = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * Type 3 like the other item rows, so a subclass's ItemContent binds into the shared row_item
     * layout.
     */
    private static class CustomRow extends Row {

        CustomRow(ItemContent content) {
            super(3, content);
        }
    }

    /**
     * Type 5; its text is bound into the row_info layout through TextContent.
     */
    private static class InfoRow extends Row {

        InfoRow(final String text) {
            super(5, new TextContent() {

                @Override
                protected String getText() {
                    return text;
                }
            });
        }
    }

    /**
     * Spacer and divider rows carry no content; bindRow returns at once and the layout alone draws
     * them.
     */
    private static class SpacerRow extends Row {

        SpacerRow() {
            super(1, null);
        }
    }

    /**
     * Type 2, drawn by the row_divider layout; the list decoration adds no divider of its own at
     * this row.
     */
    private static class DividerRow extends Row {

        DividerRow() {
            super(2, null);
        }
    }

    /**
     * Type 4; when the row binds, the heading and HTML body go to HtmlViewHelper together with the
     * given host.
     */
    private static class WebRow extends Row {

        WebRow(final String heading, final String body, final HtmlViewHelper.Host listener) {
            super(4, new WebContent(listener) {

                @Override
                protected String getBody() {
                    return body;
                }

                @Override
                protected String getHeading() {
                    return heading;
                }
            });
        }
    }

    /**
     * Type 0, the section title layout, which gets no divider from the decoration.
     */
    private static class TitleRow extends Row {

        TitleRow(final String title) {
            super(0, new TextContent() {

                @Override
                protected String getText() {
                    return title;
                }
            });
        }
    }


    /**
     * A plain item row with no image and no action, and with no subtitle line when subtitle is
     * null.
     */
    private static class TextRow extends Row {

        TextRow(final String title, final String subtitle) {
            super(3, new ItemContent() {

                @Override
                protected String getTitle() {
                    return title;
                }

                @Override
                protected String getSubtitle() {
                    return subtitle;
                }
            });
        }
    }

    /**
     * A null action makes the row neither clickable nor showing its action container; with one, a
     * tap runs it once interceptClick() declines.
     */
    private static class ActionRow extends Row {

        ActionRow(final String title, final String subtitle, final String imageUrl, final int iconResId, final Runnable action) {
            super(3, new ItemContent() {

                @Override
                protected String getTitle() {
                    return title;
                }

                @Override
                protected String getSubtitle() {
                    return subtitle;
                }

                @Override
                protected String getImageUrl() {
                    return imageUrl;
                }

                @Override
                protected int getIconResId() {
                    return iconResId;
                }

                @Override
                protected boolean isClickable() {
                    return action != null;
                }

                @Override
                protected void onClick() {
                    // Reached only when action is non-null, since bindRow sets a click listener
                    // only for clickable content.
                    action.run();
                }

                @Override
                protected boolean isActionVisible() {
                    return action != null;
                }
            });
        }
    }

    /**
     * Keeps its checked state in the content object, which outlives view recycling; the checkbox
     * icon is chosen from that state at each bind.
     */
    private static class ToggleRow extends Row {

        ToggleRow(final String title, final String subtitle, final boolean initialChecked, final ToggleListener listener) {
            super(3, new ItemContent() {

                private boolean checked = initialChecked;

                @Override
                protected boolean isClickable() {
                    return true;
                }

                @Override
                protected void onClick() {
                    // Flips the state first and reports the new value, so a row created unchecked
                    // reports true on its first tap.
                    listener.onToggled(checked = !checked);
                }

                @Override
                protected int getIconResId() {
                    return checked ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked;
                }

                @Override
                protected String getSubtitle() {
                    return subtitle;
                }

                @Override
                protected String getTitle() {
                    return title;
                }
            });
        }
    }

    protected abstract static class Row {

        public final RowContent content;
        /**
         * One of the values 0 to 5 understood by getLayoutForType(); it doubles as the
         * RecyclerView view type, so holders are only reused between rows of the same type.
         */
        public final int type;

        public Row(int type, RowContent content) {
            this.type = type;
            this.content = content;
        }
    }

    protected abstract static class RowContent {

        protected abstract void bind(RowViewHolder holder);

        /**
         * Only when this is true does bindRow attach a click listener.
         */
        protected boolean isClickable() {
            return false;
        }

        protected void onClick() {
            // do nothing
        }
    }

    public static abstract class ItemContent extends RowContent {

        protected ItemContent() {
        }

        protected int getIconResId() {
            return 0;
        }

        protected String getImageUrl() {
            return null;
        }

        protected Drawable getDrawable() {
            return null;
        }

        protected abstract String getTitle();

        protected abstract String getSubtitle();

        protected boolean isActionVisible() {
            return false;
        }

        @Override
        public final void bind(RowViewHolder holder) {
            Context context = holder.itemView.getContext();
            // The indicator is hidden on every bind and the image frame starts hidden, so nothing
            // shown for an earlier row survives recycling.
            holder.itemView.findViewById(R.id.row_indicator).setVisibility(View.GONE);
            View imageFrame = holder.itemView.findViewById(R.id.row_image_frame);
            imageFrame.setVisibility(View.GONE);

            LAPWebImageView imageView = holder.itemView.findViewById(R.id.row_web_image);
            ImageView iconView = holder.itemView.findViewById(R.id.row_icon);
            String imageUrl = getImageUrl();
            int iconResId = getIconResId();
            // Example: a URL with an icon id loads the URL; no URL with an icon id shows the
            // resource; neither falls back to getDrawable(), and a null drawable leaves the frame
            // hidden.
            if (imageUrl != null || iconResId != 0) {
                imageFrame.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);

                // A recycled view may still hold the white filter of a resource icon.
                imageView.clearColorFilter();
                if (imageUrl == null) {
                    imageView.setImageResource(iconResId);
                    // Resource icons are forced white on a dark theme.
                    if (AppEnvironment.get(context).isDarkTheme()) {
                        imageView.setColorFilter(Color.WHITE);
                    }
                } else {
                    imageView.loadImage(context, imageUrl);
                }
            } else {
                Drawable drawable = getDrawable();
                if (drawable == null) {
                    imageFrame.setVisibility(View.GONE);
                } else {
                    imageFrame.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageDrawable(drawable);
                }
            }

            ((TextView)holder.itemView.findViewById(R.id.row_title)).setText(getTitle());
            String subtitle = getSubtitle();
            TextView textView = holder.itemView.findViewById(R.id.row_subtitle);
            // A null subtitle hides the line, and setText(null) leaves it empty.
            textView.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
            textView.setText(subtitle);
            holder.itemView.findViewById(R.id.row_action_container).setVisibility(isActionVisible() ? View.VISIBLE : View.GONE);
        }
    }

    protected static class RowViewHolder extends RecyclerView.ViewHolder {

        private RowViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Binds a single string into the view with id text; title and info rows use it.
     */
    private static abstract class TextContent extends RowContent {

        protected abstract String getText();

        @Override
        public final void bind(RowViewHolder holder) {
            ((TextView)holder.itemView.findViewById(R.id.text)).setText(getText());
        }

    }

    private static abstract class WebContent extends RowContent {

        private final HtmlViewHelper.Host listener;

        private WebContent(HtmlViewHelper.Host listener) {
            this.listener = listener;
        }

        protected abstract String getBody();
        protected abstract String getHeading();

        @Override
        public void bind(RowViewHolder holder) {
            // The body and heading are fetched anew on each bind, and the host given at
            // construction is passed along.
            HtmlViewHelper.loadHtml(holder.itemView.findViewById(R.id.web_view), getBody(), getHeading(), listener);
        }
    }

    private class RowAdapter extends BaseRecyclerAdapter {

        public void bindRow(RowViewHolder holder, int position) {
            // The position indexes rows directly, matching getItemCount() and getItemViewType().
            final RowContent content = rows.get(position).content;
            if (content == null) {
                return;
            }
            content.bind(holder);
            if (content.isClickable()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // interceptClick() sees the content first; returning true skips the row's
                        // own onClick().
                        if (!interceptClick(content)) {
                            content.onClick();
                        }
                    }
                });
            } else {
                // recycled holders may still carry the listener of a clickable row
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the Row type from getItemViewType(), so each type gets its own layout.
            int layoutResId = getLayoutForType(viewType);
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            return new RowViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRow((RowViewHolder)holder, position);
        }
    }

    protected abstract void loadRows();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rows, container, false);
        adapter = new RowAdapter();
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        // The divider check reads each row's type through the adapter at draw time, so it follows
        // later row changes.
        recyclerView.addItemDecoration(new RowDividerDecoration(inflater.getContext(), LinearLayoutManager.VERTICAL) {
            @Override
            public boolean shouldDrawDivider(View view, RecyclerView parent, int position) {
                // no divider for title, spacer and divider rows
                return adapter.getItemViewType(position) > 2;
            }
        });
        return view;
    }

    protected void addToggleRow(final String title, final String subtitle, final boolean initialChecked, final ToggleListener listener) {
        // The index is taken before the row is appended, so it equals the new row's position as
        // long as the rows before it stay as they are.
        final int index = rows.size();
        addRow(new ToggleRow(title, subtitle, initialChecked, new ToggleListener() {

            @Override
            public void onToggled(boolean checked) {
                // Rebinding just this row redraws the checkbox icon before the caller's listener
                // hears the new state.
                adapter.notifyItemChanged(index);
                listener.onToggled(checked);
            }
        }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadRows() runs after onCreateView, so the adapter exists; a subclass returning false
        // from shouldLoadOnStart() has to call loadRows() itself.
        if (shouldLoadOnStart()) {
            loadRows();
        }
    }

    protected void addCustomRow(ItemContent content) {
        addRow(new CustomRow(content));
    }

    protected void addHeader(String title) {
        // Adds a type 3 item row showing only the title, not a type 0 section title;
        // addSectionTitle() adds those.
        addRow(new TextRow(title, null));
    }

    protected void addActionRow(String title, Runnable action) {
        // No subtitle, image or icon; a null action leaves the row inert.
        addRow(new ActionRow(title, null, null, 0, action));
    }

    protected void addSubtitleRow(String title, String subtitle) {
        addRow(new TextRow(title, subtitle));
    }

    protected void addSubtitleActionRow(String title, String subtitle, Runnable action) {
        addRow(new ActionRow(title, subtitle, null, 0, action));
    }

    protected void addDivider() {
        addRow(new DividerRow());
    }

    protected void addSpacer() {
        addRow(new SpacerRow());
    }

    protected void addSectionTitle(String title) {
        addRow(new TitleRow(title));
    }

    protected void addFullRow(String title, String subtitle, String imageUrl, int iconResId, Runnable action) {
        addRow(new ActionRow(title, subtitle, imageUrl, iconResId, action));
    }

    protected void addInfoRow(String textHtml) {
        // The string is set as plain text through TextContent; no HTML is parsed here.
        addRow(new InfoRow(textHtml));
    }

    protected void addRow(Row row) {
        // Only appends; the list on screen changes after refresh() or a later bind.
        this.rows.add(row);
    }

    protected void addWebRow(String heading, String html, HtmlViewHelper.Host listener) {
        addRow(new WebRow(heading, html, listener));
    }

    protected void clearRows() {
        // Like addRow, this does not notify the adapter; calling refresh() afterwards brings the
        // list in line.
        this.rows.clear();
    }

    protected int getRowCount() {
        return this.rows.size();
    }

    protected int getLayoutForType(int type) {
        // Row types map one to one onto layouts; any other type returns 0, which names no layout.
        switch (type) {
            case 0:
                return R.layout.row_section_title;
            case 1:
                return R.layout.row_spacer;
            case 2:
                return R.layout.row_divider;
            case 3:
                return R.layout.row_item;
            case 4:
                return R.layout.row_web;
            case 5:
                return R.layout.row_info;
            default:
                break;
        }
        return 0;
    }

    /**
     * Lets a subclass take a row's click before the row's own action runs.
     */
    protected boolean interceptClick(RowContent content) {
        // Returning true consumes the click so the row's onClick() does not run; the default lets
        // every click through.
        return false;
    }

    protected boolean shouldLoadOnStart() {
        return true;
    }

    protected void refresh() {
        notifyRowsChanged(null);
    }

    protected void notifyRowsChanged(final Runnable callback) {
        // Before onCreateView there is no list to update, and once detached no activity to run the
        // update on; the rows are kept and shown once the adapter binds.
        if (recyclerView == null || getActivity() == null) {
            // not ready? do not register a refresh!
            return;
        }
        FragmentActivity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread, where adapter changes have to happen.
                recyclerView.getAdapter().notifyDataSetChanged();
                if (callback != null) {
                    // The handler is created on the UI thread inside runOnUiThread, so the
                    // callback runs in a later main-loop pass, after notifyDataSetChanged() has
                    // returned.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.run();
                        }
                    });
                }
            }
        });
    }

    /**
     * Puts the row at the top with no offset; needs onCreateView to have run.
     */
    protected void scrollToPosition(int position) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Called with the new checked state after each tap on a toggle row.
     */
    public interface ToggleListener {

        void onToggled(boolean checked);
    }
}
