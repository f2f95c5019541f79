/*
 * Checks the detail screen reached from news items, from messages and from the membership-days
 * tile, including the download of attachments. setUp logs in and waits for the home tiles. tab
 * finds a tab fragment by class, and newsItem and message wait for that tab's data, map a record
 * id to its list position and tap the row. download taps a file card and answers the
 * storage-permission request if one was started. It then waits for the VIEW intent and compares
 * both the saved file and the content read back through the provider with the base64 body in the
 * seed data.
 */
package com.jaldalin.echosystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jaldalin.echosystem.model.ListEmailObj;
import com.jaldalin.echosystem.model.ListNewsObj;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class InfoDetailTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * Set afresh by setUp before each test and read by the tab helpers.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        main = TestSupport.login("123456", "123456");
        // The tiles exist only once the home tab is built; the membership test taps this tile
        // directly.
        TestSupport.waitFor(() -> main.findViewById(R.id.info_ayam) != null);
    }

    /**
     * Returns the first attached fragment of the class. It fails the test instead of returning
     * null, so a missing tab reports which type was sought.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    /** Taps the row at position and opens the detail screen it starts from the given screen. */
    private static InfoDetailActivity tap(Activity from, RecyclerView list, int position) {
        // RecyclerView makes holders only for laid-out rows. Scrolling and then idling the main
        // looper lays the row out, so the holder lookup below does not return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_view).performClick();
        Intent next = TestSupport.nextStarted(from);
        // The detail activity is built from the intent the row tap started.
        return Robolectric.buildActivity(InfoDetailActivity.class, next).setup().get();
    }

    private static void waitShown(Activity screen, String... texts) {
        // Each poll reads the whole window's text again, so the texts may sit in any views and in
        // any order, but all must be present together.
        TestSupport.waitFor(() -> Arrays.stream(texts).allMatch(TestSupport.shownText(screen.getWindow().getDecorView())::contains));
    }

    private InfoDetailActivity newsItem(int id) {
        HomeFrag2 news = tab(HomeFrag2.class);
        // Waits for the tab's data, because the position is looked up in data_list.
        TestSupport.waitFor(() -> news.data_list.size() > 0);
        // indexOf maps a record Id, not a position, to its index in the loaded list. An unknown id
        // gives −1 and the holder lookup then fails.
        return tap(main, news.recyclerView.getRecyclerView(),
                news.data_list.stream().map(ListNewsObj::getId).collect(Collectors.toList()).indexOf(id));
    }

    private InfoDetailActivity message(int id) {
        HomeFrag3 messages = tab(HomeFrag3.class);
        TestSupport.waitFor(() -> messages.data_list.size() > 0);
        return tap(main, messages.recyclerView.getRecyclerView(),
                messages.data_list.stream().map(ListEmailObj::getId).collect(Collectors.toList()).indexOf(id));
    }

    @Test
    public void newsItemShowsItsTextAndLoadsItsFiles() {
        InfoDetailActivity detail = newsItem(3);
        // The screen title, item code, date, title, body and both attachment names must all show.
        waitShown(detail, "News", "N3", "2024-01-20", "Blood donation campaign", "See the attached files.",
                "campaign.txt", "poster.png");
    }

    @Test
    public void messageShowsItsReply() {
        InfoDetailActivity detail = message(1);
        waitShown(detail, "Message", "M1", "2024-01-30", "The office was closed during working hours.",
                "Thank you, the office manager has been informed.");
    }

    @Test
    public void membershipDaysFromTheHomeTab() {
        main.findViewById(R.id.info_ayam).performClick();
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, TestSupport.nextStarted(main))
                .setup().get();
        // The expected count is computed when the test runs from the seeded start date. For
        // example, on 2024-03-05 it would be 366, because February 2024 has 29 days.
        long days = ChronoUnit.DAYS.between(LocalDate.of(2023, 3, 5), LocalDate.now());
        // The last text is the screen's own label followed by the day count.
        waitShown(detail, "Membership days", "2023-03-05", "الايام: " + days);
    }

    @Test
    public void attachmentsOfANewsItemAndOfAMessageAreSavedAndOffered() throws Exception {
        // News attachments come from the Contents_Files table and are saved to Downloads. Message
        // attachments come from Messages_Files and are saved to Pictures. Both use file id 1.
        InfoDetailActivity news = newsItem(3);
        waitShown(news, "campaign.txt");
        download(news, "Contents_Files", 1, Environment.DIRECTORY_DOWNLOADS, "campaign.txt");
        InfoDetailActivity message = message(2);
        waitShown(message, "screenshot.png");
        download(message, "Messages_Files", 1, Environment.DIRECTORY_PICTURES, "screenshot.png");
    }

    @Test
    public void downloadWaitsForTheAnswerToTheStoragePermission() throws Exception {
        InfoDetailActivity news = newsItem(3);
        waitShown(news, "campaign.txt");
        // The dialog count before the tap shows below whether a loading dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tapFile(news, "campaign.txt");
        // Robolectric records the permission request as a started intent, which is kept so it can
        // be answered with receiveResult.
        Intent asked = TestSupport.nextStarted(news);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(news).getLastRequestedPermission().requestedPermissions);
        // No loading dialog: nothing is fetched while the question is open.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // An interrupted request comes back with no answer (empty arrays); the screen stays as it is.
        shadowOf(news).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // A second tap must still work: download asks again and this time grants the permission.
        download(news, "Contents_Files", 1, Environment.DIRECTORY_DOWNLOADS, "campaign.txt");
    }

    /**
     * Taps the file card, allows the storage permission when the screen asks for it, and checks
     * the saved file and the view intent against the server's file.
     */
    private static void download(InfoDetailActivity detail, String table, int fileId, String folder, String name)
            throws Exception {
        tapFile(detail, name);
        // The permission request is a started intent here, answered as the system does.
        Intent asked = TestSupport.nextStarted(detail);
        // When the tap started no request, no answer is sent, and the download is expected to go
        // ahead directly.
        if (asked != null) {
            // The permission is granted on the application first so that later permission checks
            // also report it as granted. Then the result extras are delivered in the form the
            // platform uses for requestPermissions.
            shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                            new int[] {PackageManager.PERMISSION_GRANTED}));
        }
        // A one-element array lets the lambda keep the intent it found.
        Intent[] view = new Intent[1];
        // Each poll takes the next started intent and drops any that is not ACTION_VIEW, so the
        // wait ends at the first VIEW intent.
        TestSupport.waitFor(() -> (view[0] = TestSupport.nextStarted(detail)) != null
                && Intent.ACTION_VIEW.equals(view[0].getAction()));
        waitShown(detail, detail.getString(R.string.success_download));
        File saved = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        // Flag 0 is Base64.DEFAULT.
        byte[] held = Base64.decode(serverFile(table, fileId).get("FileBody").getAsString(), 0);
        assertArrayEquals(held, Files.readAllBytes(saved.toPath()));
        Uri uri = view[0].getData();
        // A content URI under this authority shows the file is offered through the FileProvider
        // rather than as a file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.jaldalin.echosystem.fileProvider", uri.getAuthority());
        // Without the read-grant flag, the app that receives the intent could not open the URI.
        assertTrue((view[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Read back through the provider (left open: closing its descriptor needs java.io opened).
        InputStream in = detail.getContentResolver().openInputStream(uri);
        assertArrayEquals(held, in.readAllBytes());
    }

    private static void tapFile(InfoDetailActivity detail, String name) {
        RecyclerView files = detail.recyclerView;
        for (int i = 0; i < files.getChildCount(); i++) {
            if (TestSupport.shownText(files.getChildAt(i)).contains(name)) {
                files.getChildAt(i).findViewById(R.id.card_view).performClick();
                return;
            }
        }
        throw new AssertionError("no file card " + name);
    }

    private static JsonObject serverFile(String table, int id) throws Exception {
        // Searches the named table of the seed JSON for the entry whose Id matches.
        for (var e : TestSupport.seed().getAsJsonArray(table)) {
            if (e.getAsJsonObject().get("Id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no file " + id);
    }
}
