package adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The library's list adapters, on plain view holders.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
