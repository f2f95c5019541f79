// Stand-in for RecyclerViewManager's space.sye.z.library.adapter.RefreshRecyclerViewAdapter (the
// library is not served here). Wraps the app's adapter: the header views (if any) come first, then
// the app's rows, then the footer views. The app adapter's change notifications are passed on,
// shifted by the number of headers.
package space.sye.z.library.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RefreshRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public RefreshRecyclerViewAdapter(RecyclerView.Adapter<?> inner) {
        this.inner = inner;
        setHasStableIds(inner.hasStableIds());
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + headers.size(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                if (count == 1) {
                    notifyItemMoved(from + headers.size(), to + headers.size());
                } else {
                    notifyDataSetChanged();
                }
            }
        });
    }

    /** null is ignored. */
    public void addHeaderView(View header) {
        if (header != null) {
            headers.add(header);
            notifyItemInserted(headers.size() - 1);
        }
    }

    /** null is ignored. */
    public void addFooterView(View footer) {
        if (footer != null) {
            footers.add(footer);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int row = position - headers.size();
        if (row < 0) {
            return HEADER_TYPE + position;
        }
        if (row >= inner.getItemCount()) {
            return FOOTER_TYPE + row - inner.getItemCount();
        }
        return inner.getItemViewType(row);
    }

    @Override
    public long getItemId(int position) {
        int row = position - headers.size();
        return row >= 0 && row < inner.getItemCount() ? inner.getItemId(row) : getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixed = null;
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            fixed = headers.get(viewType - HEADER_TYPE);
        } else if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
            fixed = footers.get(viewType - FOOTER_TYPE);
        }
        if (fixed == null) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        if (fixed.getParent() instanceof ViewGroup) {
            ((ViewGroup) fixed.getParent()).removeView(fixed);
        }
        return new RecyclerView.ViewHolder(fixed) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int row = position - headers.size();
        if (row >= 0 && row < inner.getItemCount()) {
            inner.onBindViewHolder(holder, row);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int row = position - headers.size();
        if (row >= 0 && row < inner.getItemCount()) {
            inner.onBindViewHolder(holder, row, payloads);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!isFixed(holder)) {
            inner.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!isFixed(holder)) {
            inner.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!isFixed(holder)) {
            inner.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        inner.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        inner.onDetachedFromRecyclerView(recyclerView);
    }

    private boolean isFixed(RecyclerView.ViewHolder holder) {
        return headers.contains(holder.itemView) || footers.contains(holder.itemView);
    }
}
