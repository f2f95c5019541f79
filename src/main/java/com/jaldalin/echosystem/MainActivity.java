/*
 * Runs the signed-in home screen. onCreate reads the account token from Realm and calls ReadData;
 * on success its callback stores the profile and organizations in static lists, subscribes the
 * device to push topics derived from the profile, and starts ReadExtraData. That second call loads
 * news, a base-information list, the current vote question and inbox counts, then SetData builds
 * the four-page ViewPager and unlocks the drawer. Every server call posts a JSON array of command
 * objects (Id, Controller, Method, Inputs), and each callback reads the returned Responses by the
 * same index as the request array. Later, onStart and onResume call RefreshData to update stats,
 * news, the vote and badge counts and to notify the registered FragmentRefreshListener slots,
 * while LogoutAction unsubscribes topics, deletes all Realm data and returns to LoginActivity.
 */
package com.jaldalin.echosystem;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.BaseDataObj;
import com.jaldalin.echosystem.model.HomeDataModel;
import com.jaldalin.echosystem.model.JustStatsDataModel;
import com.jaldalin.echosystem.model.ListNewsObj;
import com.jaldalin.echosystem.model.LogoutModel;
import com.jaldalin.echosystem.model.OrganizationsObj;
import com.jaldalin.echosystem.model.ProfileDataObj;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaldalin.echosystem.ref.MyApplication;
import com.jaldalin.echosystem.view.MenuListAdapter;
import com.jaldalin.echosystem.view.TabsPagerAdapter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Holds the signed-in member's profile: ReadData clears it and adds exactly one entry, and
     * RefreshData and LogoutAction read index 0. Until ReadData has succeeded the list is empty,
     * so get(0) throws; both readers call it inside a try, where RefreshData shows its error
     * snackbar (status 1 only) and LogoutAction just skips the phone unsubscribe. Being static,
     * the list outlives this activity instance.
     */
    public static ArrayList<ProfileDataObj> ProfileHomeData = new ArrayList<ProfileDataObj>();
    /**
     * Latest news items, capped at five by the k < 5 checks that fill it. ReadExtraData replaces
     * it only when the news response has Count > 0, while RefreshData clears it first and so
     * leaves it empty when no news come back.
     */
    public static ArrayList<ListNewsObj> dataNews = new ArrayList<ListNewsObj>();
    /**
     * Id/title pairs from the base-information response (index 1) of ReadExtraData, with Id stored
     * as a string. RefreshData does not request this list, so it only changes when ReadData runs
     * again.
     */
    public static ArrayList<BaseDataObj> transferData = new ArrayList<BaseDataObj>();
    /**
     * Answer choices of the current vote question, with surveyQue holding its title and
     * surveyQueId its id. Both parsers reset all three to empty, "" and 0 before reading the vote
     * response, so when no question is returned they stay in that empty state.
     */
    public static ArrayList<BaseDataObj> surveyData = new ArrayList<BaseDataObj>();
    public static ArrayList<OrganizationsObj> OrganizationsData = new ArrayList<OrganizationsObj>();
    public static String surveyQue ="";
    public static int surveyQueId = 0;

    /**
     * Counts last passed to update_badge; NewsAndNotifsCount drives the ico_news label, and the
     * sum of both is written to preferences and to the launcher badge.
     */
    public static int NewsAndNotifsCount = 0;
    public static int VotesCount = 0;
    /**
     * Set true only by SetData, after the extra data has loaded. Tab clicks, the new-item button
     * and the stale-data refresh in onResume all do nothing while it is false.
     */
    public Boolean active_user = false;
    /**
     * Starts true and is set false at the top of every onResponse of ReadData, ReadExtraData and
     * RefreshData, whatever the outcome; onFailure does not touch it. onStart only calls
     * RefreshData once it is false, so the first start, before any response, does not trigger a
     * refresh.
     */
    public Boolean RefreshProgress = true;

    /**
     * Account id read from the first RAccountModel row in onCreate and sent with every API call;
     * it stays "" when no account row exists.
     */
    public static String token;
    /**
     * Reset to 0 in onCreate and at the end of a fully parsed RefreshData.
     */
    public static int Refresh_Data = 0;

    /**
     * Dismissed in onStop inside its own try, so a null value there is tolerated.
     */
    public static Dialog dialog_info;

    /**
     * Default Realm instance opened in onCreate. It is used from the UI thread only: directly in
     * lifecycle and click handlers, and in Retrofit enqueue callbacks, which on Android are
     * delivered on the main thread.
     */
    public static Realm realm;

    /**
     * The parentLayout view, used by RefreshData as the anchor for its error snackbars.
     */
    public static CoordinatorLayout coordinatorLayout;

    /**
     * Push topics derived from the profile (join ids, gender, grade, groups, organizations and
     * roles). An entry is added only when its subscribe task succeeds, so the list fills in
     * asynchronously after ReadData. LogoutAction unsubscribes every non-empty entry.
     */
    public ArrayList<String> fcmTopics = new ArrayList<String>();
    /**
     * Topics added on subscribe success for the phone number, the fixed device topic and "iraq".
     * LogoutAction does not walk this list; it unsubscribes the phone and "iraq" by name. The
     * change-server dialog prints both lists.
     */
    public ArrayList<String> fcmTopicsM = new ArrayList<String>();

    public TextView act_title;

    /**
     * Static pager driven by the tab bar: page 3 belongs to tab_btn_home, 2 to tab_btn_notif, 1 to
     * tab_btn_email and 0 to tab_btn_wallet, matching the click handlers in onCreate.
     */
    public static ViewPager viewPager;

    /**
     * Page count, set to 4 by SetData and given both to the adapter and to the off-screen page
     * limit.
     */
    public static int Numboftabs = 0;

    public ImageButton menu_btn;

    public TextView ico_news;


    public TabsPagerAdapter mAdapter;

    /**
     * mDrawerLayout is the container, mDrawer is the panel that is opened and closed, and
     * mDrawerList is the menu whose rows DrawerItemClickListener handles by position.
     */
    public MenuListAdapter mMenuAdapter;
    public ListView mDrawerList;
    public DrawerLayout mDrawerLayout;

    public LinearLayout mDrawer;

    /**
     * alert_dialog hides progress_bar and shows con_err_box with its message in err_txt;
     * refresh_cn calls ReadData again.
     */
    public ProgressBar progress_bar;
    public LinearLayout con_err_box;
    public Button refresh_cn;
    public TextView err_txt;

    /**
     * Each tab card maps to a pager page (home 3, notif 2, email 1, wallet 0). On scroll-state
     * changes the matching card, icon and label get the accent colours, and the others are reset
     * to transparent and gray.
     */
    public ImageView tab_logo;
    public CardView tab_btn_home;
    public CardView tab_btn_notif;
    public CardView tab_btn_email;
    public CardView tab_btn_wallet;
    public MaterialButton tab_btn_new;

    public ImageView tab_btn_home_img;
    public ImageView tab_btn_notif_img;
    public ImageView tab_btn_email_img;
    public ImageView tab_btn_wallet_img;

    public TextView tab_btn_home_txt;
    public TextView tab_btn_notif_txt;
    public TextView tab_btn_email_txt;
    public TextView tab_btn_wallet_txt;

    /**
     * exit_btn and btn_logout both call ExitProfile. btn_ch_server opens the server-choice dialog
     * and is shown only after ReadData loads a profile whose UserName is "000000"; its label reads
     * debug-tadrib when the stored choice is "1", otherwise debug-live.
     */
    public CardView exit_btn;
    public Button btn_logout;
    public Button btn_ch_server;

    /**
     * Only touched in onStop, which dismisses each one inside its own try, so a null dialog or one
     * that is not showing does not stop the others.
     */
    public Dialog dialog_exit;
    public Dialog dialog_alert;

    /**
     * Wraps the base context with ViewPump so that layouts inflated by this activity pass through
     * ViewPump's inflation interceptors. This has to happen here, before onCreate inflates any
     * view.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Maps drawer rows by position: 0 ProfileActivity, 1 InfoListActivity with type 0, 2
     * AboutActivity, 3 ProfileChangePassActivity, 5 InfoListActivity with type 5. Each handled row
     * closes the drawer before starting its screen. Row 4, or any other position, matches no
     * branch, so nothing happens and the drawer stays open.
     */
    public class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                mDrawerLayout.closeDrawer(mDrawer);
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
            if (position == 1) {
                mDrawerLayout.closeDrawer(mDrawer);
                Intent intent = new Intent(MainActivity.this, InfoListActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
            if (position == 2) {
                mDrawerLayout.closeDrawer(mDrawer);
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
            }
            if (position == 3) {
                mDrawerLayout.closeDrawer(mDrawer);
                Intent intent = new Intent(MainActivity.this, ProfileChangePassActivity.class);
                startActivity(intent);
            }
            if (position == 5) {
                mDrawerLayout.closeDrawer(mDrawer);
                Intent intent = new Intent(MainActivity.this, InfoListActivity.class);
                intent.putExtra("type", 5);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows a short snackbar with custom content. The built-in text view is hidden, the
     * my_snackbar layout is inflated and placed first in the snackbar's layout, and its text view
     * shows text_txt in red. The padding is zeroed so the custom view fills the bar. Being static,
     * it needs no MainActivity instance; parentLayout only serves as the anchor from which
     * Snackbar finds where to attach.
     */
    public static void alert_snack_bar(View parentLayout, Context cn, String text_txt) {
        Snackbar mySnackbar = Snackbar.make(parentLayout, "",Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) mySnackbar.getView();
        TextView tv = layout.findViewById(com.google.android.material.R.id.snackbar_text);
        tv.setVisibility(View.INVISIBLE);

        LayoutInflater mInflater = (LayoutInflater)cn.getSystemService(LAYOUT_INFLATER_SERVICE);
        View snackView = mInflater.inflate(R.layout.my_snackbar, null);
        //adapt to screen
        mySnackbar.getView().setPadding(0, 0, 0, 0);
        TextView textViewTop = snackView.findViewById(R.id.text);
        textViewTop.setText(text_txt);
        textViewTop.setTextColor(Color.RED);
        layout.addView(snackView, 0);
        mySnackbar.show();
    }

    /**
     * Returns the current local time as a yyyyMMddHH number, e.g. a value ending in 1023 for day
     * 10 at 23:00. Differences between two values count hours only within one day: going from
     * ...1023 to ...1100 one hour later adds 77, so callers that compare stamps see any change of
     * day as a large gap.
     */
    public static long getDateInt() {
        return Long.parseLong(DateFormat.format("yyyyMMddHH", new Date()).toString());
    }


    /**
     * Publishes count as the app's launcher badge by broadcasting two intents: a generic
     * BADGE_COUNT_UPDATE carrying the count, package and launcher class, and a second action using
     * another launcher's extra names, with the count sent as a string message. Launchers that
     * listen for neither ignore them. If the app has no launcher activity, the method returns
     * before sending anything.
     */
    public static void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);

        Intent sonyBadge = new Intent();
        sonyBadge.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        sonyBadge.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName);
        sonyBadge.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true);
        sonyBadge.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
        sonyBadge.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        context.sendBroadcast(sonyBadge);
    }

    /**
     * Asks PackageManager for every activity that answers MAIN with LAUNCHER, and returns the
     * class name of the first one whose package equals this app's, compared without regard to
     * case. It returns null when none matches, which makes setBadge skip its broadcasts.
     */
    private static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    /**
     * Closes the drawer, then starts the server logout with this activity as the context.
     */
    public void ExitProfile() {
        mDrawerLayout.closeDrawer(mDrawer);
        LogoutAction(this);
    }



    // do logout
    public void LogoutAction(final Context cn) {
        // Fixed type code sent as DeviceOsTypeId; the same digits form the device topic that
        // ReadData subscribes to.
        String DeviceOSTypeId = "112302";

        // The device id for the request is the FCM token kept on MyApplication. It starts as ""
        // and keeps that value if reading the field throws.
        String FCM_token = "";
        try {
            FCM_token = MyApplication.FcmToken;
        } catch (Exception ex) {
        }

        // Nothing is cleared locally unless the server call runs: with no connection, only an
        // error snackbar appears and the user stays signed in.
        if(MySetting.checkConnection(getApplicationContext())) {
            // Indeterminate, non-cancelable progress dialog; both callbacks dismiss it before
            // doing anything else.
            final ProgressDialog dialog = ProgressDialog.show(cn, "", cn.getResources().getString(R.string.loading_msg), true,false);

            // the test server is used when it was chosen in the debug dialog
            RTestServerModel server_dt = realm.where(RTestServerModel.class).findFirst();
            ApiService apiService = MySetting.getApiService(server_dt != null && server_dt.getValue().equals("1")
                    ? "https://test-server.example/talk-to-me/" : "https://main-server.example/talk-to-me/");

            // The body is a JSON array holding one command object: Id "", Controller, Method, and
            // Inputs.DeviceInfo with the OS type and the FCM token. ReadData and the other loaders
            // send the same shape with more commands.
            JsonObject logoutRequest = new JsonObject();

            logoutRequest.addProperty("Id", "");
            logoutRequest.addProperty("Controller", "AppEnd_Users");
            logoutRequest.addProperty("Method", "Logout");

            JsonObject inputs_r = new JsonObject();
            JsonObject deviceInfo = new JsonObject();

            deviceInfo.addProperty("DeviceOsTypeId", DeviceOSTypeId);
            deviceInfo.addProperty("DeviceUId", FCM_token);

            inputs_r.add("DeviceInfo", deviceInfo);
            logoutRequest.add("Inputs", inputs_r);

            JsonArray request = new JsonArray();
            request.add(logoutRequest);

            // The token travels separately from the array. enqueue runs the call off the main
            // thread and delivers the callbacks on it.
            Call<LogoutModel> post_req = apiService.getLogoutJSON(token, request);
            post_req.enqueue(new Callback<LogoutModel>() {
                @Override
                public void onResponse(Call<LogoutModel> call, Response<LogoutModel> response) {
                    // before remove all data, remove topics from FCM
                    dialog.dismiss();

                    // Only the HTTP status is checked: any 2xx response logs out locally, without
                    // reading a Result flag from the body. A non-2xx answer shows an error
                    // snackbar and keeps the session.
                    if (response.isSuccessful()) {
                        try {
                            // If ProfileHomeData is empty, or the phone is not a valid topic name,
                            // only the phone's unsubscribe is skipped; the other unsubscribes, the
                            // wipe and the return to login still happen. The unsubscribes run
                            // asynchronously, and the wipe does not wait for them.
                            try {
                                FirebaseMessaging.getInstance().unsubscribeFromTopic(ProfileHomeData.get(0).getPhone1()).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                    }
                                });
                            } catch (Exception ex) {
                            }
                            // The fixed "iraq" topic is dropped by name, because it is kept in
                            // fcmTopicsM rather than in fcmTopics.
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("iraq").addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                }
                            });
                            // Walks fcmTopics and skips empty names. An exception thrown by any
                            // call here leaves the rest of the loop undone, but the outer catch
                            // still lets the wipe below run.
                            for (int ti = 0; ti < fcmTopics.size(); ti++) {
                                String topic = fcmTopics.get(ti);
                                if (topic.length() > 0) {
                                    FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                        }
                                    });
                                }
                            }
                        } catch (Exception ex) {
                        }

                        // remove all data
                        realm.beginTransaction();
                        // deleteAll removes every Realm object, including the account row and any
                        // RTestServerModel choice, so any request built after this uses the main
                        // server URL and finds no stored token.
                        realm.deleteAll();
                        realm.commitTransaction();

                        // CLEAR_TOP removes activities above LoginActivity only if one is already
                        // in the task; finish closes this screen either way.
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    } else {
                        alert_snack_bar(findViewById(R.id.parentLayout), cn, getString(R.string.something_wrong));
                    }
                }

                @Override
                public void onFailure(Call<LogoutModel> call, Throwable t) {
                    // On a network failure the session is kept as well, and only the snackbar is
                    // shown.
                    dialog.dismiss();

                    alert_snack_bar(findViewById(R.id.parentLayout), cn, getString(R.string.something_wrong));
                }
            });
        }
        else {
            alert_snack_bar(findViewById(R.id.parentLayout), cn, getString(R.string.internet_connection_not_available));
        }
    }

    /**
     * Loads the member's profile as a single Read_MyProfile command. On a 2xx body with Result
     * true, a non-empty Responses list and Count > 0, it rebuilds ProfileHomeData and
     * OrganizationsData, starts ReadExtraData and subscribes to push topics. Any failed check or
     * exception ends in alert_dialog with the generic message. cn and token are passed on to
     * ReadExtraData.
     */
    public void ReadData(Context cn, String token) {
        if(MySetting.checkConnection(getApplicationContext())) {
            // Hidden before each load, so the server switch only reappears when the newly loaded
            // profile qualifies.
            btn_ch_server.setVisibility(View.GONE);

            progress_bar.setVisibility(View.VISIBLE);
            con_err_box.setVisibility(View.GONE);

            RTestServerModel server_dt = realm.where(RTestServerModel.class).findFirst();
            ApiService apiService = MySetting.getApiService(server_dt != null && server_dt.getValue().equals("1")
                    ? "https://test-server.example/talk-to-me/" : "https://main-server.example/talk-to-me/");

            JsonObject profileRequest = new JsonObject();

            profileRequest.addProperty("Id", "");
            profileRequest.addProperty("Controller", "HWY_Members");
            profileRequest.addProperty("Method", "Read_MyProfile");

            JsonObject inputs_r = new JsonObject();
            JsonObject params_r = new JsonObject();

            // PageSize 1 and PageIndex 1 ask for a single profile record, which is read at Master
            // index 0.
            params_r.addProperty("PageSize", "1");
            params_r.addProperty("PageIndex", "1");

            inputs_r.add("MoreParams", params_r);
            profileRequest.add("Inputs", inputs_r);

            JsonArray request = new JsonArray();
            request.add(profileRequest);

            Call<HomeDataModel> post_req = apiService.getHomeDataJSON(token, request);
            post_req.enqueue(new Callback<HomeDataModel>() {
                @Override
                public void onResponse(Call<HomeDataModel> call, Response<HomeDataModel> response) {
                    // Cleared on any response, error or not, which lets later onStart calls
                    // refresh.
                    RefreshProgress = false;

                    if (response.isSuccessful()) {
                        boolean Result = false;

                        String Message = "";
                        int Count = 0;
                        HomeDataModel.Responses.Body.Records Records;

                        try {
                            // A null body, a missing list or an index past the end throws inside
                            // this try and lands in the catch below, which shows the generic
                            // error; the refresh stamp is then not saved.
                            Result = response.body().Result;
                            if(Result) {
                                Message = response.body().Message;
                                if(response.body().Responses.size()>0) {
                                    Count = response.body().Responses.get(0).Body.Count;
                                    if(Count>0) {
                                        Records = response.body().Responses.get(0).Body.Records;

                                        // Clearing first keeps exactly one profile in the list.
                                        // Every field comes from Master index 0, and numeric ids
                                        // such as AddrStateId are converted with String.valueOf
                                        // before being stored.
                                        ProfileHomeData.clear();
                                        ProfileHomeData.add(new ProfileDataObj(
                                                Records.Master.get(0).Id,
                                                Records.Master.get(0).NationalCode,
                                                Records.Master.get(0).FamilyCode,
                                                Records.Master.get(0).UserName,
                                                Records.Master.get(0).Picture_FileBody,
                                                Records.Master.get(0).Picture_FileName,
                                                Records.Master.get(0).Picture_FileSize,
                                                Records.Master.get(0).Picture_FileMime,
                                                Records.Master.get(0).FirstName,
                                                Records.Master.get(0).FatherName,
                                                Records.Master.get(0).GrandFatherName,
                                                Records.Master.get(0).LastName,
                                                Records.Master.get(0).GenderId,
                                                Records.Master.get(0).BirthYear,
                                                Records.Master.get(0).BirthMonth,
                                                Records.Master.get(0).BirthDay,
                                                Records.Master.get(0).Phone1,
                                                Records.Master.get(0).Phone2,
                                                Records.Master.get(0).Email,
                                                Records.Master.get(0).FacebookId,
                                                Records.Master.get(0).TweeterId,
                                                String.valueOf(Records.Master.get(0).IsAppliedOldActivities),
                                                String.valueOf(Records.Master.get(0).AddrStateId),
                                                Records.Master.get(0).AddrStateId_Note,
                                                String.valueOf(Records.Master.get(0).AddrCityId),
                                                String.valueOf(Records.Master.get(0).AddrNahiehId),
                                                Records.Master.get(0).AddrMahallehName,
                                                Records.Master.get(0).AddrMahallehNumber,
                                                Records.Master.get(0).AddrZoghaghNumber,
                                                Records.Master.get(0).AddrDaarNumber,
                                                Records.Master.get(0).AddrAghrabLocation,
                                                Records.Master.get(0).AddrMostImportantPlace,
                                                String.valueOf(Records.Master.get(0).EducationLevelId),
                                                Records.Master.get(0).EducationBranch,
                                                Records.Master.get(0).EducationSchool,
                                                Records.Master.get(0).EducationEndYear,
                                                String.valueOf(Records.Master.get(0).JobTypeId),
                                                Records.Master.get(0).JobPlace,
                                                Records.Master.get(0).GradeId,
                                                Records.Master.get(0).GradeId_Title,
                                                Records.Master.get(0).AreaLimitId,
                                                Records.Master.get(0).AreaLimitId_Title,
                                                Records.Master.get(0).AreaLimitProvinceId,
                                                Records.Master.get(0).AreaLimitProvinceId_Title,
                                                Records.Master.get(0).AreaLimitTamvinId,
                                                Records.Master.get(0).AreaLimitTamvinId_Title,
                                                Records.Master.get(0).IsMojahed,
                                                Records.Master.get(0).IsErhab,
                                                Records.Master.get(0).IsMajrooh,
                                                Records.Master.get(0).Stat_Points,
                                                Records.Master.get(0).Stat_Rasid,
                                                Records.Master.get(0).Stat_Days,
                                                Records.Master.get(0).Stat_FieldsCompleted,
                                                Records.Master.get(0).Stat_HelpToOrganization,
                                                Records.Master.get(0).Stat_DoratCount,
                                                Records.Master.get(0).Stat_NashatatCount,
                                                Records.Master.get(0).Stat_KasbCount,
                                                Records.Master.get(0).MoarrefUserName,
                                                Records.Master.get(0).MoarrefRelationId,
                                                Records.Master.get(0).MoarrefRelationId_Title,
                                                Records.Master.get(0).MembershipStatus,
                                                Records.Master.get(0).MembershipStatus_UpdatedBy,
                                                Records.Master.get(0).MembershipStatus_UpdatedOn,
                                                Records.Master.get(0).MembershipOn,
                                                Records.Master.get(0).MembershipOn_UpdatedBy,
                                                Records.Master.get(0).MembershipOn_UpdatedOn,
                                                Records.Master.get(0).MainRole,
                                                Records.Master.get(0).CreatedBy,
                                                Records.Master.get(0).CreatedOn,
                                                Records.Master.get(0).UpdatedBy,
                                                Records.Master.get(0).UpdatedOn
                                        ));

                                        // Only a profile whose UserName is exactly "000000" gets
                                        // the server switch. Its label is set to debug-live and
                                        // switched to debug-tadrib when the stored choice is "1".
                                        // A null UserName throws here and skips the rest of this
                                        // block through the outer catch.
                                        if(Records.Master.get(0).UserName.equals("000000")) {
                                            btn_ch_server.setVisibility(View.VISIBLE);
                                            // Look for Realm TestServer
                                            try {
                                                btn_ch_server.setText("debug-live");
                                                if(btn_ch_server.getVisibility()==View.VISIBLE) {
                                                    RTestServerModel testServer = realm.where(RTestServerModel.class).findFirst();
                                                    if (testServer != null) {
                                                        if (testServer.getValue().equals("1")) {
                                                            btn_ch_server.setText("debug-tadrib");
                                                        }
                                                    }
                                                }
                                            }
                                            catch (Exception ex){}
                                        }

                                        // Rebuilt from the OneToManies organizations; each entry
                                        // keeps the id, title and boss fields in constructor
                                        // order. The same relation list feeds the organization
                                        // topics below.
                                        OrganizationsData.clear();
                                        for(int k=0; k<response.body().Responses.get(0).Body.Records.OneToManies.Organizations.size(); k++) {
                                            OrganizationsData.add(new OrganizationsObj(
                                                    response.body().Responses.get(0).Body.Records.OneToManies.Organizations.get(k).Id,
                                                    response.body().Responses.get(0).Body.Records.OneToManies.Organizations.get(k).Title,
                                                    response.body().Responses.get(0).Body.Records.OneToManies.Organizations.get(k).Boss_Picture,
                                                    response.body().Responses.get(0).Body.Records.OneToManies.Organizations.get(k).Boss_FirstName,
                                                    response.body().Responses.get(0).Body.Records.OneToManies.Organizations.get(k).Boss_LastName,
                                                    response.body().Responses.get(0).Body.Records.OneToManies.Organizations.get(k).Boss_FatherName,
                                                    response.body().Responses.get(0).Body.Records.OneToManies.Organizations.get(k).Boss_GrandFatherName,
                                                    response.body().Responses.get(0).Body.Records.OneToManies.Organizations.get(k).Boss_UserName,
                                                    response.body().Responses.get(0).Body.Records.OneToManies.Organizations.get(k).Boss_Phone1
                                            ));
                                        }

                                        // Starts the second request before the topic subscriptions
                                        // and before the refresh stamp is saved. Its callback runs
                                        // later on the main thread, so SetData, and with it the
                                        // tabs, only appears after this callback has finished, and
                                        // only if that second call succeeds.
                                        ReadExtraData(cn, token);

                                        // Both topic lists are emptied and then refilled by the
                                        // success listeners below, so right after this callback
                                        // they may still be partly empty.
                                        fcmTopics.clear();
                                        fcmTopicsM.clear();

                                        // FCM topics
                                        if(response.body().Responses.get(0).Body.Records.Master.get(0).Phone1.length()>0) {
                                            // The phone subscribe sits in its own try: if the call
                                            // throws, only the phone topic is dropped, and the
                                            // device and "iraq" subscriptions still run. A null
                                            // Phone1 in the length check above throws outside this
                                            // try and goes to the outer catch.
                                            try {
                                                final String topic_phone1 = response.body().Responses.get(0).Body.Records.Master.get(0).Phone1;
                                                FirebaseMessaging.getInstance().subscribeToTopic(response.body().Responses.get(0).Body.Records.Master.get(0).Phone1).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        fcmTopicsM.add(topic_phone1);
                                                    }
                                                });
                                            }
                                            catch(Exception e){}
                                        }
                                        try {
                                            // The device topic is a fixed string built from the
                                            // same type code that LogoutAction sends.
                                            FirebaseMessaging.getInstance().subscribeToTopic("device-112302").addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    fcmTopicsM.add("device-112302");
                                                }
                                            });
                                        }
                                        catch (Exception ex) {}
                                        try {
                                            FirebaseMessaging.getInstance().subscribeToTopic("iraq").addOnSuccessListener(new OnSuccessListener<Void>() {
                                                @Override
                                                public void onSuccess(Void aVoid) {
                                                    fcmTopicsM.add("iraq");
                                                }
                                            });
                                        }
                                        catch (Exception ex) {}


                                        // One try covers all profile-derived topics, so an
                                        // exception in any of them, such as a null relation list,
                                        // stops the ones after it while the refresh stamp is still
                                        // saved. Each name is a prefix plus an id: a
                                        // NakhebJoinProvinceId of 7 gives
                                        // "nakhebjoinprovinceid-7", and a GenderId of 2 gives
                                        // "genderid-2". Null ids, or a GenderId of 0 or less, add
                                        // no topic.
                                        try {
                                            if(response.body().Responses.get(0).Body.Records.Master.get(0).NakhebJoinProvinceId !=null) {
                                                final String NakhebJoinProvinceId_topic = "nakhebjoinprovinceid-"+response.body().Responses.get(0).Body.Records.Master.get(0).NakhebJoinProvinceId;
                                                FirebaseMessaging.getInstance().subscribeToTopic(NakhebJoinProvinceId_topic).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        fcmTopics.add(NakhebJoinProvinceId_topic);
                                                    }
                                                });
                                            }
                                            if(response.body().Responses.get(0).Body.Records.Master.get(0).NakhebJoinCircleId !=null) {
                                                final String NakhebJoinCircleId_topic = "nakhebjoincircleid-"+response.body().Responses.get(0).Body.Records.Master.get(0).NakhebJoinCircleId;
                                                FirebaseMessaging.getInstance().subscribeToTopic(NakhebJoinCircleId_topic).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        fcmTopics.add(NakhebJoinCircleId_topic);
                                                    }
                                                });
                                            }
                                            if(response.body().Responses.get(0).Body.Records.Master.get(0).NakhebJoinTamvinId !=null) {
                                                final String NakhebJoinTamvinId_topic = "nakhebjointamvinid-"+response.body().Responses.get(0).Body.Records.Master.get(0).NakhebJoinTamvinId;
                                                FirebaseMessaging.getInstance().subscribeToTopic(NakhebJoinTamvinId_topic).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        fcmTopics.add(NakhebJoinTamvinId_topic);
                                                    }
                                                });
                                            }
                                            if(response.body().Responses.get(0).Body.Records.Master.get(0).NakhebJoinEghteraId !=null) {
                                                final String NakhebJoinEghteraId_topic = "nakhebjoineghteraid-"+response.body().Responses.get(0).Body.Records.Master.get(0).NakhebJoinEghteraId;
                                                FirebaseMessaging.getInstance().subscribeToTopic(NakhebJoinEghteraId_topic).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        fcmTopics.add(NakhebJoinEghteraId_topic);
                                                    }
                                                });
                                            }
                                            if(response.body().Responses.get(0).Body.Records.Master.get(0).GenderId >0) {
                                                final String GenderId_topic = "genderid-"+response.body().Responses.get(0).Body.Records.Master.get(0).GenderId;
                                                FirebaseMessaging.getInstance().subscribeToTopic(GenderId_topic).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        fcmTopics.add(GenderId_topic);
                                                    }
                                                });
                                            }
                                            if(response.body().Responses.get(0).Body.Records.Master.get(0).GradeId !=null) {
                                                final String GradeId_topic = "gradeid-"+response.body().Responses.get(0).Body.Records.Master.get(0).GradeId;
                                                FirebaseMessaging.getInstance().subscribeToTopic(GradeId_topic).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        fcmTopics.add(GradeId_topic);
                                                    }
                                                });
                                            }

                                            // One topic per related group, organization and role,
                                            // named by prefix and record id; an empty relation
                                            // list adds none.
                                            for(int k=0; k<response.body().Responses.get(0).Body.Records.OneToManies.Members_R_Groups.size(); k++) {
                                                final String Members_R_Groups_topic = "members_r_groups-"+response.body().Responses.get(0).Body.Records.OneToManies.Members_R_Groups.get(k).Id;
                                                FirebaseMessaging.getInstance().subscribeToTopic(Members_R_Groups_topic).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        fcmTopics.add(Members_R_Groups_topic);
                                                    }
                                                });
                                            }
                                            for(int k=0; k<response.body().Responses.get(0).Body.Records.OneToManies.Organizations.size(); k++) {
                                                final String Members_R_Organizations_topic = "members_r_organizations-"+response.body().Responses.get(0).Body.Records.OneToManies.Organizations.get(k).Id;
                                                FirebaseMessaging.getInstance().subscribeToTopic(Members_R_Organizations_topic).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        fcmTopics.add(Members_R_Organizations_topic);
                                                    }
                                                });
                                            }
                                            for(int k=0; k<response.body().Responses.get(0).Body.Records.OneToManies.Roles.size(); k++) {
                                                final String Members_R_Roles_topic = "members_r_roles-"+response.body().Responses.get(0).Body.Records.OneToManies.Roles.get(k).Id;
                                                FirebaseMessaging.getInstance().subscribeToTopic(Members_R_Roles_topic).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        fcmTopics.add(Members_R_Roles_topic);
                                                    }
                                                });
                                            }
                                        }
                                        catch (Exception ex) {}



                                    }
                                    else {
                                        // Count was 0. Both branches show the same generic message
                                        // whether or not the body carried one, and execution then
                                        // falls through to save the refresh stamp.
                                        if(!"".equals(Message)) {
                                            alert_dialog(getString(R.string.something_wrong));
                                        }
                                        else {
                                            alert_dialog(getString(R.string.something_wrong));
                                        }
                                    }
                                }
                                else {
                                    alert_dialog(getString(R.string.something_wrong));
                                }
                            }
                            else {
                                // A false Result returns here, so unlike the other error branches
                                // it skips saving the refresh stamp.
                                alert_dialog(getString(R.string.something_wrong));
                                return;
                            }

                            // save Refresh_Data time
                            long ts = getDateInt();

                            // Records the load time as a yyyyMMddHH number on the first account
                            // row, which onResume compares against. A missing account row throws
                            // here and shows the generic error.
                            RAccountModel account = realm.where(RAccountModel.class).findFirst();
                            realm.beginTransaction();
                            account.setRefresh(ts);
                            realm.commitTransaction();

                        }
                        catch (Exception ex) {
                            alert_dialog(getString(R.string.something_wrong));
                        }
                    }
                    else {
                        alert_dialog(getString(R.string.something_wrong));
                    }
                }
                @Override
                public void onFailure(Call<HomeDataModel> call, Throwable t) {
                    alert_dialog(getString(R.string.something_wrong));
                }
            });
        }
        else {
            alert_dialog(getString(R.string.internet_connection_not_available));
        }
    }

    /**
     * Sends four commands in one array: news (index 0, five items), base-information titles under
     * a fixed ParentId (index 1), one vote question (index 2) and inbox counts (index 3). The
     * callback reads Responses by those indexes, so the request order must stay matched. It
     * handles the vote question and counts first, then builds the tabs with SetData, then news and
     * titles.
     */
    public void ReadExtraData(Context cn, String token) {
        if(MySetting.checkConnection(getApplicationContext())) {

            progress_bar.setVisibility(View.VISIBLE);
            con_err_box.setVisibility(View.GONE);

            RTestServerModel server_dt = realm.where(RTestServerModel.class).findFirst();
            ApiService apiService = MySetting.getApiService(server_dt != null && server_dt.getValue().equals("1")
                    ? "https://test-server.example/talk-to-me/" : "https://main-server.example/talk-to-me/");

            JsonObject newsRequest = new JsonObject();
            newsRequest.addProperty("Id", "");
            newsRequest.addProperty("Controller", "HWY_Contents");
            newsRequest.addProperty("Method", "Read_ByContext");
            JsonObject newsInputs = new JsonObject();
            newsInputs.add("Master", new JsonObject());
            JsonObject newsParams = new JsonObject();
            newsParams.addProperty("PageSize", "5");
            newsParams.addProperty("PageIndex", "1");
            newsInputs.add("MoreParams", newsParams);
            newsRequest.add("Inputs", newsInputs);

            JsonObject titlesRequest = new JsonObject();
            titlesRequest.addProperty("Id", "");
            titlesRequest.addProperty("Controller", "HWY_BaseInformation");
            titlesRequest.addProperty("Method", "Read_Public");
            JsonObject titlesInputs = new JsonObject();
            JsonObject titlesMaster = new JsonObject();
            JsonObject titlesFilter = new JsonObject();
            // Fixed ParentId filter, wrapped in an AND node, that selects which base-information
            // records come back.
            titlesFilter.addProperty("ParentId", "10942");
            titlesMaster.add("AND", titlesFilter);
            titlesInputs.add("Master", titlesMaster);
            titlesRequest.add("Inputs", titlesInputs);

            JsonObject voteRequest = new JsonObject();
            voteRequest.addProperty("Id", "");
            voteRequest.addProperty("Controller", "HWY_VoteQuestions");
            voteRequest.addProperty("Method", "Read_ByContext");
            JsonObject voteInputs = new JsonObject();
            JsonObject voteParams = new JsonObject();
            voteParams.addProperty("PageSize", "1");
            voteParams.addProperty("PageIndex", "1");
            voteInputs.add("MoreParams", voteParams);
            voteRequest.add("Inputs", voteInputs);

            JsonObject inboxRequest = new JsonObject();
            inboxRequest.addProperty("Id", "");
            inboxRequest.addProperty("Controller", "HWY_Members");
            inboxRequest.addProperty("Method", "CalculateInbox");
            inboxRequest.add("Inputs", new JsonObject());

            JsonArray request = new JsonArray();
            request.add(newsRequest);
            request.add(titlesRequest);
            request.add(voteRequest);
            request.add(inboxRequest);

            Call<HomeDataModel> post_req = apiService.getHomeDataJSON(token, request);
            post_req.enqueue(new Callback<HomeDataModel>() {
                @Override
                public void onResponse(Call<HomeDataModel> call, Response<HomeDataModel> response) {
                    // As in ReadData, any response clears the flag before parsing.
                    RefreshProgress = false;

                    if (response.isSuccessful()) {
                        boolean Result = false;

                        int Count = 0;
                        HomeDataModel.Responses.Body.Records Records;

                        try {
                            Result = response.body().Result;
                            if(Result) {


                                // [2] Surveys

                                surveyData.clear();
                                surveyQue = "";
                                surveyQueId = 0;

                                // With fewer than three responses, this get throws and ends in the
                                // generic error. The vote response is read before the news and
                                // titles.
                                Count = response.body().Responses.get(2).Body.Count;
                                if(Count>0) {
                                    Records = response.body().Responses.get(2).Body.Records;

                                    surveyQue = Records.Master.get(0).Title;
                                    surveyQueId = Records.Master.get(0).Id;


                                    // Each answer becomes an id/title pair, with the id stored as
                                    // a string.
                                    for (int k = 0; k < Records.Master.get(0).Answers.size(); k++) {
                                        surveyData.add(new BaseDataObj(
                                                String.valueOf(Records.Master.get(0).Answers.get(k).Id),
                                                Records.Master.get(0).Answers.get(k).Title
                                        ));
                                    }


                                }


                                // Badge counts come from the CalculateInbox response at index 3.
                                update_badge(cn, response.body().Responses.get(3).Body.NewsAndNotifsCount, response.body().Responses.get(3).Body.VotesCount);


                                // Tabs are built here, after the vote and counts but before news
                                // and titles are parsed. A later exception still shows the error
                                // box, but it does not hide the pager that SetData made visible.
                                SetData();

                                // [0] news
                                if(response.body().Responses.get(0).Body.Count>0) {
                                    Records = response.body().Responses.get(0).Body.Records;

                                    // News is replaced only when Count > 0; with Count 0 the
                                    // previous items stay. Records.Master is walked in full, but
                                    // only the first five items are kept.
                                    dataNews.clear();
                                    for(int k=0; k<Records.Master.size(); k++) {
                                        if(k<5) {
                                            dataNews.add(new ListNewsObj(
                                                    Records.Master.get(k).Id,
                                                    Records.Master.get(k).TypeId,
                                                    Records.Master.get(k).ToDate,
                                                    Records.Master.get(k).Title,
                                                    Records.Master.get(k).FilesCount,
                                                    Records.Master.get(k).Note,
                                                    Records.Master.get(k).CreatedOn,
                                                    Records.Master.get(k).NewsCode,
                                                    Records.Master.get(k).IsNew
                                            ));
                                        }
                                    }

                                }


                                //[1] transfer_title
                                if(response.body().Responses.get(1).Body.Count>0) {
                                    Records = response.body().Responses.get(1).Body.Records;

                                    // Titles are likewise replaced only when the response has
                                    // records.
                                    transferData.clear();
                                    for (int k = 0; k < Records.Master.size(); k++) {
                                        transferData.add(new BaseDataObj(
                                                String.valueOf(Records.Master.get(k).Id),
                                                Records.Master.get(k).Title
                                        ));
                                    }
                                }


                            }
                            else {
                                alert_dialog(getString(R.string.something_wrong));
                            }
                        }
                        catch (Exception ex) {
                            alert_dialog(getString(R.string.something_wrong));
                        }

                    }
                    else {
                        alert_dialog(getString(R.string.something_wrong));
                    }
                }
                @Override
                public void onFailure(Call<HomeDataModel> call, Throwable t) {
                    alert_dialog(getString(R.string.something_wrong));
                }
            });
        }
        else {
            alert_dialog(getString(R.string.internet_connection_not_available));
        }
    }

    /**
     * Single static slot for a fragment callback; setFragmentRefreshListener replaces any earlier
     * one. RefreshData calls it as soon as any response arrives, again after a fully parsed
     * success, and on failure or with no connection, so one successful refresh calls it twice.
     */
    public static FragmentRefreshListener fragmentRefreshListener;

    /**
     * Receives no data; the refreshed values are carried only by the static fields of this class.
     */
    public interface FragmentRefreshListener {
        void onRefresh();
    }

    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener) {
        MainActivity.fragmentRefreshListener = fragmentRefreshListener;
    }

    /**
     * Second slot, called only after a fully parsed successful RefreshData.
     */
    public static FragmentRefreshListener fragmentRefreshListener1;

    public void setFragmentRefreshListener1(FragmentRefreshListener fragmentRefreshListener) {
        MainActivity.fragmentRefreshListener1 = fragmentRefreshListener;
    }


    /**
     * Refreshes stats, news, the vote question and badge counts in one four-command request (stats
     * 0, news 1, vote 2, inbox 3). With status 1 it shows error snackbars on coordinatorLayout;
     * with status 0, as onStart and onResume use it, it fails silently. Unlike ReadData, it never
     * touches the error box or the tabs.
     */
    public void RefreshData(final Context cn, final int status) {  // status = 0: without local indicator, 1: with local indicator bar
        if(MySetting.checkConnection(cn)) {
            RTestServerModel server_dt = realm.where(RTestServerModel.class).findFirst();
            ApiService apiService = MySetting.getApiService(server_dt != null && server_dt.getValue().equals("1")
                    ? "https://test-server.example/talk-to-me/" : "https://main-server.example/talk-to-me/");

            JsonArray request = new JsonArray();

            JsonObject statsRequest = new JsonObject();

            statsRequest.addProperty("Id", "");
            statsRequest.addProperty("Controller", "HWY_Members");
            statsRequest.addProperty("Method", "Read_MyProfile_JustStats");

            statsRequest.add("Inputs", new JsonObject());

            request.add(statsRequest);

            JsonObject newsRequest = new JsonObject();
            newsRequest.addProperty("Id", "");
            newsRequest.addProperty("Controller", "HWY_Contents");
            newsRequest.addProperty("Method", "Read_ByContext");
            JsonObject newsInputs = new JsonObject();
            newsInputs.add("Master", new JsonObject());
            JsonObject newsParams = new JsonObject();
            newsParams.addProperty("PageSize", "5");
            newsParams.addProperty("PageIndex", "1");
            newsInputs.add("MoreParams", newsParams);
            newsRequest.add("Inputs", newsInputs);

            request.add(newsRequest);

            JsonObject voteRequest = new JsonObject();
            voteRequest.addProperty("Id", "");
            voteRequest.addProperty("Controller", "HWY_VoteQuestions");
            voteRequest.addProperty("Method", "Read_ByContext");
            JsonObject voteInputs = new JsonObject();
            JsonObject voteParams = new JsonObject();
            voteParams.addProperty("PageSize", "1");
            voteParams.addProperty("PageIndex", "1");
            voteInputs.add("MoreParams", voteParams);
            voteRequest.add("Inputs", voteInputs);

            request.add(voteRequest);

            JsonObject inboxRequest = new JsonObject();
            inboxRequest.addProperty("Id", "");
            inboxRequest.addProperty("Controller", "HWY_Members");
            inboxRequest.addProperty("Method", "CalculateInbox");
            inboxRequest.add("Inputs", new JsonObject());

            request.add(inboxRequest);

            Call<JustStatsDataModel> post_req = apiService.getJustStatsDataJSON(token, request);
            post_req.enqueue(new Callback<JustStatsDataModel>() {
                @Override
                public void onResponse(Call<JustStatsDataModel> call, Response<JustStatsDataModel> response) {
                    RefreshProgress = false;
                    // Called before the status is checked, so the first listener hears about every
                    // response, whether it succeeded or not.
                    if(fragmentRefreshListener!=null) {
                        fragmentRefreshListener.onRefresh();
                    }
                    if (response.isSuccessful()) {
                        boolean Result = false;
                        int Count = 0;
                        JustStatsDataModel.Responses.Body.Records Records;

                        try {
                            Result = response.body().Result;
                            if(Result) {

                                // Everything below, including news, vote and badges, is nested
                                // under a non-empty stats response with Count > 0; otherwise
                                // nothing is updated and no error is shown.
                                if(response.body().Responses.size()>0) {
                                    Count = response.body().Responses.get(0).Body.Count;
                                    if(Count>0) {
                                        // Copies the eight stat fields onto the stored profile in
                                        // place. If ReadData never filled ProfileHomeData, get(0)
                                        // throws, and the catch shows a snackbar when status is 1.
                                        ProfileHomeData.get(0).setStat_Days(response.body().Responses.get(0).Body.Records.Master.get(0).Stat_Days);
                                        ProfileHomeData.get(0).setStat_DoratCount(response.body().Responses.get(0).Body.Records.Master.get(0).Stat_DoratCount);
                                        ProfileHomeData.get(0).setStat_FieldsCompleted(response.body().Responses.get(0).Body.Records.Master.get(0).Stat_FieldsCompleted);
                                        ProfileHomeData.get(0).setStat_HelpToOrganization(response.body().Responses.get(0).Body.Records.Master.get(0).Stat_HelpToOrganization);
                                        ProfileHomeData.get(0).setStat_KasbCount(response.body().Responses.get(0).Body.Records.Master.get(0).Stat_KasbCount);
                                        ProfileHomeData.get(0).setStat_NashatatCount(response.body().Responses.get(0).Body.Records.Master.get(0).Stat_NashatatCount);
                                        ProfileHomeData.get(0).setStat_Points(response.body().Responses.get(0).Body.Records.Master.get(0).Stat_Points);
                                        ProfileHomeData.get(0).setStat_Rasid(response.body().Responses.get(0).Body.Records.Master.get(0).Stat_Rasid);

                                        // save Refresh_Data time
                                        long ts = getDateInt();

                                        // The stamp is saved before news and vote are parsed, so
                                        // an exception further down still counts as a refresh for
                                        // onResume.
                                        RAccountModel account = realm.where(RAccountModel.class).findFirst();
                                        realm.beginTransaction();
                                        account.setRefresh(ts);
                                        realm.commitTransaction();

                                        //new items


                                        dataNews.clear();
                                        // The news list was cleared just above, so Count 0 leaves
                                        // it empty; at most five items are kept, as in
                                        // ReadExtraData.
                                        if (response.body().Responses.get(1).Body.Count > 0) {
                                            for (int k = 0; k < response.body().Responses.get(1).Body.Records.Master.size(); k++) {
                                                if (k < 5) {
                                                    dataNews.add(new ListNewsObj(
                                                            response.body().Responses.get(1).Body.Records.Master.get(k).Id,
                                                            response.body().Responses.get(1).Body.Records.Master.get(k).TypeId,
                                                            response.body().Responses.get(1).Body.Records.Master.get(k).ToDate,
                                                            response.body().Responses.get(1).Body.Records.Master.get(k).Title,
                                                            response.body().Responses.get(1).Body.Records.Master.get(k).FilesCount,
                                                            response.body().Responses.get(1).Body.Records.Master.get(k).Note,
                                                            response.body().Responses.get(1).Body.Records.Master.get(k).CreatedOn,
                                                            response.body().Responses.get(1).Body.Records.Master.get(k).NewsCode,
                                                            response.body().Responses.get(1).Body.Records.Master.get(k).IsNew
                                                    ));
                                                }

                                            }
                                        }


                                        // [2] Surveys

                                        surveyData.clear();
                                        // Same reset-then-fill of the vote question as in
                                        // ReadExtraData.
                                        surveyQue = "";
                                        surveyQueId = 0;

                                        Count = response.body().Responses.get(2).Body.Count;
                                        if(Count>0) {
                                            Records = response.body().Responses.get(2).Body.Records;

                                            surveyQue = Records.Master.get(0).Title;
                                            surveyQueId = Records.Master.get(0).Id;

                                            for (int k = 0; k < Records.Master.get(0).Answers.size(); k++) {
                                                surveyData.add(new BaseDataObj(
                                                        String.valueOf(Records.Master.get(0).Answers.get(k).Id),
                                                        Records.Master.get(0).Answers.get(k).Title
                                                ));
                                            }

                                        }



                                        JustStatsDataModel.Responses.Body Responses_3;
                                        // Body of the inbox response at index 3, whose two counts
                                        // drive the badge.
                                        Responses_3 = response.body().Responses.get(3).Body;

                                        update_badge(cn, Responses_3.NewsAndNotifsCount, Responses_3.VotesCount);

                                        if(fragmentRefreshListener!=null) {
                                            fragmentRefreshListener.onRefresh();
                                        }
                                        if(fragmentRefreshListener1!=null) {
                                            fragmentRefreshListener1.onRefresh();
                                        }
                                        // Reached only when every step of the parse succeeded.
                                        Refresh_Data=0;

                                    }

                                }
                            }
                            else {
                                // With a false Result, nothing is shown when status is 0.
                                if(status==1) {
                                    alert_snack_bar(coordinatorLayout, cn, cn.getString(R.string.something_wrong));
                                }
                            }
                        }
                        catch (Exception ex) {
                            if(status==1) {
                                alert_snack_bar(coordinatorLayout, cn, cn.getString(R.string.something_wrong));
                            }
                        }
                    }
                    else {
                        if(status==1) {
                            alert_snack_bar(coordinatorLayout, cn, cn.getString(R.string.something_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JustStatsDataModel> call, Throwable t) {
                    // Failures also notify the first listener, so it is told about every outcome;
                    // only status 1 adds a snackbar.
                    if(status==1) {
                        alert_snack_bar(coordinatorLayout, cn, cn.getString(R.string.something_wrong));
                    }
                    if(fragmentRefreshListener!=null) {
                        fragmentRefreshListener.onRefresh();
                    }
                }
            });
        }
        else {
            // With no connection, this behaves like a failure, without sending anything.
            if(status==1) {
                alert_snack_bar(coordinatorLayout, cn, cn.getString(R.string.internet_connection_not_available));
            }
            if(fragmentRefreshListener!=null) {
                fragmentRefreshListener.onRefresh();
            }
        }
    }


    /**
     * Resets both counts and hides ico_news before applying the new values, so a count of 0 or
     * less leaves the icon hidden. Only NewsAndNotifsCount is shown on the icon; the total of both
     * goes to preferences and to the launcher badge. For 3 news and 2 votes, the icon reads 3 and
     * the stored total and badge are 5.
     */
    public void update_badge(Context cn, int en_NewsAndNotifsCount, int en_VotesCount) {
        NewsAndNotifsCount = 0;
        VotesCount = 0;

        ico_news.setVisibility(View.GONE);

        try {
            NewsAndNotifsCount = en_NewsAndNotifsCount;
            VotesCount = en_VotesCount;
        }
        catch (Exception ex) {}

        if (NewsAndNotifsCount > 0) {
            ico_news.setVisibility(View.VISIBLE);
            ico_news.setText(String.valueOf(NewsAndNotifsCount));
        }


        try {
            int total = NewsAndNotifsCount + VotesCount;



            // Stores the total under total-messages in the preferences_name file; apply writes it
            // in the background. The catch takes any Throwable, so a preference or broadcast
            // failure never leaves this method.
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("preferences_name", MODE_PRIVATE).edit();
            editor.putInt("total-messages", total);
            editor.apply();


            setBadge(cn, total);
        }
        catch (Throwable e) {
        }
    }


    /**
     * Switches from loading to content: hides the error box and progress bar, shows the pager and
     * menu button, unlocks the drawer, sets active_user and installs a new four-page adapter. It
     * runs after each successful ReadExtraData.
     */
    public void SetData() {
        con_err_box.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.GONE);

        active_user = true;

        menu_btn.setVisibility(View.VISIBLE);

// ActionBarDrawer
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);


// Tabs View
        Numboftabs = 4;

        // Four page titles, one per page index, handed to TabsPagerAdapter together with the page
        // count.
        final CharSequence Titles[] = {"\ue903", "\ue902", "\ue901", "\ue900"};

        mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);

        viewPager.setAdapter(mAdapter);
        // Opens on page 3, the home page, whose card keeps its layout colours until a scroll.
        viewPager.setCurrentItem(3);
        // With four pages, a limit of 3 keeps every page alive from any position; from page 0, for
        // example, pages 1 to 3 are all within range.
        viewPager.setOffscreenPageLimit(Numboftabs - 1);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
            }
            // Colours are applied on scroll-state changes, not in onPageSelected. All cards are
            // first reset to transparent and gray, then the current page's card is tinted: page 3
            // home, 2 notif, 1 email, 0 wallet.
            @Override
            public void onPageScrollStateChanged(int state) {
                //set selected all tabs
                tab_btn_home.setCardBackgroundColor(Color.TRANSPARENT);
                tab_btn_notif.setCardBackgroundColor(Color.TRANSPARENT);
                tab_btn_email.setCardBackgroundColor(Color.TRANSPARENT);
                tab_btn_wallet.setCardBackgroundColor(Color.TRANSPARENT);
                tab_logo.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.c_blue));
                tab_btn_home_img.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.c_gray));
                tab_btn_notif_img.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.c_gray));
                tab_btn_email_img.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.c_gray));
                tab_btn_wallet_img.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.c_gray));
                tab_btn_home_txt.setTextColor(getResources().getColor(R.color.c_gray));
                tab_btn_notif_txt.setTextColor(getResources().getColor(R.color.c_gray));
                tab_btn_email_txt.setTextColor(getResources().getColor(R.color.c_gray));
                tab_btn_wallet_txt.setTextColor(getResources().getColor(R.color.c_gray));
                if(viewPager.getCurrentItem()==0) {
                    tab_btn_wallet.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                    tab_logo.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                    tab_btn_wallet_img.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));

                    tab_btn_wallet_txt.setTextColor(getResources().getColor(R.color.colorAccent));
                }
                if(viewPager.getCurrentItem()==1) {
                    tab_btn_email.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                    tab_logo.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                    tab_btn_email_img.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));

                    tab_btn_email_txt.setTextColor(getResources().getColor(R.color.colorAccent));
                }
                if(viewPager.getCurrentItem()==2) {
                    tab_btn_notif.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                    tab_logo.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                    tab_btn_notif_img.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));

                    tab_btn_notif_txt.setTextColor(getResources().getColor(R.color.colorAccent));
                }
                if(viewPager.getCurrentItem()==3) {
                    tab_btn_home.setCardBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimary));
                    tab_logo.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                    tab_btn_home_img.setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));

                    tab_btn_home_txt.setTextColor(getResources().getColor(R.color.colorAccent));
                }
            }
        });

    }

    /**
     * Shows no dialog: it swaps the progress bar for the inline error box and puts alert_text in
     * err_txt. The pager is left as it is.
     */
    public void alert_dialog(String alert_text) {
        progress_bar.setVisibility(View.GONE);
        con_err_box.setVisibility(View.VISIBLE);

        err_txt.setText(alert_text);
    }

    /**
     * Back closes an open end-side drawer. Otherwise it opens the home screen instead of calling
     * super, so this activity is not finished.
     */
    public void onBackPressed() {
        if(mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(mDrawer);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * Opens Realm before anything that queries it, and binds every view before ReadData, whose
     * callbacks use them. The drawer stays locked and the menu hidden until SetData runs; the
     * method then reads the stored token and starts the first profile load.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);



        realm = Realm.getDefaultInstance();


        coordinatorLayout = findViewById(R.id.parentLayout);

        progress_bar = findViewById(R.id.progress_bar);
        con_err_box = findViewById(R.id.con_err_box);
        refresh_cn = findViewById(R.id.refresh_cn);
        err_txt = findViewById(R.id.err_txt);

        viewPager = findViewById(R.id.view_pager);

        act_title = findViewById(R.id.act_title);

        tab_logo = findViewById(R.id.tab_logo);
        tab_btn_home = findViewById(R.id.tab_btn_home);
        tab_btn_notif = findViewById(R.id.tab_btn_notif);
        tab_btn_email = findViewById(R.id.tab_btn_email);
        tab_btn_wallet = findViewById(R.id.tab_btn_wallet);

        tab_btn_new = findViewById(R.id.tab_btn_new);

        tab_btn_home_img = findViewById(R.id.tab_btn_home_img);
        tab_btn_notif_img = findViewById(R.id.tab_btn_notif_img);
        tab_btn_email_img = findViewById(R.id.tab_btn_email_img);
        tab_btn_wallet_img = findViewById(R.id.tab_btn_wallet_img);

        tab_btn_home_txt = findViewById(R.id.tab_btn_home_txt);
        tab_btn_notif_txt = findViewById(R.id.tab_btn_notif_txt);
        tab_btn_email_txt = findViewById(R.id.tab_btn_email_txt);
        tab_btn_wallet_txt = findViewById(R.id.tab_btn_wallet_txt);

        ico_news =  findViewById(R.id.ico_news);

        exit_btn = findViewById(R.id.exit_btn);
        btn_logout = findViewById(R.id.btn_logout);
        btn_ch_server = findViewById(R.id.btn_ch_server);

        exit_btn.setCardElevation(0f);

//Navigation Drawer
        int[] menuIcons = {
                R.drawable.ic_person_24_px,
                R.drawable.ic_how_to_reg_24_px_2,R.drawable.logo_home,
                R.drawable.ic_lock,
                R.drawable.ic_description_24_px_1,
                R.drawable.ic_assignment_ind_24_px
        };

        // Six titles, matched by position to the six icons in menuIcons.
        final CharSequence menuIconTitles[] = {"\ue904","\ue906","\ue907", "\ue907","\ue905", "\ue905" };


        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.listview_drawer);
        mDrawer = findViewById(R.id.drawer);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Row titles come from the menu_items array, while icons and glyph titles are matched to
        // rows by position, so their order must follow the positions DrawerItemClickListener
        // handles.
        mMenuAdapter = new MenuListAdapter(MainActivity.this, getResources().getStringArray(R.array.menu_items), null, menuIcons, menuIconTitles);

        mDrawerList.setAdapter(mMenuAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        menu_btn = findViewById(R.id.menu_btn);
        // Hides the soft keyboard for the focused view, toggles the drawer, then refreshes the
        // server-switch label from the stored choice, the same way ReadData sets it.
        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    View view = getCurrentFocus();

                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception ex) {}

                if(mDrawerLayout.isDrawerOpen(mDrawer)) {
                    mDrawerLayout.closeDrawer(mDrawer);
                }
                else {
                    mDrawerLayout.openDrawer(mDrawer);
                }

                try {
                    btn_ch_server.setText("debug-live");
                    if(btn_ch_server.getVisibility()==View.VISIBLE) {
                        RTestServerModel testServer = realm.where(RTestServerModel.class).findFirst();
                        if (testServer != null) {
                            if (testServer.getValue().equals("1")) {
                                btn_ch_server.setText("debug-tadrib");
                            }
                        }
                    }
                }
                catch (Exception ex){}
            }
        });
        // Locked closed so the drawer cannot be swiped open before data has loaded; SetData
        // unlocks it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        menu_btn.setVisibility(View.GONE);


        // Initial tint of the three non-home tabs; the home tab keeps its layout colours.
        tab_btn_notif_img.setColorFilter(ContextCompat.getColor(this, R.color.c_blue));
        tab_btn_email_img.setColorFilter(ContextCompat.getColor(this, R.color.c_blue));
        tab_btn_wallet_img.setColorFilter(ContextCompat.getColor(this, R.color.c_blue));
        tab_btn_notif_txt.setTextColor(getResources().getColor(R.color.c_blue));
        tab_btn_email_txt.setTextColor(getResources().getColor(R.color.c_blue));
        tab_btn_wallet_txt.setTextColor(getResources().getColor(R.color.c_blue));

        // Tab taps are ignored until SetData has run; each tap selects the pager page that matches
        // its card.
        tab_btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(active_user) {
                    viewPager.setCurrentItem(3);
                }
            }
        });
        tab_btn_notif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(active_user) {
                    viewPager.setCurrentItem(2);
                }
            }
        });
        tab_btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(active_user) {
                    viewPager.setCurrentItem(1);
                }
            }
        });
        tab_btn_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(active_user) {
                    viewPager.setCurrentItem(0);
                }
            }
        });
        tab_btn_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(active_user) {
                    // Add new
                    Intent intent = new Intent(MainActivity.this, AddNewActivity.class);
                    // Opens AddNewActivity, again only once the user is active.
                    startActivity(intent);
                }
            }
        });

        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitProfile();
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExitProfile();
            }
        });

        // Static fields survive the recreation of this activity within the same process, so they
        // are reset here before the new load.
        Refresh_Data = 0;
        active_user = false;

        token = "";

        // With no account row, the token stays "" and ReadData still sends its request with it.
        RAccountModel account = realm.where(RAccountModel.class).findFirst();
        if(account != null) {
            token = account.getId();
        }

