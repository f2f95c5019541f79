// Stand-in for RecyclerViewManager's space.sye.z.library.RefreshRecyclerView (the library is not
// served here, and was built on the support library). A SwipeRefreshLayout around its own
// RecyclerView: pulling down calls the refresh listener (setOnRefreshListener) in BOTH or TOP mode;
// scrolling down to the last row calls the OnLoadMoreListener once in BOTH or BOTTOM mode, until
// onRefreshCompleted() re-arms it. A RefreshRecyclerAdapterManager fills it through into().
package space.sye.z.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.manager.RecyclerMode;

public class RefreshRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private RecyclerMode mode = RecyclerMode.NONE;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !loadingMore && onLoadMoreListener != null
                        && (mode == RecyclerMode.BOTH || mode == RecyclerMode.BOTTOM) && atEnd()) {
                    loadingMore = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    private boolean atEnd() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int count = lm == null ? 0 : lm.getItemCount();
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        return count > 0 && last >= count - 1;
    }

    /** The list inside this layout. */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Pull to refresh is enabled only in BOTH and TOP mode. */
    public void setMode(RecyclerMode mode) {
        this.mode = mode == null ? RecyclerMode.NONE : mode;
        setEnabled(this.mode == RecyclerMode.BOTH || this.mode == RecyclerMode.TOP);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** Stops the refreshing indicator and lets the next scroll to the end load more again. */
    public void onRefreshCompleted() {
        setRefreshing(false);
        loadingMore = false;
    }

    /**
     * Answers for the inner list, so that a SwipeRefreshLayout around this view only starts its
     * pull when the list is at its top.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return recyclerView.canScrollVertically(direction);
    }
}
