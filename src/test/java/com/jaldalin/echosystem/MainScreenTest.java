/*
 * Drives the main screen end to end under Robolectric against the HTTP server supplied by the
 * TestSupport.Server rule. Each test logs a member in through LoginActivity, builds MainActivity
 * from the intent that login starts, and then works the home, news, messages and wallet tabs, the
 * drawer, the survey, logout and a notification intent. Helpers find a tab's fragment in the
 * support fragment manager, read its visible text, and advance the paused main looper in 50 ms
 * steps while polling a condition. A server failure is produced by pointing the
 * MySetting.SERVER_PROPERTY system property at a /down path and restoring it afterwards. Being
 * offline is produced by clearing the shadowed active network.
 */
package com.jaldalin.echosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaldalin.echosystem.realm.RTestServerModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import io.realm.Realm;
import space.sye.z.library.RefreshRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Supplies the server every test talks to; server.port() and server.restart(data) are used
     * below to reach it directly and to reload it with extra seeded rows.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * Set by open or by a test that builds the activity itself; every helper that reads a page or
     * a tab button uses it, so they must run after it is set.
     */
    private MainActivity main;

    /**
     * Fills the login form with the user name as both name and password, clicks login, and polls
     * until the login activity has started another activity. That intent is returned so
     * MainActivity can be built from whatever login put into it.
     */
    private static Intent loginIntent(String user) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInputEditText) login.findViewById(R.id.user_name)).setText(user);
        ((TextInputEditText) login.findViewById(R.id.password)).setText(user);
        login.findViewById(R.id.login_btn).performClick();
        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = TestSupport.nextStarted(login)) != null);
        return next[0];
    }

    /** Opens the main screen and waits until the home tab shows the member's user name. */
    private void open(Intent intent, String user) {
        // setup() runs the activity through create, start and resume before the home tab is polled
        // for the name.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitShown(HomeFrag1.class, user);
    }

    /**
     * The user name serves three ways: as login name, as password, and as the text the home tab
     * must show.
     */
    private void open(String user) {
        open(loginIntent(user), user);
    }

    /**
     * Returns the first attached fragment that is an instance of type, or null if there is none;
     * isInstance checks the cast, hence the suppressed warning.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    /**
     * An absent page yields the empty string rather than null, so the contains check in waitShown
     * fails and polling goes on.
     */
    private String shown(Class<? extends Fragment> type) {
        Fragment f = page(type);
        return f == null ? "" : TestSupport.shownText(f.getView());
    }

    /**
     * Each poll first advances the main looper by one frame, so posted UI work and replies handed
     * to the main thread run before the tab's text is read again.
     */
    private void waitShown(Class<? extends Fragment> type, String text) {
        TestSupport.waitFor(() -> {
            frame();
            return shown(type).contains(text);
        });
    }

    /**
     * Assumes the page exists and has a view; otherwise this throws NullPointerException.
     */
    private View swipe(Class<? extends Fragment> type) {
        return page(type).getView().findViewById(R.id.swipe_refresh_layout);
    }

    /**
     * Robolectric's paused main looper runs nothing by itself, so this moves its clock 50 ms ahead
     * and runs whatever falls due.
     */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Drags down on the SwipeRefreshLayout far enough for a pull to refresh and lets the spinner
     * settle. Robolectric runs view animations without calling View.onAnimationEnd, which the
     * layout's spinner waits for before it calls the refresh listener, so that call is made here.
     */
    private static void pull(View v) throws Exception {
        drag(v);
        release(v);
    }

    /** The first part of pull: the drag, after which the spinner waits for its animation's end. */
    private static void drag(View v) {
        // All events share down time t and get rising event times, so the layout sees one gesture.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        // Moves from y 25 to 805 in 20 pixel steps, 40 moves in all, a drag long enough that the
        // assertion below finds the layout refreshing.
        for (int y = 25; y <= 805; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 805, 0));
        // Two seconds of looper time let the spinner move to its refreshing position before the
        // state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((SwipeRefreshLayout) v).isRefreshing());
    }

    /** The second part of pull: ends the spinner's animation, which calls the refresh listener. */
    private static void release(View v) throws Exception {
        // onAnimationEnd is protected on View, so it is looked up and opened by reflection.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < ((SwipeRefreshLayout) v).getChildCount(); i++) {
            View child = ((SwipeRefreshLayout) v).getChildAt(i);
            // The spinner's class is matched by simple name because it is not a public type; every
            // child with that name gets the call.
            if (child.getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(child);
            }
        }
    }

    /** Points the app at a path of the stand-in that answers every request with an HTTP error. */
    private static String serverDown() {
        // Returns the unchanged base so the caller can put it back with System.setProperty once
        // the error has been seen.
        String base = System.getProperty(MySetting.SERVER_PROPERTY);
        System.setProperty(MySetting.SERVER_PROPERTY, base + "/down");
        return base;
    }

    /** Scrolls up a little and back to the end of the list, which asks for the next page again. */
    private static void scrollToEndAgain(RecyclerView rv) {
        // The list already sits at its end after the failed request, so it first moves up 100
        // pixels; the 100000 scroll is then clamped to the end again.
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
    }

    private static RecyclerView list(Fragment f) {
        // recycler_view is a RefreshRecyclerView wrapper; the inner RecyclerView is what scrolls
        // and holds the view holders.
        return ((RefreshRecyclerView) f.getView().findViewById(R.id.recycler_view)).getRecyclerView();
    }

    /**
     * The frame lays the rows out first; findViewHolderForAdapterPosition returns null for a row
     * that is not laid out, which would throw here.
     */
    private static void tapRow(RecyclerView rv, int row) {
        frame();
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.card_view).performClick();
    }

    /**
     * Clicks a wallet button, fills the dialog it opens and presses OK; the second field is left
     * as it is when second is null, for one-field dialogs. The dialog is returned so the caller
     * can check the outcome.
     */
    private Dialog walletDialog(int button, String first, String second) {
        page(HomeFrag4.class).getView().findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.InputEditText1)).setText(first);
        if (second != null) {
            ((TextView) d.findViewById(R.id.InputEditText2)).setText(second);
        }
        d.findViewById(R.id.btn_ok).performClick();
        return d;
    }

    /**
     * Waits for the dialog's result screen, closes it, then polls until the wallet tab shows both
     * the new balance and the new history row.
     */
    private void walletAction(int button, String first, String second, String balance, String row) {
        Dialog d = walletDialog(button, first, second);
        TestSupport.waitFor(() -> d.findViewById(R.id.alert_screen).getVisibility() == View.VISIBLE);
        d.findViewById(R.id.btn_close).performClick();
        waitShown(HomeFrag4.class, balance);
        waitShown(HomeFrag4.class, row);
    }

    /**
     * A refused entry leaves the same dialog on top with its result screen hidden and the failing
     * field's box stroked in bg_border7. Dismissing it keeps the next dialog the latest one.
     */
    private void assertRefused(Dialog d, int layout) {
        assertSame(d, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, d.findViewById(R.id.alert_screen).getVisibility());
        assertEquals(main.getResources().getColor(R.color.bg_border7),
                ((TextInputLayout) d.findViewById(layout)).getBoxStrokeColor());
        d.dismiss();
    }

    @Test
    public void loadShowsProfileStatsNewsVoteAndBadgeAndRetryAfterAServerError() {
        Intent intent = loginIntent("123456");
        String base = System.getProperty(MySetting.SERVER_PROPERTY);
        // The activity is built while the property points at /down, so its first load fails and
        // shows the error box.
        System.setProperty(MySetting.SERVER_PROPERTY, base + "/down");
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> main.con_err_box.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.something_wrong), main.err_txt.getText().toString());
        // The property is restored before the retry button is pressed, so the retry reaches the
        // seeded data.
        System.setProperty(MySetting.SERVER_PROPERTY, base);
        main.refresh_cn.performClick();
        waitShown(HomeFrag1.class, "Ali Al-Saadi");
        String home = shown(HomeFrag1.class);
        assertTrue(home, home.contains("55,000"));
        assertTrue(home, home.contains("Which day suits the monthly meeting best?"));
        for (String news : new String[] {"Maintenance on Friday", "Blood donation campaign"}) {
            assertTrue(home, home.contains(news));
        }
        // Only some of the seeded news appear on home, and this title must not be among them.
        assertFalse(home, home.contains("Renew your membership card"));
        // The badge reads 5 here; the next test has another client read content 7 and expects 4
        // after a pull.
        assertEquals("5", main.ico_news.getText().toString());
        assertEquals(View.GONE, main.con_err_box.getVisibility());
    }

    /** Another client of the same member changes the server with these requests. */
    private void elsewhere(String... requests) throws Exception {
        // The token that login stored in Realm goes in the token header, so the changes apply to
        // the same member the app shows.
        String token = Realm.getDefaultInstance().where(RAccountModel.class).findFirst().getId();
        // The requests go straight to the server's talk-to-me path as one JSON array, without
        // passing through the app.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/talk-to-me/")
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.getOutputStream().write(("[" + String.join(",", requests) + "]").getBytes(StandardCharsets.UTF_8));
        // A reply other than 200 fails the test here, before the app is asked to reload.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Builds a ChargeAcount request on HWY_Members_Rasids with the given pay code, used to raise
     * the balance from outside the app.
     */
    private static String charge(String code) {
        return "{\"Controller\":\"HWY_Members_Rasids\",\"Method\":\"ChargeAcount\",\"Inputs\":{\"PayCode\":\"" + code + "\"}}";
    }

    @Test
    public void pullOnHomeAndComingBackAfterTheIntervalReloadStatsNewsVoteAndBadge() throws Exception {
        open("123456");
        // Another client charges a card, votes on question 12 and reads content 7. The pull must
        // then show a balance raised from 55,000 to 80,000, the next question, the updated news
        // row and a badge one lower.
        elsewhere(charge("1234567890123456"),
                "{\"Controller\":\"HWY_VoteVotes\",\"Method\":\"Vote_ByContext\",\"Inputs\":{\"Master\":"
                        + "{\"QuestionId\":\"12\",\"AnswerId\":\"5\"}}}",
                "{\"Controller\":\"HWY_Contents\",\"Method\":\"Read_ByContext\",\"Inputs\":{\"Master\":{\"Id\":\"7\"}}}");
        pull(swipe(HomeFrag1.class));
        waitShown(HomeFrag1.class, "80,000");
        String home = shown(HomeFrag1.class);
        assertTrue(home, home.contains("Should the office open on holidays?"));
        assertTrue(home, home.contains("Maintenance on Friday\n2024-02-07\n0\nVolunteer"));
        assertEquals("4", main.ico_news.getText().toString());

        // A second charge takes the balance from 80,000 to 90,000, which only a reload can show.
        elsewhere(charge("1111222233334444"));
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Setting the account's refresh value seven below getDateInt() makes the last load look
        // old, so the resume below is expected to reload without a pull.
        realm.where(RAccountModel.class).findFirst().setRefresh(MainActivity.getDateInt() - 7);
        realm.commitTransaction();
        // Pause and resume go through the instrumentation on the main thread, where lifecycle
        // callbacks run.
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        });
        waitShown(HomeFrag1.class, "90,000");
    }

    /**
     * Lets the pager's scroll settle, then checks that only this card is lit. Robolectric draws no
     * frames, and the pager moves to its page in one frame's draw and ends the scroll in the next,
     * so two frames are drawn here.
     */
    private void assertLit(CardView card) {
        // One second of looper time lets the pager's scroll post its work before the frames are
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = main.getWindow().getDecorView();
        // The decor view is drawn into a bitmap-backed canvas of its own size, which gives the
        // pager the draw passes it needs.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 2; i++) {
            decor.draw(canvas);
            frame();
        }
        CardView[] cards = {main.tab_btn_home, main.tab_btn_notif, main.tab_btn_email, main.tab_btn_wallet};
        TextView[] labels = {main.tab_btn_home_txt, main.tab_btn_notif_txt, main.tab_btn_email_txt,
                main.tab_btn_wallet_txt};
        // The given card must have a colorPrimary background and a colorAccent label; each of the
        // other three must have a background of 0 and a c_gray label.
        for (int j = 0; j < 4; j++) {
            assertEquals(cards[j] == card ? main.getResources().getColor(R.color.colorPrimary) : 0,
                    cards[j].getCardBackgroundColor().getDefaultColor());
            assertEquals(main.getResources().getColor(cards[j] == card ? R.color.colorAccent : R.color.c_gray),
                    labels[j].getCurrentTextColor());
        }
    }

    @Test
    public void eachTabButtonAndASwipeOpenTheirPageAndLightItsOwnCardAndTheAddButtonOpensAddNew() {
        open("123456");
        // Buttons are clicked in this order. pages holds each one's expected pager index: notif 2,
        // email 1, wallet 0, home 3. titles holds the toolbar title each must set.
        CardView[] buttons = {main.tab_btn_notif, main.tab_btn_email, main.tab_btn_wallet, main.tab_btn_home};
        int[] pages = {2, 1, 0, 3};
        int[] titles = {R.string.p_title_home_frag2, R.string.p_title_home_frag3, R.string.p_title_home_frag4,
                R.string.p_title_home_frag1};
        for (int i = 0; i < 4; i++) {
            buttons[i].performClick();
            frame();
            assertEquals(pages[i], MainActivity.viewPager.getCurrentItem());
            assertEquals(main.getString(titles[i]), main.act_title.getText().toString());
            assertLit(buttons[i]);
        }
        // a finger moving right from the home page brings in page 2
        View pager = MainActivity.viewPager;
        // A single gesture from x 10 to the right edge in 20 pixel moves starts on home at index 3
        // and must end on index 2.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (int x = 30; x <= pager.getWidth() - 10; x += 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, pager.getWidth() - 10, 100, 0));
        assertEquals(2, MainActivity.viewPager.getCurrentItem());
        assertLit(main.tab_btn_notif);
        main.tab_btn_new.performClick();
        // The add button starts AddNewActivity.
        assertEquals(AddNewActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
    }

    /**
     * A phone's screen: on Robolectric's default one the news list starts below the home tab's
     * first screenful, where the scroll view hands it no focus.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void inTouchModeTheHomeTabStaysAtItsTopWhenTheNewsRowsLoad() {
        // Touch mode is set before the activity is built, so the screen lays out and loads its
        // rows in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        open("123456");
        waitShown(HomeFrag1.class, "Blood donation campaign");
        frame();
        View name = page(HomeFrag1.class).getView().findViewById(R.id.FirstName);
        View scroll = name;
        // Walks up the parents from the first-name view to the nearest NestedScrollView, whose
        // scroll offset must stay 0.
        while (!(scroll instanceof NestedScrollView)) {
            scroll = (View) scroll.getParent();
        }
        assertEquals(0, scroll.getScrollY());
        assertTrue(name.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void newsTabPagesRefreshesAndOpensAnItem() throws Exception {
        JsonObject data = TestSupport.seed();
        // Adds five news items, ids 8 to 12, where id 8 is dated 2024-03-01 and id 12 is dated
        // 2024-03-05.
        for (int id = 8; id <= 12; id++) {
            data.getAsJsonArray("Contents").add(JsonParser.parseString("{\"Id\":" + id
                    + ",\"TypeId\":111301,\"Title\":\"Extra news " + id + "\",\"CreatedOn\":\"2024-03-0" + (id - 7) + "\"}"));
        }
        server.restart(data);

        open("123456");
        waitShown(HomeFrag2.class, "Extra news 12");
        HomeFrag2 news = page(HomeFrag2.class);
        // With the extra rows the first page holds 10 items, so a second page exists.
        assertEquals(10, news.data_list.size());
        // a next page that fails to load is asked for again on the next scroll to the end
        String base = serverDown();
        // Scrolling to the end asks for the next page, and that request now fails.
        list(news).scrollBy(0, 100000);
        waitShown(HomeFrag2.class, main.getString(R.string.something_wrong));
        System.setProperty(MySetting.SERVER_PROPERTY, base);
        scrollToEndAgain(list(news));
        // The retried page adds the last 2 items, making 12, and end_list then marks that no page
        // is left.
        TestSupport.waitFor(() -> news.data_list.size() == 12);
        assertTrue(news.end_list);
        list(news).scrollBy(0, -100000);
        pull(swipe(HomeFrag2.class));
        // A pull starts over from page 1 with 10 items, dropping the second page.
        TestSupport.waitFor(() -> news.pageindex == 1 && news.data_list.size() == 10);
        // Row 1 must open content 11 with type 1, the news type, as the assertions below check.
        tapRow(list(news), 1);
        Intent detail = TestSupport.nextStarted(main);
        assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(11, detail.getIntExtra("c_id", 0));
        assertEquals(1, detail.getIntExtra("type", 0));
    }

    @Test
    public void messagesTabListsRefreshesOpensAndShowsTheEmptyMessage() throws Exception {
        open("123456");
        waitShown(HomeFrag3.class, "My card expires next month.");
        HomeFrag3 messages = page(HomeFrag3.class);
        // Right after the pull starts the list is hidden, until the reload brings the rows back.
        pull(swipe(HomeFrag3.class));
        assertEquals(View.GONE, messages.recyclerView.getVisibility());
        waitShown(HomeFrag3.class, "My card expires next month.");
        tapRow(list(messages), 0);
        Intent detail = TestSupport.nextStarted(main);
        assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("type", 0));
        assertEquals(3, detail.getIntExtra("c_id", 0));

        // Member 000000 is expected to have no messages, so the tab shows the no-data text.
        open("000000");
        waitShown(HomeFrag3.class, main.getString(R.string.lbl_no_data));
    }

    @Test
    public void messagesTabLoadsTheNextPageOnAScrollAfterOneMadeOffline() throws Exception {
        JsonObject data = TestSupport.seed();
        // Eight messages, ids 11 to 18, are added for member 1. The assertions below find 10 on
        // the first page and 11 once the next page loads, so that page holds one row.
        for (int id = 11; id <= 18; id++) {
            data.getAsJsonArray("Messages").add(JsonParser.parseString("{\"Id\":" + id
                    + ",\"MemberId\":1,\"TypeId\":111830,\"SubTypeId\":111831,\"Note\":\"Extra message " + id
                    + "\",\"CreatedOn\":\"2024-03-01T11:00:00\"}"));
        }
        server.restart(data);
        open("123456");
        waitShown(HomeFrag3.class, "Extra message 18");
        HomeFrag3 messages = page(HomeFrag3.class);
        assertEquals(10, messages.data_list.size());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back after the offline attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the page request is refused before anything is sent, and the tab
        // shows the no-connection text.
        shadowOf(cm).setActiveNetworkInfo(null);
        list(messages).scrollBy(0, 100000);
        waitShown(HomeFrag3.class, main.getString(R.string.internet_connection_not_available));
        shadowOf(cm).setActiveNetworkInfo(online);
        scrollToEndAgain(list(messages));
        TestSupport.waitFor(() -> messages.data_list.size() == 11);
    }

    /**
     * The user leaves the main screen while each list tab waits for a reply, here an error. The
     * activity is ended without running the main looper, so the replies come after it.
     */
    @Test
    public void listRepliesThatComeAfterTheMainScreenIsGoneAreDropped() throws Exception {
        open("123456");
        // From here every request fails.
        serverDown();
        List<Class<? extends Fragment>> tabs = List.of(HomeFrag2.class, HomeFrag3.class, HomeFrag4.class);
        // All three drags run before any release, so the refreshes start only in the release loop
        // and their failing replies are pending together.
        for (Class<? extends Fragment> tab : tabs) {
            drag(swipe(tab));
        }
        // The news fragment is kept before the activity goes, to check that destroying the
        // activity detached it.
        Fragment news = page(HomeFrag2.class);
        for (Class<? extends Fragment> tab : tabs) {
            release(swipe(tab));
        }
        // The lifecycle ends without idling the looper, so no reply has been handled yet.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        assertFalse(news.isAdded());
        // a reply that crashed the app would be thrown here
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void walletChargesTransfersAndDonates() {
        open("123456");
        main.tab_btn_wallet.performClick();
        waitShown(HomeFrag4.class, "55,000");
        waitShown(HomeFrag4.class, "From 654321");
        // Charging 1234567890123456 raises 55,000 to 80,000; sending 5000 to 654321 lowers it to
        // 75,000; donating 1000 lowers it to 74,000.
        walletAction(R.id.wallet_charge, "1234567890123456", null, "80,000", "Card ****3456");
        walletAction(R.id.wallet_transfer, "654321", "5000", "75,000", "To 654321");
        walletAction(R.id.wallet_help_org, "1000", null, "74,000", "1000\nOrphans support");
    }

    @Test
    public void walletRefusesShortCodeShortUserNameAndSmallAmountsWithoutSendingAndAFailedPullEnds() throws Exception {
        open("123456");
        main.tab_btn_wallet.performClick();
        waitShown(HomeFrag4.class, "55,000");
        // A 15-digit code, a 5-character user name, an amount of 4999 and a donation of 0 are each
        // refused on the field given. The previous test shows that a 16-digit code, a 6-character
        // name and 5000 pass.
        assertRefused(walletDialog(R.id.wallet_charge, "123456789012345", null), R.id.inpLayout1);
        assertRefused(walletDialog(R.id.wallet_transfer, "65432", "5000"), R.id.inpLayout1);
        assertRefused(walletDialog(R.id.wallet_transfer, "654321", "4999"), R.id.inpLayout2);
        assertRefused(walletDialog(R.id.wallet_help_org, "0", null), R.id.inpLayout1);
        // the donation amount takes digits only, as a keyboard types them into it
        page(HomeFrag4.class).getView().findViewById(R.id.wallet_help_org).performClick();
        TextView amount = ShadowDialog.getLatestDialog().findViewById(R.id.InputEditText1);
        // Appending "1,000" leaves "1000", because the comma is dropped.
        amount.getEditableText().append("1,000");
        assertEquals("1000", amount.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // a pull answered by an error stops its spinner and shows the list again
        String base = serverDown();
        pull(swipe(HomeFrag4.class));
        HomeFrag4 wallet = page(HomeFrag4.class);
        // After the failed pull the spinner has stopped and the list is shown again.
        TestSupport.waitFor(() -> !wallet.swipeLayout.isRefreshing() && wallet.recyclerView.isShown());
        System.setProperty(MySetting.SERVER_PROPERTY, base);
        pull(swipe(HomeFrag4.class));
        waitShown(HomeFrag4.class, "From 654321");
        // The pull after the property is restored reloads the history and keeps the 55,000
        // balance, since no request changed it.
        assertTrue(shown(HomeFrag4.class).contains("55,000"));
    }

    @Test
    public void answeringTheSurveyRecordsTheVoteAndClosesTheQuestion() throws Exception {
        open("123456");
        // The survey card starts SurveyActivity with the open question in the que extra.
        page(HomeFrag1.class).survey_card_view.performClick();
        Intent intent = TestSupport.nextStarted(main);
        assertEquals("Which day suits the monthly meeting best?", intent.getStringExtra("que"));
        // Robolectric does not launch activities that are asked to start, so SurveyActivity is
        // built here from the captured intent.
        SurveyActivity survey = Robolectric.buildActivity(SurveyActivity.class, intent).setup().get();
        frame();
        RecyclerView answers = survey.findViewById(R.id.recycler_view);
        // Picks the second answer and then confirms it with OK.
        answers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_view).performClick();
        frame();
        survey.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitFor(survey::isFinishing);
        // Once the vote is sent, a pull on home must show the next question and no longer the
        // answered one.
        pull(swipe(HomeFrag1.class));
        waitShown(HomeFrag1.class, "Should the office open on holidays?");
        assertFalse(shown(HomeFrag1.class).contains("Which day suits"));
    }

    @Test
    public void drawerRowsOpenTheirScreens() {
        open("123456");
        // The server switch is hidden for member 123456; member 000000 gets it in the test below.
        assertEquals(View.GONE, main.btn_ch_server.getVisibility());
        main.menu_btn.performClick();
        // Each row holds a drawer position, the activity it must start, and the type extra it must
        // pass, where -1 means no type.
        Object[][] rows = {{0, ProfileActivity.class, -1}, {1, InfoListActivity.class, 0}, {2, AboutActivity.class, -1},
                {3, ProfileChangePassActivity.class, -1}, {5, InfoListActivity.class, 5}};
        for (Object[] row : rows) {
            main.mDrawerList.performItemClick(null, (Integer) row[0], 0);
            Intent next = TestSupport.nextStarted(main);
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals(row[2], next.getIntExtra("type", -1));
            // Each started screen is also built from its intent, so its creation runs with the
            // extras it was given.
            Robolectric.buildActivity(((Class<?>) row[1]).asSubclass(android.app.Activity.class), next).setup();
        }
    }

    @Test
    public void logoutWipesRealmOpensLoginAndIntroNoLongerSkips() {
        open("123456");
        main.menu_btn.performClick();
        main.btn_logout.performClick();
        TestSupport.waitFor(() -> main.isFinishing());
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(main).getComponent().getClassName());
        // After logout Realm holds no account.
        assertNull(Realm.getDefaultInstance().where(RAccountModel.class).findFirst());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Five seconds of looper time let the intro finish; the test passes if it started nothing
        // or started something other than MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = TestSupport.nextStarted(intro);
        assertTrue(next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void debugUserSwitchesServerAndTheNextRequestGoesThere() throws Exception {
        open("000000");
        assertEquals(View.VISIBLE, main.btn_ch_server.getVisibility());
        HomeFrag2 news = page(HomeFrag2.class);
        TestSupport.waitFor(() -> !news.data_list.isEmpty());
        // For each button the choice is stored in RTestServerModel, 1 for btn_t_server and 0 for
        // btn_m_server, and a pull must still load the list without the error box.
        for (int choice : new int[] {R.id.btn_t_server, R.id.btn_m_server}) {
            main.btn_ch_server.performClick();
            ShadowDialog.getLatestDialog().findViewById(choice).performClick();
            String value = choice == R.id.btn_t_server ? "1" : "0";
            assertEquals(value, Realm.getDefaultInstance().where(RTestServerModel.class).findFirst().getValue());
            // both hosts lead to the one stand-in here, so the next request still loads the list
            pull(swipe(HomeFrag2.class));
            TestSupport.waitFor(() -> !news.swipeLayout.isRefreshing());
            assertEquals(View.GONE, news.con_err_box.getVisibility());
            assertEquals(View.VISIBLE, news.recyclerView.getVisibility());
        }
    }

    @Test
    public void notificationIntentOpensThatContent() {
        Intent intent = loginIntent("123456");
        // An NMsg of content with NMsgID 6 must open content 6 with type 1 once the screen has
        // loaded. The extra must also be removed from the activity's intent.
        intent.putExtra("NMsg", "content");
        intent.putExtra("NMsgID", 6);
        open(intent, "123456");
        Intent detail = TestSupport.nextStarted(main);
        assertEquals(InfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(6, detail.getIntExtra("c_id", 0));
        assertEquals(1, detail.getIntExtra("type", 0));
        assertFalse(main.getIntent().hasExtra("NMsg"));
    }
}
