/*
 * Shows an entry screen that plays a looping intro video behind buttons for registering, logging
 * in and an about page. Each check resets a stored message counter and clears notifications. With
 * a network connection it then makes the buttons visible, and it moves straight on to MainActivity
 * if an active account is stored in Realm. Without a connection it shows a persistent snackbar
 * whose button or swipe repeats the same check. The video follows the SurfaceHolder callbacks: the
 * player is created in onCreate, given its source and started each time the surface is created,
 * and released in onDestroy along with the Realm instance.
 */
package com.jaldalin.echosystem;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ContentLoadingProgressBar;

import com.google.android.material.snackbar.Snackbar;
import com.jaldalin.echosystem.realm.RAccountModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;
import io.realm.RealmResults;

public class IntroActivity extends AppCompatActivity  implements  SurfaceHolder.Callback{
    /**
     * Opened in onCreate and closed in onDestroy; used for the active-account lookup.
     */
    public Realm realm;
    public ContentLoadingProgressBar progress_bar;
    public Button reg_btn,login_btn;
    public ImageButton btnInfo;
    public SurfaceView mPreview;
    /**
     * Created once in onCreate and reused on every surface creation. It stays null if anything in
     * the setup before it throws.
     */
    public MediaPlayer mp;
    public SurfaceHolder holder;
    @Override
    public void attachBaseContext(Context newBase)
    {
        // Wraps the base context with ViewPump so that view inflation in this activity passes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        realm = Realm.getDefaultInstance();
        progress_bar = findViewById(R.id.progress_bar);
        reg_btn = findViewById(R.id.reg_btn);
        login_btn = findViewById(R.id.login_btn);
        btnInfo = findViewById(R.id.btnInfo);
        mPreview = findViewById(R.id.surfaceView);
        // If the surface or the player cannot be set up, the video area is hidden and the screen
        // works without it.
        try {
            holder = mPreview.getHolder();
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mp = new MediaPlayer();
        }catch (Exception ex){
            mPreview.setVisibility(View.GONE);
        }

        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IntroActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        reg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IntroActivity.this, RegActivity.class);
                startActivity(intent);
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IntroActivity.this, LoginActivity.class);
                // Login clears the activities above it and closes the intro, while register leaves
                // the intro on the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        // Runs the start-up check once per creation; later retries come only from the snackbar.
        VersionInfo(IntroActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player calls are wrapped because the player may be null, or in a state where stop
        // throws; such errors are ignored.
        realm.close();
        try {
            mp.stop();
            mp.release();
        }catch (Exception ignored){

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void VersionInfo(final Context context) {
        try {
            // The counter reset and notification clearing run on every check, including retries.
            // Any failure there is ignored so that the connection check still runs.
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("preferences_name", Context.MODE_PRIVATE).edit();
            editor.putInt("total-messages", 0);
            editor.apply();
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception ignored) {
        }
        // The progress bar shows only while the synchronous connection check runs; both branches
        // hide it again.
        progress_bar.setVisibility(View.VISIBLE);
        if(MySetting.checkConnection(getApplicationContext())) {
            reg_btn.setVisibility(View.VISIBLE);
            login_btn.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.GONE);
            // Any stored account whose active field contains the text "1" counts as logged in, and
            // the intro is skipped in favour of MainActivity.
            RealmResults<RAccountModel> dataModels = realm.where(RAccountModel.class).contains("active", "1").findAll();
            if (dataModels.size() > 0) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
        else{
            progress_bar.setVisibility(View.GONE);
            alert_snack_bar(findViewById(R.id.constraint_layout), context, getString(R.string.internet_connection_not_available));
        }
    }
    public void alert_snack_bar(View view, final Context context, final String txt){
        // Indefinite, so the message stays until the user retries, either with the button or by
        // swiping it away.
        final Snackbar snackbar=Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
        Snackbar.Callback callback = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                // swiping the bar away retries the check
                if (event == DISMISS_EVENT_SWIPE) {
                    VersionInfo(context);
                }
            }

        };
        snackbar.setCallback(callback);
        Snackbar.SnackbarLayout snackbarLayoutView = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textview = snackbarLayoutView.findViewById(R.id.snackbar_text);//auto text
        textview.setVisibility(View.INVISIBLE);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View snackView = mInflater.inflate(R.layout.my_snackbar_refresh, null);
        TextView textViewTop = snackView.findViewById(R.id.text);//custom text
        Button s_action = snackView.findViewById(R.id.s_action);
        snackbar.getView().setPadding(0, 0, 0, 0);
        textViewTop.setText(txt);
        textViewTop.setTextColor(Color.RED);
        // Index 0 places the custom view ahead of the default content, whose own text was made
        // invisible above.
        snackbarLayoutView.addView(snackView, 0);
        s_action.setText(R.string.try_again);
        s_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A dismiss by button is not a swipe, so the dismiss callback does not run the
                // check a second time.
                snackbar.dismiss();
                VersionInfo(context);
            }
        });
        snackbar.show();
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The surface is created again when the screen comes back into view; the player then
            // still holds the earlier data source, so it is reset before a new one is set.
            mp.reset();
            mp.setDisplay(holder);
            // The video is a raw resource, addressed by an android.resource URI built from the
            // package name.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/"+R.raw.intro_vid);
            mp.setDataSource(IntroActivity.this, uri);
            mp.setLooping(true);
            // prepare blocks until the player is ready, and only then does playback start.
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            // Any setup or playback error hides the video surface instead of failing the activity.
            mPreview.setVisibility(View.GONE);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

}
