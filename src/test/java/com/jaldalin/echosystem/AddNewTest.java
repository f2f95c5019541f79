/*
 * Exercises the add-new screen with Robolectric against the server that the TestSupport.Server
 * rule runs. openAddNew is the shared entry point: it logs in, waits for the main screen's active
 * user, taps the add-new tab button and builds the AddNewActivity from the intent that the tap
 * started. wallet fills a dialog's two inputs and taps OK. result then waits until the dialog
 * swaps its form for the alert screen before it reads the message. Every wallet action in a test
 * runs on the same screen and account, so the balance read after a fresh login reflects all
 * earlier actions in that test.
 */
package com.jaldalin.echosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.jaldalin.echosystem.realm.RAccountModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

/** AddNewActivity: categories, wallet actions and registering a member as referrer. */
@RunWith(RobolectricTestRunner.class)
public class AddNewTest {

    /**
     * JUnit makes a new test object for each test method, so each test gets its own rule instance
     * around it.
     */
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    /** Logs in and opens AddNewActivity with the main screen's add-new button. */
    static AddNewActivity openAddNew(String user) {
        // The same string serves as user name and password.
        MainActivity main = TestSupport.login(user, user);
        // The click below must wait until the main screen has recorded the logged-in user.
        TestSupport.waitFor(() -> main.active_user);
        main.findViewById(R.id.tab_btn_new).performClick();
        // Robolectric does not launch started activities itself. The tap's intent is taken with
        // nextStarted, and setup() runs it through create, start and resume.
        AddNewActivity add = Robolectric.buildActivity(AddNewActivity.class, TestSupport.nextStarted(main)).setup().get();
        // Returns only once list_box is visible, which the category test needs before it reads the
        // list's text.
        TestSupport.waitFor(() -> add.list_box.getVisibility() == View.VISIBLE);
        return add;
    }

    /** Expands the category row at the given position and taps its child button. */
    static Intent openCategory(AddNewActivity add, int row, int childId) {
        // getChildAt indexes the laid-out child views, not adapter positions, so row only reaches
        // rows that are currently on screen.
        View item = ((RecyclerView) add.findViewById(R.id.recyclerView)).getChildAt(row);
        // The first tap expands the card. The child button is then looked up on the same item
        // view.
        item.findViewById(R.id.card_view).performClick();
        item.findViewById(childId).performClick();
        return TestSupport.nextStarted(add);
    }

