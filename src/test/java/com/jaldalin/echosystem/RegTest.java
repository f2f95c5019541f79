/*
 * Robolectric tests for the registration wizard, which opens on pager page 5 and moves down to
 * page 0 with each accepted Next: personal data on 4, contact on 3, education and job on 2,
 * documents on 1, and the referrer and submit on 0. Entries gather in RegActivity's static
 * registerData, which the data helper reads back as a space-separated line. The helpers launch the
 * wizard, wait for it, walk to a page by filling only what each earlier page requires, pick images
 * through the file picker and read the tracking code that submitting shows. The last tests follow
 * that code into the login screen and register someone through a logged-in member's Add New
 * screen.
 */
package com.jaldalin.echosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldalin.echosystem.model.RegObj;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RegTest {

    /**
     * Every lookup list, the submit and the tracking-code check go to this rule's server.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    // ---- steps

    /** Starts the wizard with the intro screen's registration button. */
    private static RegActivity launch() {
        // Registration starts from the intro screen, as in the app.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.reg_btn.performClick();
        return Robolectric.buildActivity(RegActivity.class, TestSupport.nextStarted(intro)).setup().get();
    }

    /** Waits for the wizard's pages (the lookup lists have loaded). */
    private static RegActivity ready(RegActivity reg) {
        TestSupport.waitFor(() -> reg.btnNext.getVisibility() == View.VISIBLE);
        settle();
        return reg;
    }

    /** Lets layout (spinner selections) and animations run. */
    private static void settle() {
        // Five idle seconds run pending selections, page scrolls and message timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Types into the fields: id, text, id, text, ... */
    private static void fill(Activity a, Object... idAndText) {
        // Arguments alternate view id and text, and each view is set through TextView.
        for (int i = 0; i < idAndText.length; i += 2) {
            ((TextView) a.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
        }
    }

    private static Spinner spinner(Activity a, int id) {
        // The generic findViewById returns the spinner with no cast.
        return a.findViewById(id);
    }

    private static void choose(Activity a, int spinner, int position) {
        // Settling afterwards lets the selection's listener run, which can load a dependent list.
        spinner(a, spinner).setSelection(position);
        settle();
    }

    @SafeVarargs
    private static String data(Function<RegObj, String>... fields) {
        // Each getter reads registerData, and String.join writes a null field as the word null,
        // which the document test relies on.
        return String.join(" ", Stream.of(fields).map(f -> f.apply(RegActivity.registerData)).toArray(String[]::new));
    }

    private static void next(RegActivity reg) {
        reg.btnNext.performClick();
        settle();
    }

    private static String shown(View v) {
        return TestSupport.shownText(v);
    }

    /** Next is refused with the message, and the page stays. */
    private static void refused(RegActivity reg, int message) {
        // The current page is recorded first, to prove a refusal leaves it unchanged.
        int page = reg.viewPager.getCurrentItem();
        reg.btnNext.performClick();
        // Only 300 ms are idled, so the message is still on screen when it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shown(reg.getWindow().getDecorView()).contains(reg.getString(message)));
        assertEquals(page, reg.viewPager.getCurrentItem());
        // The longer settle lets the message time out before the next step.
        settle();
    }

    /** Drags the pager a page toward the last one, as a finger swiping right does. */
    private static void swipe(RegActivity reg) {
        View pager = reg.viewPager;
        // The drag runs along the middle of the pager, from a tenth to nine tenths of its width.
        int y = pager.getHeight() / 2, from = pager.getWidth() / 10, to = pager.getWidth() * 9 / 10;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves, 50 ms apart, make a steady drag the pager treats as a swipe.
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        // The finger lifts 550 ms after it went down, at the far end of the drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, to, y, 0));
        settle();
        // Nothing draws frames here, so the settling scroll is ended as a drawn frame would.
        pager.computeScroll();
    }

    /** Fills the pages before the given one with what they require and moves to it. */
    private static void walkTo(RegActivity reg, int page) {
        // The first Next moves from the opening page 5 to the personal page 4.
        next(reg);
        if (page < 4) {
            // Page 4 needs all four names and a birth year before Next is accepted.
            fill(reg, R.id.FirstName, "Zaid", R.id.LastName, "Karim", R.id.FatherName, "Ali",
                    R.id.GrandFatherName, "Hasan", R.id.BirthYear, "1995");
            next(reg);
        }
        if (page < 3) {
            // Page 3 needs a valid first phone and a state; position 2 is a real state.
            fill(reg, R.id.Phone1, "07712345678");
            choose(reg, R.id.AddrStateId, 2);
            next(reg);
        }
        // Education and documents have no checks, so plain Next clicks reach the target.
        while (reg.viewPager.getCurrentItem() > page) {
            next(reg);
        }
        assertEquals(page, reg.viewPager.getCurrentItem());
    }

    /** A 2000x1500 JPEG on the device's storage. */
    private static File image(String name) throws Exception {
        // Written under DCIM on external storage, where the picker lists it.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        // ImageIO writes a blank 2000x1500 RGB JPEG; sizes elsewhere are checked against these
        // dimensions.
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Taps the view, checks the file in the picker it opens and returns the picker's result. */
    private static void pick(RegActivity reg, int tap, File file) {
        reg.findViewById(tap).performClick();
        // The picker intent is only peeked, so it stays available to receiveResult below.
        Intent intent = shadowOf(reg).peekNextStartedActivityForResult().intent;
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, intent).setup().get();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            // List entries are absolute paths, and only the entry equal to the file is clicked.
            if (file.getAbsolutePath().equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        // The confirm button is found by the platform's OK text.
        find(picker.getWindow().getDecorView(), Button.class, picker.getString(android.R.string.ok)).performClick();
        ShadowActivity result = shadowOf(picker);
        // The picker's result is delivered back to the wizard as its activity result.
        shadowOf(reg).receiveResult(intent, result.getResultCode(), result.getResultIntent());
        settle();
    }

    private static <T extends View> T find(View v, Class<T> type, String... text) {
        // A text filter applies only when one is given, and it assumes the matching view is a
        // TextView.
        if (type.isInstance(v) && (text.length == 0 || ((TextView) v).getText().toString().equals(text[0]))) {
            return type.cast(v);
        }
        // Searches depth-first through ViewGroup children and returns the first match, or null
        // when none matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The Base64 body holds a JPEG of the given size. */
    private static void assertJpeg(String body, int width, int height) throws Exception {
        byte[] bytes = Base64.decode(body, Base64.DEFAULT);
        // JPEG data begins with the bytes 0xFF 0xD8.
        assertEquals(0xFFD8, ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        // Width and height are compared as one string, so a failure shows both.
        assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
    }

    private static String trackingCode(RegActivity reg) {
        // The last page becomes visible once the server has accepted the submit.
        TestSupport.waitFor(() -> reg.last_page.getVisibility() == View.VISIBLE);
        String text = reg.TrackingCode.getText().toString();
        assertTrue(text.startsWith(reg.getString(R.string.txt_register_tracking_code)));
        // The code is the last space-separated word of the tracking text.
        return text.substring(text.lastIndexOf(' ') + 1);
    }

    // ---- jobs

    @Test
    public void openingLoadsTheListsAndOfflineShowsTheNoConnectionDialog() {
        RegActivity reg = ready(launch());
        // The wizard opens on its highest page, 5.
        assertEquals(5, reg.viewPager.getCurrentItem());
        // The static lookup lists RegActivity loads are checked by known entries, and four
        // interests are expected.
        assertTrue(RegActivity.AddrStateIdData.contains("Najaf"));
        assertTrue(RegActivity.EducationLevelIdData.contains("Bachelor"));
        assertTrue(RegActivity.JobTypeIdData.contains("Student"));
        assertEquals(4, RegActivity.interestData.size());

        ConnectivityManager cm = (ConnectivityManager) reg.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a second launch shows the no-connection dialog and never shows
        // Next.
        shadowOf(cm).setActiveNetworkInfo(null);
        RegActivity offline = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog.getWindow().getDecorView()).contains(reg.getString(R.string.internet_connection_not_available)));
        assertEquals(View.GONE, offline.btnNext.getVisibility());
    }

    @Test
    public void personalPageKeepsNamesGenderAndACompressedPhoto() throws Exception {
        RegActivity reg = ready(launch());
        // walkTo leaves the personal fields empty when it stops on page 4.
        walkTo(reg, 4);
        fill(reg, R.id.FirstName, "Zaid", R.id.LastName, "Karim", R.id.FatherName, "Ali",
                R.id.GrandFatherName, "Hasan", R.id.BirthYear, "1995");
        // The first gender button stores gender id 10012.
        reg.findViewById(R.id.gender_btn1).performClick();
        pick(reg, R.id.Picture_FileBody, image("me.jpg"));

        assertEquals("Zaid Karim Ali Hasan 1995 10012 me.jpg", data(RegObj::getFirstName, RegObj::getLastName,
                RegObj::getFatherName, RegObj::getGrandFatherName, RegObj::getBirthYear, RegObj::getGenderId,
                RegObj::getPicture_FileName));
        // Compressor samples a 2000x1500 image down by 2 for its 700 limit.
        assertJpeg(RegActivity.registerData.getPicture_FileBody(), 1000, 750);
        // The picked photo's preview is visible on the page.
        assertTrue(reg.findViewById(R.id.Picture_FileBody_img).isShown());
        next(reg);
        // With every field valid, Next moves to page 3.
        assertEquals(3, reg.viewPager.getCurrentItem());
    }

    @Test
    public void personalPageRefusesMissingNamesAndBirthYearsOutside1921To2019() {
        RegActivity reg = ready(launch());
        walkTo(reg, 4);
        fill(reg, R.id.FirstName, "Zaid", R.id.LastName, "Karim", R.id.FatherName, "Ali", R.id.GrandFatherName, "",
                R.id.BirthYear, "1990");
        // An empty grandfather's name gives reg_alert1.
        refused(reg, R.string.reg_alert1);
        // 1920 and 2020 fall just outside the range and give reg_alert6, while 1921 is accepted.
        fill(reg, R.id.GrandFatherName, "Hasan", R.id.BirthYear, "1920");
        refused(reg, R.string.reg_alert6);
        fill(reg, R.id.BirthYear, "2020");
        refused(reg, R.string.reg_alert6);
        fill(reg, R.id.BirthYear, "1921");
        next(reg);
        assertEquals(3, reg.viewPager.getCurrentItem());
    }

    @Test
    public void contactPageLoadsCitiesForTheStateAndDistrictsForTheCity() {
        RegActivity reg = ready(launch());
        walkTo(reg, 3);
        fill(reg, R.id.Phone1, "07712345678", R.id.Phone2, "07898765432", R.id.AddrMahallehName, "Mansour 1",
                R.id.Email, "zaid@example.com", R.id.TweeterId, "@zaid");
        // State position 1 loads three city entries, and city position 1 loads three districts.
        choose(reg, R.id.AddrStateId, 1);
        TestSupport.waitFor(() -> spinner(reg, R.id.AddrCityId).getCount() == 3);
        choose(reg, R.id.AddrCityId, 1);
        TestSupport.waitFor(() -> spinner(reg, R.id.AddrNahiehId).getCount() == 3);
        choose(reg, R.id.AddrNahiehId, 2);
        // District position 2 is the expected title.
        assertEquals("Yarmouk", spinner(reg, R.id.AddrNahiehId).getSelectedItem());

        // The state, city and district are stored as ids; the first phone is not part of this
        // line.
        assertEquals("10111 10121 10132 07898765432 Mansour 1 zaid@example.com @zaid", data(RegObj::getAddrStateId,
                RegObj::getAddrCityId, RegObj::getAddrNahiehId, RegObj::getPhone2, RegObj::getAddrMahallehName,
                RegObj::getEmail, RegObj::getTweeterId));
        next(reg);
        assertEquals(2, reg.viewPager.getCurrentItem());
    }

    @Test
    public void contactPageRefusesBadPhonesAndAMissingState() {
        RegActivity reg = ready(launch());
        walkTo(reg, 3);
        // A valid state is chosen first, so only the phones can cause the next refusals.
        choose(reg, R.id.AddrStateId, 3);
        // Ten digits, and then eleven starting with 08, give the first phone's reg_alert4.
        fill(reg, R.id.Phone1, "0771234567");
        refused(reg, R.string.reg_alert4);
        fill(reg, R.id.Phone1, "08712345678");
        refused(reg, R.string.reg_alert4);
        // A four-digit second phone gives reg_alert5, while leaving it empty passes.
        fill(reg, R.id.Phone1, "07712345678", R.id.Phone2, "0789");
        refused(reg, R.string.reg_alert5);
        fill(reg, R.id.Phone2, "");
        // Position 0 counts as no state and gives reg_alert3.
        choose(reg, R.id.AddrStateId, 0);
        refused(reg, R.string.reg_alert3);
        choose(reg, R.id.AddrStateId, 3);
        next(reg);
        assertEquals(2, reg.viewPager.getCurrentItem());
    }

    @Test
    public void educationPageKeepsEducationAndJobWithoutChecks() {
        RegActivity reg = ready(launch());
        walkTo(reg, 2);
        // Spinner positions 4 and 3 store the ids 10864 and 10883.
        choose(reg, R.id.EducationLevelId, 4);
        choose(reg, R.id.JobTypeId, 3);
        fill(reg, R.id.EducationBranch, "Physics", R.id.EducationSchool, "Mustansiriya",
                R.id.EducationEndYear, "2017", R.id.JobPlace, "Home");
        assertEquals("10864 10883 Physics Mustansiriya 2017 Home", data(RegObj::getEducationLevelId,
                RegObj::getJobTypeId, RegObj::getEducationBranch, RegObj::getEducationSchool,
                RegObj::getEducationEndYear, RegObj::getJobPlace));
        // The page has no checks, so Next moves to page 1.
        next(reg);
        assertEquals(1, reg.viewPager.getCurrentItem());
    }

    @Test
    public void documentsPagePicksAndRemovesEachOfTheFourPhotos() throws Exception {
        RegActivity reg = ready(launch());
        walkTo(reg, 1);
        File card = image("card.jpg");
        // Each row pairs a slot's pick view with its delete view.
        int[][] slots = {
                {R.id.NationalCard_Front_FileBody, R.id.NationalCard_Front_FileBody_delete},
                {R.id.NationalCard_Behind_FileBody, R.id.NationalCard_Behind_FileBody_delete},
                {R.id.NakhebCard_Front_FileBody, R.id.NakhebCard_Front_FileBody_delete},
                {R.id.MaskanCard_Front_FileBody, R.id.MaskanCard_Front_FileBody_delete}};
        for (int[] slot : slots) {
            pick(reg, slot[0], card);
        }
        // Its 1500 limit leaves a 2000x1500 image at full size (halving would go below it).
        for (String body : data(RegObj::getNationalCard_Front_FileBody, RegObj::getNationalCard_Behind_FileBody,
                RegObj::getNakhebCard_Front_FileBody, RegObj::getMaskanCard_Front_FileBody).split(" ")) {
            assertJpeg(body, 2000, 1500);
        }
        for (int[] slot : slots) {
            // A delete view is shown only for a filled slot, and clicking it empties that slot.
            assertTrue(reg.findViewById(slot[1]).isShown());
            reg.findViewById(slot[1]).performClick();
        }
        // The fourth getter reads the file name, so deleting clears the name as well as the image
        // body.
        assertEquals("null null null null", data(RegObj::getNationalCard_Front_FileBody,
                RegObj::getNationalCard_Behind_FileBody, RegObj::getNakhebCard_Front_FileBody,
                RegObj::getMaskanCard_Front_FileName));
    }

    @Test
    public void submitStoresTheMemberAndItsTrackingCodeWorksInTheLoginScreen() {
        RegActivity reg = ready(launch());
        walkTo(reg, 0);
        // A six-digit referrer id shows the relation group, and 11182 is the id of one of its
        // radio buttons.
        fill(reg, R.id.MoarrefId, "654321");
        ((RadioGroup) reg.findViewById(R.id.selectRadioGroup)).check(11182);
        next(reg);
        String code = trackingCode(reg);
        // On the last page Next is hidden and only Finish remains.
        assertFalse(reg.btnNext.isShown());
        reg.btnFinish.performClick();
        assertTrue(reg.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen's follow-up dialog takes the tracking code and shows the registration's
        // status.
        login.follow_up_btn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.follow_up_txt)).setText(code);
        dialog.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitFor(() -> shown(dialog.getWindow().getDecorView()).contains("is: Under review."));
    }

    @Test
    public void submitRefusesAShortReferrerAndAReferrerWithoutRelation() {
        RegActivity reg = ready(launch());
        walkTo(reg, 0);
        // Five digits give reg_alert7, and six digits with no relation chosen give reg_alert8.
        fill(reg, R.id.MoarrefId, "12345");
        refused(reg, R.string.reg_alert7);
        fill(reg, R.id.MoarrefId, "654321");
        refused(reg, R.string.reg_alert8);
        // Neither refusal reached the last page.
        assertFalse(reg.last_page.isShown());
    }

    @Test
    public void aRelationPickedAgainAfterShorteningTheReferrerIdIsSent() {
        RegActivity reg = ready(launch());
        walkTo(reg, 0);
        fill(reg, R.id.MoarrefId, "654321");
        // The relation is picked by clicking its radio button through its id.
        reg.findViewById(11182).performClick();
        // Shortening the id to five digits and then restoring it means the relation has to be
        // picked again.
        fill(reg, R.id.MoarrefId, "65432");
        fill(reg, R.id.MoarrefId, "654321");
        reg.findViewById(11182).performClick();
        next(reg);
        trackingCode(reg);
        // Both the referrer id and the relation picked again reach the submitted data.
        assertEquals("654321 11182", data(RegObj::getMoarrefId, RegObj::getMoarrefRelationId));
    }

    @Test
    public void submitAfterSwipingPastTheEmptyPagesIsRefused() {
        RegActivity reg = ready(launch());
        // Five swipes go from page 5 to page 0 without any Next, so no page's checks have run.
        for (int page = 5; page > 0; page--) {
            swipe(reg);
        }
        assertEquals(0, reg.viewPager.getCurrentItem());
        // The submit on page 0 catches the skipped required fields with reg_alert_star.
        refused(reg, R.string.reg_alert_star);
        assertFalse(reg.last_page.isShown());
    }

    @Test
    public void closingAsksOnlyOncePersonalDataIsEntered() {
        RegActivity empty = ready(launch());
        // With nothing entered, Close finishes at once.
        empty.btnClose.performClick();
        assertTrue(empty.isFinishing());

        RegActivity reg = ready(launch());
        walkTo(reg, 4);
        // One typed first name is enough to make Close ask first.
        fill(reg, R.id.FirstName, "Zaid");
        reg.btnClose.performClick();
        assertFalse(reg.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shown(dialog.getWindow().getDecorView()).contains(reg.getString(R.string.exit_reg_alert_txt)));
        // Confirming the dialog finishes the wizard.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(reg.isFinishing());
    }

    @Test
    public void addNewRegistersSomeoneElseWithTheMemberAsReferrer() {
        MainActivity main = TestSupport.login("123456", "123456");
        // The new-member tab works only once the main screen has marked the user active.
        TestSupport.waitFor(() -> main.active_user);
        main.findViewById(R.id.tab_btn_new).performClick();
        AddNewActivity addNew = Robolectric.buildActivity(AddNewActivity.class, TestSupport.nextStarted(main)).setup().get();
        addNew.btnNew1.performClick();
        Intent intent = TestSupport.nextStarted(addNew);
        // Add New starts the wizard with type 1.
        assertEquals(1, intent.getIntExtra("type", 0));
        RegActivity reg = ready(Robolectric.buildActivity(RegActivity.class, intent).setup().get());
        // p_type1 is shown only in the wizard started from Add New.
        assertTrue(reg.findViewById(R.id.p_type1).isShown());
        walkTo(reg, 0);
        // walkTo stops on page 0 with no referrer typed, and this Next submits.
        next(reg);
        trackingCode(reg);

        // The member's list of recruited members (the home screen's tile) now holds the new one.
        Intent kasbs = new Intent(main, InfoListActivity.class).putExtra("type", 3);
        // Type 3 opens the member's recruited list.
        InfoListActivity list = Robolectric.buildActivity(InfoListActivity.class, kasbs).setup().get();
        // The list must come to show the first name that walkTo typed.
        TestSupport.waitFor(() -> shown(list.getWindow().getDecorView()).contains("Zaid"));
    }
}
