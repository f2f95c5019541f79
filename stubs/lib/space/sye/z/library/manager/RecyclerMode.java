// Stand-in for RecyclerViewManager's space.sye.z.library.manager.RecyclerMode (the library is not
// served here). Which gestures a RefreshRecyclerView answers: pull to refresh (TOP), load more at the
// end (BOTTOM), both, or none.
package space.sye.z.library.manager;

public enum RecyclerMode {
    NONE, BOTH, TOP, BOTTOM
}
