/*
 * Opens InfoListActivity from home tiles and drawer rows and checks each list's shown text and row
 * counts. Further tests cover paging, pull-to-refresh, an empty result and retrying after an
 * offline load. home logs in and waits until the tiles exist. fromHome and fromDrawer tap the tile
 * or row and build the list activity from the intent that was started. rows reads the adapter's
 * item count. With 13 extra course copies, the tests expect 10 rows on the first page, 15 after
 * one load-more, and 10 again after a refresh.
 */
package com.jaldalin.echosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InfoListTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private MainActivity main;

    /** Logs in and waits until the main screen has loaded its data and built its tabs. */
    private void home(String user) {
        main = TestSupport.login(user, user);
        // The course tile appearing is the sign that the data has loaded and the tabs are built.
        TestSupport.waitFor(() -> main.findViewById(R.id.info_dorat) != null);
    }

    private InfoListActivity fromHome(int tile) {
        main.findViewById(tile).performClick();
        return Robolectric.buildActivity(InfoListActivity.class, TestSupport.nextStarted(main)).setup().get();
    }

    private InfoListActivity fromDrawer(int row) {
        // The click goes straight to the list with no row view, using the row as both position and
        // id.
        main.mDrawerList.performItemClick(null, row, row);
        return Robolectric.buildActivity(InfoListActivity.class, TestSupport.nextStarted(main)).setup().get();
    }

    private static void waitShown(Activity screen, String... texts) {
        TestSupport.waitFor(() -> Arrays.stream(texts).allMatch(TestSupport.shownText(screen.getWindow().getDecorView())::contains));
    }

    private static int rows(InfoListActivity list) {
        // Counts the adapter's items rather than laid-out children, so off-screen rows are
        // included.
        return list.recyclerView.getRecyclerView().getAdapter().getItemCount();
    }

    @Test
    public void officialsFromTheDrawer() {
        home("123456");
        InfoListActivity list = fromDrawer(1);
        waitShown(list, "Responsibles", "Kareem Abbas Al-Tamimi", "700001", "Karkh district office", "07711111111");
        // The officials list holds three rows.
        assertEquals(3, rows(list));
        // Each pull binds the rows again; the one row with a picture keeps one cache file.
        for (int i = 0; i < 2; i++) {
            // onRefresh is called directly because the pull gesture is not simulated.
            list.onRefresh();
            TestSupport.waitFor(() -> rows(list) == 3 && list.recyclerView.getVisibility() == View.VISIBLE);
        }
        // After two refreshes only one cached picture file starting with tempH exists, so
        // rebinding reuses the file instead of adding one each time.
        assertEquals(1, list.getCacheDir().list((dir, name) -> name.startsWith("tempH")).length);
    }

    @Test
    public void coursesFromTheHomeTab() {
        home("123456");
        InfoListActivity list = fromHome(R.id.info_dorat);
        waitShown(list, "Courses", "Training course", "Leadership", "Passed", "2023-09-01", "First aid", "In progress");
    }

    @Test
    public void activitiesFromTheHomeTab() {
        home("123456");
        InfoListActivity list = fromHome(R.id.info_nashatat);
        waitShown(list, "Activities", "Karkh cleaning day", "Volunteer work", "Cleaning campaign", "6 hours",
                "2023-10-14", "Youth conference");
    }

    @Test
    public void recruitedMembersFromTheHomeTab() {
        home("123456");
        InfoListActivity list = fromHome(R.id.info_kasbs);
        waitShown(list, "Referrals", "654321", "Omar", "Al-Jubouri", "2023-06-01");
    }

    @Test
    public void donationsFromTheHomeTab() {
        home("123456");
        InfoListActivity list = fromHome(R.id.info_rasids);
        waitShown(list, "Balance history", "Donation", "Orphans support", "5000", "2024-01-08");
        // The balance history holds exactly one entry.
        assertEquals(1, rows(list));
    }

    @Test
    public void organizationsFromTheDrawerComeFromTheMainScreen() {
        home("123456");
        InfoListActivity list = fromDrawer(5);
        waitShown(list, "Organizations", "Youth committee", "Kareem", "700001", "Relief committee", "Huda",
                "07722222222");
    }

    @Test
    public void emptyListShowsTheNoDataMessage() {
        // This member's course list on the server is empty.
        home("654321");
        InfoListActivity list = fromHome(R.id.info_dorat);
        waitShown(list, list.getString(R.string.lbl_no_data));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndPullToRefreshStartsOver() throws Exception {
        // The server restarts with the enlarged data before login, so the list reads it from its
        // first page.
        server.restart(TestSupport.withCopies("Dorat", 13, r -> { }));
        home("123456");
        InfoListActivity list = fromHome(R.id.info_dorat);
        TestSupport.waitFor(() -> rows(list) == 10);
        // A scroll far larger than the content reaches the end of the list, which starts loading
        // the next page.
        list.recyclerView.getRecyclerView().scrollBy(0, 100000);
        TestSupport.waitFor(() -> rows(list) == 15);
        // What the SwipeRefreshLayout calls when pulled (its spinner animation does not run here).
        list.onRefresh();
        // After a refresh only the first page remains, and the list is visible again rather than
        // hidden behind a loader.
        TestSupport.waitFor(() -> rows(list) == 10 && list.recyclerView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void loadMoreOfflineCanBeTriedAgainOnceOnline() throws Exception {
        server.restart(TestSupport.withCopies("Dorat", 13, r -> { }));
        home("123456");
        InfoListActivity list = fromHome(R.id.info_dorat);
        TestSupport.waitFor(() -> rows(list) == 10);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored below.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        list.recyclerView.getRecyclerView().scrollBy(0, 100000);
        waitShown(list, list.getString(R.string.internet_connection_not_available));
        // The failed page load must add no rows.
        assertEquals(10, rows(list));
        shadowOf(cm).setActiveNetworkInfo(network);
        // Back a little and down to the end again, as a user retries.
        list.recyclerView.getRecyclerView().scrollBy(0, -100);
        list.recyclerView.getRecyclerView().scrollBy(0, 100000);
        TestSupport.waitFor(() -> rows(list) == 15);
    }

    @Test
    public void offlineShowsTheErrorBoxAndRetryLoads() {
        home("123456");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The network is switched off before the list opens, so its first load fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        InfoListActivity list = fromHome(R.id.info_nashatat);
        waitShown(list, list.getString(R.string.internet_connection_not_available), list.getString(R.string.try_again));
        assertEquals(0, rows(list));
        shadowOf(cm).setActiveNetworkInfo(network);
        // refresh_cn is the retry control inside the error box.
        list.refresh_cn.performClick();
        waitShown(list, "Karkh cleaning day");
        // The error box must hide once a load succeeds.
        assertTrue(!list.con_err_box.isShown());
    }
}
