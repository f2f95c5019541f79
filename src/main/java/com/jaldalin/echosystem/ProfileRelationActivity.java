/*
 * Lets the user set a referrer, meaning the user name typed in MoarrefId plus a relation picked
 * from a list the server sends. If MainActivity.ProfileHomeData already holds both, the screen
 * only shows them. onCreate binds the views, reads the token from the first RAccountModel in Realm
 * and calls ReadData. ReadData either fills the answer box or fetches the relation options and
 * builds one RadioButton per option. Picking an option stores MoarrefRelationId and
 * MoarrefRelationTitle, and btnOk then calls SendData. On success SendData writes the pair back
 * into ProfileHomeData and reruns ReadData, so the screen switches to the answer box.
 */
package com.jaldalin.echosystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.BaseDataObj;
import com.jaldalin.echosystem.model.BaseInformationModel;
import com.jaldalin.echosystem.model.ProfileEditModel;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaldalin.echosystem.realm.RTestServerModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileRelationActivity extends AppCompatActivity {
    /**
     * The chosen relation, as its view id in string form and its title. ReadData clears both, only
     * the radio group listener sets them, and SendData sends the id.
     */
    public String MoarrefRelationId = "", MoarrefRelationTitle = "";
    public TextInputEditText MoarrefId;
    public RadioGroup selectRadioGroup;
    public Button btnOk, refresh_cn;
    /**
     * Options from the last fetch, kept in server order. The radio button at child index i is
     * built from entry i, so the checked-change listener finds a button's title by that index.
     */
    public ArrayList<BaseDataObj> interestData = new ArrayList<>();
    public ImageButton btnClose;
    public LinearLayout ans_box, que_box, con_err_box;
    public TextView MoarrefUserName, MoarrefRelationId_Title;
    public NestedScrollView scrollView;
    public ProgressBar progress_bar;
    /**
     * Opened in onCreate and closed in onDestroy. It is read for the account token and for the
     * test-server switch.
     */
    public Realm realm;
    /**
     * Account id taken from the first RAccountModel row and sent as the token of both requests. It
     * stays empty when no account row exists.
     */
    public String token;

    /**
     * Hides the soft keyboard using the focused view's window token, or a new View when nothing
     * has focus. Any exception is swallowed, so the many listeners that call this never fail here.
     */
    public static void forceHideKeyboard(Activity act) {
        try {
            InputMethodManager inputManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = act.getCurrentFocus();
            if (view == null) view = new View(act);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Turned on once the typed name is long enough and a relation is chosen. btnOk sends only
     * while it is true, and the click handler checks the other conditions again.
     */
    public Boolean active_send = false;

    /**
     * First resets the screen to its loading state and clears the chosen relation. It then shows
     * the saved referrer in ans_box if one exists. Otherwise it wires the input field and the
     * button and requests the relation options.
     */
    public void ReadData(Context context) {
        progress_bar.setVisibility(View.VISIBLE);
        con_err_box.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        ans_box.setVisibility(View.GONE);
        que_box.setVisibility(View.GONE);
        MoarrefRelationId = "";
        MoarrefRelationTitle = "";
        // ans_box
        if ((MainActivity.ProfileHomeData.get(0).getMoarrefUserName() != null && MainActivity.ProfileHomeData.get(0).getMoarrefUserName().length() > 0) && (MainActivity.ProfileHomeData.get(0).getMoarrefRelationId().length() > 0)) {
            progress_bar.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            ans_box.setVisibility(View.VISIBLE);
            this.MoarrefUserName.setText(MainActivity.ProfileHomeData.get(0).getMoarrefUserName());
            this.MoarrefRelationId_Title.setText(MainActivity.ProfileHomeData.get(0).getMoarrefRelationId_Title());
        } else {
            // Gates the form on the typed length. More than 5 characters shows the radio group,
            // and enables btnOk only if a relation is already chosen. 5 or fewer hides both and
            // clears active_send. For example, typing the sixth character of "abcdef" reveals the
            // options.
            MoarrefId.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (MoarrefId.length() > 5) {
                        selectRadioGroup.setVisibility(View.VISIBLE);
                        forceHideKeyboard(ProfileRelationActivity.this);
                        if (MoarrefRelationId.length() > 0) {
                            active_send = true;
                            btnOk.setEnabled(true);
                            btnOk.setVisibility(View.VISIBLE);
                        }
                    } else {
                        selectRadioGroup.setVisibility(View.GONE);
                        active_send = false;
                        btnOk.setEnabled(false);
                        btnOk.setVisibility(View.GONE);
                    }
                }
            });
            // The button starts hidden and disabled until the text watcher or the radio group
            // turns it on.
            active_send = false;
            btnOk.setEnabled(false);
            if (!active_send) {
                btnOk.setVisibility(View.GONE);
            }
            btnOk.setEnabled(active_send);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forceHideKeyboard(ProfileRelationActivity.this);
                    // Checks every condition again at click time. A 6-character name with a chosen
                    // relation is sent; anything shorter, blank, or without a relation shows the
                    // form alert instead.
                    if (active_send && !MoarrefId.getText().toString().trim().isEmpty() && MoarrefId.getText().length() > 5 && MoarrefRelationId.length() > 0) {
                        SendData(ProfileRelationActivity.this);
                    } else {
                        alert_snack_bar(findViewById(R.id.parentLayout), ProfileRelationActivity.this, getString(R.string.form_alert), 0);
                    }
                }
            });
            // web request api ;
            interestData.clear();
            // The request runs only when a connection is available. Otherwise the error box
            // appears without any request.
            if (MySetting.checkConnection(context)) {
                // A stored RTestServerModel whose value is "1" switches to the test base address.
                // Any other value, or no row at all, keeps the default address.
                RTestServerModel rTestServerModel = realm.where(RTestServerModel.class).findFirst();
                String baseUrl = "https://api.talk-server.example/talk-to-me/";
                if (rTestServerModel != null) {
                    if (rTestServerModel.getValue().equals("1")) {
                        baseUrl = "https://test.talk-server.example/talk-to-me/";
                    } else baseUrl = "https://api.talk-server.example/talk-to-me/";
                }
                ApiService apiService = MySetting.getApiService(baseUrl);
                // The request body is a one-element array holding Id, Controller and Inputs.
                // Inputs carries the method name and a Master filter whose AND clause is ParentId
                // 11180.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("Id", "");
                jsonObject.addProperty("Controller", "HWY_BaseInformation");
                JsonObject inputs = new JsonObject();
                inputs.addProperty("Method", "Read_Public");
                JsonObject MasterObj = new JsonObject();
                JsonObject MasterParam = new JsonObject();
                MasterParam.addProperty("ParentId", "11180");
                MasterObj.add("AND", MasterParam);
                inputs.add("Master", MasterObj);
                jsonObject.add("Inputs", inputs);
                JsonArray jsonArray = new JsonArray();
                jsonArray.add(jsonObject);
                Call<BaseInformationModel> call = apiService.getBaseInformationUserJSON(token, jsonArray);
                call.enqueue(new Callback<BaseInformationModel>() {
                    @Override
                    public void onResponse(Call<BaseInformationModel> call, Response<BaseInformationModel> response) {
                        // Hides the spinner before any branch, so both the success state and the
                        // error state appear without it.
                        progress_bar.setVisibility(View.GONE);
                        // Each nested check (HTTP success, the overall Result, then the first
                        // response's Result) falls back to the error box when it fails.
                        if (response.isSuccessful()) {
                            if (response.body().Result) {
                                if (response.body().Responses.get(0).Result) {
                                    // Copies every Master record into interestData as an id string
                                    // and a title.
                                    for (int i = 0; i < response.body().Responses.get(0).Body.Records.Master.size(); i++) {
                                        interestData.add(new BaseDataObj(String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Id), response.body().Responses.get(0).Body.Records.Master.get(i).Title));
                                    }
                                    // showing box
                                    scrollView.setVisibility(View.VISIBLE);
                                    que_box.setVisibility(View.VISIBLE);
                                    // showing data
                                    selectRadioGroup.removeAllViews();
                                    for (int i = 0; i < interestData.size(); i++) {
                                        RadioButton rb = new RadioButton(context);
                                        // A record id that parses to a positive int becomes the
                                        // button id, so checkedId later equals that record id. Ids
                                        // that are not numbers, or not positive, keep the default
                                        // view id, and parse errors are ignored.
                                        try {
                                            if (interestData.get(i).getId() != null)
                                                if (Integer.parseInt(interestData.get(i).getId()) > 0)
                                                    rb.setId(Integer.parseInt(interestData.get(i).getId()));
                                        } catch (Exception ex) {
                                        }
                                        if (i == 0) {
                                            rb.setSelected(true);
                                        }
                                        rb.setText(interestData.get(i).getTitle());
                                        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                                                RadioGroup.LayoutParams.MATCH_PARENT,
                                                RadioGroup.LayoutParams.WRAP_CONTENT);
                                        rb.setLayoutParams(layoutParams);
                                        // Applies 5 dp of padding and 10 dp of drawable padding,
                                        // converted with the system display density. At a density
                                        // of 2.0, 5 dp becomes 10 px.
                                        rb.setPadding((int) (5 * Resources.getSystem().getDisplayMetrics().density), (int) (5 * Resources.getSystem().getDisplayMetrics().density), (int) (5 * Resources.getSystem().getDisplayMetrics().density), (int) (5 * Resources.getSystem().getDisplayMetrics().density));
                                        rb.setCompoundDrawablePadding((int) (10 * Resources.getSystem().getDisplayMetrics().density));
                                        rb.setTextSize(15);
                                        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/URW_DIN_Arabic_Medium.ttf");
                                        rb.setTypeface(font);
                                        // Removes the default radio indicator and background, so
                                        // the theme's single-choice indicator can be drawn on the
                                        // right side instead.
                                        rb.setButtonDrawable(null);
                                        rb.setBackgroundDrawable(null);
                                        // Looks up the drawable behind listChoiceIndicatorSingle
                                        // in AppTheme. It reads the resource id, then recycles the
                                        // TypedArray before using that id.
                                        TypedArray a = context.getTheme().obtainStyledAttributes(R.style.AppTheme, new int[]{android.R.attr.listChoiceIndicatorSingle});
                                        int attributeResourceId = a.getResourceId(0, 0);
                                        a.recycle();
                                        Drawable drawable = getResources().getDrawable(attributeResourceId);
                                        rb.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                        // Uses the theme's selectableItemBackground as the touch
                                        // feedback for each option.
                                        TypedValue outValue = new TypedValue();
                                        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                                        rb.setBackgroundResource(outValue.resourceId);
                                        selectRadioGroup.addView(rb);
                                    }
                                    // On a choice, finds the checked view's child index and reads
                                    // its title from interestData. It then stores the id and title
                                    // and shows and enables btnOk, even if the typed name is
                                    // short.
                                    selectRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                            View rb = group.findViewById(checkedId);
                                            int rbIndex = group.indexOfChild(rb);
                                            String text1 = "" + checkedId + " " + interestData.get(rbIndex).getTitle();
                                            // The stored id is the view id. It matches the record
                                            // id only when that id was set from a positive number.
                                            MoarrefRelationId = String.valueOf(checkedId);
                                            MoarrefRelationTitle = interestData.get(rbIndex).getTitle();
                                            forceHideKeyboard(ProfileRelationActivity.this);
                                            active_send = true;
                                            btnOk.setEnabled(true);
                                            btnOk.setVisibility(View.VISIBLE);
                                            MoarrefId.setSelectAllOnFocus(false);
                                        }
                                    });
                                } else {
                                    alert_box(true, getString(R.string.something_wrong));
                                }
                            } else {
                                alert_box(true, getString(R.string.something_wrong));
                            }
                        } else {
                            alert_box(true, getString(R.string.something_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseInformationModel> call, Throwable t) {
                        // When the network call or response parsing fails, the error box is shown.
                        alert_box(true, getString(R.string.something_wrong) + t);
                    }
                });
            } else {
                // Offline case: shows the error box, whose refresh button calls ReadData again.
                alert_box(true, getString(R.string.internet_connection_not_available));
            }
        }
    }

    /**
     * Sends the typed referrer name and the chosen relation id as an Update_MyProfile request. A
     * progress dialog is shown until the reply arrives.
     */
    public void SendData(Context context) {
        MoarrefId.setSelectAllOnFocus(false);
        if (MySetting.checkConnection(getApplicationContext())) {
            // The dialog is indeterminate and cannot be cancelled, so the user waits for one of
            // the two callbacks.
            ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false);
            // Picks the base address with the same rule as ReadData.
            RTestServerModel rTestServerModel = realm.where(RTestServerModel.class).findFirst();
            String baseUrl = "https://api.talk-server.example/talk-to-me/";
            if (rTestServerModel != null) {
                if (rTestServerModel.getValue().equals("1")) {
                    baseUrl = "https://test.talk-server.example/talk-to-me/";
                } else baseUrl = "https://api.talk-server.example/talk-to-me/";
            }
            ApiService apiService = MySetting.getApiService(baseUrl);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Id", "");
            jsonObject.addProperty("Controller", "HWY_Members");
            JsonObject inputs = new JsonObject();
            inputs.addProperty("Method", "Update_MyProfile");
            JsonObject MasterObj = new JsonObject();
            MasterObj.addProperty("MoarrefUserName", MoarrefId.getText().toString());
            MasterObj.addProperty("MoarrefRelationId", MoarrefRelationId);
            inputs.add("Master", MasterObj);
            jsonObject.add("Inputs", inputs);
            JsonArray jsonArray = new JsonArray();
            jsonArray.add(jsonObject);
            Call<ProfileEditModel> call = apiService.getProfileEditDataJSON(token, jsonArray);
            call.enqueue(new Callback<ProfileEditModel>() {
                @Override
                public void onResponse(Call<ProfileEditModel> call, Response<ProfileEditModel> response) {
                    // Dismissed first in both callbacks, so the dialog closes whatever the
                    // outcome.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        // Any exception while reading the body, such as a null body, ends in the
                        // error snackbar.
                        try {
                            if (response.body().Result) {
                                if (response.body().Responses.size() > 0) {
                                    if (response.body().Responses.get(0).Result) {
                                        // On success the shared profile entry takes the new
                                        // values. The ReadData call that follows then finds both
                                        // the name and the relation id and shows ans_box.
                                        MainActivity.ProfileHomeData.get(0).setMoarrefUserName(MoarrefId.getText().toString());
                                        MainActivity.ProfileHomeData.get(0).setMoarrefRelationId(MoarrefRelationId);
                                        MainActivity.ProfileHomeData.get(0).setMoarrefRelationId_Title(MoarrefRelationTitle);
                                        alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.successfully_alert), 1);
                                        ReadData(ProfileRelationActivity.this);
                                    } else {
                                        alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong), 0);
                                    }
                                } else {
                                    alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong), 0);
                                }
                            } else {
                                alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong), 0);
                            }
                        } catch (Exception ex) {
                            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong), 0);
                        }
                    } else {
                        alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong), 0);
                    }
                }

                @Override
                public void onFailure(Call<ProfileEditModel> call, Throwable t) {
                    progressDialog.dismiss();
                    alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong), 0);
                }
            });
        } else {
            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.internet_connection_not_available), 0);
        }
    }

    /**
     * With show true it hides the spinner and shows the connection-error box; with false it does
     * the reverse.
     */
    public void alert_box(Boolean show, String text) {
        if (show) {
            progress_bar.setVisibility(View.GONE);
            con_err_box.setVisibility(View.VISIBLE);
        } else {
            progress_bar.setVisibility(View.VISIBLE);
            con_err_box.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a snackbar with a custom look. The default text view is hidden, and the my_snackbar
     * layout is inflated and inserted at index 0. Level 1 gives a long duration, blue text and the
     * rounded_box_snack1 background. Any other level gives a short duration and red text.
     */
    public void alert_snack_bar(View parentLayout, Context context, String msg, int level) {
        Snackbar snackbar = Snackbar.make(parentLayout, "", Snackbar.LENGTH_SHORT);
        if (level == 1) {
            snackbar = Snackbar.make(parentLayout, "", Snackbar.LENGTH_LONG);
        }
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textViewSnack = snackbarLayout.findViewById(R.id.snackbar_text);
        textViewSnack.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View snackView = inflater.inflate(R.layout.my_snackbar, null);
        snackbar.getView().setPadding(0, 0, 0, 0);
        RelativeLayout bg = snackView.findViewById(R.id.bg);
        TextView message = snackView.findViewById(R.id.text);
        message.setText(msg);
        message.setTextColor(Color.RED);
        if (level == 1) {
            message.setTextColor(Color.BLUE);
            bg.setBackground(getResources().getDrawable(R.drawable.rounded_box_snack1));
        }
        snackbarLayout.addView(snackView, 0);
        snackbar.show();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_relation);
        //init ......
        realm = Realm.getDefaultInstance();
        btnOk = findViewById(R.id.btn_ok);
        btnClose = findViewById(R.id.btn_close);
        ans_box = findViewById(R.id.ans_box);
        que_box = findViewById(R.id.que_box);
        MoarrefUserName = findViewById(R.id.MoarrefUserName);
        MoarrefRelationId_Title = findViewById(R.id.MoarrefRelationId_Title);
        scrollView = findViewById(R.id.scrollView);
        progress_bar = findViewById(R.id.progress_bar);
        con_err_box = findViewById(R.id.con_err_box);
        refresh_cn = findViewById(R.id.refresh_cn);
        MoarrefId = findViewById(R.id.MoarrefId);
        selectRadioGroup = findViewById(R.id.selectRadioGroup);
        // on events
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        refresh_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadData(ProfileRelationActivity.this);
            }
        });
        // The token is read before ReadData, which sends it with the options request.
        token = "";
        RAccountModel rAccountModel = realm.where(RAccountModel.class).findFirst();
        if (rAccountModel != null) {
            token = rAccountModel.getId();
        }
        ReadData(this);
        // Tapping these background views hides the keyboard.
        findViewById(R.id.main_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceHideKeyboard(ProfileRelationActivity.this);
            }
        });
        findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceHideKeyboard(ProfileRelationActivity.this);
            }
        });
        findViewById(R.id.top_screen1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceHideKeyboard(ProfileRelationActivity.this);
            }
        });
        // Each touch release on the field selects all its text, so retyping replaces the whole
        // name. SendData and a radio choice turn off select-all-on-focus.
        MoarrefId.setSelectAllOnFocus(true);
        MoarrefId.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    MoarrefId.selectAll();
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate.
        realm.close();
    }
}
