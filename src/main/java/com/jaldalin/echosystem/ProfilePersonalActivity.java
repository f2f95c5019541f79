/*
 * Shows the signed-in member's cached personal details, the first entry of
 * MainActivity.ProfileHomeData, and lets the user fill in only the fields that are still missing.
 * onCreate binds the views, opens Realm, reads the account token and then calls ReadData, which
 * locks every field that already has a value, opens the empty ones and attaches the form
 * listeners. Each keystroke runs checkEditForm, which marks invalid fields and enables or disables
 * the OK button. Tapping OK re-checks the values and calls SendData, which posts only the open
 * fields with Retrofit. On success SendData writes the values back into the shared cache and calls
 * ReadData again, so the newly saved fields become locked.
 */
package com.jaldalin.echosystem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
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

/**
 * The form state lives in the enabled flag of each field: enabled means the cached value was null
 * and the user may enter it. Validation, the request body and the cache write-back all read that
 * flag.
 */
public class ProfilePersonalActivity extends AppCompatActivity {
    public ImageButton btnClose;
    public Button btnOk;
    /**
     * Opened in onCreate and closed in onDestroy. In between it supplies the account token and the
     * test-server switch read by SendData.
     */
    public Realm realm;
    /**
     * Id of the first stored RAccountModel, or "" when there is none; it is passed with the
     * profile update call.
     */
    public String token;
    public TextView gender_btn_txt;
    public TextView gender_btn_txt1;
    public ImageView gender_btn_img;
    public ImageView gender_btn_img1;
    public LinearLayout gender_btn_bg1;
    public CardView gender_btn1;
    public CardView gender_btn;
    public LinearLayout gender_btn_bg;
    public TextInputEditText FatherName, NationalCode;
    public TextInputEditText FirstName, LastName;
    public TextInputLayout FatherNameLayout, NationalCodeLayout;
    public TextInputLayout FirstNameLayout, LastNameLayout;


    public TextInputEditText BirthDay;
    public TextInputLayout BirthDayLayout;
    public TextInputEditText BirthMonth;
    public TextInputLayout BirthMonthLayout;
    public TextInputEditText BirthYear;
    public TextInputLayout BirthYearLayout;
    public TextInputEditText GrandFatherName;
    public TextInputLayout GrandFatherNameLayout;

