/*
 * Drives AddNewDetailActivity under Robolectric against the server the rule runs for each test.
 * file writes test files to external storage, pick runs the real FilePickerActivity and feeds its
 * result back, and send taps OK and returns the answer text. Tests reach the form through
 * AddNewTest's helpers or the profile's button, then check the reply text, what later appears in
 * the app, and that refused forms open no progress dialog.
 */
package com.jaldalin.echosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** AddNewDetailActivity: messages and requests with files, and applying for previous activities. */
@RunWith(RobolectricTestRunner.class)
public class AddNewDetailTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /** A file of the given size on the device's storage, or a 1400x1050 PNG photo when size is 0. */
    private static void file(String name, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), name))) {
            if (size == 0) {
                // Size 0 writes a real 1400x1050 PNG; any other size writes that many zero bytes.
                Bitmap.createBitmap(1400, 1050, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                out.write(new byte[size]);
            }
        }
    }

    private static AddNewDetailActivity open(Intent intent) {
        // setup() runs the activity through create, start and resume before the test touches it.
        return Robolectric.buildActivity(AddNewDetailActivity.class, intent).setup().get();
    }

    /** Opens the file picker from the form, checks the named files, taps OK and hands the result back. */
    private static void pick(AddNewDetailActivity detail, String... names) {
        detail.findViewById(R.id.FileBody).performClick();
        Intent request = TestSupport.nextStarted(detail);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request).setup().get();
        // Assumes the picker's content root has the bar at child 0 and the list at child 1, and
        // that each list item is a file path.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        for (int i = 0; i < list.getCount(); i++) {
            if (Arrays.asList(names).contains(new File((String) list.getItemAtPosition(i)).getName())) {
                // Each item whose file name is among the requested names is clicked once to select
                // it.
                list.performItemClick(null, i, i);
            }
        }
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        // The last child of the bar is taken as the OK button.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // Hands the picker's own result code and intent to the form, as the system would on
        // return.
        shadowOf(detail).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestSupport.waitFor(() -> true);
    }

    private static String send(AddNewDetailActivity detail) {
        detail.ok_btn.performClick();
        // Waits for the answer screen, then returns the message the form shows on it.
        TestSupport.waitFor(() -> detail.answer_screen.isShown());
        return detail.msg_text.getText().toString();
    }

    private static String shown(android.app.Activity activity) {
        return TestSupport.shownText(activity.getWindow().getDecorView());
    }

    /** Logs in and opens the profile from the home tab. */
    private static ProfileActivity openProfile(String user) {
        MainActivity main = TestSupport.login(user, user);
        TestSupport.waitFor(() -> main.active_user);
        main.findViewById(R.id.info_profile).performClick();
        return Robolectric.buildActivity(ProfileActivity.class, TestSupport.nextStarted(main)).setup().get();
    }

    @Test
    public void messageWithFilesIsStoredAndShownInTheMessagesTab() throws IOException {
        file("photo.png", 0);
        file("notes.pdf", 2000);
        // Message form for user 123456, in category index 0 with id 111822.
        AddNewDetailActivity detail = open(AddNewTest.openCategory(AddNewTest.openAddNew("123456"), 0, 111822));
        detail.Desc.setText("The street lights are off");
        pick(detail, "photo.png", "notes.pdf");
        assertTrue(TestSupport.shownText(detail.recyclerView).contains("notes.pdf"));
        // Deleting notes.pdf from the list must leave photo.png as the only file sent.
        for (int i = 0; i < detail.recyclerView.getChildCount(); i++) {
            View row = detail.recyclerView.getChildAt(i);
            if ("notes.pdf".contentEquals(((TextView) row.findViewById(R.id.title)).getText())) {
                row.findViewById(R.id.delete).performClick();
            }
        }
        TestSupport.waitFor(() -> TestSupport.shownText(detail.recyclerView).equals("photo.png\n"));
        assertTrue(send(detail).startsWith(detail.getString(R.string.new_message_successfully_alert) + " \n M"));
        // A second login checks that the message reached the messages tab.
        MainActivity main = TestSupport.login("123456", "123456");
        TestSupport.waitFor(() -> main.active_user);
        main.findViewById(R.id.tab_btn_email).performClick();
        // (?s) lets .* cross lines; the row must show category and subtype, then the text, a date
        // made of digits and dashes, and 1, in that order.
        TestSupport.waitFor(() -> shown(main).matches("(?s).*Complaint\t / \tStaff complaint\nThe street lights are off\n[-0-9]+\n1\n.*"));
    }

    @Test
    public void previousActivitiesAreRefusedUntilTheProfileIsComplete() throws IOException {
        // User 000000 starts with an incomplete profile, so the button shows reg_alert9 and starts
        // no activity.
        ProfileActivity profile = openProfile("000000");
        profile.findViewById(R.id.btn_Create_ApplyOldActivities).performClick();
        TestSupport.waitFor(() -> shown(profile).contains(profile.getString(R.string.reg_alert9)));
        assertNull(TestSupport.nextStarted(profile));

        JsonObject master = new JsonObject();
        // Fills the four required document fields with the same short file body and a matching
        // name.
        for (String doc : new String[] {"NationalCard_Front_", "NationalCard_Behind_", "NakhebCard_Front_", "MaskanCard_Front_"}) {
            master.addProperty(doc + "FileBody", "iVBORw0KGgo=");
            master.addProperty(doc + "FileName", doc + ".png");
        }
        JsonArray body = JsonParser.parseString("[{\"Id\":\"\",\"Controller\":\"HWY_Members\","
                + "\"Method\":\"Update_SovarOkhraByContext\",\"Inputs\":{}}]").getAsJsonArray();
        body.get(0).getAsJsonObject().getAsJsonObject("Inputs").add("Master", master);
        // Calls the API directly, synchronously with execute, using the token from the last login
        // to complete the profile.
        assertTrue(MySetting.getApiService("https://main-api.example/talk-to-me/")
                .getProfileEditDataJSON(MainActivity.token, body).execute().body().Result);

        ProfileActivity complete = openProfile("000000");
        complete.findViewById(R.id.btn_Create_ApplyOldActivities).performClick();
        AddNewDetailActivity detail = open(TestSupport.nextStarted(complete));
        file("form.pdf", 3000);
        pick(detail, "form.pdf");
        // On success the answer holds alert1 followed by " \n " and nothing more.
        assertEquals(detail.getString(R.string.new_message_successfully_alert1) + " \n ", send(detail));
        // Once the user has applied, the button is no longer shown on the profile.
        assertFalse(openProfile("000000").findViewById(R.id.btn_Create_ApplyOldActivities).isShown());
    }

    /** Taps Send and expects the given alert with no request sent (no progress dialog). */
    private static void refused(AddNewDetailActivity detail, int alert) {
        // The latest dialog is compared by identity, so any progress dialog opened by the tap
        // would fail the assertion.
        Dialog before = ShadowDialog.getLatestDialog();
        detail.ok_btn.performClick();
        TestSupport.waitFor(() -> shown(detail).contains(detail.getString(alert)));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void formRefusesShortTextRequestsWithoutFilesAndLargeFiles() throws IOException {
        // 4 * 1024 * 1024 = 4194304 bytes, large enough to trigger warning_file_size_limit; the
        // file is not added, so filesData stays empty.
        file("big.pdf", 4 * 1024 * 1024);
        AddNewDetailActivity message = open(AddNewTest.openCategory(AddNewTest.openAddNew("123456"), 0, 111822));
        message.Desc.setText("abc");
        // "abc" with no files is refused with form_alert before any request is sent.
        refused(message, R.string.form_alert);
        pick(message, "big.pdf");
        TestSupport.waitFor(() -> shown(message).contains(message.getString(R.string.warning_file_size_limit)));
        assertEquals(0, message.filesData.size());
        // The type 1 extra opens the request form, which is also refused with form_alert while it
        // holds no file.
        refused(open(new Intent(message, AddNewDetailActivity.class).putExtra("type", 1)), R.string.form_alert);
    }
}
