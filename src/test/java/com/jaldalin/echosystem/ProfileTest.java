/*
 * Robolectric tests for the profile screen, its photo upload, the old-activities form download,
 * the points history and the password change. The class also supplies the static helpers that
 * ProfileEditTest imports. Navigation logs in, waits for MainActivity's shared ProfileHomeData,
 * clicks a drawer row and then builds the started screen with open, so each hop asserts the target
 * class. Text checks read everything drawn in a screen's window, and refused first lets any
 * earlier alert time out so that only a fresh one counts.
 */
package com.jaldalin.echosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputEditText;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The profile screen, its photo and form download, the points history and the password change. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Runs around every test; the points tests restart it with extra Points rows.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /** Logs in, waits for the profile to load, and opens the given drawer row's screen. */
    static <T extends Activity> T fromDrawer(String user, String password, int row, Class<T> screen) {
        // Drawer rows used here: 0 opens the profile and 3 opens the password change.
        MainActivity main = TestSupport.login(user, password);
        // The drawer items only act once MainActivity's static ProfileHomeData holds the member's
        // home data.
        TestSupport.waitFor(() -> MainActivity.ProfileHomeData.size() > 0);
        ((ListView) main.findViewById(R.id.listview_drawer)).performItemClick(null, row, row);
        return open(main, screen);
    }

    /** Builds the screen the given one started, checking its class. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        // The screen started by the click is taken from TestSupport, not from the running app.
        Intent next = TestSupport.nextStarted(from);
        // Comparing class names makes a wrong navigation fail at this point and not at a later
        // cast.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup takes the new activity through create, start and resume, so its views exist and
        // its loading has begun.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String shown(Activity a) {
        // The whole window's view tree is read, so messages shown anywhere in the window count.
        return TestSupport.shownText(a.getWindow().getDecorView());
    }

    static void waitShown(Activity a, int text) {
        // Polls until the string resource's text is shown.
        TestSupport.waitFor(() -> shown(a).contains(a.getString(text)));
    }

    /** Clicks OK and expects the screen's form alert, after letting any earlier snackbar go. */
    static void refused(Activity screen, Button ok) {
        // Ten idle seconds let an alert from an earlier click disappear, so the check below proves
        // the alert that follows comes from this click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(shown(screen).contains(screen.getString(R.string.form_alert)));
        ok.performClick();
        waitShown(screen, R.string.form_alert);
    }

    /** Writes a picture to the device's storage and picks it in the picker the screen started. */
    static void pick(Activity from, int w, int h) throws Exception {
        // The picker lists this path, so the file has to exist before the picker is built.
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/photo.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank w by h bitmap saved as a PNG at quality 100 stands in for a photo of that
            // size.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screen must have started the picker itself before a result can be sent back to it.
        Intent pickIntent = TestSupport.nextStarted(from);
        assertEquals(FilePickerActivity.class.getName(), pickIntent.getComponent().getClassName());
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pickIntent).setup().get();
        // The picker's views are reached by position: the content root's first child holds the bar
        // at index 0 and the file list at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        // The first entry in the list is the file written above.
        list.performItemClick(null, 0, 0);
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        // The bar's last child is clicked to confirm the choice.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // The picker's result code and intent are delivered to the calling screen as its activity
        // result.
        shadowOf(from).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void summaryShowsNameCompletionAndTheRows() {
        ProfileActivity profile = fromDrawer("123456", "123456", 0, ProfileActivity.class);
        String text = shown(profile);
        // The name and the member number appear on consecutive lines.
        assertTrue(text, text.contains("Ali Hasan Kadhim Al-Saadi\n123456\n"));
        // The completion figure is compared with the home data's own value followed by a percent
        // sign.
        assertTrue(text, text.contains(MainActivity.ProfileHomeData.get(0).getStat_FieldsCompleted() + " %"));
        // Each of the five rows must start its own sub-screen.
        profile.btnP1.performClick();
        open(profile, ProfilePersonalActivity.class);
        profile.btnP2.performClick();
        open(profile, ProfileContactActivity.class);
        profile.btnP3.performClick();
        open(profile, ProfileEduActivity.class);
        profile.btnP4.performClick();
        open(profile, ProfileAttachmentActivity.class);
        profile.btnP5.performClick();
        open(profile, ProfileRelationActivity.class);
    }

    @Test
    public void photoIsPickedUploadedAndShownAfterAReload() throws Exception {
        ProfileActivity profile = fromDrawer("123456", "123456", 0, ProfileActivity.class);
        // The edit icon is offered while the member has no photo.
        assertEquals(View.VISIBLE, profile.edit_profile_image.getVisibility());
        profile.edit_profile_image.performClick();
        // A 2800x2100 picture is picked so that the compressor has to scale it down.
        pick(profile, 2800, 2100);
        waitShown(profile, R.string.successfully_alert);

        ProfileActivity again = fromDrawer("123456", "123456", 0, ProfileActivity.class);
        // After the upload the edit icon is hidden, so a photo can only be set once.
        assertEquals(View.GONE, again.edit_profile_image.getVisibility());
        // The cast assumes the loaded photo is set as a BitmapDrawable.
        Bitmap shownPhoto = ((android.graphics.drawable.BitmapDrawable) again.profile_image.getDrawable()).getBitmap();
        assertNotNull(shownPhoto);
        assertEquals(1400, shownPhoto.getWidth());   // the compressor halves it to fit 700x700 at best
        assertEquals(1050, shownPhoto.getHeight());
    }

    @Test
    public void oldActivitiesFormDownloadsTheChosenFile() {
        ProfileActivity profile = fromDrawer("123456", "123456", 0, ProfileActivity.class);
        DownloadManager dm = (DownloadManager) profile.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        // Buttons and expected file names are paired by index: the first button gets the docx and
        // the second the pdf.
        int[] buttons = {R.id.btn_d1, R.id.btn_d2};
        String[] files = {"OldActivities-V1.docx", "OldActivities-V1.pdf"};
        for (int i = 0; i < 2; i++) {
            // The dialog closes after each choice, so it is opened again on every pass.
            profile.btn_IsAppliedOldActivities.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            // Each choice adds exactly one download request, so the count after pass i is i plus
            // one.
            assertEquals(i + 1, shadowDm.getRequestCount());
            String uri = shadowOf(shadowDm.getRequest(i)).getUri().toString();
            // The requested URL must end with the chosen file's path on the server.
            assertTrue(uri, uri.endsWith("/.custom/files/" + files[i]));
        }
        waitShown(profile, R.string.success_download);
    }

    @Test
    public void pointsHistoryListsTheServersPoints() {
        MainActivity main = TestSupport.login("123456", "123456");
        // The score tile is part of the home tab, which exists only after the home data has
        // loaded.
        TestSupport.waitFor(() -> MainActivity.ProfileHomeData.size() > 0 && main.findViewById(R.id.info_score) != null);
        main.findViewById(R.id.info_score).performClick();
        ProfilePointActivity points = open(main, ProfilePointActivity.class);
        // The seed holds three points rows for this member, and the list is shown only after they
        // arrive.
        TestSupport.waitFor(() -> points.data_list.size() == 3 && points.recyclerView.getVisibility() == View.VISIBLE);
        String text = shown(points);
        // A row shows its type, its date and its points on consecutive lines.
        assertTrue(text, text.contains("Activity\n2023-10-14\n20\n"));
        assertEquals("Recruitment", points.data_list.get(2).getPointTypeId_Title());
        // The header shows the member's total.
        assertEquals("100", points.main_point.getText().toString());
    }

    /** Logs in and opens the points history from the home tab's score tile. */
    private static ProfilePointActivity pointsFromHome() {
        // Same path as pointsHistoryListsTheServersPoints, shared by the paging tests.
        MainActivity main = TestSupport.login("123456", "123456");
        TestSupport.waitFor(() -> MainActivity.ProfileHomeData.size() > 0 && main.findViewById(R.id.info_score) != null);
        main.findViewById(R.id.info_score).performClick();
        return open(main, ProfilePointActivity.class);
    }

    @Test
    public void pointsHeaderKeepsTheTotalOverPages() throws Exception {
        // Twelve extra rows of one point each raise the total from 100 to 112 and the rows from 3
        // to 15.
        server.restart(TestSupport.withCopies("Points", 12, r -> r.addProperty("Points", 1)));
        ProfilePointActivity points = pointsFromHome();
        // The header holds 112 before any row is listed.
        assertEquals("112", points.main_point.getText().toString());
        // Rows load in pages: the first brings 10 of the 15.
        TestSupport.waitFor(() -> points.data_list.size() == 10 && points.recyclerView.getVisibility() == View.VISIBLE);
        assertEquals("112", points.main_point.getText().toString());
        // A very large scroll reaches the list's end and triggers the next page, which brings the
        // remaining 5.
        points.recyclerView.getRecyclerView().scrollBy(0, 100000);
        TestSupport.waitFor(() -> points.data_list.size() == 15);
        // The total stays 112 after each page arrives.
        assertEquals("112", points.main_point.getText().toString());
    }

    @Test
    public void pointsLoadMoreWorksAgainAfterAnOfflineTry() throws Exception {
        server.restart(TestSupport.withCopies("Points", 12, r -> r.addProperty("Points", 1)));
        ProfilePointActivity points = pointsFromHome();
        TestSupport.waitFor(() -> points.data_list.size() == 10 && points.recyclerView.getVisibility() == View.VISIBLE);
        ConnectivityManager cm = (ConnectivityManager) points.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        points.recyclerView.getRecyclerView().scrollBy(0, 100000);
        // The load-more attempt while offline shows the no-connection message.
        waitShown(points, R.string.internet_connection_not_available);
        // The saved network info is put back, so the connection returns.
        shadowOf(cm).setActiveNetworkInfo(network);
        // Scrolling up and then down again triggers load-more a second time; the list must still
        // reach 15 after the failed try.
        points.recyclerView.getRecyclerView().scrollBy(0, -100000);
        points.recyclerView.getRecyclerView().scrollBy(0, 100000);
        TestSupport.waitFor(() -> points.data_list.size() == 15);
    }

    private static void changePassword(ProfileChangePassActivity screen, String p, String p1) {
        // Both fields are set; the screen's OK reads them when clicked.
        screen.NewPass.setText(p);
        screen.NewPass1.setText(p1);
    }

    @Test
    public void changePasswordRefusesShortOrDifferentEntries() {
        // Drawer row 3 opens the password change.
        ProfileChangePassActivity screen = fromDrawer("123456", "123456", 3, ProfileChangePassActivity.class);
        // Five characters are refused, and so are two six-character entries that differ in the
        // last letter.
        changePassword(screen, "abcde", "abcde");
        refused(screen, screen.btnOk);
        changePassword(screen, "abcdef", "abcdeg");
        refused(screen, screen.btnOk);
        // The unchanged password must still log in after both refusals.
        TestSupport.login("123456", "123456");
    }

    @Test
    public void changePasswordScreenReleasesItsRealmOnceClosed() {
        MainActivity main = TestSupport.login("123456", "123456");
        TestSupport.waitFor(() -> MainActivity.ProfileHomeData.size() > 0);
        ((ListView) main.findViewById(R.id.listview_drawer)).performItemClick(null, 3, 3);
        ActivityController<ProfileChangePassActivity> controller =
                Robolectric.buildActivity(ProfileChangePassActivity.class, TestSupport.nextStarted(main)).setup();
        ProfileChangePassActivity screen = controller.get();
        screen.btnClose.performClick();
        // Close only marks the screen as finishing; the lifecycle calls below complete it.
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // Realm throws IllegalStateException when a closed instance is queried, so this shows the
        // screen closed its realm on destroy.
        assertThrows(IllegalStateException.class, () -> screen.realm.where(RAccountModel.class));
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        ProfileChangePassActivity screen = fromDrawer("123456", "123456", 3, ProfileChangePassActivity.class);
        // Seven matching characters pass the checks.
        changePassword(screen, "secret7", "secret7");
        screen.btnOk.performClick();
        // The screen finishes once the server has accepted the change.
        TestSupport.waitFor(screen::isFinishing);
        // The new password now logs in.
        assertNotNull(TestSupport.login("123456", "secret7"));
        // The old password is tried through the login screen itself, so its error message can be
        // read.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInputEditText) login.findViewById(R.id.user_name)).setText("123456");
        ((TextInputEditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        TestSupport.waitFor(() -> shown(login).contains("Wrong user name or password."));
        // A failed login starts no screen.
        assertNull(TestSupport.nextStarted(login));
    }
}
