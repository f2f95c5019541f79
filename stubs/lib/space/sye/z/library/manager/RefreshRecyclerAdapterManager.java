// Stand-in for RecyclerViewManager's space.sye.z.library.manager.RefreshRecyclerAdapterManager (the
// library is not served here). Collects the mode, header/footer views and load-more listener, and
// into() puts the layout manager and the wrapping adapter on the RefreshRecyclerView's RecyclerView.
// Settings changed after into() are passed on to the view at once.
package space.sye.z.library.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.adapter.RefreshRecyclerViewAdapter;
import space.sye.z.library.listener.OnLoadMoreListener;

public class RefreshRecyclerAdapterManager {
    private final RefreshRecyclerViewAdapter adapter;
    private final RecyclerView.LayoutManager layoutManager;
    private RecyclerMode mode = RecyclerMode.NONE;
    private OnLoadMoreListener onLoadMoreListener;
    private RefreshRecyclerView view;

    RefreshRecyclerAdapterManager(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        this.adapter = new RefreshRecyclerViewAdapter(adapter);
        this.layoutManager = layoutManager;
    }

    public RefreshRecyclerAdapterManager setMode(RecyclerMode mode) {
        this.mode = mode == null ? RecyclerMode.NONE : mode;
        if (view != null) {
            view.setMode(this.mode);
        }
        return this;
    }

    /** Shows view above the app's rows; null is ignored. */
    public RefreshRecyclerAdapterManager addHeaderView(View header) {
        adapter.addHeaderView(header);
        return this;
    }

    /** Shows view below the app's rows; null is ignored. */
    public RefreshRecyclerAdapterManager addFooterView(View footer) {
        adapter.addFooterView(footer);
        return this;
    }

    public RefreshRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public RefreshRecyclerAdapterManager setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        if (view != null) {
            view.setOnLoadMoreListener(listener);
        }
        return this;
    }

    /** The context is not needed by the stand-in (the view has its own). */
    public RefreshRecyclerAdapterManager into(RefreshRecyclerView view, Context context) {
        this.view = view;
        view.getRecyclerView().setLayoutManager(layoutManager);
        view.getRecyclerView().setAdapter(adapter);
        view.setMode(mode);
        view.setOnLoadMoreListener(onLoadMoreListener);
        return this;
    }
}
