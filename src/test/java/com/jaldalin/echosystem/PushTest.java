/*
 * Robolectric tests for push handling: a data message is handed to the messaging service declared
 * in the manifest, and the test then checks the posted notification, the stored message counter,
 * the launcher badge broadcast and the intent a tap would start. Whether a member is logged in
 * decides which screen a tap opens, and a silent message posts nothing but still updates the
 * counters. Helpers read the results from Robolectric's shadows of the notification manager, the
 * application's sent broadcasts and each notification's pending intent.
 */
package com.jaldalin.echosystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * The application context whose preferences, services and broadcasts the helpers read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Hands a data message to the messaging service the manifest declares, as the host would. */
    private void receive(String... keyValues) throws Exception {
        // The action that Firebase messaging services declare, limited to this app's package.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The service is found through the package manager and built by its class name, so the
        // test follows whatever class the manifest names and takes the first match.
        String name = app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        Service service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
        RemoteMessage.Builder message = new RemoteMessage.Builder("app");
        // Arguments come in key, value pairs, so an odd count would index past the end.
        for (int i = 0; i < keyValues.length; i += 2) {
            message.addData(keyValues[i], keyValues[i + 1]);
        }
        ((FirebaseMessagingService) service).onMessageReceived(message.build());
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private int storedCounter() {
        // Returns -1 when the counter was never written.
        return app.getSharedPreferences("preferences_name", 0).getInt("total-messages", -1);
    }

    private int launcherBadge() {
        // The last badge-count broadcast wins, and -1 means none was sent.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        int badge = -1;
        for (Intent i : sent) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                badge = i.getIntExtra("badge_count", -1);
            }
        }
        return badge;
    }

    private static Intent tapped(Notification n) {
        // The intent saved in the notification's pending intent is what a tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void messageWhileLoggedInIsPostedAndCounted() throws Exception {
        TestSupport.login("123456", "123456");
        // The badge value 4 must reach both the stored counter and the launcher broadcast.
        receive("title", "Meeting", "body", "Tomorrow at ten", "badge", "4");
        Notification n = posted().get(0);
        assertEquals("Meeting", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Tomorrow at ten", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(4, storedCounter());
        assertEquals(4, launcherBadge());
        // While a member is logged in, a tap opens MainActivity.
        assertEquals(MainActivity.class.getName(), tapped(n).getComponent().getClassName());
    }

    @Test
    public void silentMessageOnlyUpdatesTheCounters() throws Exception {
        // Sent with no login; the silent flag posts no notification but still sets both counters
        // to 7.
        receive("title", "t", "body", "b", "badge", "7", "silent", "true");
        assertTrue(posted().isEmpty());
        assertEquals(7, storedCounter());
        assertEquals(7, launcherBadge());
    }

    @Test
    public void contentMessageOpensTheItem() throws Exception {
        TestSupport.login("123456", "123456");
        // A content page with id 3 should lead to that item.
        receive("title", "News", "body", "b", "page", "content", "id", "3");
        Intent tap = tapped(posted().get(0));
        // MainActivity is built with the tapped intent, as the system would start it.
        Activity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent next;
        // MainActivity may start other screens first, so started intents are skipped until one
        // targets InfoDetailActivity.
        do {
            next = TestSupport.nextStarted(main);
        } while (next != null && !InfoDetailActivity.class.getName().equals(next.getComponent().getClassName()));
        // The item arrives as c_id 3 with type 1.
        assertEquals(3, next.getIntExtra("c_id", 0));
        assertEquals(1, next.getIntExtra("type", 0));
    }

    @Test
    public void laterContentMessageOpensItsOwnItem() throws Exception {
        TestSupport.login("123456", "123456");
        receive("title", "First", "body", "b", "page", "content", "id", "3");
        // A second content message with another id is posted after the first.
        receive("title", "Second", "body", "b", "page", "content", "id", "5");
        Notification second = null;
        for (Notification n : posted()) {
            if ("Second".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                second = n;
            }
        }
        // The second notification's tap carries its own id, 5, so the first message's intent does
        // not replace it.
        assertEquals(5, tapped(second).getIntExtra("NMsgID", 0));
    }

    @Test
    public void messageWhileLoggedOutOpensTheIntro() throws Exception {
        // With no one logged in, a tap opens the intro screen.
        receive("title", "Hello", "body", "b");
        assertEquals(IntroActivity.class.getName(), tapped(posted().get(0)).getComponent().getClassName());
    }
}
