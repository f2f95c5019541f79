/*
 * Logs in against the test server and checks the stored account, the server's wrong-password
 * message, the on-screen refusals for an empty field and for no network, and the
 * registration-tracking dialog. tryLogin fills both fields on a fresh LoginActivity and taps login
 * without waiting. track opens the follow-up dialog, enters a code, taps OK and polls until the
 * dialog's message is non-empty.
 */
package com.jaldalin.echosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.net.ConnectivityManager;

import com.google.android.material.textfield.TextInputEditText;
import com.jaldalin.echosystem.realm.RAccountModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    private LoginActivity tryLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInputEditText) login.findViewById(R.id.user_name)).setText(user);
        ((TextInputEditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    private static String shown(LoginActivity login) {
        return TestSupport.shownText(login.getWindow().getDecorView());
    }

    @Test
    public void seededMemberLogsInAndTheTokenIsKept() {
        MainActivity main = TestSupport.login("123456", "123456");
        assertNotNull(main);
        // Login keeps one account row in Realm; its id is the token.
        RAccountModel account = Realm.getDefaultInstance().where(RAccountModel.class).findFirst();
        assertTrue(account.getId().length() > 0);
        // The active flag is stored as the string "1", not as a boolean.
        assertEquals("1", account.active);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = tryLogin("123456", "wrong1");
        // The message shown is the one the server returned.
        TestSupport.waitFor(() -> shown(login).contains("Wrong user name or password."));
        // A refused login starts no next screen.
        assertNull(TestSupport.nextStarted(login));
    }

    @Test
    public void emptyFieldsAndOfflineAreRefusedOnTheScreen() {
        // The empty password is refused on the screen with form_alert.
        LoginActivity login = tryLogin("123456", "");
        TestSupport.waitFor(() -> shown(login).contains(login.getString(R.string.form_alert)));
        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network stays off for the rest of this test, for both the login and the tracking
        // dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        String noConnection = login.getString(R.string.internet_connection_not_available);
        LoginActivity offline = tryLogin("123456", "123456");
        TestSupport.waitFor(() -> shown(offline).contains(noConnection));
        assertNull(TestSupport.nextStarted(offline));
        // The tracking dialog makes its own connection check and shows the same message in the
        // dialog.
        offline.findViewById(R.id.follow_up_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputEditText) dialog.findViewById(R.id.follow_up_txt)).setText("300004");
        dialog.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitFor(() -> TestSupport.shownText(dialog.getWindow().getDecorView()).contains(noConnection));
    }

    private static String track(String code) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.follow_up_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextInputEditText) dialog.findViewById(R.id.follow_up_txt)).setText(code);
        dialog.findViewById(R.id.btn_ok).performClick();
        TextView msg = dialog.findViewById(R.id.msg_text);
        // The poll ends as soon as any message text is set.
        TestSupport.waitFor(() -> msg.getText().length() > 0);
        return msg.getText().toString();
    }

    @Test
    public void trackingDialogShowsTheRegistrationStatus() {
        // A known code gives a status sentence containing "is: ". An unknown code gives the
        // not-found text.
        assertTrue(track("300004").contains("is: "));
        assertTrue(track("999999").contains("No registration was found"));
    }
}