    /**
     * Has two meanings. In ReadData it is true when at least one cached field is missing. In the
     * OK handler it is true when the click-time range checks pass.
     */
    public Boolean active_send = false;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so the layout inflated in onCreate passes through
        // its inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Static, so any activity can use it. When nothing has focus, a new unattached View stands in,
     * so the hide call still has a view to take a window token from. Any exception is swallowed,
     * which means a failed hide does nothing.
     */
    public static void forceHideKeyboard(Activity context) {
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = context.getCurrentFocus();
            if (view == null) {
                view = new View(context);
            }
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Every call first disables all fields and OK, then re-enables only the fields whose cached
     * value is null. This lets it run again after a save to relock what was just stored. Each call
     * also attaches another set of text watchers and touch listeners.
     */
    public void ReadData(){

        //show btn gender or not
        gender_btn.setEnabled(false);
        gender_btn1.setEnabled(false);
        // Both gender cards are disabled above, so gender is display only. A cached gender id of
        // 10012 shows the second card highlighted and hides the first; any other id does the
        // reverse.
        if (MainActivity.ProfileHomeData.get(0).getGenderId()==10012) {
            //gender_btn1 yes
            //gender_btn no

            //img select color
            gender_btn_img1.setColorFilter(ContextCompat.getColor(this, R.color.bg_white));
            gender_btn_img.setColorFilter(ContextCompat.getColor(this, R.color.bg_black));
            gender_btn_txt1.setTextColor(getResources().getColor(R.color.bg_white));
            gender_btn_txt.setTextColor(getResources().getColor(R.color.bg_black));
            //btn selected color
            gender_btn_bg1.setBackgroundResource(R.drawable.shape_gender_selected1);
            gender_btn_bg.setBackgroundResource(R.drawable.shape_gender_unselected);

            //show btn
            gender_btn.setVisibility(View.GONE);
            gender_btn1.setVisibility(View.VISIBLE);

        } else{
            //gender_btn yes
            //gender_btn1 no

            //img select color
            gender_btn_img.setColorFilter(ContextCompat.getColor(this, R.color.bg_white));
            gender_btn_img1.setColorFilter(ContextCompat.getColor(this, R.color.bg_black));
            gender_btn_txt.setTextColor(getResources().getColor(R.color.bg_white));
            gender_btn_txt1.setTextColor(getResources().getColor(R.color.bg_black));
            //btn selected color
            gender_btn_bg.setBackgroundResource(R.drawable.shape_gender_selected1);
            gender_btn_bg1.setBackgroundResource(R.drawable.shape_gender_unselected);

            //show btn
            gender_btn1.setVisibility(View.GONE);
            gender_btn.setVisibility(View.VISIBLE);
        }

        FirstName.setEnabled(false);
        LastName.setEnabled(false);
        FatherName.setEnabled(false);
        GrandFatherName.setEnabled(false);
        BirthYear.setEnabled(false);
        BirthYear.setSelectAllOnFocus(false);
        BirthMonth.setEnabled(false);
        BirthMonth.setSelectAllOnFocus(false);
        BirthDay.setEnabled(false);
        BirthDay.setSelectAllOnFocus(false);
        NationalCode.setEnabled(false);
        NationalCode.setSelectAllOnFocus(false);
        // Reset here, then set again by each missing field below; it decides whether the OK button
        // is shown at all.
        active_send=false;

        // OK starts disabled with the grey drawable; only checkEditForm turns it on, after the
        // user types a valid value.
        btnOk.setEnabled(false);
        btnOk.setBackground(getResources().getDrawable(R.drawable.rounded_button_disable));

        // Each missing field calls requestFocus, and the last call wins. The checks run from
        // NationalCode up to FirstName, so focus lands on FirstName if it is missing, otherwise on
        // LastName, and so on.
        if (MainActivity.ProfileHomeData.get(0).getNationalCode()==null) {
            NationalCode.setEnabled(true);
            NationalCode.requestFocus();
            NationalCode.setSelectAllOnFocus(true);
            active_send=true;
        } else{
            // Present values are written as text into the disabled field. These texts still count
            // in the OK handler's non-empty checks and in the day/month/year parsing in
            // checkEditForm.
            NationalCode.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getNationalCode()));
        }

