/*
 * Lets the signed-in user set a new password by sending two matching entries to the server.
 * onCreate opens a Realm instance, takes the token from the first stored account record and wires
 * the buttons. The OK handler checks the fields locally, and only if they pass does it call
 * SendData. SendData builds a one-element JSON request, shows a blocking progress dialog and sends
 * the call asynchronously. A confirmed change shows a message and closes the screen, while every
 * other outcome reports through alert_snack_bar. The Realm instance is closed in onDestroy, so it
 * is only usable between the two lifecycle calls.
 */
package com.jaldalin.echosystem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.ProfileEditModel;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaldalin.echosystem.realm.RTestServerModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileChangePassActivity extends AppCompatActivity {

    public Realm realm;

    public String token;

    public Button btnOk;

    public ImageButton btnClose;

    public TextInputEditText NewPass, NewPass1;

    /**
     * Hides the soft keyboard from whichever view holds focus. With no focused view it uses a new,
     * unattached View, so the call still has a view to take a window token from. Any exception is
     * caught and ignored, so the click handlers that call this never fail because of it.
     */
    public static void forceHideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // check if no view has focus:
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {}
    }

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to every view this
     * activity inflates.
     */
    @Override
    public void attachBaseContext(Context newBase) { super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase)); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_change_pass);

        // Held for the whole lifetime of the activity and closed in onDestroy.
        realm = Realm.getDefaultInstance();

        btnOk = findViewById(R.id.btn_ok);

        btnClose = findViewById(R.id.btn_close);

        NewPass = findViewById(R.id.NewPass);
        NewPass1 = findViewById(R.id.NewPass1);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Stays an empty string when no account record is stored, and SendData still sends it as
        // the token.
        token = "";
        RAccountModel accountModel = realm.where(RAccountModel.class).findFirst();
        if (accountModel != null) {
            token = accountModel.getId();
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(ProfileChangePassActivity.this);
                // Each field needs at least 6 characters (length > 5) and both must match exactly.
                // For example "abc123"/"abc123" passes, "abc12"/"abc12" fails on length and
                // "abc123"/"abc124" fails on equality. The keyboard is hidden first so it does not
                // cover the snackbar.
                if(NewPass.getText().length() > 5 && NewPass1.getText().length() > 5 && NewPass.getText().toString().equals(NewPass1.getText().toString()))
                {
                    SendData(ProfileChangePassActivity.this);
                }
                else
                {
                    alert_snack_bar(findViewById(R.id.parentLayout), ProfileChangePassActivity.this , getString(R.string.form_alert));
                }
            }
        });

        // Tapping the background areas dismisses the keyboard.
        findViewById(R.id.main_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(ProfileChangePassActivity.this);
            }
        });

        findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(ProfileChangePassActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * With no connection, only a message is shown and no dialog or request is created.
     */
    public void SendData(Context context) {

        if (MySetting.checkConnection(getApplicationContext())) {

            // An indeterminate dialog that cannot be cancelled (last argument false). It stays up
            // until one of the callbacks dismisses it.
            final ProgressDialog dialog = ProgressDialog.show(context, "",
                    context.getResources().getString(R.string.loading_msg), true, false);

            RTestServerModel serverModel = realm.where(RTestServerModel.class).findFirst();
            String server_url;

            // A stored value of exactly "1" selects the first base URL. A missing record or any
            // other value selects the second.
            if (serverModel != null && serverModel.getValue().equals("1")) {
                server_url = "https://test-api.example/talk-to-me/"; // Test url
            } else {
                server_url = "https://api.example/talk-to-me/"; // Real Url
            }
            ApiService api = MySetting.getApiService(server_url);

            // Resulting body:
            // [{"Id":"","Controller":...,"Inputs":{"Method":...,"Master":{"Password":...,"Password_Re":...}}}].
            JsonObject inputsJson = new JsonObject();
            inputsJson.addProperty("Id", "");
            inputsJson.addProperty("Controller", "AppEnd_Users");

            JsonObject newItem = new JsonObject();
            newItem.addProperty("Method", "ChangePasswordByContext");

            JsonObject addJson = new JsonObject();

            // Empty fields are left out of "Master". When the call comes from the OK handler, both
            // fields have already passed the length check.
            if(!NewPass.getText().toString().isEmpty())
            {
                addJson.addProperty("Password", NewPass.getText().toString());
            }

            if(!NewPass1.getText().toString().isEmpty())
            {
                addJson.addProperty("Password_Re", NewPass1.getText().toString());
            }

            newItem.add("Master", addJson);

            JsonArray array = new JsonArray();
            array.add(inputsJson);

            // This works even though inputsJson was already added to the array, because the array
            // holds the same object and sees the later change.
            inputsJson.add("Inputs", newItem);

            Call<ProfileEditModel> call = api.getChangePasswordDataJSON(token, array);

            call.enqueue(new Callback<ProfileEditModel>() {
                @Override
                public void onResponse(Call<ProfileEditModel> call, Response<ProfileEditModel> response) {

                    //hide progress dialog
                    dialog.dismiss();

                    if (response.isSuccessful()) {
                        try {
                            //get model
                            ProfileEditModel rModel = response.body();

                            // Success needs four things: the top-level Result, at least one entry
                            // in Responses, that entry's Result, and a Body of exactly "True"
                            // (case-sensitive). Any exception while reading the model falls into
                            // the catch below and shows the generic message.
                            if (rModel.Result) {
                                if (rModel.Responses.size() > 0) {
                                    if (rModel.Responses.get(0).Result && rModel.Responses.get(0).Body.equals("True")) {
                                        alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.successfully_alert));
                                        Toast.makeText(context, getString(R.string.successfully_alert), Toast.LENGTH_SHORT).show();
                                        // The Toast outlives the activity being finished, unlike
                                        // the snackbar shown just before it.
                                        finish();
                                    } else {
                                        alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.failed_alert));
                                    }
                                } else {
                                    alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                                }
                            } else {
                                alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                            }
                        } catch (Exception ex) {
                            // if have an exception
                            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                        }
                    } else {
                        // if response not successful
                        alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                    }

                }

                @Override
                public void onFailure(Call<ProfileEditModel> call, Throwable t) {

                    //hide progress dialog
                    dialog.dismiss();
                    //if no internet connection
                    alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));

                }
            });
        } else {
            //alert for no internet not connection
            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.internet_connection_not_available));
        }
    }

    /**
     * Shows value in red inside a long Snackbar. The default text view is hidden, padding is
     * removed and a custom layout is inserted at index 0.
     */
    public void alert_snack_bar(View parentLayout, Context context, String value) {

        final Snackbar snackbar = Snackbar.make(parentLayout, "", Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        View snackView = LayoutInflater.from(context).inflate(R.layout.my_snackbar, null);

        TextView text_read = snackView.findViewById(R.id.text);

        TextView tv = snackbarLayout.findViewById(R.id.snackbar_text);
        tv.setVisibility(View.INVISIBLE);

        snackbar.getView().setPadding(0, 0, 0, 0);

        text_read.setText(value);
        text_read.setTextColor(Color.RED);
        snackbarLayout.addView(snackView, 0);

        //show snack bar
        snackbar.show();
    }
}
