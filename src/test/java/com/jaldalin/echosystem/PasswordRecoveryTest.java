/*
 * Drives ForgetPasswordActivity under Robolectric, opened from the login screen's link, against
 * the TestSupport.Server rule. The recovery code reaches the test only as printed text, so
 * System.out is redirected into a buffer before each test and restored after it, and the code is
 * read from that buffer with a regular expression. The success test enters the code in the
 * follow-up dialog, takes the new password from the last word of the dialog's text, and logs in
 * with it. The failure test checks that a short number, a wrong number and a missing network are
 * each refused with no code printed.
 */
package com.jaldalin.echosystem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * Collects everything printed while a test runs; autoflush is on, so each println lands in the
     * buffer at once.
     */
    private final ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void setUp() {
        // The original stream is saved so tearDown can put it back; otherwise later tests would
        // keep printing into this buffer.
        out = System.out;
        System.setOut(new PrintStream(serverOutput, true));
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    /** Opens the screen from the login screen's link, as the app does. */
    private ForgetPasswordActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_forget).performClick();
        // The intent the link started is used to build the screen, because Robolectric does not
        // launch it.
        return Robolectric.buildActivity(ForgetPasswordActivity.class, TestSupport.nextStarted(login)).setup().get();
    }

    private static void request(ForgetPasswordActivity screen, String user, String phone, String year) {
        ((TextInputEditText) screen.findViewById(R.id.name)).setText(user);
        ((TextInputEditText) screen.findViewById(R.id.number)).setText(phone);
        ((TextInputEditText) screen.findViewById(R.id.birthday)).setText(year);
        screen.findViewById(R.id.ch_pass_btn).performClick();
    }

    private static String shown(ForgetPasswordActivity screen) {
        return TestSupport.shownText(screen.getWindow().getDecorView());
    }

    @Test
    public void recoveredPasswordIsShownAndLogsIn() {
        ForgetPasswordActivity screen = open();
        request(screen, "123456", "07701234567", "1990");
        TestSupport.waitFor(() -> shown(screen).contains(screen.getString(R.string.sms_sent)));
        // The first run of digits after "recovery code" in the printed text is the code to enter.
        Matcher sms = Pattern.compile("recovery code (\\d+)").matcher(serverOutput.toString());
        assertTrue(sms.find());

        screen.findViewById(R.id.code_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputEditText) dialog.findViewById(R.id.follow_up_txt)).setText(sms.group(1));
        dialog.findViewById(R.id.btn_ok).performClick();
        View codeBox = dialog.findViewById(R.id.code_box);
        TestSupport.waitFor(() -> codeBox.getVisibility() == View.VISIBLE);
        String text = ((TextView) dialog.findViewById(R.id.code_text)).getText().toString();
        // The new password is the text after the last space in code_text.
        String password = text.substring(text.lastIndexOf(' ') + 1);

        // A non-null login result shows the recovered password is accepted.
        assertNotNull(TestSupport.login("123456", password));
    }

    @Test
    public void wrongInputAndOfflineAreRefused() {
        ForgetPasswordActivity screen = open();
        // A 10-digit number, one digit short of 07701234567, is refused with failed_input_number.
        request(screen, "123456", "0770123456", "1990");
        String failed = screen.getString(R.string.failed_input_number);
        TestSupport.waitFor(() -> shown(screen).contains(failed));

        ForgetPasswordActivity wrong = open();
        // A well-formed number that does not belong to the member is also refused, and no code is
        // printed.
        request(wrong, "123456", "07709999999", "1990");
        TestSupport.waitFor(() -> shown(wrong).contains(failed));
        assertFalse(serverOutput.toString().contains("recovery code"));

        ForgetPasswordActivity offline = open();
        ConnectivityManager cm = (ConnectivityManager) offline.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request is refused with the no-connection text, and nothing
        // reaches the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        request(offline, "123456", "07701234567", "1990");
        TestSupport.waitFor(() -> shown(offline).contains(offline.getString(R.string.internet_connection_not_available)));
        assertFalse(serverOutput.toString().contains("recovery code"));
    }
}
