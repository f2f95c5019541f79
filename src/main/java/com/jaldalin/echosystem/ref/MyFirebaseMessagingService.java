/*
 * Turns incoming push messages into status-bar notifications and launcher badge counts.
 * onMessageReceived opens the default Realm into the realm field and reads the title, body and,
 * for data messages, the page, id, silent and badge values. It then hands them to
 * sendNotification. sendNotification stores the badge count, picks the screen a tap opens by
 * whether a Realm account is active, posts the notification unless the message is silent, and
 * finally broadcasts the count through setBadge. The realm, badge and totalMessages fields carry
 * values between these calls.
 */
package com.jaldalin.echosystem.ref;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldalin.echosystem.IntroActivity;
import com.jaldalin.echosystem.MainActivity;
import com.jaldalin.echosystem.R;
import com.jaldalin.echosystem.realm.RAccountModel;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Opened in onMessageReceived and queried in sendNotification, so sendNotification relies on
     * onMessageReceived having run first on this instance.
     */
    public Realm realm;
    /**
     * Ends each sendNotification call equal to badge; it is the number set on the notification and
     * passed to setBadge.
     */
    public int totalMessages = 0;
    /**
     * Only data messages reset this, so the notification-payload path reuses whatever value the
     * field already holds (0 on a new instance).
     */
    public int badge = 0;

    @Override
    public void onNewToken(String token) {
        // Replaces the token from MyApplication's start-up request, so later readers of FcmToken
        // see this one.
        MyApplication.FcmToken = token;
        sendRegistrationToServer();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Uses the default configuration set in MyApplication.onCreate.
        realm = Realm.getDefaultInstance();
        if (remoteMessage.getNotification() != null) {
            // Notification payloads are never silent, and with pagenav 0 a tap opens MainActivity
            // without extras when an account is active.
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), "", "", "", 0);
        } else if (remoteMessage.getData().size() > 0) {
            try {
                badge = 0; // Initialize badge value
                String silent = "";

                // Only the exact text "true" makes the message silent; "false", "TRUE" or a
                // missing key leave silent empty, so the notification is shown.
                if (remoteMessage.getData().get("silent") != null && String.valueOf(remoteMessage.getData().get("silent")).equals("true")) {
                    silent = String.valueOf(remoteMessage.getData().get("silent"));
                }

                if (remoteMessage.getData().get("badge") != null) {
                    // A badge value that is not a whole number throws here, and the catch below
                    // drops the message, so neither a notification nor a badge update follows.
                    badge = Integer.valueOf(remoteMessage.getData().get("badge"));
                }
                // pagenav 1 makes sendNotification put page and id into the intent a tap opens.
                sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), remoteMessage.getData().get("page"), remoteMessage.getData().get("id"), silent, 1);
            } catch (Exception e) {

            }
        }
    }

    public final void sendRegistrationToServer() {
    }

    /**
     * Takes the first activity of this package that answers MAIN with the LAUNCHER category, then
     * announces count in two broadcast formats. Launchers that do not listen for them ignore the
     * broadcasts.
     */
    public static void setBadge(Context context, int count) {

        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        String launcherClassName = null;
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(mainIntent, 0)) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                launcherClassName = resolveInfo.activityInfo.name;
                break;
            }
        }

        // Without a launcher activity there is no class name to put in the extras, so nothing is
        // sent.
        if (launcherClassName == null) {
            return;
        }

        //ADW & Standard BROADCAST
        Intent intentStandard = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intentStandard.putExtra("badge_count", count);
        intentStandard.putExtra("badge_count_package_name", context.getPackageName());
        intentStandard.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intentStandard);

        // Sony OS
        Intent intentSony = new Intent();
        // This format carries the count as a string and asks the launcher to show it.
        intentSony.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        intentSony.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName);
        intentSony.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true);
        intentSony.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
        intentSony.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        context.sendBroadcast(intentSony);
    }

    public final void sendNotification(String messageTitle, String messageBody, String page, String id, String silent, int pagenav) {
        try {
            // The stored total is read, but both the preference and totalMessages are then set to
            // badge; a data message with badge 5 stores 5 and shows 5.
            totalMessages = getApplicationContext().getSharedPreferences(
                    "preferences_name", Context.MODE_PRIVATE).getInt("total-messages", 0) + 0;

            SharedPreferences.Editor pref = getApplicationContext().getSharedPreferences("preferences_name", Context.MODE_PRIVATE).edit();
            pref.putInt("total-messages", badge);
            pref.apply();

            totalMessages = Integer.parseInt(String.valueOf(badge));
        } catch (Exception e) {

        }

        try {
            // A silent message skips the notification entirely but still reaches setBadge below.
            if ( silent.isEmpty()){
                // Tap target when no account is active. Request code 0 is shared with the other
                // code-0 intents here, so they all update one pending intent.
                Intent notificationIntent = new Intent(this, IntroActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // From Android 12 on, with this target SDK, a pending intent that is neither
                // immutable nor mutable throws, and no notification would be posted.
                PendingIntent notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // NOTE: Checking for 'Logged IN' account
                RealmQuery<RAccountModel> querySaved = this.realm.where(RAccountModel.class);
                // contains is a substring match, so any active value with "1" in it counts.
                querySaved.contains("active", "1");
                RealmResults<RAccountModel> logged = querySaved.findAll();

                // At least one active account counts as logged in, so taps go to MainActivity
                // instead of IntroActivity.
                if (logged.size() > 0) {
                    notificationIntent = new Intent(this, MainActivity.class);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    if ( pagenav == 0 ){

                        notificationIntent = new Intent(this, MainActivity.class);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    }

                    if ( pagenav == 1 ){

                        int IdNmsg = 0;
                        // A null or empty id becomes 0. A non-numeric id throws, and the outer
                        // catch drops both the notification and the badge update.
                        if ( id != null){
                            if ( id.length() > 0){
                                IdNmsg = Integer.valueOf(id);
                            }
                        }

                        notificationIntent = new Intent(this, MainActivity.class);
                        // Concatenating with "" turns a null page into the text "null" rather than
                        // leaving the extra out.
                        notificationIntent.putExtra("NMsg", ""+page);
                        notificationIntent.putExtra("NMsgID", IdNmsg);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // FLAG_ONE_SHOT lets this intent fire only once, unlike the intents
                        // above. Extras do not tell pending intents apart, so each message gets its
                        // own time-based request code, and FLAG_UPDATE_CURRENT gives the newest
                        // page and id to a message that shares one.
                        notificationPendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    }

                }

                // The "ddhhmmss" pattern turns this date into the notification id: day 7 at
                // 03:04:05 gives "07030405", parsed as 7030405. The largest possible value,
                // 31125959, still fits an int.
                Date notifyDate = new Date();
                // Time-based id so separate messages do not replace each other
                int notifyID = Integer.parseInt(new SimpleDateFormat("ddhhmmss", Locale.US).format(notifyDate));
                String channelId = "Default";
                // Auto-cancel removes the notification once tapped, and setNumber passes
                // totalMessages as the count some launchers show for it.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_notif))
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setColor(getResources().getColor(R.color.colorAccent))
                        .setAutoCancel(true)
                        .setNumber(totalMessages)
                        .setContentIntent(notificationPendingIntent);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Channels exist only from Android 8 on, and a notification must name a created
                // channel to be shown there. Creating the same channel id on a later message keeps
                // the existing channel.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(
                            channelId,
                            "Default channel",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                }
                notificationManager.notify(notifyID, notificationBuilder.build());
            }

            try {
                // Runs for silent and shown messages alike. Throwable is caught so that a failed
                // launcher broadcast does not reach the outer handler.
                setBadge(this, totalMessages);
            } catch (Throwable err) {
            }

        } catch (Exception e) {
        }
    }
}