// load data

        // get data from server
        ReadData(this, token);

        // refresh_cn repeats the whole load from the profile step. The btn_ch_server hide that
        // follows runs right after the first ReadData is enqueued but before its callback, which
        // runs later on the main thread and may show the button again.
        refresh_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadData(MainActivity.this, token);
            }
        });


//hide btn_ch_server button

        btn_ch_server.setVisibility(View.GONE);

//change-server

        btn_ch_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {

                // Builds a fresh untitled dialog on each tap, at full width with a transparent
                // window background. It lists the topics in fcmTopicsM and then in fcmTopics under
                // a fixed first line, and marks the current server choice.
                final Dialog dialog_info = new Dialog(MainActivity.this);
                dialog_info.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_info.setContentView(R.layout.dialog_ch_server);
                dialog_info.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog_info.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);



                TextView header_text = dialog_info.findViewById(R.id.header_text);

                Button btn_m_server = dialog_info.findViewById(R.id.btn_m_server);
                Button btn_t_server = dialog_info.findViewById(R.id.btn_t_server);
                ImageButton btn_close = dialog_info.findViewById(R.id.btn_close);

                TextView user_topics = dialog_info.findViewById(R.id.user_topics);

                header_text.setText("Config");

                String topicList = "echosystem\n";

                // Empty names are skipped, and each topic goes on its own line.
                for(int ti=0; ti<fcmTopicsM.size(); ti++) {
                    String topic = fcmTopicsM.get(ti);
                    if(topic.length()>0) {
                        topicList = topicList + fcmTopicsM.get(ti) + "\n";
                    }
                }
                for(int ti=0; ti<fcmTopics.size(); ti++) {
                    String topic = fcmTopics.get(ti);
                    if(topic.length()>0) {
                        topicList = topicList + fcmTopics.get(ti) + "\n";
                    }
                }


                user_topics.setText(topicList);


                // The main-server button is marked by default; a stored value of "1" moves the
                // background and check mark to the test-server button.
                RTestServerModel testServer = realm.where(RTestServerModel.class).findFirst();
                btn_t_server.setBackgroundResource(R.drawable.rounded_button);
                btn_m_server.setBackgroundResource(R.drawable.rounded_button3);
                btn_t_server.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(MainActivity.this, R.drawable.check_drawable_btn_emp), null);
                btn_m_server.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(MainActivity.this, R.drawable.check_drawable_btn), null);
                if (testServer != null) {
                    if (testServer.getValue().equals("1")) {
                        btn_t_server.setBackgroundResource(R.drawable.rounded_button3);
                        btn_m_server.setBackgroundResource(R.drawable.rounded_button);
                        btn_t_server.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(MainActivity.this, R.drawable.check_drawable_btn), null);
                        btn_m_server.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(MainActivity.this, R.drawable.check_drawable_btn_emp), null);
                    }
                }


                try {
                    dialog_info.show();
                }
                catch (Exception ex){
                }

                btn_t_server.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_info.dismiss();

                        // Deleting every RTestServerModel row before creating one, within a single
                        // transaction, leaves exactly one row for findFirst to read. The choice
                        // applies to the next request that is built; data already loaded is not
                        // reloaded.
                        realm.beginTransaction();
                        realm.delete(RTestServerModel.class);
                        RTestServerModel server_dt = realm.createObject(RTestServerModel.class);
                        server_dt.setValue("1");
                        realm.commitTransaction();

                        btn_ch_server.setText("debug-tadrib");

                        Toast.makeText(MainActivity.this, "Tadrib server", Toast.LENGTH_SHORT).show();
                    }
                });

                btn_m_server.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_info.dismiss();

                        // Same as above with the value "0", which every URL check treats as the
                        // main server.
                        realm.beginTransaction();
                        realm.delete(RTestServerModel.class);
                        RTestServerModel server_dt = realm.createObject(RTestServerModel.class);
                        server_dt.setValue("0");
                        realm.commitTransaction();

                        btn_ch_server.setText("debug-live");

                        Toast.makeText(MainActivity.this, "Live server", Toast.LENGTH_SHORT).show();
                    }
                });

                btn_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog_info.dismiss();
                    }
                });
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();