    /** Opens a wallet dialog, fills it, taps OK and returns the dialog. */
    private static Dialog wallet(AddNewActivity add, int button, String first, String second) {
        add.findViewById(button).performClick();
        // The dialog is read right after the click, so the button's handler must assign
        // dialog_alert before it returns.
        Dialog dialog = add.dialog_alert;
        ((EditText) dialog.findViewById(R.id.InputEditText1)).setText(first);
        ((EditText) dialog.findViewById(R.id.InputEditText2)).setText(second);
        // Returns without waiting; callers either wait through result or assert on the form at
        // once.
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    /**
     * Waits for the alert screen inside the dialog and then reads msg_text. Input refused by the
     * form keeps the form screen, so this would never finish for such input.
     */
    private static String result(Dialog dialog) {
        TestSupport.waitFor(() -> dialog.findViewById(R.id.alert_screen).isShown());
        return ((TextView) dialog.findViewById(R.id.msg_text)).getText().toString();
    }

    @Test
    public void categoriesShowAndAChildOpensTheDetailScreen() {
        AddNewActivity add = openAddNew("123456");
        String shown = TestSupport.shownText(add.list_box);
        // The three categories appear in list order, each followed by a newline, as shownText
        // joins them.
        assertEquals("Complaint\nSuggestion\nService request\n", shown);
        // Row 0 is the first category. The detail intent carries the parent type id as a String
        // extra and the subtype as an int extra equal to the tapped child's id.
        Intent detail = openCategory(add, 0, 111822);
        assertEquals(AddNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("111820", detail.getStringExtra("cTypeId"));
        assertEquals(111822, detail.getIntExtra("cSubTypeId", 0));
        assertEquals("Staff complaint", detail.getCharSequenceExtra("cTitle").toString());
    }

    @Test
    public void chargeTransferAndDonateChangeTheBalance() {
        AddNewActivity add = openAddNew("123456");
        // Worked balance: +25,000 charged, −5,000 transferred and −1,000 donated net +19,000, so
        // the final 74,000 means the account started this test at 55,000.
        assertEquals("Your wallet was charged with 25,000.", result(wallet(add, R.id.btn_new2, "1234567890123456", "")));
        assertEquals("5,000 was transferred to 654321.", result(wallet(add, R.id.btn_new3, "654321", "5000")));
        assertEquals("Thank you, you donated 1,000 to Orphans support.", result(wallet(add, R.id.btn_new4, "1000", "")));
        // A new login loads the balance from the server again, rather than from this screen.
        MainActivity again = TestSupport.login("123456", "123456");
        TestSupport.waitFor(() -> again.active_user);
        // contentEquals compares directly with the TextView's CharSequence. The thousands
        // separator is part of the expected text.
        TestSupport.waitFor(() -> "74,000".contentEquals(((TextView) again.findViewById(R.id.Stat_Rasid)).getText()));
    }

    @Test
    public void registerANewMemberOpensTheWizardWithTheToken() {
        AddNewActivity add = openAddNew("123456");
        // This button starts the registration screen directly, without a dialog.
        add.findViewById(R.id.btn_new1).performClick();
        Intent reg = TestSupport.nextStarted(add);
        assertEquals(RegActivity.class.getName(), reg.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing type extra fails the test just as a wrong
        // value would.
        assertEquals(1, reg.getIntExtra("type", 0));
        // The token handed to the wizard must equal the id of the account row that login stored in
        // Realm.
        String token = Realm.getDefaultInstance().where(RAccountModel.class).findFirst().getId();
        assertEquals(token, reg.getStringExtra("token"));
    }

    @Test
    public void walletFormsRefuseBadInputUsedCodesAndOffline() {
        AddNewActivity add = openAddNew("123456");
        // The refused inputs are a 15-digit card code (one digit short of the 16 accepted above),
        // a 5-digit member number, an amount of 4999 (5000 is accepted above), a donation of 0,
        // and an amount written with a comma.
        String[][] refused = {{"123456789012345", ""}, {"65432", "5000"}, {"654321", "4999"}, {"0", ""}, {"1,000", ""}};
        int[] buttons = {R.id.btn_new2, R.id.btn_new3, R.id.btn_new3, R.id.btn_new4, R.id.btn_new4};
        for (int i = 0; i < refused.length; i++) {
            Dialog dialog = wallet(add, buttons[i], refused[i][0], refused[i][1]);
            // If the form had gone on to send a request, the newest dialog would be a different
            // one. The same dialog staying newest shows that nothing left the form.
            assertSame("nothing sent for " + refused[i][0], dialog, ShadowDialog.getLatestDialog());
            assertTrue(dialog.findViewById(R.id.form_screen).isShown());
        }
        // An amount too long for a whole number is refused like a small one: amount border marked.
        Dialog tooLong = wallet(add, R.id.btn_new3, "654321", "10000000000");
        assertSame(tooLong, ShadowDialog.getLatestDialog());
        // The amount field's border colour marks which input was refused.
        assertEquals(add.getResources().getColor(R.color.bg_border7),
                ((TextInputLayout) tooLong.findViewById(R.id.inpLayout2)).getBoxStrokeColor());
        // This 16-digit code passes the form's checks and is refused by the server, whose message
        // arrives through the same alert screen.
        assertEquals("This card code has already been used.", result(wallet(add, R.id.btn_new2, "9999000011112222", "")));
        // A null active network makes the connectivity check report no connection. It stays off
        // for the rest of this test.
        shadowOf((ConnectivityManager) add.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Dialog offline = wallet(add, R.id.btn_new2, "1234567890123456", "");
        // Offline, the message is written into the same dialog and no other dialog opens.
        assertEquals(add.getString(R.string.internet_connection_not_available),
                ((TextView) offline.findViewById(R.id.msg_text)).getText().toString());
        assertSame(offline, ShadowDialog.getLatestDialog());
    }
}