        if (MainActivity.ProfileHomeData.get(0).getBirthDay()==null) {
            BirthDay.setEnabled(true);
            BirthDay.requestFocus();
            BirthDay.setSelectAllOnFocus(true);
            active_send=true;
        } else{
            BirthDay.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getBirthDay()));
        }
        if (MainActivity.ProfileHomeData.get(0).getBirthMonth()==null) {
            BirthMonth.setEnabled(true);
            BirthMonth.requestFocus();
            BirthMonth.setSelectAllOnFocus(true);
            active_send=true;
        } else{
            BirthMonth.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getBirthMonth()));
        }
        if (MainActivity.ProfileHomeData.get(0).getBirthYear()==null) {
            BirthYear.setEnabled(true);
            BirthYear.requestFocus();
            BirthYear.setSelectAllOnFocus(true);
            active_send=true;
        } else{
            BirthYear.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getBirthYear()));
        }
        if (MainActivity.ProfileHomeData.get(0).getGrandFatherName()==null) {
            GrandFatherName.setEnabled(true);
            GrandFatherName.requestFocus();
            active_send=true;
        } else{
            GrandFatherName.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getGrandFatherName()));
        }
        if (MainActivity.ProfileHomeData.get(0).getFatherName()==null) {
            FatherName.setEnabled(true);
            FatherName.requestFocus();
            active_send=true;
        } else{
            FatherName.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getFatherName()));
        }
        if (MainActivity.ProfileHomeData.get(0).getLastName()==null) {
            LastName.setEnabled(true);
            LastName.requestFocus();
            active_send=true;
        } else{
            LastName.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getLastName()));
        }
        if (MainActivity.ProfileHomeData.get(0).getFirstName()==null) {
            FirstName.setEnabled(true);
            FirstName.requestFocus();
            active_send=true;
        } else{
            FirstName.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getFirstName()));
        }

        // When every cached value is present there is nothing to send, so OK is removed from the
        // layout instead of just staying disabled.
        if (active_send==false){
            btnOk.setVisibility(View.GONE);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Check Validation
                forceHideKeyboard(ProfilePersonalActivity.this);
                // Validation is recomputed on every click, independent of ReadData's meaning of
                // active_send. A national code of 1 to 11 characters, such as "123", blocks
                // sending; an empty one does not.
                active_send=true;

                if (NationalCode.isEnabled() && NationalCode.getText().toString().length()>0 && NationalCode.getText().toString().length()<12){
                    active_send=false;
                }

                if (BirthMonth.isEnabled() && BirthMonth.getText().toString().length()>0) {
                    // Text that does not parse, such as "ab", is ignored here and does not block
                    // sending. Only a parsed value above 12, such as 13, does.
                    try {int month = Integer.parseInt(BirthMonth.getText().toString().trim());
                        if (month > 12) {
                            active_send=false;
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (BirthDay.isEnabled() && BirthDay.getText().toString().length()>0) {
                    // The same rule applies to the day with an upper bound of 31, so "32" blocks
                    // sending and non-numeric text slips through.
                    try {int day = Integer.parseInt(BirthDay.getText().toString().trim());
                        if (day > 31) {
                            active_send=false;
                        }
                    } catch (Exception ignored) {
                    }
                }

                //SEND
                if (active_send==true && !isNullOrEmpty(FirstName) && !isNullOrEmpty(LastName) && !isNullOrEmpty(FatherName) && !isNullOrEmpty(GrandFatherName) && !isNullOrEmpty(BirthYear) ){

                    // Reached only when the range checks passed and first name, last name, father
                    // name, grandfather name and birth year all hold text. Locked fields count
                    // through their cached text. National code, month and day may still be empty;
                    // otherwise the form_alert snackbar is shown.
                    SendData(ProfilePersonalActivity.this);
                }else{
                   alert_snack_bar(findViewById(R.id.parentLayout),ProfilePersonalActivity.this,getString(R.string.form_alert),0);

                }
            }
        });//END BTN OK
        // On finger lift the whole value is selected so typing replaces it. Returning false leaves
        // the touch unconsumed, so the EditText still handles focus and the cursor.
        BirthYear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    BirthYear.selectAll();
                }
                return false;
            }});

        BirthMonth.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    BirthMonth.selectAll();
                }
                return false;
            }});
        BirthDay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    BirthDay.selectAll();
                }
                return false;
            }});
        NationalCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    NationalCode.selectAll();
                }
                return false;
            }});

        // All eight watchers call checkEditForm from onTextChanged, so OK and the error marks
        // update on each character. Text set by ReadData on locked fields also fires them.
        FirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkEditForm();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        FatherName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkEditForm();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        GrandFatherName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkEditForm();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        LastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkEditForm();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        BirthYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkEditForm();

            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        BirthMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkEditForm();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        BirthDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkEditForm();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        NationalCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                checkEditForm();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        //hide keyboard
        findViewById(R.id.main_screen).setOnClickListener(new View.OnClickListener() {
            // Taps on the background areas of the screen close the soft keyboard; the top_screen
            // and top_screen1 handlers below do the same.
            public void onClick(View v) {
                forceHideKeyboard(ProfilePersonalActivity.this);
            }
        });
        findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                forceHideKeyboard(ProfilePersonalActivity.this);
            }
        });
        findViewById(R.id.top_screen1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                forceHideKeyboard(ProfilePersonalActivity.this);
            }
        });
    }//END OF READ DATA


    /**
     * Checks connectivity first; without it only the no-connection snackbar appears and no request
     * is made. The progress dialog shown next is indeterminate and not cancelable, and both
     * Retrofit callbacks dismiss it.
     */
    public void SendData(Context context) {

        if (MySetting.checkConnection(getApplicationContext())) {
            final ProgressDialog loading_pro = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false);

            // The first stored RTestServerModel decides the host: a value of "1" selects the test
            // base URL, while no record or any other value keeps the default.
            RTestServerModel Server = realm.where(RTestServerModel.class).findFirst();
            String baseURL="https://api.example/talk-to-me/";
            if (Server != null && Server.getValue().equals("1")) {
                baseURL="https://test-api.example/talk-to-me/";
            }
            ApiService apiService =
                    MySetting.getApiService(baseURL);

            // The request body is a JSON array holding one object: Id "", Controller, Method, and
            // Inputs.Master with the field values.
            JsonObject JsonBody = new JsonObject();
            JsonBody.addProperty("Id", "");
            JsonBody.addProperty("Controller", "HWY_Members");
            JsonBody.addProperty("Method", "Update_MyProfile");

            JsonObject JsonSubBody = new JsonObject();

            JsonObject JsonSubSubBody = new JsonObject();
            // Only enabled fields are included, so locked values are never resent. For example, if
            // only BirthDay and NationalCode were missing, Master has just those two keys. An
            // enabled field left empty is sent as "".
            if (FirstName.isEnabled()) {  JsonSubSubBody.addProperty("FirstName", FirstName.getText().toString()); }
            if (FatherName.isEnabled()) {  JsonSubSubBody.addProperty("FatherName", FatherName.getText().toString()); }
            if (GrandFatherName.isEnabled()) {  JsonSubSubBody.addProperty("GrandFatherName", GrandFatherName.getText().toString()); }
            if (LastName.isEnabled()) {  JsonSubSubBody.addProperty("LastName", LastName.getText().toString()); }
            if (NationalCode.isEnabled()) {  JsonSubSubBody.addProperty("NationalCode", NationalCode.getText().toString()); }
            if (BirthYear.isEnabled()) { JsonSubSubBody.addProperty("BirthYear", BirthYear.getText().toString()); }
            if (BirthMonth.isEnabled()) { JsonSubSubBody.addProperty("BirthMonth", BirthMonth.getText().toString()); }
            if (BirthDay.isEnabled()) { JsonSubSubBody.addProperty("BirthDay", BirthDay.getText().toString()); }

            JsonSubBody.add("Master", JsonSubSubBody);
            JsonBody.add("Inputs", JsonSubBody);
            JsonArray JsonFinalBody = new JsonArray();
            JsonFinalBody.add(JsonBody);

            // The call is queued asynchronously. Retrofit on Android runs these callbacks on the
            // main thread, which lets them touch views directly.
            apiService.getProfileEditDataJSON(token, JsonFinalBody).enqueue(new Callback<ProfileEditModel>() {
                @Override
                public void onResponse(Call<ProfileEditModel> call, Response<ProfileEditModel> response) {
                    loading_pro.dismiss();

                    // Success requires four things: an HTTP success, a body Result of true, a
                    // non-empty Responses list, and a first Responses entry with Result true. A
                    // null body throws inside the try and ends in the generic error snackbar.
                    if (response.isSuccessful()) {
                        try {
                            if (response.body().Result==true) {
                                if (response.body().Responses.size()>0) {
                                    if (response.body().Responses.get(0).Result==true) {
                                        //// ok
                                        // update the cached profile data
                                        if (FirstName.isEnabled() && FirstName.getText().toString().isEmpty()==false) {     MainActivity.ProfileHomeData.get(0).setFirstName( FirstName.getText().toString()); }
                                        // Only enabled, non-empty fields are copied into the
                                        // shared cache; empty ones stay null and so remain open
                                        // after the reload below. Numbers are stored as the typed
                                        // strings.
                                        if (FatherName.isEnabled() && FatherName.getText().toString().isEmpty()==false) {     MainActivity.ProfileHomeData.get(0).setFatherName( FatherName.getText().toString()); }
                                        if (GrandFatherName.isEnabled() && GrandFatherName.getText().toString().isEmpty()==false) {      MainActivity.ProfileHomeData.get(0).setGrandFatherName( GrandFatherName.getText().toString()); }
                                        if (LastName.isEnabled() && LastName.getText().toString().isEmpty()==false) {     MainActivity.ProfileHomeData.get(0).setLastName( LastName.getText().toString()); }
                                        if (BirthYear.isEnabled() && BirthYear.getText().toString().isEmpty()==false) {     MainActivity.ProfileHomeData.get(0).setBirthYear( BirthYear.getText().toString()); }
                                        if (NationalCode.isEnabled() && NationalCode.getText().toString().isEmpty()==false) {     MainActivity.ProfileHomeData.get(0).setNationalCode( NationalCode.getText().toString()); }
                                        if (BirthMonth.isEnabled() && BirthMonth.getText().toString().isEmpty()==false) {     MainActivity.ProfileHomeData.get(0).setBirthMonth( BirthMonth.getText().toString()); }
                                        if (BirthDay.isEnabled() && BirthDay.getText().toString().isEmpty()==false) {     MainActivity.ProfileHomeData.get(0).setBirthDay( BirthDay.getText().toString()); }

                                        // show snak bar
                                        alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.successfully_alert),1);

                                        //reload
                                        ReadData();

                                    }else{//response.body().Responses.get(0).Result
                                        // error
                                        alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);

                                    }
                                }else{//response.body().Responses.size()>0) {
                                    // The server accepted the call but returned no per-request
                                    // response, which is treated the same as a failure.
                                    alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);

                                }
                            }else{//response.body().Result
                                //error
                                alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);

                            }
                        } catch (Exception e) {
                            // Covers any exception while reading the body or updating the cache,
                            // including a null body from a successful HTTP status.
                            alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);

                        }
                    } else {
                        // A non-2xx HTTP status shows the generic error without touching the cache
                        // or the form.
                        alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);

                    }
                }

                @Override
                public void onFailure(Call<ProfileEditModel> call, Throwable t) {
                    loading_pro.dismiss();
                    // Network or conversion failures end here; the entered values stay in the form
                    // so the user can tap OK again.
                    alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);

                }
            });

        } else {
            // No request, progress dialog or cache change happens when offline.
            alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.internet_connection_not_available),0);

        }
    }

    /**
     * A success value of 1 gives a long snackbar with blue text and the alternative background;
     * any other value gives a short one with red text and the layout's default background. The
     * stock message text is hidden and the inflated my_snackbar view is inserted at index 0 of the
     * snackbar layout.
     */
    public void alert_snack_bar(View view,Context context, String message, int success){
        Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);
        if (success==1) {
            snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        }
        // get snackbar view
        View snackBarView = snackbar.getView();
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout)snackBarView;
        // Hide the text
        TextView textView = layout.findViewById( R.id.snackbar_text );
        textView.setVisibility(View.INVISIBLE);

        // Inflate our custom view
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View snackView = mInflater.inflate(R.layout.my_snackbar, null);
        // Configure the view
        snackbar.getView().setPadding(0,0,0,0);
        RelativeLayout bg_snack = snackView.findViewById(R.id.bg);
        TextView textViewTop = snackView.findViewById(R.id.text);
        textViewTop.setText(message);

        textViewTop.setTextColor(Color.RED);

        if (success==1) {
            textViewTop.setTextColor(Color.BLUE);
            bg_snack.setBackground(getResources().getDrawable(R.drawable.rounded_box_snack1));
        }

        // Add the view to the Snackbar's layout
        layout.addView(snackView, 0);
        // Show the Snackbar
        snackbar.show();
    }

    /**
     * Mode 0 is the normal look: a 16dp bottom margin and error display off. Any other mode
     * enables the error state with a single-space message and a zero margin, so the field is
     * marked without any error text. The margin uses system display density; at density 2.0, 16dp
     * becomes 32 pixels. New LinearLayout params replace the existing ones each time.
     */
    public final void changeFieldLayoutConfig(TextInputLayout FieldLayout,int mode){
        // Clearing the error icon keeps the error state from adding an icon inside the field.
        FieldLayout.setErrorIconDrawable(null);
        LinearLayout.LayoutParams params_lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mode==0) {
            params_lay.setMargins(0, 0, 0, (int) (16 * Resources.getSystem().getDisplayMetrics().density));
            FieldLayout.setLayoutParams(params_lay);
            FieldLayout.setErrorEnabled(false);
            FieldLayout.setError("");
        }else{
            //error state
            params_lay.setMargins(0, 0, 0, 0);
            FieldLayout.setErrorEnabled(true);
            FieldLayout.setLayoutParams(params_lay);
            FieldLayout.setError(" ");
        }
    }

    private boolean isNullOrEmpty(TextInputEditText field){
        // Whitespace counts as content: a field holding " " is not empty here.
        return field.getText() == null || field.getText().toString().isEmpty();
    }

    /**
     * check_all records whether the user has typed anything into an open field, and check_empty
     * records whether any rule failed. OK is enabled only for some input with no failures.
     */
    public void checkEditForm(){
        Boolean check_all=false;

        //any editable field filled
        if (FirstName.length()>0 && FirstName.isEnabled()) { check_all=true; }
        if (FatherName.length()>0 && FatherName.isEnabled()) { check_all=true; }
        if (GrandFatherName.length()>0 && GrandFatherName.isEnabled()) { check_all=true; }
        if (LastName.length()>0 && LastName.isEnabled()) { check_all=true; }
        if (BirthYear.length()>0 && BirthYear.isEnabled()) { check_all=true; }
        if (BirthMonth.length()>0 && BirthMonth.isEnabled()) { check_all=true; }
        if (BirthDay.length()>0 && BirthDay.isEnabled()) { check_all=true; }
        if (NationalCode.length()>0 && NationalCode.isEnabled()) { check_all=true; }

        Boolean check_empty=false;

        //region Form
        // All layouts are reset to the normal state first, so an error mark clears on the next
        // keystroke once its field becomes valid.
        changeFieldLayoutConfig(FirstNameLayout,0);
        changeFieldLayoutConfig(LastNameLayout,0);
        changeFieldLayoutConfig(FatherNameLayout,0);
        changeFieldLayoutConfig(GrandFatherNameLayout,0);
        changeFieldLayoutConfig(BirthYearLayout,0);
        changeFieldLayoutConfig(BirthMonthLayout,0);
        changeFieldLayoutConfig(BirthDayLayout,0);
        changeFieldLayoutConfig(NationalCodeLayout,0);

        int txtBirthYear=0;
        // Empty or non-numeric text leaves the value at 0, which the range checks below treat as
        // out of range.
        try {  if (BirthYear.getText().length()>0) {txtBirthYear = Integer.parseInt(BirthYear.getText().toString().trim());} } catch (Exception ignored) {}
        int txtBirthMonth=0;
        try {  if (BirthMonth.getText().length()>0) {txtBirthMonth = Integer.parseInt(BirthMonth.getText().toString().trim());} } catch (Exception ignored) {}
        int txtBirthDay=0;
        try {  if (BirthDay.getText().length()>0) {txtBirthDay = Integer.parseInt(BirthDay.getText().toString().trim());} } catch (Exception ignored) {}

        if (FirstName.isEnabled()){ if (isNullOrEmpty(FirstName)){ check_empty = true;   changeFieldLayoutConfig(FirstNameLayout,1);          }}
        if (FatherName.isEnabled()){ if (isNullOrEmpty(FatherName)){ check_empty = true;   changeFieldLayoutConfig(FatherNameLayout,1);          }}
        if (GrandFatherName.isEnabled()){ if (isNullOrEmpty(GrandFatherName)){ check_empty = true;   changeFieldLayoutConfig(GrandFatherNameLayout,1);          }}
        if (LastName.isEnabled()){ if (isNullOrEmpty(LastName)){ check_empty = true;   changeFieldLayoutConfig(LastNameLayout,1);          }}
        // An open birth year must lie between 1920 and 2020 inclusive. An empty one parses to 0
        // and is marked, so "1899", "2021" and "" all fail. A locked year with cached text skips
        // this check.
        if ((BirthYear.isEnabled() || isNullOrEmpty(BirthYear)) && (txtBirthYear>2020 || txtBirthYear<1920)){ check_empty = true;   changeFieldLayoutConfig(BirthYearLayout,1);       }
        // A filled month must be 1 to 12, so 0 and 13 are marked. It also requires a valid birth
        // year, so typing a month can mark the year field.
        if (BirthMonth.isEnabled() && isNullOrEmpty(BirthMonth)==false){ if(txtBirthMonth>12 || txtBirthMonth==0){ check_empty = true;   changeFieldLayoutConfig(BirthMonthLayout,1);       }  if( txtBirthYear>2020 || txtBirthYear<1920  ||  isNullOrEmpty(BirthYear)){ check_empty = true;   changeFieldLayoutConfig(BirthYearLayout,1);       }  }
        // A filled day must be 1 to 31 and also needs a valid year and month. The month text is
        // parsed even when that field is locked, so a cached month satisfies the check.
        if (BirthDay.isEnabled() && isNullOrEmpty(BirthDay)==false){ if( txtBirthDay>31 || txtBirthDay==0){ check_empty = true;   changeFieldLayoutConfig(BirthDayLayout,1);       }  if( txtBirthYear>2020 || txtBirthYear<1920  ||  isNullOrEmpty(BirthYear)){ check_empty = true;   changeFieldLayoutConfig(BirthYearLayout,1);       }  if(txtBirthMonth>12 || txtBirthMonth==0  || isNullOrEmpty(BirthMonth)){ check_empty = true;   changeFieldLayoutConfig(BirthMonthLayout,1);       }  }
        // A national code of 1 to 11 characters is marked. An empty one, or one of 12 or more
        // characters, passes; this matches the click-time check in ReadData.
        if (NationalCode.isEnabled() && !isNullOrEmpty(NationalCode) && NationalCode.getText().toString().length()<12 ){ check_empty = true;   changeFieldLayoutConfig(NationalCodeLayout,1);          }

        //endregion
        if (check_empty!=true && check_all==true){
            // Enabling swaps in the active drawable; the else branch restores the disabled look.
            btnOk.setEnabled(true);
            btnOk.setBackground(getResources().getDrawable(R.drawable.rounded_button2));
        }else{
            btnOk.setEnabled(false);
            btnOk.setBackground(getResources().getDrawable(R.drawable.rounded_button_disable));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views are bound before ReadData, which depends on every field, layout and gender
        // view being non-null.
        setContentView(R.layout.activity_profile_personal);
        // The default Realm instance is kept for the activity's lifetime and released in
        // onDestroy.
        realm = Realm.getDefaultInstance();

        btnOk = findViewById(R.id.btn_ok);
        btnClose = findViewById(R.id.btn_close);

        FirstName = findViewById(R.id.FirstName);
        LastName = findViewById(R.id.LastName);
        FatherName = findViewById(R.id.FatherName);
        GrandFatherName = findViewById(R.id.GrandFatherName);
        BirthYear = findViewById(R.id.BirthYear);
        BirthMonth = findViewById(R.id.BirthMonth);
        BirthDay = findViewById(R.id.BirthDay);
        NationalCode = findViewById(R.id.NationalCode);

        FirstNameLayout = findViewById(R.id.FirstNameLayout);
        LastNameLayout = findViewById(R.id.LastNameLayout);
        FatherNameLayout = findViewById(R.id.FatherNameLayout);
        GrandFatherNameLayout = findViewById(R.id.GrandFatherNameLayout);
        BirthYearLayout = findViewById(R.id.BirthYearLayout);
        BirthMonthLayout = findViewById(R.id.BirthMonthLayout);
        BirthDayLayout = findViewById(R.id.BirthDayLayout);
        NationalCodeLayout = findViewById(R.id.NationalCodeLayout);

        gender_btn = findViewById(R.id.gender_btn);
        gender_btn1 = findViewById(R.id.gender_btn1);
        gender_btn_img = findViewById(R.id.gender_btn_img);
        gender_btn_img1 = findViewById(R.id.gender_btn_img1);
        gender_btn_txt = findViewById(R.id.gender_btn_txt);
        gender_btn_txt1 = findViewById(R.id.gender_btn_txt1);
        gender_btn_bg = findViewById(R.id.gender_btn_bg);
        gender_btn_bg1 = findViewById(R.id.gender_btn_bg1);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes the activity. The cache has already been updated by any
                // successful save, so nothing is written here.
                finish();
            }

        });


        token="";

        RAccountModel Account = realm.where(RAccountModel.class).findFirst();
        // With no stored account the token stays "" and the request is still sent with it.
        if (Account != null) { token = Account.getId(); }

        // Called last, after the token is set and every view is bound.
        ReadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with getDefaultInstance in onCreate.
        realm.close();
    }
}
