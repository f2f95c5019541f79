/*
 * Runs the login screen and its registration-tracking dialog. onCreate binds the form, and the
 * login button passes the typed credentials to LoginAction. LoginAction sends a one-element JSON
 * array through Retrofit. On success it replaces every Realm object with a single RAccountModel
 * holding the returned token, then opens MainActivity. follow_up_dialog posts a tracking code and
 * shows the reply text. Both requests pick their base URL from the first RTestServerModel in the
 * shared realm. onResume clears the message counter, notifications and launcher badge, and onStop
 * dismisses whatever dialog_alert holds.
 */
package com.jaldalin.echosystem;

import android.annotation.SuppressLint;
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
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.LoginModel;
import com.jaldalin.echosystem.model.TrackRegistrationModel;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaldalin.echosystem.ref.MyApplication;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    public TextInputEditText user_name,password;
    public Button login_btn,reg_btn;
    public TextView txt_forget,follow_up_btn;
    public Realm realm;
    /**
     * alert_dialog and follow_up_dialog both assign dialog_alert, so it only refers to the most
     * recently opened dialog, and onStop can only dismiss that one.
     */
    public Dialog dialog_alert,dialog_exit;
    /**
     * An empty value means the tracking code has not been sent yet in the open follow-up dialog.
     * follow_up_dialog resets it on every opening, and the OK button uses it to decide between
     * sending the code and closing the dialog.
     */
    public String follow_up_code = "";
    /**
     * This is read from MyApplication.FcmToken in onCreate and again at the start of every
     * LoginAction. A token that becomes available after the screen opens is still sent as
     * DeviceUId.
     */
    public String fcmToken;

    /**
     * Rather than finishing, this starts the home screen. The login task moves to the background
     * and this activity is not finished.
     */
    @Override
    public void onBackPressed(){
        Intent closeIntent = new Intent(Intent.ACTION_MAIN);
        closeIntent.addCategory(Intent.CATEGORY_HOME);
        closeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(closeIntent);
    }

    /**
     * Hides the soft keyboard using the window token of the focused view. When nothing has focus,
     * a new View is created so the call still has a view to read a token from. Any exception is
     * swallowed, so callers never see a failure.
     */
    public static void forceHideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = activity.getCurrentFocus();
            if (focusedView == null) {
                focusedView = new View(activity);
            }
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                    0);
        } catch (Exception ex) { //Ensuring safe
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // This realm instance is opened on the main thread. LoginAction and follow_up_dialog use
        // it later for the server switch and for storing the account.
        realm = Realm.getDefaultInstance();
        login_btn = findViewById(R.id.login_btn);
        reg_btn   = findViewById(R.id.reg_btn);
        follow_up_btn = findViewById(R.id.follow_up_btn);
        user_name = findViewById(R.id.user_name);
        password  = findViewById(R.id.password);
        txt_forget = findViewById(R.id.txt_forget);
        fcmToken = "";
        // If reading the field throws, fcmToken keeps the empty string set just above.
        try{ fcmToken = MyApplication.FcmToken; }catch (Exception ex){ }

        SpannableString forgetLabel = new SpannableString(getString(R.string.btn_forget));
        // The span covers the whole label, from 0 to its length, with no flags.
        forgetLabel.setSpan(new android.text.style.UnderlineSpan(), 0, forgetLabel.length(), 0);
        txt_forget.setText(forgetLabel);
        txt_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceHideKeyboard(LoginActivity.this);
                LoginAction(LoginActivity.this);
            }
        });

        reg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegActivity.class);
                startActivity(intent);
            }
        });

        follow_up_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                follow_up_dialog(LoginActivity.this, getString(R.string.txt_follow_up));
            }
        });

        // Tapping any of the three background areas (touch_screen, top_screen, bot_box) dismisses
        // the keyboard.
        this.findViewById(R.id.touch_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceHideKeyboard(LoginActivity.this);
            }
        });

        this.findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceHideKeyboard(LoginActivity.this);
            }
        });
        this.findViewById(R.id.bot_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceHideKeyboard(LoginActivity.this);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each time the screen comes back, this resets the "total-messages" counter to 0, cancels
        // all of this app's notifications and sets the launcher badge to 0. Any failure is
        // silently skipped, so resuming never crashes here.
        try {
            SharedPreferences sp = getApplicationContext().getSharedPreferences("preferences_name", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("total-messages", 0);
            editor.apply();

            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();

            setBadge(this, 0);
        }catch(Exception ex) {}
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each dismissal has its own try. A dialog that was never created, and is therefore null,
        // does not stop the other one from being dismissed.
        try{ dialog_exit.dismiss(); }catch (Exception e){}
        try{ dialog_alert.dismiss(); }catch (Exception e){}
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the ViewPump interceptors configured for the app take
        // part in inflating this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    // HELPING METHODS
    public static void setBadge(Context context, int count) {
        // When no launcher activity of this package is found, the method returns without
        // broadcasting anything. Otherwise it sends two implicit broadcasts carrying the same
        // count. If no receiver on the device listens for them, nothing happens.
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) { return; }

        // This is the generic badge broadcast, keyed by count, package name and launcher class
        // name.
        Intent intent = new Intent( "android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);

        // A second, launcher-specific broadcast uses its own action and extra keys. Here the count
        // travels as a string, for example 0 becomes "0", with SHOW_MESSAGE set to true.
        Intent sonyIntent = new Intent();
        sonyIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
        sonyIntent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName);
        sonyIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true);
        sonyIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
        sonyIntent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
        context.sendBroadcast(sonyIntent);
    }

    /**
     * Queries every activity that answers MAIN/LAUNCHER and walks the list in order. It returns
     * the class name of the first one whose package equals this app's package, compared
     * case-insensitively, and returns null if none matches.
     */
    private static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    /**
     * Checks the form, then sends the login request asynchronously and returns at once. All
     * results arrive later in the callbacks below as a snackbar, an error dialog, or a switch to
     * MainActivity.
     */
    public void LoginAction(final Context context) {
        try{ fcmToken = MyApplication.FcmToken; }catch (Exception ex){ }

        // If either field is empty, a form_alert snackbar is shown and nothing is sent.
        // Whitespace-only input does not count as empty and is sent as typed.
        if (user_name.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.form_alert));
        } else {
            if (MySetting.checkConnection(getApplicationContext())) {
                // The progress dialog is indeterminate and cannot be cancelled by the user. It is
                // closed in both onResponse and onFailure.
                final ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg),true,false);

                // switch to the test server when it is enabled
                RTestServerModel rTestServerModel = realm.where(RTestServerModel.class).findFirst();
                String baseUrl = "https://service.example/talk-to-me/";
                // Only an RTestServerModel whose value is exactly "1" switches to the second URL.
                // A missing record or any other value keeps the first one.
                if (rTestServerModel != null && rTestServerModel.getValue().equals("1")) baseUrl = "https://training.example/talk-to-me/";

                final ApiService apiService = MySetting.getApiService(baseUrl);
                JsonObject jsonObject = new JsonObject();

                // The request envelope is a single object with an empty Id, a Controller name and
                // an Inputs object. Inputs holds Method, the raw credentials and DeviceInfo.
                jsonObject.addProperty("Id", "");
                jsonObject.addProperty("Controller", "AppEnd_Users");

                JsonObject body = new JsonObject();
                body.addProperty("Method", "Login");
                body.addProperty("UserName", user_name.getText().toString());
                body.addProperty("Password", password.getText().toString());

                JsonObject DeviceInfo = new JsonObject();
                // These fixed values are sent exactly as written.
                DeviceInfo.addProperty("DeviceOsTypeId", "112302");
                DeviceInfo.addProperty("DeviceUId", fcmToken);

                JsonObject DeviceExtraInfo = new JsonObject();
                DeviceExtraInfo.addProperty("AppVersion", "1.0.8");
                // Concatenating with "" turns a null value into the text "null" instead of adding
                // a JSON null.
                DeviceExtraInfo.addProperty("OSVersion", ""+ System.getProperty("os.version"));
                // APILevel joins the SDK number and the release name with a space, for example SDK
                // 30 with release "11" gives "30 11".
                DeviceExtraInfo.addProperty("APILevel", Build.VERSION.SDK_INT+ " "+Build.VERSION.RELEASE);
                DeviceExtraInfo.addProperty("Device", ""+ Build.DEVICE);
                DeviceExtraInfo.addProperty("Model", ""+Build.MODEL);
                DeviceExtraInfo.addProperty("Product", ""+Build.PRODUCT);
                DeviceInfo.add("DeviceExtraInfo", DeviceExtraInfo);

                body.add("DeviceInfo", DeviceInfo);
                jsonObject.add("Inputs", body);

                JsonArray jsonArray = new JsonArray();
                jsonArray.add(jsonObject);

                Call<LoginModel> call = apiService.getLoginJSON(jsonArray);

                // Retrofit on Android delivers these callbacks on the main thread. That is why
                // they can touch views and use the realm opened in onCreate.
                call.enqueue(new Callback<LoginModel>() {
                    @Override
                    public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                        progressDialog.dismiss();
                        if (response.isSuccessful()) {
                            try {
                                // When the outer Result is false, the snackbar shows the server's
                                // own Message. A null body or an empty Responses list throws, and
                                // the catch below reports something_wrong instead.
                                if (response.body().Result) {
                                    // Login only counts as successful when the first response's
                                    // Body has Result true and a non-null token. Any other
                                    // combination shows the login error dialog.
                                    if (response.body().Responses.get(0).Body.Result && response.body().Responses.get(0).Body.token != null) {
                                        // This fallback is kept only if formatting or parsing the
                                        // current time throws.
                                        long refresh = 2030123012;
                                        try {
                                            DateFormat df = new DateFormat();
                                            // The pattern gives ten digits (year, month, day,
                                            // hour), so a later hour always yields a larger
                                            // number, and the value fits easily in a long.
                                            String refresh_date = df.format("yyyyMMddHH", new Date()).toString();
                                            refresh = Long.parseLong(refresh_date);
                                        } catch (Exception ex) { }

                                        // deleteAll empties every Realm class, not just accounts.
                                        // That includes RTestServerModel, so later requests fall
                                        // back to the first base URL until that record is written
                                        // again. Exactly one RAccountModel remains, holding the
                                        // token as its id, active "1" and the refresh stamp.
                                        realm.beginTransaction();
                                        realm.deleteAll();
                                        RAccountModel user = realm.createObject(RAccountModel.class);
                                        user.setId(response.body().Responses.get(0).Body.token);
                                        user.setActive("1");
                                        user.setRefresh(refresh);
                                        realm.commitTransaction();

                                        // CLEAR_TOP together with finish() keeps the login screen
                                        // from staying in the back stack behind MainActivity.
                                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        alert_dialog(context, getString(R.string.login_error_title), getString(R.string.login_error_txt));
                                    }
                                }
                                else
                                {
                                    alert_snack_bar(findViewById(R.id.parentLayout), context, response.body().Message);
                                }
                            } catch (Exception e) {
                                alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                            }
                        } else
                        {
                            // A non-2xx HTTP status lands here, and the body is never read.
                            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginModel> call, Throwable t) {
                        // Network errors and response-conversion failures both end here with the
                        // generic message.
                        progressDialog.dismiss();
                        alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                    }
                });
            }else{
                alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.internet_connection_not_available));
            }
        }
    }

    /**
     * Shows a one-button message dialog. The cancel button is set INVISIBLE rather than GONE, so
     * it keeps its place in the layout.
     */
    public void alert_dialog(final Context context, String header_title, String main_title){
        dialog_alert = new Dialog(context);
        dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alert.setContentView(R.layout.dialog_alert);
        dialog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_alert.getWindow().setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.app.ActionBar.LayoutParams.WRAP_CONTENT);

        TextView header_txt = dialog_alert.findViewById(R.id.header_text);
        TextView main_txt = dialog_alert.findViewById(R.id.main_text);
        Button btn_ok = dialog_alert.findViewById(R.id.btn_ok);
        btn_ok.setText(getString(R.string.btn_close));
        Button btn_cancel = dialog_alert.findViewById(R.id.btn_cancel);
        btn_cancel.setVisibility(View.INVISIBLE);

        header_txt.setText(header_title);
        main_txt.setText(main_title);
        // show() can throw if the activity window is no longer valid, for example when a late
        // network callback arrives after the screen closed. The error is ignored and no dialog
        // appears.
        try {
            dialog_alert.show();
        }catch (Exception ex){}

        // The listener is attached after show(). This still works because clicks are handled later
        // on the same thread.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });
    }

    /**
     * Builds a short snackbar whose built-in text is hidden and replaced by the my_snackbar layout
     * with red text. The view argument decides where the bar attaches. Callers pass parentLayout
     * for the screen, or a dialog's decor view so the bar appears inside that dialog.
     */
    public void alert_snack_bar(View view, Context context, String text) {
        final Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressLint("InflateParams")
        View snackView = inflater.inflate(R.layout.my_snackbar, null);
        // Removing the snackbar's padding lets the custom view fill the whole bar.
        snackbar.getView().setPadding(0, 0, 0, 0);

        TextView textViewTop = snackView.findViewById(R.id.text);
        textViewTop.setText(text);
        textViewTop.setTextColor(Color.RED);

        snackbarLayout.addView(snackView, 0);
        snackbar.show();
    }

    /**
     * Opens a full-screen tracking dialog that cannot be closed by touching outside it. Its OK
     * button has two states, driven by follow_up_code: the first valid press sends the code, and
     * the next press closes the dialog.
     */
    public void follow_up_dialog(final Context context, String header_title){
        dialog_alert = new Dialog(context);
        dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alert.setContentView(R.layout.dialog_follow_up);
        dialog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_alert.getWindow().setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.app.ActionBar.LayoutParams.MATCH_PARENT);
        dialog_alert.setCanceledOnTouchOutside(false);

        TextView header_txt = dialog_alert.findViewById(R.id.header_text);
        TextView msg_txt = dialog_alert.findViewById(R.id.msg_text);
        TextInputEditText follow_up_txt = dialog_alert.findViewById(R.id.follow_up_txt);
        RelativeLayout code_box = dialog_alert.findViewById(R.id.code_box);
        Button btn_ok = dialog_alert.findViewById(R.id.btn_ok);
        ImageButton btn_close = dialog_alert.findViewById(R.id.btn_close);

        header_txt.setText(header_title);
        code_box.setVisibility(View.GONE);
        // Resetting the code on every opening guarantees that the first valid OK press in a new
        // dialog always sends a request.
        follow_up_code= "";
        // Moving focus to the button keeps the text field from taking focus and raising the
        // keyboard as the dialog opens.
        btn_ok.requestFocus();
        try { InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(follow_up_txt.getWindowToken(), 0);
        }catch(Exception ex){}

        // Taps on the dialog's background areas hide the keyboard using the text field's window
        // token.
        dialog_alert.findViewById(R.id.touch_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{ InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                input.hideSoftInputFromWindow(follow_up_txt.getWindowToken(), 0);
                }catch(Exception ex){}
            }
        });
        dialog_alert.findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{ InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                input.hideSoftInputFromWindow(follow_up_txt.getWindowToken(), 0);
                }catch(Exception ex){}
            }
        });
        try {
            dialog_alert.show();
        }catch (Exception ex){}

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                try{ InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    input.hideSoftInputFromWindow(follow_up_txt.getWindowToken(), 0);
                }catch(Exception ex){}

                forceHideKeyboard(LoginActivity.this);

                final View decorView = dialog_alert.getWindow().getDecorView();
                if (follow_up_txt.getText().toString().isEmpty()){
                    // The snackbar attaches to the dialog's decor view so it appears above the
                    // full-screen dialog, not behind it.
                    alert_snack_bar(decorView, context, getString(R.string.form_alert));
                }else{
                    // first press sends the tracking code, the next one closes the dialog
                    if (follow_up_code.isEmpty()) {
                        // When offline, follow_up_code stays empty, so pressing OK again retries
                        // the send.
                        if (MySetting.checkConnection(getApplicationContext())) {
                            // The code is stored, the field locked and the button relabelled
                            // before the request is sent. A second press therefore closes the
                            // dialog even while the request is still pending or after it failed.
                            // Reopening the dialog resets this state.
                            follow_up_code = follow_up_txt.getText().toString();
                            follow_up_txt.setEnabled(false);
                            btn_ok.setText(getString(R.string.btn_close));
                            // msg_txt becomes visible right away. Its text is replaced by the
                            // server's reply only when the request succeeds.
                            msg_txt.setVisibility(View.VISIBLE);
                            final ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg),true,false);

                            RTestServerModel rTestServerModel = realm.where(RTestServerModel.class).findFirst();
                            String baseUrl = "https://service.example/talk-to-me/";
                            if (rTestServerModel != null && rTestServerModel.getValue().equals("1")) baseUrl = "https://training.example/talk-to-me/";

                            final ApiService apiService = MySetting.getApiService(baseUrl);
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("Id", "");
                            // This uses the same envelope as login, but with a different
                            // Controller and an Inputs object carrying only Method and
                            // TrackingCode.
                            jsonObject.addProperty("Controller", "HWY_Members");

                            JsonObject body = new JsonObject();
                            body.addProperty("Method", "TrackRegistration");
                            body.addProperty("TrackingCode", follow_up_code);
                            jsonObject.add("Inputs", body);

                            JsonArray jsonArray = new JsonArray();
                            jsonArray.add(jsonObject);

                            retrofit2.Call<TrackRegistrationModel> call = apiService.getTrackRegistrationJSON(jsonArray);

                            call.enqueue(new Callback<TrackRegistrationModel>() {
                                @Override
                                public void onResponse(Call<TrackRegistrationModel> call, Response<TrackRegistrationModel> response) {
                                    progressDialog.dismiss();
                                    if (response.isSuccessful()) {
                                        try {
                                            if (response.body().Result) {
                                                // Here the first response's Body is itself the text
                                                // to show. A null body or an empty Responses list
                                                // throws and is reported as something_wrong.
                                                msg_txt.setText(response.body().Responses.get(0).Body);
                                            } else {
                                                alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                            }
                                        } catch (Exception e) {
                                            alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                        }
                                    } else {
                                        alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                    }
                                }

                                @Override
                                public void onFailure(Call<TrackRegistrationModel> call, Throwable t) {
                                    progressDialog.dismiss();
                                    // The progress dialog is closed before the error is shown, so
                                    // the user can still press OK to close the tracking dialog.
                                    alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                }
                            });
                        } else {
                            alert_snack_bar(decorView, context, getString(R.string.internet_connection_not_available));
                        }
                    }else {
                        try{ InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            input.hideSoftInputFromWindow(follow_up_txt.getWindowToken(), 0);
                        }catch(Exception ex){}
                        // This branch runs only after the code was stored, which is the closing
                        // state of the OK button.
                        dialog_alert.dismiss();
                    }
                }
            }
        });

        // The close button dismisses the dialog in either state, including while a request is
        // still in flight.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{ InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                input.hideSoftInputFromWindow(follow_up_txt.getWindowToken(), 0);
                }catch(Exception ex){}

                dialog_alert.dismiss();
            }
        });
    }
}
