/*
 * Lets a user who forgot their password request a recovery SMS, then exchange the received code
 * for a password shown on screen. The main form collects name, phone and birth year, and the
 * change-password button checks them before ChangePassAction posts them. The code button opens a
 * full-screen dialog whose OK button sends the entered code in a second call and displays the
 * returned password, with a copy button. Both calls choose the test or live API base from the
 * first stored RTestServerModel row, read through the Realm that onCreate opens and onDestroy
 * closes. Every outcome is reported through the custom red snackbar.
 */
package com.jaldalin.echosystem;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.RecoverPasswordModel;
import com.jaldalin.echosystem.model.RequestPasswordRecoveryModel;
import com.jaldalin.echosystem.realm.RTestServerModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every screen tap outside the inputs, here and in the dialog, hides the soft keyboard so the
 * snackbar and buttons stay visible.
 */
public class ForgetPasswordActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy; it is queried for the server choice each time a
     * request starts, so no request may start after onDestroy.
     */
    public Realm realm;
    public ImageButton btnBack;
    public Button ch_pass_btn;
    public Button code_btn;
    public TextInputEditText name, number, birthday;
    /**
     * Holds the code sent from the dialog. Empty means the dialog is still at the sending stage;
     * non-empty means a request was launched, and OK then only dismisses.
     */
    public String forget_code = "";
    /**
     * The most recently built code dialog; it stays null until the code button is first pressed,
     * which onStop's catch absorbs.
     */
    public Dialog dialog_alert;

    /**
     * Static so it works for any Activity. It hides the keyboard through the window token of the
     * focused view, and any exception is swallowed so a keyboard problem can never crash a click
     * handler.
     */
    public static void forceHideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_password);

        // Must run before any click can reach ChangePassAction or the dialog, both of which query
        // this instance.
        realm = Realm.getDefaultInstance();

        btnBack = findViewById(R.id.btn_back);
        ch_pass_btn = findViewById(R.id.ch_pass_btn);
        code_btn = findViewById(R.id.code_btn);

        name = findViewById(R.id.name);
        number = findViewById(R.id.number);
        birthday = findViewById(R.id.birthday);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ch_pass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(ForgetPasswordActivity.this);
                // An example that passes is "07123456789", which has 11 characters and starts with
                // "07". "0712345678" (10 characters) or "08123456789" fails. Name and birth year
                // only need to be non-empty. Every failure shows the same failed_input_number
                // message.
                if (number.getText().length() == 11 && number.getText().toString().startsWith("07") && name.getText().length() > 0 && birthday.getText().length() > 0) {
                    ChangePassAction(ForgetPasswordActivity.this);
                } else {
                    alert_snack_bar(findViewById(R.id.parentLayout), ForgetPasswordActivity.this, getString(R.string.failed_input_number));
                }
            }
        });

        code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(ForgetPasswordActivity.this);
                // The dialog does not read the form fields, so a code can be entered without first
                // requesting an SMS in this session.
                enter_code_dialog(ForgetPasswordActivity.this, getString(R.string.txt_forget_enter_code));
            }
        });

        findViewById(R.id.touch_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(ForgetPasswordActivity.this);
            }
        });

        findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(ForgetPasswordActivity.this);
            }
        });
    }

    /**
     * Checks connectivity before anything else. It then shows a blocking progress dialog, which
     * each callback path dismisses before reporting, so the screen never stays locked after a
     * reply or a network failure.
     */
    public void ChangePassAction(Context context) {
        if (MySetting.checkConnection(getApplicationContext())) {
            // Indeterminate and not cancelable, so the user cannot start a second request while
            // this one is pending.
            final ProgressDialog dialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false);

            ApiService mService;
            // findFirst returns null when no row exists. A null row, or any value other than "1",
            // sends the request to the live API.
            RTestServerModel active_server = realm.where(RTestServerModel.class).findFirst();
            if (active_server != null && active_server.getValue().equals("1")) {
                mService = MySetting.getApiService("https://test-api.example/talk-to-me/");
            } else {
                mService = MySetting.getApiService("https://api.example/talk-to-me/");
            }

            // The body is a one-element array holding an object with an empty Id, Controller,
            // Method and an Inputs object of UserName, Phone1 and BirthYear. Method is added to
            // the outer object, beside Controller, not to Inputs.
            JsonObject request = new JsonObject();
            request.addProperty("Id", "");
            request.addProperty("Controller", "HWY_Members");

            JsonObject inputs = new JsonObject();
            request.addProperty("Method", "RequestPasswordRecovery");
            inputs.addProperty("UserName", name.getText().toString());
            inputs.addProperty("Phone1", number.getText().toString());
            inputs.addProperty("BirthYear", birthday.getText().toString());

            request.add("Inputs", inputs);

            JsonArray jsonArray = new JsonArray();
            jsonArray.add(request);
            // Retrofit runs the call off the main thread and on Android delivers these callbacks
            // on the main thread, so the view updates below are allowed.
            mService.getRequestPasswordRecoveryJSON(jsonArray).enqueue(new Callback<RequestPasswordRecoveryModel>() {
                @Override
                public void onResponse(Call<RequestPasswordRecoveryModel> call, Response<RequestPasswordRecoveryModel> response) {
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            // Only the first response element is read. A false result shows
                            // something_wrong. A body of "0" shows failed_input_number, "1" shows
                            // try_again_later and "2" shows sms_sent; any other body shows
                            // nothing. A null body or an empty responses list throws inside the
                            // try and ends in something_wrong.
                            if (response.body().getResult()){
                                if (response.body().getResponses().get(0).getBody().equals("0")) {
                                    alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.failed_input_number));
                                }
                                if (response.body().getResponses().get(0).getBody().equals("1")) {
                                    alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.try_again_later));
                                }
                                if (response.body().getResponses().get(0).getBody().equals("2")) {
                                    alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.sms_sent));
                                    // The form is cleared only on the sms_sent outcome, so after
                                    // an error the user can correct the entries and press again.
                                    name.setText("");
                                    number.setText("");
                                    birthday.setText("");
                                }
                            } else {
                                alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                            }
                        } catch (Exception e) {
                            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                        }
                    } else {
                        alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                    }
                }

                @Override
                public void onFailure(Call<RequestPasswordRecoveryModel> call, Throwable t) {
                    dialog.dismiss();
                    alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                }
            });
        } else {
            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.internet_connection_not_available));
        }
    }

    /**
     * Hides the snackbar's own text and inserts the inflated my_snackbar layout at index 0, with
     * red text and zero padding so the custom layout fills the bar. Callers pass parentLayout for
     * the main screen and the dialog's decor view inside the dialog, so the message appears above
     * whichever window is in front.
     */
    public void alert_snack_bar(View view, final Context context, String desc) {
        Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View snackView = inflater.inflate(R.layout.my_snackbar, null);
        snackbar.getView().setPadding(0, 0, 0, 0);
        TextView textViewDescription = snackView.findViewById(R.id.text);
        textViewDescription.setText(desc);
        textViewDescription.setTextColor(Color.RED);
        snackbarView.addView(snackView, 0);
        snackbar.show();
    }

    /**
     * Wrapping the base context lets ViewPump interceptors act on every view this activity
     * inflates.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Builds a new dialog on each call and replaces dialog_alert. The dialog is transparent, fills
     * the screen and ignores outside touches, so only the OK and close buttons end it. The code
     * box stays hidden until a password arrives.
     */
    public void enter_code_dialog(final Context context, String header_title) {
        dialog_alert = new Dialog(context);
        dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alert.setContentView(R.layout.dialog_follow_up);
        dialog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog_alert.setCanceledOnTouchOutside(false);

        TextView header_text = dialog_alert.findViewById(R.id.header_text);
        RelativeLayout code_box = dialog_alert.findViewById(R.id.code_box);
        TextView code_text = dialog_alert.findViewById(R.id.code_text);
        TextView msg_text = dialog_alert.findViewById(R.id.msg_text);
        final TextInputEditText follow_up_txt = dialog_alert.findViewById(R.id.follow_up_txt);
        ImageButton copy_clipboard_btn = dialog_alert.findViewById(R.id.copy_clipboard_btn);
        final Button ok_btn = dialog_alert.findViewById(R.id.btn_ok);
        ImageButton close_btn = dialog_alert.findViewById(R.id.btn_close);

        header_text.setText(header_title);
        code_box.setVisibility(View.GONE);
        // Resetting here makes each new dialog start at the sending stage, even if an earlier
        // dialog already sent a code.
        forget_code = "";
        (dialog_alert.findViewById(R.id.touch_screen)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(ForgetPasswordActivity.this.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(follow_up_txt.getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        });
        (dialog_alert.findViewById(R.id.top_screen)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(ForgetPasswordActivity.this.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(follow_up_txt.getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        });
        // Dialog.show can throw if the activity's window is no longer valid. The exception is
        // ignored, and the listeners below are still attached.
        try {
            dialog_alert.show();
        } catch (Exception e) {
        }
        // First press sends the recovery code; after that the button only closes the dialog
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(ForgetPasswordActivity.this.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(follow_up_txt.getWindowToken(), 0);
                } catch (Exception e) {
                }
                forceHideKeyboard(ForgetPasswordActivity.this);
                // The dialog's decor view anchors the snackbars, so messages show inside the
                // dialog instead of behind it.
                View view = dialog_alert.getWindow().getDecorView();
                // With an empty field, form_alert is shown and no state changes, so the next press
                // again tries to send.
                if (follow_up_txt.getText().length() <= 0) {
                    alert_snack_bar(view, context, getString(R.string.form_alert));
                } else {
                    if (forget_code.isEmpty()) {
                        if (MySetting.checkConnection(getApplicationContext())) {
                            // The code is stored, the field disabled and the button relabelled
                            // before the request goes out. From here on, a further press only
                            // dismisses, whatever the outcome. Reopening the dialog is how another
                            // code is sent.
                            forget_code = follow_up_txt.getText().toString();
                            follow_up_txt.setEnabled(false);
                            ok_btn.setText(getString(R.string.btn_close));
                            final ProgressDialog dialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false);
                            ApiService mService;
                            // Uses the same server rule as ChangePassAction: the test API only
                            // when the first RTestServerModel row holds "1".
                            RTestServerModel active_server = realm.where(RTestServerModel.class).findFirst();
                            if (active_server != null && active_server.getValue().equals("1")) {
                                mService = MySetting.getApiService("https://test-api.example/talk-to-me/");
                            } else {
                                mService = MySetting.getApiService("https://api.example/talk-to-me/");
                            }
                            JsonObject request = new JsonObject();
                            request.addProperty("Id", "");
                            request.addProperty("Controller", "HWY_Members");
                            JsonObject inputs = new JsonObject();
                            request.addProperty("Method", "RecoverPassword");
                            // This call carries only RecoveryCode in Inputs. Method again sits on
                            // the outer object.
                            inputs.addProperty("RecoveryCode", forget_code);
                            request.add("Inputs", inputs);
                            JsonArray jsonArray = new JsonArray();
                            jsonArray.add(request);
                            mService.getRecoverPasswordJSON(jsonArray).enqueue(new Callback<RecoverPasswordModel>() {
                                @Override
                                public void onResponse(Call<RecoverPasswordModel> call, Response<RecoverPasswordModel> response) {
                                    dialog.dismiss();
                                    if (response.isSuccessful()) {
                                        try {
                                            if (response.body().getResult()) {
                                                // An empty first body with a true result puts
                                                // failed_input_number in msg_text. A non-empty body
                                                // is shown as the txt_password string, then ": ",
                                                // then the body. A body of "abc" appears after that
                                                // label and colon. Missing fields throw and end in
                                                // something_wrong.
                                                if (response.body().getResponses().get(0).getBody().isEmpty()) {
                                                    msg_text.setVisibility(View.VISIBLE);
                                                    msg_text.setText(getString(R.string.failed_input_number));
                                                } else {
                                                    code_box.setVisibility(View.VISIBLE);
                                                    code_text.setText(getString(R.string.txt_password) + ": " + response.body().getResponses().get(0).getBody());
                                                }
                                            } else {
                                                alert_snack_bar(view, context, getString(R.string.something_wrong));
                                            }
                                        } catch (Exception e) {
                                            alert_snack_bar(view, context, getString(R.string.something_wrong));
                                        }
                                    } else {
                                        alert_snack_bar(view, context, getString(R.string.something_wrong));
                                    }
                                }

                                @Override
                                public void onFailure(Call<RecoverPasswordModel> call, Throwable t) {
                                    dialog.dismiss();
                                    alert_snack_bar(view, context, getString(R.string.something_wrong));
                                }
                            });
                        } else {
                            alert_snack_bar(view, context, getString(R.string.internet_connection_not_available));
                        }
                    } else {
                        dialog_alert.dismiss();
                    }
                }
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(ForgetPasswordActivity.this.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(follow_up_txt.getWindowToken(), 0);
                } catch (Exception e) {
                }
                dialog_alert.dismiss();
            }
        });

        copy_clipboard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the whole text of code_text, including the txt_password label and colon,
                // not only the returned body. Before any password arrives, this is whatever text
                // the layout gives code_text.
                ClipData clip = ClipData.newPlainText("Copied Text", code_text.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "successful copy", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Closes any open code dialog when the activity leaves the screen. If no dialog was
            // ever built, dialog_alert is null, and the resulting exception is swallowed here.
            dialog_alert.dismiss();
        } catch (Exception e) {
            //do nothing
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Realm opened in onCreate. After this, any callback or click that queries
        // realm would fail.
        realm.close();
    }
}
