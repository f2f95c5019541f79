// Stand-in for RecyclerViewManager's space.sye.z.library.manager.RecyclerViewManager (the library is
// not served here). Entry point: wraps the app's adapter and layout manager for a RefreshRecyclerView.
package space.sye.z.library.manager;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewManager {
    private RecyclerViewManager() {
    }

    public static RefreshRecyclerAdapterManager with(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        return new RefreshRecyclerAdapterManager(adapter, layoutManager);
    }
}