// refresh stats when the stored refresh stamp is stale
        long ts = getDateInt();

        // Calls RefreshData silently when the stamp is more than 6 units old and the user is
        // active. Within one day this means over six hours, but across midnight even one hour is
        // enough: a stamp ending in 1023 checked at ...1100 gives 77. A missing account row
        // throws, and the check is skipped.
        try {
            RAccountModel account = realm.where(RAccountModel.class).findFirst();
            if (ts - account.getRefresh() > 6 && active_user) {
                RefreshData(this, 0);
            }
        }
        catch (Exception ex){}

// intent notification FCM
        try {
            // A push notification can start this activity with NMsg. The value "content" opens
            // InfoDetailActivity for the id in NMsgID (0 when absent), with placeholder fields.
            // The extra is then removed, so a later resume with the same intent does not open it
            // again.
            if (getIntent().hasExtra("NMsg")) {
                String nMsg = getIntent().getStringExtra("NMsg");

                if (nMsg.equals("content")) {
                    try {
                        Intent intent = new Intent(MainActivity.this, InfoDetailActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("c_id", getIntent().getIntExtra("NMsgID", 0));
                        intent.putExtra("c_date", "");
                        intent.putExtra("c_title", "");
                        intent.putExtra("c_text", "");
                        intent.putExtra("c_files", 0);
                        intent.putExtra("c_code", "");
                        intent.putExtra("c_n", 1);
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                }
                getIntent().removeExtra("NMsg");
            }
        }
        catch (Exception ex) {
        }

        try {
            // Every resume clears all of this app's notifications.
            NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            nMgr.cancelAll();
        }
        catch (Exception ex) {}


    }



    @Override
    public void onStart() {
        super.onStart();

        // Skips the first start, while RefreshProgress is still true. Once any response has
        // arrived, each start sends a silent refresh, and onResume may send another if the stamp
        // is stale.
        if(!RefreshProgress) {
            RefreshData(this, 0);
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        // Dismisses the three dialog fields when the activity stops; the logout progress dialog is
        // local to LogoutAction and is not covered here.
        try {
            dialog_exit.dismiss();
        } catch (Exception ex) {}

        try {
            dialog_alert.dismiss();
        } catch (Exception ex) {}

        try {
            dialog_info.dismiss();
        } catch (Exception ex) {}

    }

}
