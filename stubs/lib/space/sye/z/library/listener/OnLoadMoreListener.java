// Stand-in for RecyclerViewManager's space.sye.z.library.listener.OnLoadMoreListener (the library is
// not served here). Called when the list is scrolled to its end in BOTH or BOTTOM mode.
package space.sye.z.library.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
