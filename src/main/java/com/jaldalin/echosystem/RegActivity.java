/*
 * Runs a six-page member registration wizard. On creation it fetches lookup lists from a remote
 * JSON API and fills shared static lists with them, and only then builds the ViewPager of
 * registration fragments. The pager opens at its highest index, and the Next button walks down
 * toward index 0. It checks the shared static registerData before leaving index 4 and index 3, and
 * again before submitting from index 0. Submission posts one HWY_Members Create request built from
 * registerData plus device details, then shows the returned tracking code and a finish button.
 * Back and close go through an exit confirmation whenever a name field, the birth year or the
 * picture has been set, and a Realm instance held from onCreate to onDestroy decides between the
 * live and the test server URL.
 */
package com.jaldalin.echosystem;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.BaseDataObj;
import com.jaldalin.echosystem.model.BaseInformationModel;
import com.jaldalin.echosystem.model.RegModel;
import com.jaldalin.echosystem.model.RegObj;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaldalin.echosystem.ref.MyApplication;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegActivity extends AppCompatActivity {
    /**
     * Number of wizard pages. onCreate sets it to 6 before ReadData, and both the adapter count
     * and the start index (page_count - 1) derive from it.
     */
    public int page_count;
    /**
     * Shows the tracking code returned by a successful submission. The m_text field below holds
     * the support notice with its clickable link.
     */
    public TextView TrackingCode;
    public TextView m_text;
    /**
     * Opened with getDefaultInstance in onCreate and closed in onDestroy. Here it is only queried
     * for the first RTestServerModel record when choosing the server URL.
     */
    public Realm realm;

    /**
     * Both dialogs stay null until first built, which is why onStop wraps each dismiss in a try
     * block.
     */
    public Dialog dialog_exit;
    public Dialog dialog_alert;

    public Button btnBack;
    public Button btnNext;
    public Button btnFinish;
    public ImageButton btnClose;
    /**
     * Passed as the first argument of getRegisterJSON. onCreate turns a missing intent extra into
     * an empty string, so the call never gets null from this field.
     */
    public String token;
    /**
     * Static, so it is shared by all instances. onCreate resets it to 0 and then reads the "type"
     * intent extra, keeping 0 when the extra is absent.
     */
    public static int type=0;
    /**
     * Device token sent as DeviceUId. It is copied from MyApplication.FcmToken in onCreate and
     * again at the start of SendData, so a token that arrives after the screen opens is still
     * sent.
     */
    public String fcmToken;


    /**
     * Static store of everything the user enters, read by the Next-button checks, exit_dialog and
     * SendData. onCreate replaces it with a fresh RegObj, so values from an earlier run do not
     * carry over.
     */
    public static RegObj registerData = new RegObj();

    /**
     * Each *Data list holds display titles, and its *DataAll twin holds id/title pairs at the same
     * indexes. ReadData seeds index 0 of both with a placeholder whose id is "0", so a title at
     * position i matches the id at position i. The lists are static, so they outlive the activity,
     * and ReadData clears them on every creation.
     */
    public static ArrayList<String> AddrStateIdData = new ArrayList<String>();
    public static ArrayList<BaseDataObj> AddrStateIdDataAll = new ArrayList<BaseDataObj>();
    public static ArrayList<String> AddrCityIdData = new ArrayList<String>();
    public static ArrayList<BaseDataObj> AddrCityIdDataAll = new ArrayList<BaseDataObj>();
    public static ArrayList<String> AddrNahiehIdData = new ArrayList<String>();
    public static ArrayList<BaseDataObj> AddrNahiehIdDataAll = new ArrayList<BaseDataObj>();

    public static ArrayList<String> EducationLevelIdData = new ArrayList<String>();
    public static ArrayList<BaseDataObj> EducationLevelIdDataAll = new ArrayList<BaseDataObj>();

    public static ArrayList<String> JobTypeIdData = new ArrayList<String>();
    public static ArrayList<BaseDataObj> JobTypeIdDataAll = new ArrayList<BaseDataObj>();

    /**
     * Filled from the fourth lookup response. Unlike the lists above it gets no placeholder entry,
     * so its index 0 is a real record.
     */
    public static ArrayList<BaseDataObj> interestData=new ArrayList<BaseDataObj>();
    /**
     * Becomes true only after a successful submission. btnClose then finishes directly instead of
     * asking through exit_dialog.
     */
    public Boolean complete_progress = false;

    /**
     * Recomputed on every exit_dialog call. It is true when any of the tracked entry fields is
     * non-null.
     */
    public static Boolean exit_alert_active=false;

    /**
     * Wrapping the base context with ViewPumpContextWrapper makes view inflation in this activity
     * pass through ViewPump's interceptors.
     */
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public ViewPager viewPager;
    public CircleIndicator indicator;
    public RelativeLayout last_page;

     /**
      * Hides the soft keyboard for whatever view has focus. Any exception is swallowed, so a click
      * handler calling this never fails because of it.
      */
     public static void forceHideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = activity.getCurrentFocus();
            // With nothing focused, a new unattached View stands in so the call has a view to take
            // a window token from.
            if (v == null)
                v = new View(activity);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }catch (Exception ex){

        }
    }

    /**
     * Inner class, so getCount reads the activity's page_count directly. FragmentPagerAdapter
     * calls getItem only when the fragment manager does not already hold the fragment for a
     * position.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return page_count;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Positions map in reverse. Index 5 is RegFrag1, the first page shown by SetViewPager,
            // and index 0 is RegFrag6, where Next submits the form.
            switch (position) {
                case 0:
                    return new RegFrag6();
                case 1:
                    return new RegFrag5();
                case 2:
                    return new RegFrag4();
                case 3:
                    return new RegFrag3();
                case 4:
                    return new RegFrag2();
                case 5:
                    return new RegFrag1();
                // Only reached for positions above 5, which cannot occur while page_count is 6.
                default:
                    return new RegFrag1();
            }
        }
    }

    /**
     * Shows a one-button modal with the header "Register Error" and the given text. ReadData uses
     * it for load failures, while SendData reports through snack bars instead.
     */
    public void alert_dialog(Context mContext, String main_txt) {

        dialog_alert = new Dialog(mContext);
        dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alert.setContentView(R.layout.dialog_alert);
        dialog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        TextView m_head_txt = dialog_alert.findViewById(R.id.header_text);
        TextView m_text = dialog_alert.findViewById(R.id.main_text);
        Button btn_ok = dialog_alert.findViewById(R.id.btn_ok);
        btn_ok.setText(getString(R.string.btn_close));
        Button btn_cancel = dialog_alert.findViewById(R.id.btn_cancel);
        // INVISIBLE rather than GONE hides the cancel button but keeps its space in the layout.
        btn_cancel.setVisibility(View.INVISIBLE);

        m_head_txt.setText("Register Error");
        m_text.setText(main_txt);

        // A failing show is ignored, and the method still attaches the OK listener below.
        try {
            dialog_alert.show();
        } catch (Exception e) {
        }


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
            }
        });

    }

    /**
     * Decides whether leaving needs confirmation. It finishes at once when none of the tracked
     * fields are set; otherwise it shows a two-button dialog whose OK finishes and whose cancel
     * keeps the user on the form.
     */
    public void exit_dialog(Context mContext) {


        exit_alert_active=false;

        // Only non-null counts, so a field set to an empty string still triggers the prompt.
        // GenderId is not checked here; it would always be non-null, since ReadData sets a
        // default.
        if(registerData.getFirstName() != null ||
                registerData.getFatherName() != null ||
                registerData.getGrandFatherName() != null ||
                registerData.getLastName() != null  ||
                registerData.getBirthYear() != null ||
                registerData.getPicture_FileBody() != null ){
            exit_alert_active=true;
        }


        if(exit_alert_active) {

            dialog_exit = new Dialog(mContext);
            dialog_exit.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_exit.setContentView(R.layout.dialog_alert);
            dialog_exit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog_exit.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            TextView m_head_txt = dialog_exit.findViewById(R.id.header_text);
            TextView m_text = dialog_exit.findViewById(R.id.main_text);
            Button btn_ok = dialog_exit.findViewById(R.id.btn_ok);
            Button btn_cancel = dialog_exit.findViewById(R.id.btn_cancel);

            m_head_txt.setText(R.string.exit_reg_txt);
            m_text.setText(R.string.exit_reg_alert_txt);
            try {
                dialog_exit.show();
            } catch (Exception e) {
            }


            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_exit.dismiss();
                }
            });


            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    dialog_exit.dismiss();
                    // Dismissing before finish avoids leaving the dialog attached to a window that
                    // is being destroyed.
                    finish();


                }
            });

        }else{
            // Nothing tracked has been entered, so the activity closes without asking.
            finish();
        }

    }

    /**
     * Dismisses any open dialog when the activity stops. Each try block also absorbs the
     * NullPointerException of a dialog that was never created.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            dialog_exit.dismiss();
        }catch (Exception ex){
        }

        try {
            dialog_alert.dismiss();
        }catch (Exception ex){
        }

    }

    /**
     * Releases the Realm instance opened in onCreate; every getDefaultInstance needs a matching
     * close.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void onBackPressed() {
         // Replaces the default back behaviour, so the system back key goes through exit_dialog
         // rather than finishing directly.
         exit_dialog(this);
    }

    /**
     * Toggles btnBack by page: hidden on the starting page, shown on every other page.
     */
    public ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            // page_count - 1 is index 5, the RegFrag1 page the pager opens on. The //last branch
            // is therefore the first page the user sees, where there is no earlier page for
            // btnBack to return to.
            if(position == (page_count - 1 )){
                //last
                btnBack.setVisibility(View.GONE);
            }else{
                //not last
                btnBack.setVisibility(View.VISIBLE);
            }


        }

    };



    /**
     * Wires the views, reads the intent extras, resets shared state and starts ReadData. The pager
     * and the navigation buttons only appear once ReadData's response succeeds and calls
     * SetViewPager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        // Must be opened before ReadData, which queries it for the server choice.
        realm = Realm.getDefaultInstance();

        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.indicator);
        last_page = findViewById(R.id.last_page);

        TrackingCode = findViewById(R.id.TrackingCode);
        m_text = findViewById(R.id.m_text);
        btnBack = findViewById(R.id.btn_back);
        btnNext = findViewById(R.id.btn_next);
        btnFinish = findViewById(R.id.btn_finish);
        btnClose = findViewById(R.id.btn_close);

        // Reset first, because type is static and may still hold the value from an earlier
        // instance.
        type=0;
        token="";

        try {
            type = getIntent().getIntExtra("type",0);
        }catch (Exception ex){
        }

        try {
            // getStringExtra returns null when the extra is missing; the check just below handles
            // that.
            token = getIntent().getStringExtra("token");
        }catch (Exception ex){
        }

        if (token==null){
            token="";
        }

        fcmToken="";
        try {
            fcmToken= MyApplication.FcmToken;
        }catch(Exception ex){

        }


        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 (N); older
        // devices use the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            m_text.setText(Html.fromHtml("&#8226; الدعم التقني متوفر ايضا عبر تطبيق التليغرام على حساب "+ " <a href=\"https://t.me/support_example\">support_example@</a>  ", Html.FROM_HTML_MODE_LEGACY));
        } else {
            m_text.setText(Html.fromHtml("&#8226; الدعم التقني متوفر ايضا عبر تطبيق التليغرام على حساب "+ " <a href=\"https://t.me/support_example\">support_example@</a>  "));
        }
        // Without LinkMovementMethod the anchor would render as styled text but not respond to
        // taps.
        m_text.setMovementMethod(LinkMovementMethod.getInstance());


        // Set before ReadData so that the adapter and the start index built later in SetViewPager
        // see 6.
        page_count = 6;
        // Clears any data kept in the static field from an earlier registration. ReadData then
        // puts the default GenderId into this new object, so the order of these two calls matters.
        registerData = new RegObj();
        // Hidden until SetViewPager runs, so the user cannot navigate a pager that has no adapter
        // yet.
        btnNext.setVisibility(View.GONE);
        btnBack.setVisibility(View.GONE);

        // Loads the lookup lists asynchronously; onCreate returns before the response arrives.
        ReadData(this);




        // btnBack raises the index by one, moving toward index 5. ViewPager clamps any value past
        // the last index.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(RegActivity.this);
                int current = viewPager.getCurrentItem() + 1;
                if (current > -1) {
                    viewPager.setCurrentItem(current);
                }
            }
        });
        // btnNext lowers the index by one. Moving to index 3 or index 2 is gated on checks of
        // registerData, moves to other indexes happen without checks, and on index 0 the press
        // becomes a submission.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                forceHideKeyboard(RegActivity.this);
                // current is -1 only on index 0 (RegFrag6), which selects the submit branch
                // further down.
                int current = viewPager.getCurrentItem() - 1;
                if (current > -1) {

                    // Gate for leaving index 4 (RegFrag2) toward index 3. All four name parts, the
                    // birth year and GenderId must be non-null and then non-empty.
                    if (registerData.getFirstName()!=null &&
                            registerData.getFatherName()!=null &&
                            registerData.getGrandFatherName()!=null &&
                            registerData.getLastName()!=null &&
                            registerData.getBirthYear()!=null  &&
                            registerData.getGenderId()!=null  &&
                                    current==3){
                        if (registerData.getFirstName().length() > 0 &&
                                registerData.getFatherName().length() > 0 &&
                                registerData.getGrandFatherName().length() > 0 &&
                                registerData.getLastName().length() > 0 &&
                                registerData.getBirthYear().length() >0 &&
                                registerData.getGenderId().length() > 0){

                            // The birth year must parse as an integer strictly between 1920 and
                            // 2020. For example, "1921" and "2019" pass, while "1920" and "2020"
                            // show reg_alert6.
                            if(Integer.parseInt(registerData.getBirthYear())>1920 &&
                                    Integer.parseInt(registerData.getBirthYear())<2020) {
                                viewPager.setCurrentItem(current);
                            }else{
                                alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.reg_alert_star)+getString(R.string.reg_alert6));
                            }

                        }else{
                            alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.reg_alert1));
                        }
                    }else{

                        // A null field on the way to index 3 shows reg_alert1 and keeps the page.
                        // For other targets the null check above simply falls through.
                        if(current==3){
                            alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.reg_alert1));
                        }

                    }


                    // Gate for leaving index 3 (RegFrag3) toward index 2. Phone1 and AddrStateId
                    // must be non-null, and the message starts as reg_alert and gets the failing
                    // phone's text appended.
                    if (registerData.getPhone1()!=null &&
                            registerData.getAddrStateId()!=null &&
                            current==2  ){
                        Boolean success=false;
                        String message = getString(R.string.reg_alert);
                        // An empty state id replaces the message with reg_alert3 alone and skips
                        // the phone checks.
                        if (registerData.getAddrStateId().length() > 0){
                            // Phone1 must be exactly 11 characters and start with "07". A
                            // 10-character value, or one starting with "08", fails with
                            // reg_alert4, and Phone2 is then not examined.
                            if(registerData.getPhone1().length()==11 &&
                                    registerData.getPhone1().startsWith("07")){
                                success=true;
                                // Phone2 is optional: null or empty passes. Any other value must
                                // meet the same 11-character "07" rule, or reg_alert5 is appended.
                                if (registerData.getPhone2()!=null &&
                                        registerData.getPhone2().length() >0){
                                    if(registerData.getPhone2().length()==11 &&
                                            registerData.getPhone2().startsWith("07")) {
                                        success=true;
                                    }else{
                                        success=false;
                                        message+=getString(R.string.reg_alert5);
                                    }
                                }



                            }else{
                                //phone1 not ok
                                    success=false;
                                    message+=getString(R.string.reg_alert4);
                            }
                        }else{
                            success=false;
                            message=getString(R.string.reg_alert3);
                        }

                        if(success){
                            viewPager.setCurrentItem(current);
                        }else{
                            alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,message);
                        }

                    }else{
                        // A null Phone1 or state id on the way to index 2 shows reg_alert2.
                        if(current==2) {
                            alert_snack_bar(findViewById(R.id.parentLayout), RegActivity.this, getString(R.string.reg_alert2));
                        }
                    }


                    // Indexes 3 and 2 were already moved to, or refused, by the gates above; every
                    // other step moves without checks.
                    if( current != 3 && current != 2 ) {
                        viewPager.setCurrentItem(current);
                    }

                } else if (registerData.getFirstName()==null || registerData.getFirstName().length()==0 ||
                        registerData.getFatherName()==null || registerData.getFatherName().length()==0 ||
                        registerData.getGrandFatherName()==null || registerData.getGrandFatherName().length()==0 ||
                        registerData.getLastName()==null || registerData.getLastName().length()==0 ||
                        registerData.getGenderId()==null || registerData.getGenderId().length()==0 ||
                        registerData.getBirthYear()==null || registerData.getBirthYear().length()==0 ||
                        Integer.parseInt(registerData.getBirthYear())<=1920 || Integer.parseInt(registerData.getBirthYear())>=2020 ||
                        registerData.getPhone1()==null || registerData.getPhone1().length()!=11 || !registerData.getPhone1().startsWith("07") ||
                        (registerData.getPhone2()!=null && registerData.getPhone2().length()>0 &&
                                (registerData.getPhone2().length()!=11 || !registerData.getPhone2().startsWith("07"))) ||
                        registerData.getAddrStateId()==null || registerData.getAddrStateId().length()==0) {
                    // Swiping the pager skips the Next checks made on leaving index 4 (RegFrag2)
                    // and index 3 (RegFrag3), so the submit refuses what they refuse.
                    alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.reg_alert_star));
                } else {


                    // Submission from index 0. The referrer id is optional: null or empty submits
                    // at once, and 1 to 5 characters is refused with reg_alert7. Six or more
                    // characters needs a non-empty MoarrefRelationId, or reg_alert8 is shown.
                    if(registerData.getMoarrefId()!=null) {
                        if (registerData.getMoarrefId().length() > 0) {
                            //has value
                            if (registerData.getMoarrefId().length()>0 && registerData.getMoarrefId().length()<6) {
                                alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.reg_alert) +" "+ getString(R.string.reg_alert7));
                            }else if(registerData.getMoarrefRelationId()!=null) {
                                // A non-empty relation leads to the final required-field check and
                                // SendData; an empty one shows reg_alert8.
                                if (registerData.getMoarrefRelationId().length() > 0) {
                                    //has moref relation value

                                    if (registerData.getFirstName()!=null &&
                                            registerData.getFatherName()!=null &&
                                            registerData.getGrandFatherName()!=null &&
                                            registerData.getLastName()!=null &&
                                            registerData.getBirthYear()!=null &&
                                            registerData.getGenderId()!=null &&
                                            registerData.getPhone1()!=null &&
                                            registerData.getAddrStateId()!=null ){

                                        if(registerData.getPhone1().length()==11 &&
                                                registerData.getPhone1().startsWith("07")){

                                            //send data
                                            SendData(RegActivity.this);

                                        }else{
                                            alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.reg_alert_star)+" "+getString(R.string.reg_alert4));
                                        }

                                    }else{
                                        alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.reg_alert_star));
                                    }

                                }else{
                                    alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.reg_alert) +" "+ getString(R.string.reg_alert8));
                                }
                            }else{
                                alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.reg_alert) +" "+ getString(R.string.reg_alert8));
                            }
                        } else {
                            //empty
                            SendData(RegActivity.this);
                        }
                    }else{
                        // With no referrer id at all, the form is submitted directly.
                        SendData(RegActivity.this);
                    }


                }
            }
        });

        // btnFinish is made visible on a successful submission and simply closes the activity.
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Before a successful submission the close button asks through exit_dialog; afterwards it
        // closes at once.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(complete_progress) {
                    finish();
                }else{
                    exit_dialog(RegActivity.this);
                }
            }
        });


        // Tapping the top area dismisses the keyboard.
        findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(RegActivity.this);
            }
        });

    }

    /**
     * Shows a short red message in a snack bar. The built-in text view is hidden, and a view
     * inflated from my_snackbar is inserted in its place at index 0 of the snack bar's layout.
     */
    public void alert_snack_bar(final View view, Context context, String text){
        Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView txt_bar = layout.findViewById(R.id.snackbar_text);
        txt_bar.setVisibility(View.INVISIBLE);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root element's layout_ attributes are not applied
        // when the view is added.
        View snackView = mInflater.inflate(R.layout.my_snackbar, null);
        // Removing the default padding lets the custom view fill the snack bar.
        snackbar.getView().setPadding(0,0,0,0);
        TextView textViewTop = snackView.findViewById(R.id.text);
        textViewTop.setText(text);
        textViewTop.setTextColor(Color.RED);
        layout.addView(snackView, 0);
        snackbar.show();
    }

    /**
     * Fetches four lookup lists in one batched request, fills the static lists from the responses
     * by position, then builds the pager. Without a connection, or on a failed or unparseable
     * answer, it shows alert_dialog and the pager is never set up, leaving the navigation buttons
     * hidden.
     */
    public void ReadData (final Context mContext){

         final ProgressDialog progress;

        // Cleared first so that repeated creations do not append duplicates to the static lists.
        AddrStateIdData.clear();
        AddrStateIdDataAll.clear();
        AddrCityIdData.clear();
        AddrCityIdDataAll.clear();
        AddrNahiehIdData.clear();
        AddrNahiehIdDataAll.clear();
        EducationLevelIdData.clear();
        EducationLevelIdDataAll.clear();
        JobTypeIdData.clear();
        JobTypeIdDataAll.clear();
        interestData.clear();

        // Index 0 of each pair is a placeholder with id "0". The city and district lists get
        // localized prompt strings and are not filled further here.
        AddrStateIdData.add("-");
        AddrStateIdDataAll.add(new BaseDataObj("0",""));
        AddrCityIdData.add(getString(R.string.AddrCityId));
        AddrCityIdDataAll.add(new BaseDataObj("0",""));
        AddrNahiehIdData.add(getString(R.string.AddrNahiehId));
        AddrNahiehIdDataAll.add(new BaseDataObj("0",""));
        EducationLevelIdData.add("-");
        EducationLevelIdDataAll.add(new BaseDataObj("0",""));
        JobTypeIdData.add("-");
        JobTypeIdDataAll.add(new BaseDataObj("0",""));

        // Default gender id on the fresh registerData, so the GenderId checks in the Next handler
        // pass even if the user never picks a gender.
        registerData.setGenderId("10011");


        if (MySetting.checkConnection(getApplicationContext())) {

            // Indeterminate and not cancelable, so the user waits until onResponse or onFailure
            // dismisses it.
            progress = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.loading_msg), true, false);

            // The test URL is used only when a first RTestServerModel record exists and its value
            // is "1"; otherwise the live URL is kept.
            RTestServerModel rTestServerModel = realm.where(RTestServerModel.class).findFirst();
            String url = "https://app.example/talk-to-me/";
            if(rTestServerModel!=null){
                if(rTestServerModel.getValue().equals("1")){
                    url = "https://app-test.example/talk-to-me/";
                }
            }
            ApiService service = MySetting.getApiService(url);


            // Every request has the same shape: Controller HWY_BaseInformation, Method Read_Public
            // and Inputs.Master.AND.ParentId. Only the ParentId differs between the four.
            JsonObject request0 = new JsonObject();
            request0.addProperty("Id", "");
            request0.addProperty("Controller", "HWY_BaseInformation");
            request0.addProperty("Method", "Read_Public");

            JsonObject inputs0 = new JsonObject();
            JsonObject Master0 = new JsonObject();
            JsonObject AND0 = new JsonObject();
            AND0.addProperty("ParentId", "10101");
            Master0.add("AND", AND0);
            inputs0.add("Master", Master0);
            request0.add("Inputs", inputs0);


            JsonObject request1 = new JsonObject();
            request1.addProperty("Id", "");
            request1.addProperty("Controller", "HWY_BaseInformation");
            request1.addProperty("Method", "Read_Public");

            JsonObject inputs1 = new JsonObject();
            JsonObject Master1 = new JsonObject();
            JsonObject AND1 = new JsonObject();
            AND1.addProperty("ParentId", "10860");
            Master1.add("AND", AND1);
            inputs1.add("Master", Master1);
            request1.add("Inputs", inputs1);

            JsonObject request2 = new JsonObject();
            request2.addProperty("Id", "");
            request2.addProperty("Controller", "HWY_BaseInformation");
            request2.addProperty("Method", "Read_Public");

            JsonObject inputs2 = new JsonObject();
            JsonObject Master2 = new JsonObject();
            JsonObject AND2 = new JsonObject();
            AND2.addProperty("ParentId", "10880");
            Master2.add("AND", AND2);
            inputs2.add("Master", Master2);
            request2.add("Inputs", inputs2);

            JsonObject request3 = new JsonObject();
            request3.addProperty("Id", "");
            request3.addProperty("Controller", "HWY_BaseInformation");
            request3.addProperty("Method", "Read_Public");

            JsonObject inputs3 = new JsonObject();
            JsonObject Master3 = new JsonObject();
            JsonObject AND3 = new JsonObject();
            AND3.addProperty("ParentId", "11180");
            Master3.add("AND", AND3);
            inputs3.add("Master", Master3);
            request3.add("Inputs", inputs3);

            // The response is read by position, so this order fixes the mapping: 0 fills the state
            // lists, 1 the education levels, 2 the job types and 3 interestData.
            JsonArray Requests = new JsonArray();
            Requests.add(request0);
            Requests.add(request1);
            Requests.add(request2);
            Requests.add(request3);




            // enqueue runs the call off the main thread, and Retrofit on Android delivers these
            // callbacks on the main thread, so they can touch views directly.
            service.getBaseInformationJSON(Requests).enqueue(new Callback<BaseInformationModel>() {
                @Override
                public void onResponse(Call<BaseInformationModel> call, Response<BaseInformationModel> response) {
                    // Dismissed before any branch, so every outcome clears the loading dialog.
                    progress.dismiss();

                    if (response.isSuccessful()) {


                        try {

                            if (response.body().Result){

                                // With an empty Responses list nothing is added, and the pager is
                                // still built with placeholder-only lists. Indexes 1 to 3 are read
                                // without a size check, so fewer than four responses throws, and
                                // the catch below turns that into the generic error.
                                if(response.body().Responses.size() > 0){

                                    if (response.body().Responses.get(0).Result){

                                        String Count = "";
                                        Count += response.body().Responses.get(0).Body.Count;

                                        String Title = "";
                                        Title += response.body().Responses.get(0).Body.Records.Master.get(0).Title;


                                        // Titles go to AddrStateIdData and id/title pairs to
                                        // AddrStateIdDataAll in the same iteration, keeping both
                                        // lists aligned after the placeholder.
                                        for (int i = 0; i < response.body().Responses.get(0).Body.Records.Master.size(); i++) {


                                            AddrStateIdData.add(response.body().Responses.get(0).Body.Records.Master.get(i).Title);

                                            AddrStateIdDataAll.add(new BaseDataObj(
                                                    "" + response.body().Responses.get(0).Body.Records.Master.get(i).Id,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).Title
                                            ));
                                        }
                                    }


                                    // Each response is used only when its own Result is true. A
                                    // failed one leaves its list with just the placeholder, while
                                    // the others still fill.
                                    if (response.body().Responses.get(1).Result){
                                        for (int i = 0; i < response.body().Responses.get(1).Body.Records.Master.size(); i++) {
                                            EducationLevelIdData.add(response.body().Responses.get(1).Body.Records.Master.get(i).Title);
                                            EducationLevelIdDataAll.add(new BaseDataObj(
                                                    "" + response.body().Responses.get(1).Body.Records.Master.get(i).Id,
                                                    response.body().Responses.get(1).Body.Records.Master.get(i).Title
                                            ));
                                        }
                                    }


                                    if (response.body().Responses.get(2).Result) {
                                        for (int i = 0; i < response.body().Responses.get(2).Body.Records.Master.size(); i++) {
                                            JobTypeIdData.add(response.body().Responses.get(2).Body.Records.Master.get(i).Title);
                                            JobTypeIdDataAll.add(new BaseDataObj(
                                                    "" + response.body().Responses.get(2).Body.Records.Master.get(i).Id,
                                                    response.body().Responses.get(2).Body.Records.Master.get(i).Title
                                            ));
                                        }
                                    }

                                    // Interests fill only the id/title list; there is no separate
                                    // title list for them.
                                    if (response.body().Responses.get(3).Result) {
                                        for (int i = 0; i < response.body().Responses.get(3).Body.Records.Master.size(); i++) {
                                            interestData.add(new BaseDataObj(
                                                    "" + response.body().Responses.get(3).Body.Records.Master.get(i).Id,
                                                    response.body().Responses.get(3).Body.Records.Master.get(i).Title
                                            ));
                                        }
                                    }

                                }



                                // Runs whenever the top-level Result is true and no exception was
                                // thrown above.
                                SetViewPager();


                            }else{

                                // The server's Message is shown as it stands when the batch as a
                                // whole fails.
                                alert_dialog(mContext,response.body().Message);

                            }

                        } catch (Exception e) {
                            // Covers a null body, missing records and index errors from the reads
                            // above.
                            alert_dialog(mContext,getString(R.string.something_wrong));

                        }



                    } else {

                        // A non-2xx HTTP status shows the generic error.
                        alert_dialog(mContext,getString(R.string.something_wrong));

                    }



                }

                @Override
                public void onFailure(Call<BaseInformationModel> call, Throwable t) {

                    // A network or conversion failure also ends in the generic error.
                    progress.dismiss();

                    alert_dialog(mContext,getString(R.string.something_wrong));

                }


            });

        } else {
            // With no connection the pager is never built.
            alert_dialog(mContext,getString(R.string.internet_connection_not_available));
        }


    }

    /**
     * Posts the registration as one HWY_Members Create request whose Master carries every
     * registerData field plus device details, sent with token. On success it swaps the wizard for
     * the completion view and subscribes to a messaging topic named after Phone1. Failures only
     * show a snack bar, leaving the form as it was so the user can press Next again.
     */
    public void SendData (final Context mContext){

        try {
            fcmToken= MyApplication.FcmToken;
        }catch(Exception ex){

        }


        if (MySetting.checkConnection(getApplicationContext())) {

            // Modal and not cancelable, so Next cannot be pressed again while one submission is in
            // flight.
            final ProgressDialog progress = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.loading_msg), true, false);

            // Same server choice as in ReadData.
            RTestServerModel rTestServerModel = realm.where(RTestServerModel.class).findFirst();
            String url = "https://app.example/talk-to-me/";
            if(rTestServerModel!=null){
                if(rTestServerModel.getValue().equals("1")){
                    url = "https://app-test.example/talk-to-me/";
                }
            }
            ApiService service = MySetting.getApiService(url);


            JsonObject request = new JsonObject();
            request.addProperty("Id", "");
            request.addProperty("Controller", "HWY_Members");
            request.addProperty("Method", "Create");

            JsonObject inputs = new JsonObject();
            JsonObject Master = new JsonObject();

            Master.addProperty("FirstName",registerData.getFirstName());
            Master.addProperty("FatherName",registerData.getFatherName());
            Master.addProperty("GrandFatherName",registerData.getGrandFatherName());
            Master.addProperty("LastName",registerData.getLastName());
            Master.addProperty("NationalCode",registerData.getNationalCode());
            Master.addProperty("FamilyCode",registerData.getFamilyCode());
            Master.addProperty("GenderId",registerData.getGenderId());
            Master.addProperty("BirthYear",registerData.getBirthYear());
            Master.addProperty("BirthMonth",registerData.getBirthMonth());
            Master.addProperty("BirthDay",registerData.getBirthDay());
            Master.addProperty("Phone1",registerData.getPhone1());
            Master.addProperty("Phone2",registerData.getPhone2());
            Master.addProperty("AddrStateId",registerData.getAddrStateId());
            Master.addProperty("AddrCityId",registerData.getAddrCityId());
            Master.addProperty("AddrNahiehId",registerData.getAddrNahiehId());
            Master.addProperty("AddrMahallehName",registerData.getAddrMahallehName());
            Master.addProperty("AddrMahallehNumber",registerData.getAddrMahallehNumber());
            Master.addProperty("AddrZoghaghNumber",registerData.getAddrZoghaghNumber());
            Master.addProperty("AddrDaarNumber",registerData.getAddrDaarNumber());
            Master.addProperty("AddrAghrabLocation",registerData.getAddrAghrabLocation());
            Master.addProperty("EducationLevelId",registerData.getEducationLevelId());
            Master.addProperty("EducationBranch",registerData.getEducationBranch());
            Master.addProperty("EducationSchool",registerData.getEducationSchool());
            Master.addProperty("EducationEndYear",registerData.getEducationEndYear());
            Master.addProperty("JobTypeId",registerData.getJobTypeId());
            Master.addProperty("JobPlace",registerData.getJobPlace());
            Master.addProperty("Email",registerData.getEmail());
            Master.addProperty("FacebookId",registerData.getFacebookId());
            Master.addProperty("TweeterId",registerData.getTweeterId());
            Master.addProperty("MoarrefId",registerData.getMoarrefId());
            Master.addProperty("MoarrefRelationId",registerData.getMoarrefRelationId());
            Master.addProperty("Organization",registerData.getOrganization());
            Master.addProperty("Picture_FileBody",registerData.getPicture_FileBody());
            Master.addProperty("Picture_FileName",registerData.getPicture_FileName());
            Master.addProperty("Picture_FileSize",registerData.getPicture_FileSize());
            Master.addProperty("Picture_FileMime",registerData.getPicture_FileMime());
            Master.addProperty("NationalCard_Front_FileBody",registerData.getNationalCard_Front_FileBody());
            Master.addProperty("NationalCard_Front_FileName",registerData.getNationalCard_Front_FileName());
            Master.addProperty("NationalCard_Front_FileSize",registerData.getNationalCard_Front_FileSize());
            Master.addProperty("NationalCard_Front_FileMime",registerData.getNationalCard_Front_FileMime());
            Master.addProperty("NationalCard_Behind_FileBody",registerData.getNationalCard_Behind_FileBody());
            Master.addProperty("NationalCard_Behind_FileName",registerData.getNationalCard_Behind_FileName());
            Master.addProperty("NationalCard_Behind_FileSize",registerData.getNationalCard_Behind_FileSize());
            Master.addProperty("NationalCard_Behind_FileMime",registerData.getNationalCard_Behind_FileMime());
            Master.addProperty("NakhebCard_Front_FileBody",registerData.getNakhebCard_Front_FileBody());
            Master.addProperty("NakhebCard_Front_FileName",registerData.getNakhebCard_Front_FileName());
            Master.addProperty("NakhebCard_Front_FileSize",registerData.getNakhebCard_Front_FileSize());
            Master.addProperty("NakhebCard_Front_FileMime",registerData.getNakhebCard_Front_FileMime());
            Master.addProperty("MaskanCard_Front_FileBody",registerData.getMaskanCard_Front_FileBody());
            Master.addProperty("MaskanCard_Front_FileName",registerData.getMaskanCard_Front_FileName());
            Master.addProperty("MaskanCard_Front_FileSize",registerData.getMaskanCard_Front_FileSize());
            Master.addProperty("MaskanCard_Front_FileMime",registerData.getMaskanCard_Front_FileMime());
            Master.addProperty("Note",registerData.getNote());

            // DeviceOsTypeId is a fixed id, and DeviceUId carries the FCM token read at the top of
            // this method.
            Master.addProperty("DeviceOsTypeId","112302");
            Master.addProperty("DeviceUId",fcmToken);

            JsonObject DeviceExtraInfo = new JsonObject();
            DeviceExtraInfo.addProperty("AppVersion", "1.0.8");
            // os.version is the JVM system property. The "" + prefix turns a null into the text
            // "null" rather than a JSON null. APILevel below joins SDK_INT and the release string
            // with a space.
            DeviceExtraInfo.addProperty("OSVersion", "" + System.getProperty("os.version"));
            DeviceExtraInfo.addProperty("APILevel", "" + Build.VERSION.SDK_INT + " " + Build.VERSION.RELEASE);
            DeviceExtraInfo.addProperty("Device", "" + Build.DEVICE);
            DeviceExtraInfo.addProperty("Model", "" + Build.MODEL);
            DeviceExtraInfo.addProperty("Product", "" + Build.PRODUCT);
            Master.add("DeviceExtraInfo", DeviceExtraInfo);


            inputs.add("Master", Master);
            request.add("Inputs", inputs);

            JsonArray Requests = new JsonArray();
            Requests.add(request);



            // token goes as the first argument of getRegisterJSON, alongside the one-element
            // request array.
            service.getRegisterJSON(token,Requests).enqueue(new Callback<RegModel>() {
                @Override
                public void onResponse(Call<RegModel> call, Response<RegModel> response) {
                    progress.dismiss();

                    if (response.isSuccessful()) {


                        try {

                            if (response.body().Result){

                                if(response.body().Responses.size() > 0){

                                    if (response.body().Responses.get(0).Result) {

                                        // The tracking code from the first response is appended
                                        // after the localized label.
                                        TrackingCode.setText(getString(R.string.txt_register_tracking_code)+" "+response.body().Responses.get(0).Body.TrackingCode);


                                        //hide top op
                                        btnBack.setVisibility(View.GONE);
                                        // Hides the navigation and the indicator and reveals
                                        // btnFinish and the last_page overlay, ending the wizard.
                                        btnNext.setVisibility(View.GONE);
                                        indicator.setVisibility(View.GONE);
                                        btnFinish.setVisibility(View.VISIBLE);
                                        last_page.setVisibility(View.VISIBLE);
                                        // Makes btnClose finish without the exit prompt.
                                        complete_progress=true;




                                        // Phone1 is non-null here, because every path to SendData
                                        // checks it. The topic is named after the phone number,
                                        // and with the empty listener and the catch a failed
                                        // subscription is never reported.
                                        if(registerData.getPhone1().length()>0){

                                            try {
                                                FirebaseMessaging.getInstance().subscribeToTopic(registerData.getPhone1())
                                                        .addOnSuccessListener(new OnSuccessListener() {
                                                            @Override
                                                            public void onSuccess(Object o) {
                                                            }
                                                        });
                                            }catch (Exception ex){}
                                        }


                                    }else{
                                        // A failed inner response shows the generic error and
                                        // leaves the form in place for another try.
                                        alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.something_wrong));
                                    }

                                }



                            }else{

                                // This and the other failure paths below report by snack bar and
                                // keep the wizard, so the user can submit again.
                                alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.something_wrong));
                            }

                        } catch (Exception e) {
                            alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.something_wrong));
                        }



                    } else {

                        alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.something_wrong));
                    }



                }

                @Override
                public void onFailure(Call<RegModel> call, Throwable t) {

                    progress.dismiss();

                    alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.something_wrong));
                }


            });

        } else {
            // With no connection nothing is sent.
            alert_snack_bar(findViewById(R.id.parentLayout),RegActivity.this,getString(R.string.internet_connection_not_available));
        }



    }

    /**
     * Called from ReadData's success path, so the adapter's fragments are created after the lookup
     * lists have been filled.
     */
    public void SetViewPager(){
        btnNext.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new RegActivity.MyPagerAdapter(getSupportFragmentManager()));
        // The listener is added before the jump to index page_count - 1, so that page selection
        // goes through it and btnBack is hidden on the opening page.
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        viewPager.setCurrentItem(page_count-1);
        // CircleIndicator reads the pager's adapter, so it is attached after setAdapter.
        indicator.setViewPager(viewPager);
    }

    /**
     * Passes every activity result to all fragments currently in the support fragment manager,
     * after the default dispatch. Each fragment receives results it did not request and must check
     * requestCode itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment frag : getSupportFragmentManager().getFragments()) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }

}
