/*
 * Sets up app-wide services once at process start: it requests the Firebase instance ID token,
 * sets the default Realm configuration, and installs a default font for inflated views. The token
 * request finishes asynchronously, so FcmToken stays empty until it succeeds or
 * MyFirebaseMessagingService.onNewToken stores a token. MyFirebaseMessagingService opens Realm
 * with the default configuration set here.
 */
package com.jaldalin.echosystem.ref;

import android.app.Application;
import android.os.SystemClock;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaldalin.echosystem.R;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.concurrent.TimeUnit;

public class MyApplication extends Application {

    /**
     * Written by the completion callback below and by MyFirebaseMessagingService.onNewToken, so
     * whichever runs last sets the value.
     */
    public static String FcmToken = "";

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        task.getException();
                        try {
                            FirebaseCrashlytics.getInstance().log("FirebaseInstanceId: getInstanceId failed " + task.getException());
                        } catch (Exception e) {

                        }
                        // Task failed Error getting instance ID
                        return;
                    }
                    // The topic subscription happens only after a token arrives, so a failed
                    // request leaves the app unsubscribed from here.
                    FcmToken = task.getResult().getToken();
                    FirebaseMessaging.getInstance().subscribeToTopic("jaldalin");
                }
            });

        } catch (Exception e){

        }

        // Realm.init must run before the configuration is built and before any Realm instance is
        // opened.
        Realm.init(this);
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        // A schema change that needs a migration deletes the stored file instead. Saved accounts
        // are lost, and the notification service then finds no active account.
        builder.deleteRealmIfMigrationNeeded();
        // Realm expects a 64-byte encryption key
        builder.encryptionKey(new byte[64]);
        RealmConfiguration configuration = builder.build();
        try {
            Realm.setDefaultConfiguration(configuration);
        } catch (Exception e){

        }

        // Views inflated through ViewPump get the font file at fonts/URW_DIN_Arabic.ttf unless a
        // view names its own font through the fontPath attribute.
        ViewPump.Builder pumpBuilder = ViewPump.builder();
        pumpBuilder.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/URW_DIN_Arabic.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build())
        );
        ViewPump.init(pumpBuilder.build());

        SystemClock.sleep(TimeUnit.SECONDS.toMillis(0));

    }

}
