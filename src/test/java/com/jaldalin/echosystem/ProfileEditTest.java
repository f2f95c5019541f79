/*
 * Robolectric tests that drive each profile sub-screen reachable from the profile page: personal
 * data, contact and address, education and job, referrer, and identity documents. Every test talks
 * to the backend that the Server rule supplies. The saving tests fill the fields, click OK and
 * wait for the success text, then log in again and reopen the same screen to check that the values
 * come back and that the filled fields are locked. The refusal tests check that OK stays disabled,
 * or that clicking it brings up the form alert. Navigation and text checks come from ProfileTest's
 * static helpers, so both classes reach screens the same way.
 */
package com.jaldalin.echosystem;

import static com.jaldalin.echosystem.ProfileTest.fromDrawer;
import static com.jaldalin.echosystem.ProfileTest.open;
import static com.jaldalin.echosystem.ProfileTest.refused;
import static com.jaldalin.echosystem.ProfileTest.shown;
import static com.jaldalin.echosystem.ProfileTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Year;

/** The profile's sub-screens that fill in what is missing, run as member 111111 (a bare profile). */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /**
     * Used as both the user name and the password whenever these tests log in.
     */
    private static final String USER = "111111";

    /**
     * Wraps every test, and contactRefusesAShortFirstPhone restarts it with edited seed data, so
     * what the backend holds can differ from one test to the next.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /** Logs in (again, so the profile is read from the server) and opens the profile row's screen. */
    private static <T extends Activity> T sub(int row, Class<T> screen) {
        // Delegates with the bare member, so the sub-screens start with the fields they fill still
        // empty.
        return sub(USER, row, screen);
    }

    /**
     * Overload for the document tests, which need member 123456 because that profile already holds
     * a front card image.
     */
    private static <T extends Activity> T sub(String user, int row, Class<T> screen) {
        // Drawer row 0 opens ProfileActivity, and logging in first makes the profile screen read
        // the member afresh.
        ProfileActivity profile = fromDrawer(user, user, 0, ProfileActivity.class);
        // The sub-screen is started by a click on the row's view, found by its id.
        profile.findViewById(row).performClick();
        // open fails here if the click started a screen other than the one expected.
        return open(profile, screen);
    }

    /**
     * Spinner entries arrive from the server after the screen opens, so the lambda is retried
     * until an entry equal to the title exists; false keeps waitFor polling, and the match is
     * selected by its position.
     */
    private static void choose(Spinner spinner, String title) {
        TestSupport.waitFor(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (title.equals(spinner.getItemAtPosition(i))) {
                    spinner.setSelection(i);
                    return true;
                }
            }
            return false;
        });
        // Runs whatever the selection posted to the main thread before the caller goes on; the
        // contact test relies on this, because the city and district lists only fill in after
        // their parent is chosen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void personalDataIsSavedAndShownOnTheNextLoad() {
        ProfilePersonalActivity screen = sub(R.id.btn_p1, ProfilePersonalActivity.class);
        // The screen's fields are set directly, with no keystrokes, so any text watcher sees one
        // whole value.
        screen.FatherName.setText("Karim");
        screen.GrandFatherName.setText("Jasim");
        screen.BirthMonth.setText("7");
        screen.BirthDay.setText("15");
        screen.NationalCode.setText("199512345678");
        // With both names, a month of 7, a day of 15 and a 12-digit national code, every check
        // passes and OK is enabled before it is clicked.
        assertTrue(screen.btnOk.isEnabled());
        screen.btnOk.performClick();
        // A save only counts once the success text appears somewhere in the window.
        waitShown(screen, R.string.successfully_alert);

        // A fresh login makes the profile come from the server, so what follows shows what was
        // stored, not what the screen kept in memory.
        ProfileActivity profile = fromDrawer(USER, USER, 0, ProfileActivity.class);
        // The full name line now carries the father's and grandfather's names between the first
        // and family names.
        assertTrue(shown(profile).contains("Sara Karim Jasim Al-Tamimi\n"));
        profile.btnP1.performClick();
        ProfilePersonalActivity again = open(profile, ProfilePersonalActivity.class);
        assertEquals("199512345678", again.NationalCode.getText().toString());
        assertEquals("15", again.BirthDay.getText().toString());
        // Once saved, the national code can no longer be edited and OK is hidden, so the personal
        // page becomes read-only.
        assertFalse(again.NationalCode.isEnabled());
        assertEquals(View.GONE, again.btnOk.getVisibility());
    }

    @Test
    public void personalChecksRefuse() {
        ProfilePersonalActivity screen = sub(R.id.btn_p1, ProfilePersonalActivity.class);
        screen.FatherName.setText("Karim");
        screen.GrandFatherName.setText("Jasim");
        // A 5-digit code, against the 12 digits accepted above, disables OK on its own.
        screen.NationalCode.setText("12345");
        assertFalse(screen.btnOk.isEnabled());
        refused(screen, screen.btnOk);
        // Each bad value is cleared before the next one is set, so each refusal has a single
        // cause; month 13 lies outside 1 to 12.
        screen.NationalCode.setText("");
        screen.BirthMonth.setText("13");
        assertFalse(screen.btnOk.isEnabled());
        refused(screen, screen.btnOk);
        screen.BirthMonth.setText("7");
        // Day 32 is refused with the month back at a valid 7.
        screen.BirthDay.setText("32");
        assertFalse(screen.btnOk.isEnabled());
        refused(screen, screen.btnOk);
        screen.BirthDay.setText("");
        // With every optional field empty again, the missing father's name alone keeps OK
        // disabled.
        screen.FatherName.setText("");
        assertFalse(screen.btnOk.isEnabled());
        refused(screen, screen.btnOk);
        // None of the four clicks may have saved.
        assertFalse(shown(screen).contains(screen.getString(R.string.successfully_alert)));
    }

    @Test
    public void contactAndAddressAreSavedAndShownOnTheNextLoad() {
        ProfileContactActivity screen = sub(R.id.btn_p2, ProfileContactActivity.class);
        // State, city and district are chosen in that order, because each list holds entries only
        // after its parent is chosen.
        choose(screen.AddrStateId, "Baghdad");
        choose(screen.AddrCityId, "Karkh");
        choose(screen.AddrNahiehId, "Yarmouk");
        screen.Phone2.setText("07811111111");
        screen.Email.setText("sara@example.com");
        screen.AddrMahallehName.setText("Yarmouk");
        screen.btnOk.performClick();
        waitShown(screen, R.string.successfully_alert);

        ProfileContactActivity again = sub(R.id.btn_p2, ProfileContactActivity.class);
        // The form only becomes visible once the screen has loaded the member's stored contact
        // data.
        TestSupport.waitFor(() -> again.scrollView.getVisibility() == View.VISIBLE);
        assertEquals("Baghdad", again.AddrStateId.getSelectedItem());
        assertEquals("Karkh", again.AddrCityId.getSelectedItem());
        assertEquals("Yarmouk", again.AddrNahiehId.getSelectedItem());
        // Saved address and phone fields come back locked, while the email is only checked for its
        // value.
        assertFalse(again.AddrStateId.isEnabled());
        assertEquals("07811111111", again.Phone2.getText().toString());
        assertFalse(again.Phone2.isEnabled());
        assertEquals("sara@example.com", again.Email.getText().toString());
    }

    @Test
    public void contactChecksRefuse() {
        ProfileContactActivity screen = sub(R.id.btn_p2, ProfileContactActivity.class);
        TestSupport.waitFor(() -> screen.scrollView.getVisibility() == View.VISIBLE);
        // An untouched form is refused.
        refused(screen, screen.btnOk);
        // Ten digits, one fewer than the accepted 07811111111, disables OK.
        screen.Phone2.setText("0781111111");
        assertFalse(screen.btnOk.isEnabled());
        refused(screen, screen.btnOk);
        // Eleven digits starting with 08 rather than 07 are refused too.
        screen.Phone2.setText("08811111111");
        assertFalse(screen.btnOk.isEnabled());
        refused(screen, screen.btnOk);
        screen.Phone2.setText("");
        // With the phone cleared, an email without an at sign disables OK and puts an error on its
        // layout.
        screen.Email.setText("sara-at-example");
        assertFalse(screen.btnOk.isEnabled());
        assertTrue(screen.EmailLayout.isErrorEnabled());
    }

    @Test
    public void contactRefusesAShortFirstPhone() throws Exception {
        // The seed is edited before the server restarts so that this member has no first phone;
        // that leaves Phone1 editable on the screen.
        JsonObject db = TestSupport.seed();
        for (JsonElement m : db.getAsJsonArray("Members")) {
            JsonObject member = m.getAsJsonObject();
            // The has check skips seed members that carry no UserName.
            if (member.has("UserName") && USER.equals(member.get("UserName").getAsString())) {
                member.remove("Phone1");
            }
        }
        server.restart(db);
        ProfileContactActivity screen = sub(R.id.btn_p2, ProfileContactActivity.class);
        TestSupport.waitFor(() -> screen.scrollView.getVisibility() == View.VISIBLE);
        assertTrue(screen.Phone1.isEnabled());
        screen.Email.setText("sara@example.com");
        // An empty first phone does not block OK, so only a filled-in phone is checked.
        assertTrue(screen.btnOk.isEnabled());
        // Four digits disable OK and show the field's error.
        screen.Phone1.setText("0781");
        assertFalse(screen.btnOk.isEnabled());
        assertTrue(screen.Phone1Layout.isErrorEnabled());
        // A valid eleven-digit number enables OK again.
        screen.Phone1.setText("07811111111");
        assertTrue(screen.btnOk.isEnabled());
    }

    @Test
    public void educationAndJobAreSavedAndShownOnTheNextLoad() {
        ProfileEduActivity screen = sub(R.id.btn_p3, ProfileEduActivity.class);
        // Spinner values are chosen by their titles, which must exist among the entries the server
        // sent.
        choose(screen.EducationLevelId, "Bachelor");
        choose(screen.JobTypeId, "Self-employed");
        screen.EducationBranch.setText("Law");
        screen.EducationSchool.setText("University of Basra");
        screen.EducationEndYear.setText("2017");
        screen.JobPlace.setText("Own office");
        screen.btnOk.performClick();
        waitShown(screen, R.string.successfully_alert);

        ProfileEduActivity again = sub(R.id.btn_p3, ProfileEduActivity.class);
        TestSupport.waitFor(() -> again.scrollView.getVisibility() == View.VISIBLE);
        assertEquals("Bachelor", again.EducationLevelId.getSelectedItem());
        assertEquals("Self-employed", again.JobTypeId.getSelectedItem());
        assertEquals("Law", again.EducationBranch.getText().toString());
        assertEquals("2017", again.EducationEndYear.getText().toString());
        // After saving, the job place is locked and OK is hidden, as on the personal page.
        assertFalse(again.JobPlace.isEnabled());
        assertEquals(View.GONE, again.btnOk.getVisibility());
    }

    @Test
    public void educationChecksRefuse() {
        ProfileEduActivity screen = sub(R.id.btn_p3, ProfileEduActivity.class);
        TestSupport.waitFor(() -> screen.scrollView.getVisibility() == View.VISIBLE);
        // An untouched form is refused.
        refused(screen, screen.btnOk);
        // 1900 is refused with an error on the year's layout.
        screen.EducationEndYear.setText("1900");
        assertFalse(screen.btnOk.isEnabled());
        assertTrue(screen.EducationEndYearLayout.isErrorEnabled());
        // The current year comes from Year.now, so this accepted upper value keeps matching the
        // screen's check in any year.
        screen.EducationEndYear.setText(String.valueOf(Year.now().getValue()));
        assertTrue(screen.btnOk.isEnabled());
        assertFalse(screen.EducationEndYearLayout.isErrorEnabled());
        // Three digits are refused even after a valid year was shown.
        screen.EducationEndYear.setText("201");
        refused(screen, screen.btnOk);
    }

    @Test
    public void referrerIsSavedAndShownOnTheNextLoad() {
        ProfileRelationActivity screen = sub(R.id.btn_p5, ProfileRelationActivity.class);
        // The relation list comes from the server as four radio buttons, and they must exist
        // before one is checked.
        TestSupport.waitFor(() -> screen.selectRadioGroup.getChildCount() == 4);
        // A six-digit referrer id makes the relation choices visible.
        screen.MoarrefId.setText("123456");
        assertEquals(View.VISIBLE, screen.selectRadioGroup.getVisibility());
        ((RadioButton) screen.selectRadioGroup.getChildAt(1)).setChecked(true);
        // The second child is the relation that the reopened screen shows by its title, Friend.
        screen.btnOk.performClick();
        waitShown(screen, R.string.successfully_alert);

        ProfileRelationActivity again = sub(R.id.btn_p5, ProfileRelationActivity.class);
        // When a referrer is stored, the screen shows the answer box with the referrer's id and
        // relation in place of the form.
        assertEquals(View.VISIBLE, again.ans_box.getVisibility());
        assertEquals("123456", again.MoarrefUserName.getText().toString());
        assertEquals("Friend", again.MoarrefRelationId_Title.getText().toString());
    }

    @Test
    public void referrerChecksRefuse() {
        ProfileRelationActivity screen = sub(R.id.btn_p5, ProfileRelationActivity.class);
        TestSupport.waitFor(() -> screen.selectRadioGroup.getChildCount() == 4);
        // Five digits keep the relation group hidden, and OK is refused even with a relation
        // checked.
        screen.MoarrefId.setText("12345");
        assertEquals(View.GONE, screen.selectRadioGroup.getVisibility());
        ((RadioButton) screen.selectRadioGroup.getChildAt(1)).setChecked(true);
        refused(screen, screen.btnOk);
        // Six spaces have the length of a valid id but are still refused.
        screen.MoarrefId.setText("      ");
        refused(screen, screen.btnOk);
    }

    @Test
    public void identityDocumentsLoadDownloadAndUpload() throws Exception {
        // Member 123456 starts with a front card image and no back one, as the two checks on the
        // download views show.
        ProfileAttachmentActivity screen = sub("123456", R.id.btn_p4, ProfileAttachmentActivity.class);
        // OK only appears once the screen has loaded the stored documents.
        TestSupport.waitFor(() -> screen.btnOk.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.NationalCard_Front_download.getVisibility());
        assertEquals(View.GONE, screen.NationalCard_Behind_download.getVisibility());

        // The download writes id-front.png to the public Pictures folder and then starts a view
        // intent for that file.
        screen.NationalCard_Front_download.performClick();
        waitShown(screen, R.string.success_download);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "id-front.png").length() > 0);
        Intent view = TestSupport.nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("/Pictures/id-front.png"));

        // Tapping the empty back slot opens the picker, and pick answers it with a 400x300 PNG.
        screen.NationalCard_Behind_FileBody.performClick();
        ProfileTest.pick(screen, 400, 300);
        assertTrue(screen.btnOk.isEnabled());
        screen.btnOk.performClick();
        waitShown(screen, R.string.successfully_alert);
        // After the upload, the back image has its own download button and its slot can no longer
        // be tapped.
        TestSupport.waitFor(() -> screen.NationalCard_Behind_download.getVisibility() == View.VISIBLE);
        assertFalse(screen.NationalCard_Behind_FileBody.isEnabled());
    }

    @Test
    public void identityDocumentsRefuseWithoutANewImage() {
        ProfileAttachmentActivity screen = sub("123456", R.id.btn_p4, ProfileAttachmentActivity.class);
        TestSupport.waitFor(() -> screen.btnOk.getVisibility() == View.VISIBLE);
        // With no new image picked, OK starts out disabled, and clicking it still gives the form
        // alert.
        assertFalse(screen.btnOk.isEnabled());
        refused(screen, screen.btnOk);
    }
}
