/*
 * Runs a contact and address form that fills in only the profile values still missing from the
 * first entry of MainActivity.ProfileHomeData. ReadData locks every input, then unlocks each one
 * whose stored value is null (or "0" for the three address ids) and shows the rest read-only. It
 * then sends one batched HWY_BaseInformation request whose answers fill three chained spinners:
 * state, then city, then nahieh. Picking a state or city calls ReadSpinnerData, which reloads the
 * level below. Each text change and spinner pick runs checkEditForm, which turns the OK button on
 * or off. OK calls SendData, which posts the unlocked values, copies the accepted ones back into
 * ProfileHomeData and calls ReadData again, so the saved fields come back locked.
 */
package com.jaldalin.echosystem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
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
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileContactActivity extends AppCompatActivity {
    /**
     * Whether each of these fields is enabled also records whether its value was missing when
     * ReadData last ran. checkEditForm, SendData and the write-back after a save all use
     * isEnabled() to decide whether a field takes part.
     */
    public TextInputEditText AddrMahallehName, AddrMahallehNumber, AddrZoghaghNumber, AddrDaarNumber, AddrAghrabLocation, Phone1, Phone2, Email, FacebookId, TweeterId;
    /**
     * These layouts wrap Email, Phone1 and Phone2, the only inputs that checkEditForm marks with
     * an error state.
     */
    public TextInputLayout EmailLayout, Phone1Layout, Phone2Layout;

    /**
     * These spinners are chained: a state id is the ParentId for loading cities, and a city id is
     * the ParentId for loading nahieh entries.
     */
    public Spinner AddrStateId, AddrCityId, AddrNahiehId;
    /**
     * Each adapter wraps one of the title lists itself, not a copy. The code refreshes a spinner
     * by changing its list and then calling notifyDataSetChanged on the matching adapter.
     */
    public ArrayAdapter<String> dataAdapter, dataAdapter1, dataAdapter2;
    /**
     * data_list, data_list1 and data_list2 hold the titles the spinners show; m_data_list,
     * m_data_list1 and m_data_list2 hold the matching id/title pairs. Position i in a title list
     * is meant to match position i in its pair list. Position 0 is always the "-" placeholder with
     * id "0", which the listeners skip with position > 0.
     */
    public ArrayList<String> data_list = new ArrayList<String>();
    public ArrayList<String> data_list1 = new ArrayList<String>();
    public ArrayList<String> data_list2 = new ArrayList<String>();
    public ArrayList<BaseDataObj> m_data_list = new ArrayList<BaseDataObj>();
    public ArrayList<BaseDataObj> m_data_list1 = new ArrayList<BaseDataObj>();
    public ArrayList<BaseDataObj> m_data_list2 = new ArrayList<BaseDataObj>();

    /**
     * An empty string means no id has been picked or loaded for that level. mAddrNahiehId has no
     * initializer, but onCreate sets it to "" before ReadData runs, and that matters because
     * checkEditForm and SendData call isEmpty on it.
     */
    public String mAddrStateId="", mAddrCityId="", mAddrNahiehId;
    /**
     * Title of the stored state, found while the first response is read. When it is non-empty, the
     * state spinner's list shrinks to just that title.
     */
    public String mAddrStateTitle="";
    public Button btnOk;
    public ImageButton btnClose;
    public Realm realm;
    public String token;
    /**
     * In ReadData this becomes true when at least one value is missing. In the OK handler it is
     * worked out again and becomes true only when a missing field now has a value that counts.
     */
    public Boolean active_send = false;
    /**
     * Only ReadSpinnerData uses this field. SendData keeps its own local dialog.
     */
    public ProgressDialog progress_dialog = null;
    public NestedScrollView scrollView;
    /**
     * alert_box(true) shows this box, which holds refresh_cn. Tapping refresh_cn runs ReadData
     * again.
     */
    public LinearLayout con_err_box;
    public ProgressBar progress_bar;
    public Button refresh_cn;

    /**
     * When nothing has focus, a new View that belongs to no window supplies the token. Every
     * exception is swallowed, so the click handlers that call this can never fail here.
     */
    public static void forceHideKeyboard(Activity myActivity) {
        try {
            InputMethodManager imm = (InputMethodManager) myActivity.getSystemService(myActivity.INPUT_METHOD_SERVICE);

            View view = myActivity.getCurrentFocus();
            if (view == null) {
                view = new View(myActivity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    /**
     * The order of steps matters: set up adapters and listeners, disable all inputs, unlock the
     * missing ones, attach the OK handler, reset the lists to their placeholders, then start the
     * network call. onCreate, the refresh button and a successful save all call this method.
     */
    public void ReadData(final Context context){
        // The progress bar shows while the lists load. The form and the error box stay hidden
        // until the response decides which one to show.
        progress_bar.setVisibility(View.VISIBLE);
        con_err_box.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        // A new adapter is built on each call, and it still wraps the same data_list object, which
        // is cleared and filled again further down.
        dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_dropdown_item, data_list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        AddrStateId.setAdapter(dataAdapter);

        // Selection callbacks come back whenever the selection changes, including the first time
        // the spinner shows its placeholder at position 0.
        AddrStateId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                // Every selection, even the placeholder, clears all three ids, so the city and
                // nahieh levels never keep an id chosen under an earlier state.
                mAddrStateId = "";
                mAddrCityId = "";
                mAddrNahiehId = "";

                try {
                    // The lower lists are reset only while the state spinner is enabled, which
                    // means the state was missing. When a state is stored, the spinner is disabled
                    // and the lists that ReadData loaded stay as they are.
                    if (AddrStateId.isEnabled()) {
                        data_list1.clear();
                        m_data_list1.clear();
                        data_list1.add("-");
                        m_data_list1.add(new BaseDataObj("0", ""));

                        data_list2.clear();
                        m_data_list2.clear();
                        data_list2.add("-");
                        m_data_list2.add(new BaseDataObj("0", ""));

                        dataAdapter1.notifyDataSetChanged();
                        dataAdapter2.notifyDataSetChanged();
                    }

                    // Position 0 is the "-" placeholder, so nothing is loaded for it. If position
                    // 3 is picked, for example, the id comes from m_data_list.get(3) and
                    // ReadSpinnerData loads that state's cities with type 0.
                    if (position > 0) {
                        mAddrStateId = m_data_list.get(position).getId();
                        ReadSpinnerData(context, mAddrStateId, 0);
                    }
                }catch (Exception e){

                }
                // This runs after every selection, even when the try block swallowed an exception,
                // so the OK button always reflects the current ids.
                checkEditForm();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dataAdapter1 = new ArrayAdapter<String>(this, R.layout.spinner_dropdown_item, data_list1);
        dataAdapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
        AddrCityId.setAdapter(dataAdapter1);
        AddrCityId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Same pattern one level down: picking a city clears the city and nahieh ids, and
            // resets the nahieh list only while the city spinner is editable.
            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                mAddrCityId = "";
                mAddrNahiehId = "";

                try {
                    if (AddrCityId.isEnabled()) {
                        data_list2.clear();
                        m_data_list2.clear();
                        data_list2.add("-");
                        m_data_list2.add(new BaseDataObj("0", ""));

                        dataAdapter2.notifyDataSetChanged();
                    }

                    if (position > 0) {
                        // The chosen city id becomes the ParentId, and type 1 sends the loaded
                        // records into the nahieh list.
                        mAddrCityId = m_data_list1.get(position).getId();
                        ReadSpinnerData(context, mAddrCityId, 1);
                    }
                }catch (Exception e){

                }
                checkEditForm();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dataAdapter2 = new ArrayAdapter<String>(this, R.layout.spinner_dropdown_item, data_list2);
        dataAdapter2.setDropDownViewResource(R.layout.spinner_dropdown_item);
        AddrNahiehId.setAdapter(dataAdapter2);

        AddrNahiehId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Lowest level: a pick only records its id and sends no further request.
            public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
                mAddrNahiehId = "";
                if (position > 0) {
                    try{
                        mAddrNahiehId = m_data_list2.get(position).getId();
                    } catch (Exception e){

                    }
                }
                checkEditForm();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Every spinner and text field starts disabled. The per-field checks below enable only
        // those whose stored value is missing, and that enabled state is what SendData later
        // reads.
        AddrStateId.requestFocus();
        AddrStateId.setEnabled(false);
        AddrCityId.requestFocus();
        AddrCityId.setEnabled(false);
        AddrNahiehId.requestFocus();
        AddrNahiehId.setEnabled(false);
        AddrMahallehName.setEnabled(false);
        AddrMahallehNumber.setEnabled(false);
        AddrZoghaghNumber.setEnabled(false);
        AddrDaarNumber.setEnabled(false);
        AddrAghrabLocation.setEnabled(false);
        Phone1.setEnabled(false);
        Phone2.setEnabled(false);
        // Select-all-on-focus is turned off here and turned back on further down only when Phone2
        // is editable.
        Phone2.setSelectAllOnFocus(false);
        Email.setEnabled(false);
        FacebookId.setEnabled(false);
        TweeterId.setEnabled(false);

        // The button starts disabled whatever is stored. checkEditForm enables it once something
        // that counts has been entered.
        active_send = false;
        btnOk.setEnabled(false);
        btnOk.setBackground(this.getResources().getDrawable(R.drawable.rounded_button_disable));

        // Every text field follows this pattern: a null stored value unlocks the field and sets
        // active_send, and any other value is shown read-only. Focus is requested only when all
        // three address ids are stored, and the last such request wins. The fields run from
        // TweeterId up to AddrMahallehName, so AddrMahallehName gets focus if it is missing.
        if(MainActivity.ProfileHomeData.get(0).getTweeterId()==null){
            TweeterId.setEnabled(true);
            if(
                    (MainActivity.ProfileHomeData.get(0).getAddrStateId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrCityId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrNahiehId()!=null)
            ) {
                TweeterId.requestFocus();
            }

            active_send = true;
        }else{
            // String.valueOf turns the stored value into the text shown in the locked field.
            TweeterId.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getTweeterId()));
        }

        if(MainActivity.ProfileHomeData.get(0).getFacebookId()==null){
            FacebookId.setEnabled(true);
            if(
                    (MainActivity.ProfileHomeData.get(0).getAddrStateId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrCityId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrNahiehId()!=null)
            ) {
                FacebookId.requestFocus();
            }

            active_send = true;
        }else{
            FacebookId.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getFacebookId()));
        }

        if(MainActivity.ProfileHomeData.get(0).getEmail()==null){
            Email.setEnabled(true);
            if(
                    (MainActivity.ProfileHomeData.get(0).getAddrStateId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrCityId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrNahiehId()!=null)
            ) {
                Email.requestFocus();
            }

            active_send = true;
        }else{
            Email.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getEmail()));
        }

        // Phone2 also gets select-all-on-focus when it is editable, in addition to the touch
        // listener that onCreate attaches.
        if(MainActivity.ProfileHomeData.get(0).getPhone2()==null){
            Phone2.setEnabled(true);
            if(
                    (MainActivity.ProfileHomeData.get(0).getAddrStateId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrCityId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrNahiehId()!=null)
            ) {
                Phone2.requestFocus();
            }
            Phone2.setSelectAllOnFocus(true);

            active_send = true;
        }else{
            Phone2.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getPhone2()));
        }

        if(MainActivity.ProfileHomeData.get(0).getPhone1()==null){
            Phone1.setEnabled(true);
            if(
                    (MainActivity.ProfileHomeData.get(0).getAddrStateId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrCityId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrNahiehId()!=null)
            ) {
                Phone1.requestFocus();
            }

            active_send = true;
        }else{
            Phone1.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getPhone1()));
        }

        if(MainActivity.ProfileHomeData.get(0).getAddrAghrabLocation()==null){
            AddrAghrabLocation.setEnabled(true);
            if(
                    (MainActivity.ProfileHomeData.get(0).getAddrStateId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrCityId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrNahiehId()!=null)
            ) {
                AddrAghrabLocation.requestFocus();
            }

            active_send = true;
        }else{
            AddrAghrabLocation.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getAddrAghrabLocation()));
        }

        if(MainActivity.ProfileHomeData.get(0).getAddrDaarNumber()==null){
            AddrDaarNumber.setEnabled(true);
            if(
                    (MainActivity.ProfileHomeData.get(0).getAddrStateId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrCityId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrNahiehId()!=null)
            ) {
                AddrDaarNumber.requestFocus();
            }

            active_send = true;
        }else{
            AddrDaarNumber.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getAddrDaarNumber()));
        }

        if(MainActivity.ProfileHomeData.get(0).getAddrZoghaghNumber()==null){
            AddrZoghaghNumber.setEnabled(true);
            if(
                    (MainActivity.ProfileHomeData.get(0).getAddrStateId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrCityId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrNahiehId()!=null)
            ) {
                AddrZoghaghNumber.requestFocus();
            }

            active_send = true;
        }else{
            AddrZoghaghNumber.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getAddrZoghaghNumber()));
        }

        if(MainActivity.ProfileHomeData.get(0).getAddrMahallehNumber()==null){
            AddrMahallehNumber.setEnabled(true);
            if(
                    (MainActivity.ProfileHomeData.get(0).getAddrStateId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrCityId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrNahiehId()!=null)
            ) {
                AddrMahallehNumber.requestFocus();
            }

            active_send = true;
        }else{
            AddrMahallehNumber.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getAddrMahallehNumber()));
        }

        if(MainActivity.ProfileHomeData.get(0).getAddrMahallehName()==null){
            AddrMahallehName.setEnabled(true);
            if(
                    (MainActivity.ProfileHomeData.get(0).getAddrStateId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrCityId()!=null)&&
                    (MainActivity.ProfileHomeData.get(0).getAddrNahiehId()!=null)
            ) {
                AddrMahallehName.requestFocus();
            }

            active_send = true;
        }else{
            AddrMahallehName.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getAddrMahallehName()));
        }

        // An address id counts as stored only when it is non-null and not "0". A stored id is
        // copied into its mAddr field, so SendData and checkEditForm treat it as a chosen id.
        if((MainActivity.ProfileHomeData.get(0).getAddrNahiehId()!=null)&&(!MainActivity.ProfileHomeData.get(0).getAddrNahiehId().equals("0"))){
            mAddrNahiehId = MainActivity.ProfileHomeData.get(0).getAddrNahiehId();
        }else{
            // Here focus is requested without conditions, so a missing address spinner takes focus
            // from any text field. The state spinner is handled last, so it ends up with focus
            // whenever it is missing.
            AddrNahiehId.setEnabled(true);
            AddrNahiehId.requestFocus();
            active_send = true;
        }

        if((MainActivity.ProfileHomeData.get(0).getAddrCityId()!=null)&&(!MainActivity.ProfileHomeData.get(0).getAddrCityId().equals("0"))){
            mAddrCityId = MainActivity.ProfileHomeData.get(0).getAddrCityId();
        }else{
            AddrCityId.setEnabled(true);
            AddrCityId.requestFocus();
            active_send = true;
        }

        if((MainActivity.ProfileHomeData.get(0).getAddrStateId()!=null)&&(!MainActivity.ProfileHomeData.get(0).getAddrStateId().equals("0"))){
            mAddrStateId = MainActivity.ProfileHomeData.get(0).getAddrStateId();
        }else{
            AddrStateId.setEnabled(true);
            // Only the state spinner is made focusable explicitly before it requests focus.
            AddrStateId.setFocusable(true);
            AddrStateId.requestFocus();
            active_send = true;
        }

        // With nothing missing, the OK button is hidden. No code in this class makes it visible
        // again.
        if(!active_send) btnOk.setVisibility(View.GONE);

        // Each ReadData call attaches a new handler, which replaces the previous one.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceHideKeyboard(ProfileContactActivity.this);
                // active_send is worked out again from scratch: it ends up true only when a value
                // that was missing now has a new entry that counts.
                active_send=false;

                // An address level counts when its stored id is null or "0" and an id has now been
                // picked.
                if(
                        ((MainActivity.ProfileHomeData.get(0).getAddrStateId()==null)||(MainActivity.ProfileHomeData.get(0).getAddrStateId().equals("0")))&&(!mAddrStateId.isEmpty())
                ){
                    active_send=true;
                }

                if(
                        ((MainActivity.ProfileHomeData.get(0).getAddrCityId()==null)||(MainActivity.ProfileHomeData.get(0).getAddrCityId().equals("0")))&&(!mAddrCityId.isEmpty())
                ){
                    active_send=true;
                }

                if(
                        ((MainActivity.ProfileHomeData.get(0).getAddrNahiehId()==null)||(MainActivity.ProfileHomeData.get(0).getAddrNahiehId().equals("0")))&&(!mAddrNahiehId.isEmpty())
                ){
                    active_send=true;
                }

                // A free-text field counts when its stored value was null and it now holds at
                // least one character.
                if(
                        (MainActivity.ProfileHomeData.get(0).getAddrMahallehName()==null)&&(AddrMahallehName.length()>0)
                ){
                    active_send=true;
                }

                if(
                        (MainActivity.ProfileHomeData.get(0).getAddrMahallehNumber()==null)&&(AddrMahallehNumber.length()>0)
                ){
                    active_send=true;
                }

                if(
                        (MainActivity.ProfileHomeData.get(0).getAddrZoghaghNumber()==null)&&(AddrZoghaghNumber.length()>0)
                ){
                    active_send=true;
                }

                if(
                        (MainActivity.ProfileHomeData.get(0).getAddrDaarNumber()==null)&&(AddrDaarNumber.length()>0)
                ){
                    active_send=true;
                }

                if(
                        (MainActivity.ProfileHomeData.get(0).getAddrAghrabLocation()==null)&&(AddrAghrabLocation.length()>0)
                ){
                    active_send=true;
                }

                // A phone counts only when it has exactly 11 characters and starts with "07". For
                // example, "07123456789" counts, while the 10-character "0712345678" does not, so
                // if it were the only entry, the form_alert snackbar would show instead.
                if(
                        (MainActivity.ProfileHomeData.get(0).getPhone1()==null)&&(Phone1.length()>0)&&
                        (Phone1.getText().toString().length()==11)&&
                        (Phone1.getText().toString().startsWith("07"))
                ){
                    active_send=true;
                }

                if(
                        (MainActivity.ProfileHomeData.get(0).getPhone2()==null)&&(Phone2.length()>0)&&
                        (Phone2.getText().toString().length()==11)&&
                        (Phone2.getText().toString().startsWith("07"))
                ){
                    active_send=true;
                }

                if(
                        (MainActivity.ProfileHomeData.get(0).getEmail()==null)&&(Email.length()>0)
                ){
                    active_send=true;
                }

                if(
                        (MainActivity.ProfileHomeData.get(0).getFacebookId()==null)&&(FacebookId.length()>0)
                ){
                    active_send=true;
                }

                if(
                        (MainActivity.ProfileHomeData.get(0).getTweeterId()==null)&&(TweeterId.length()>0)
                ){
                    active_send=true;
                }

                // If something counts, SendData posts it. Otherwise a red short snackbar shows the
                // form_alert message and nothing is sent.
                if(active_send){
                    SendData(ProfileContactActivity.this);
                }else{
                    alert_snack_bar(findViewById(R.id.parentLayout),ProfileContactActivity.this,getString(R.string.form_alert),0);
                }
            }
        });

        // All three lists are reset to just the "-" placeholder and id "0" before any request. A
        // reload after a save therefore never stacks new entries on old ones.
        data_list.clear();
        m_data_list.clear();

        data_list.add("-");
        m_data_list.add(new BaseDataObj("0",""));

        data_list1.clear();
        m_data_list1.clear();

        data_list1.add("-");
        m_data_list1.add(new BaseDataObj("0",""));

        data_list2.clear();
        m_data_list2.clear();

        data_list2.add("-");
        m_data_list2.add(new BaseDataObj("0",""));

        // With no connection, the error box and its refresh button replace the form, and the lists
        // hold only their placeholders.
        if(!MySetting.checkConnection(context)) {
            alert_box(true,getString(R.string.internet_connection_not_available));
            return;
        }

        // a stored value of "1" selects the test server
        RTestServerModel realmTestData = realm.where(RTestServerModel.class).findFirst();
        // If the first stored RTestServerModel has the value "1", calls go to the first base URL.
        // Otherwise they go to the second.
        ApiService mApiService = MySetting.getApiService(realmTestData!=null && realmTestData.getValue().equals("1")?"https://test-server.example/talk-to-me/":"https://api-server.example/talk-to-me/");

        // ارسال درخواست 1 (وضعیت اصلی)
        JsonObject request = new JsonObject();
        // Every request sets an empty Id, a Controller, a Method and a Master.AND.ParentId filter.
        // This first one uses the fixed ParentId 10101, and its answer fills the state list.
        request.addProperty("Id","");
        request.addProperty("Controller","HWY_BaseInformation");

        JsonObject inputs = new JsonObject();
        inputs.addProperty("Method","Read_Public");

        JsonObject master = new JsonObject();
        JsonObject and = new JsonObject();
        and.addProperty("ParentId","10101");
        master.add("AND",and);
        inputs.add("Master",master);
        request.add("Inputs",inputs);
        JsonArray mRequests = new JsonArray();
        mRequests.add(request);

        // A second request is added only when a state id is stored and is not "0". It asks for
        // records whose ParentId is that state id, and its answer, read as Responses index 1,
        // fills the city list.
        if(MainActivity.ProfileHomeData.get(0).getAddrStateId()!=null && (!MainActivity.ProfileHomeData.get(0).getAddrStateId().equals("0"))) {
            // ارسال درخواست 2 (وضعیت جزئی)
            request = new JsonObject();
            request.addProperty("Id","");
            request.addProperty("Controller","HWY_BaseInformation");

            inputs = new JsonObject();
            inputs.addProperty("Method","Read_Public");

            master = new JsonObject();
            and = new JsonObject();
            and.addProperty("ParentId", MainActivity.ProfileHomeData.get(0).getAddrStateId());
            master.add("AND",and);
            inputs.add("Master",master);
            request.add("Inputs",inputs);
            mRequests.add(request);
        }

        // A third request is added only when a city id is stored, and its answer, read as
        // Responses index 2, fills the nahieh list.
        if(MainActivity.ProfileHomeData.get(0).getAddrCityId()!=null && (!MainActivity.ProfileHomeData.get(0).getAddrCityId().equals("0"))) {
            // ارسال درخواست 3 (وضعیت جزئی)
            request = new JsonObject();
            request.addProperty("Id","");
            request.addProperty("Controller","HWY_BaseInformation");

            inputs = new JsonObject();
            inputs.addProperty("Method","Read_Public");

            master = new JsonObject();
            and = new JsonObject();
            and.addProperty("ParentId", MainActivity.ProfileHomeData.get(0).getAddrCityId());
            master.add("AND",and);
            inputs.add("Master",master);
            request.add("Inputs",inputs);
            mRequests.add(request);
        }

        // The token comes from the first RAccountModel row, or "" if there is none. All the
        // batched requests go out in one call.
        Call<BaseInformationModel> call = mApiService.getBaseInformationUserJSON(token,mRequests);
        call.enqueue(new Callback<BaseInformationModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseInformationModel> call, @NonNull Response<BaseInformationModel> response) {
                // The progress bar hides on any server response. Each error path below then shows
                // the error box through alert_box.
                progress_bar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The batch-level Result is checked first, then the first sub-response's
                    // Result. The city and nahieh parts are not checked on their own.
                    if (response.body().Result) {
                        if(response.body().Responses.get(0).Result) {
                            // Records are appended after the placeholder, so record i sits at
                            // position i + 1 in both data_list and m_data_list, and the two lists
                            // stay aligned.
                            for (int i = 0; i < response.body().Responses.get(0).Body.Records.Master.size(); i++) {
                                m_data_list.add(new BaseDataObj(String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Id), String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Title)));
                                data_list.add(String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Title));

                                // When a record's id matches the stored state id, its title is
                                // kept so the spinner can show only that state.
                                if(String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Id).equals(MainActivity.ProfileHomeData.get(0).getAddrStateId()))mAddrStateTitle = String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Title);
                            }

                            // savedTitle is reused: it ends up holding the nahieh title when a third
                            // response exists, otherwise the city title, otherwise "". The scroll
                            // check further down depends on this.
                            String savedTitle = "";
                            if(response.body().Responses.size()>1) {
                                for (int i = 0; i < response.body().Responses.get(1).Body.Records.Master.size(); i++) {
                                    m_data_list1.add(new BaseDataObj(String.valueOf(response.body().Responses.get(1).Body.Records.Master.get(i).Id), String.valueOf(response.body().Responses.get(1).Body.Records.Master.get(i).Title)));
                                    data_list1.add(String.valueOf(response.body().Responses.get(1).Body.Records.Master.get(i).Title));

                                    if(String.valueOf(response.body().Responses.get(1).Body.Records.Master.get(i).Id).equals(MainActivity.ProfileHomeData.get(0).getAddrCityId()))savedTitle = String.valueOf(response.body().Responses.get(1).Body.Records.Master.get(i).Title);
                                }

                                // Once the stored city is found, the title list shrinks to that
                                // single title. m_data_list1 still holds the placeholder and every
                                // record, and the spinner is disabled, so it simply shows the
                                // title.
                                if(!savedTitle.isEmpty()) {
                                    data_list1.clear();
                                    data_list1.add(savedTitle);
                                }
                            }

                            if(response.body().Responses.size()>2) {
                                savedTitle = "";
                                for (int i = 0; i < response.body().Responses.get(2).Body.Records.Master.size(); i++) {
                                    m_data_list2.add(new BaseDataObj(String.valueOf(response.body().Responses.get(2).Body.Records.Master.get(i).Id), String.valueOf(response.body().Responses.get(2).Body.Records.Master.get(i).Title)));
                                    data_list2.add(String.valueOf(response.body().Responses.get(2).Body.Records.Master.get(i).Title));

                                    if(String.valueOf(response.body().Responses.get(2).Body.Records.Master.get(i).Id).equals(MainActivity.ProfileHomeData.get(0).getAddrNahiehId()))savedTitle = String.valueOf(response.body().Responses.get(2).Body.Records.Master.get(i).Title);
                                }

                                if(!savedTitle.isEmpty()) {
                                    data_list2.clear();
                                    data_list2.add(savedTitle);
                                }
                            }

                            // The same shrink is done for the state list, but only after the state
                            // loop has finished, so the loop reads the full response.
                            if(!mAddrStateTitle.isEmpty()){
                                data_list.clear();
                                data_list.add(mAddrStateTitle);
                            }

                            // The form becomes visible only on this fully successful path.
                            scrollView.setVisibility(View.VISIBLE);

                            dataAdapter.notifyDataSetChanged();
                            dataAdapter1.notifyDataSetChanged();
                            dataAdapter2.notifyDataSetChanged();

                            // If the stored nahieh (or the city, when no third response came) or
                            // the stored state was not found, the form scrolls back to the top
                            // after a 10 ms post, once the lists are drawn. When everything was
                            // found, the scroll position is left alone.
                            if((savedTitle.isEmpty())||(mAddrStateTitle.isEmpty())){
                                try {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            scrollView.scrollTo(0, 0);
                                        }
                                    }, 10);
                                }catch (Exception e){}
                            }
                        }else{
                            alert_box(true,getString(R.string.something_wrong));
                        }
                    }else{
                        alert_box(true,getString(R.string.something_wrong));
                    }
                } else {
                    alert_box(true,getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseInformationModel> call, @NonNull Throwable t) {
                // A network failure shows the error box with its retry button. The text built here
                // does not appear anywhere, because alert_box ignores its message.
                alert_box(true,getString(R.string.something_wrong)+t);
            }
        });
    }

    /**
     * Loads the children of one parent id. Type 0 rebuilds the city list and empties the nahieh
     * list, and type 1 rebuilds the nahieh list. Any other type sends the request but changes
     * nothing.
     */
    public void ReadSpinnerData(final Context context, final String id, final int type){
        if(!MySetting.checkConnection(context)) {
            // Offline, a red snackbar replaces the request, and the lists keep the placeholders
            // that the selection listener just set.
            alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.internet_connection_not_available),0);
            return;
        }

        // A blocking, non-cancelable dialog is stored in the shared field so that both callbacks
        // can dismiss it.
        progress_dialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false);

        RTestServerModel realmTestData = realm.where(RTestServerModel.class).findFirst();
        ApiService mApiService = MySetting.getApiService(realmTestData!=null && realmTestData.getValue().equals("1")?"https://test-server.example/talk-to-me/":"https://api-server.example/talk-to-me/");

        JsonObject request = new JsonObject();
        request.addProperty("Id","");
        request.addProperty("Controller","HWY_BaseInformation");

        JsonObject inputs = new JsonObject();
        inputs.addProperty("Method","Read_Public");

        JsonObject master = new JsonObject();
        JsonObject and = new JsonObject();
        // The only request in this batch, filtered by the given parent id, so its answer is read
        // from Responses index 0.
        and.addProperty("ParentId",id);
        master.add("AND",and);
        inputs.add("Master",master);
        request.add("Inputs",inputs);

        JsonArray mRequests = new JsonArray();
        mRequests.add(request);

        Call<BaseInformationModel> call = mApiService.getBaseInformationUserJSON(token,mRequests);
        call.enqueue(new Callback<BaseInformationModel>() {
            @Override
            public void onResponse(@NonNull Call<BaseInformationModel> call, @NonNull Response<BaseInformationModel> response) {
                progress_dialog.dismiss();

                if (response.isSuccessful()) {
                    if(response.body().Result) {
                        if (response.body().Responses.get(0).Result) {
                            // The city list is rebuilt from the placeholder plus the records,
                            // again keeping index i + 1 aligned in both lists. The nahieh list
                            // goes back to the placeholder alone, since its old entries belonged
                            // to the previous city.
                            if (type == 0) {
                                data_list1.clear();
                                m_data_list1.clear();
                                data_list1.add("-");
                                m_data_list1.add(new BaseDataObj("0", ""));

                                for (int i = 0; i < response.body().Responses.get(0).Body.Records.Master.size(); i++) {
                                    m_data_list1.add(new BaseDataObj(String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Id), String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Title)));
                                    data_list1.add(String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Title));
                                }

                                data_list2.clear();
                                m_data_list2.clear();
                                data_list2.add("-");
                                m_data_list2.add(new BaseDataObj("0", ""));

                                dataAdapter1.notifyDataSetChanged();
                                dataAdapter2.notifyDataSetChanged();
                            }
                            // Only the nahieh list is rebuilt, and the state and city lists stay
                            // unchanged.
                            if (type == 1) {
                                data_list2.clear();
                                m_data_list2.clear();
                                data_list2.add("-");
                                m_data_list2.add(new BaseDataObj("0", ""));

                                for (int i = 0; i < response.body().Responses.get(0).Body.Records.Master.size(); i++) {
                                    m_data_list2.add(new BaseDataObj(String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Id), String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Title)));
                                    data_list2.add(String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Title));
                                }

                                dataAdapter2.notifyDataSetChanged();
                            }
                        }else{
                            alert_snack_bar(findViewById(R.id.parentLayout), context,getString(R.string.something_wrong),0);
                        }
                    }else{
                        alert_snack_bar(findViewById(R.id.parentLayout), context,getString(R.string.something_wrong),0);
                    }
                } else {
                    alert_snack_bar(findViewById(R.id.parentLayout), context,getString(R.string.something_wrong),0);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseInformationModel> call, @NonNull Throwable t) {
                // Dismissing is wrapped in a try, so a failure here cannot stop the snackbar from
                // appearing.
                try {
                    progress_dialog.dismiss();
                } catch (Exception ignored) {
                }
                alert_snack_bar(findViewById(R.id.parentLayout), context,getString(R.string.something_wrong),0);
            }
        });
    }

    /**
     * Builds one HWY_Members Update_MyProfile request from the current form. Each text field is
     * included only while it is enabled (it was missing), and each address id only while it is
     * non-empty.
     */
    public void SendData(final Context context){
        // The connection check uses the application context, while the snackbar and the dialog use
        // the context that was passed in.
        if(!MySetting.checkConnection(getApplicationContext())) {
            alert_snack_bar(findViewById(R.id.parentLayout), context,getString(R.string.internet_connection_not_available),0);
            return;
        }

        final ProgressDialog dialog;
        dialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false);

        RTestServerModel realmTestData = realm.where(RTestServerModel.class).findFirst();
        ApiService mApiService = MySetting.getApiService(realmTestData!=null && realmTestData.getValue().equals("1")?"https://test-server.example/talk-to-me/":"https://api-server.example/talk-to-me/");

        // ارسال درخواست
        JsonObject request = new JsonObject();
        request.addProperty("Id","");
        request.addProperty("Controller","HWY_Members");

        JsonObject inputs = new JsonObject();
        inputs.addProperty("Method","Update_MyProfile");

        JsonObject master = new JsonObject();

        // An enabled field is sent even when it is empty. For example, if Phone2 is left blank,
        // "Phone2" is sent with an empty string.
        if(Phone1.isEnabled()) master.addProperty("Phone1", Objects.requireNonNull(Phone1.getText()).toString());
        if(Phone2.isEnabled()) master.addProperty("Phone2", Objects.requireNonNull(Phone2.getText()).toString());
        // Ids that ReadData copied from the stored profile are non-empty too, so they are sent
        // again along with the newly picked ones.
        if(!mAddrStateId.isEmpty()) master.addProperty("AddrStateId", mAddrStateId);
        if(!mAddrCityId.isEmpty()) master.addProperty("AddrCityId", mAddrCityId);
        if(!mAddrNahiehId.isEmpty()) master.addProperty("AddrNahiehId", mAddrNahiehId);
        if(AddrMahallehName.isEnabled()) master.addProperty("AddrMahallehName", Objects.requireNonNull(AddrMahallehName.getText()).toString());
        if(AddrMahallehNumber.isEnabled()) master.addProperty("AddrMahallehNumber", Objects.requireNonNull(AddrMahallehNumber.getText()).toString());
        if(AddrZoghaghNumber.isEnabled()) master.addProperty("AddrZoghaghNumber", Objects.requireNonNull(AddrZoghaghNumber.getText()).toString());
        if(AddrDaarNumber.isEnabled()) master.addProperty("AddrDaarNumber", Objects.requireNonNull(AddrDaarNumber.getText()).toString());
        if(AddrAghrabLocation.isEnabled()) master.addProperty("AddrAghrabLocation", Objects.requireNonNull(AddrAghrabLocation.getText()).toString());
        if(Email.isEnabled()) master.addProperty("Email", Objects.requireNonNull(Email.getText()).toString());
        if(FacebookId.isEnabled()) master.addProperty("FacebookId", Objects.requireNonNull(FacebookId.getText()).toString());
        if(TweeterId.isEnabled()) master.addProperty("TweeterId", Objects.requireNonNull(TweeterId.getText()).toString());

        inputs.add("Master",master);
        request.add("Inputs",inputs);
        JsonArray mRequests = new JsonArray();
        mRequests.add(request);

        Call<ProfileEditModel> call = mApiService.getProfileEditDataJSON(token,mRequests);

        call.enqueue(new Callback<ProfileEditModel>() {
            @Override
            public void onResponse(@NonNull Call<ProfileEditModel> call, @NonNull Response<ProfileEditModel> response) {
                // The dialog is dismissed before the response is looked at, so it closes on every
                // server response.
                dialog.dismiss();
                if (response.isSuccessful()) {
                    // Any exception while the body is read falls through to the same red
                    // "something wrong" snackbar.
                    try {
                        if(response.body().Result) {
                            if (response.body().Responses.size() > 0) {
                                if (response.body().Responses.get(0).Result) {
                                    // Accepted values go into the shared ProfileHomeData entry, so
                                    // the next ReadData sees them as stored and locks their
                                    // fields.
                                    if(!mAddrStateId.isEmpty()) MainActivity.ProfileHomeData.get(0).setAddrStateId(mAddrStateId);
                                    if(!mAddrCityId.isEmpty()) MainActivity.ProfileHomeData.get(0).setAddrCityId(mAddrCityId);
                                    if(!mAddrNahiehId.isEmpty()) MainActivity.ProfileHomeData.get(0).setAddrNahiehId(mAddrNahiehId);

                                    // Empty text is not written back, so a field that was left
                                    // blank stays null, and it is editable again after the reload.
                                    if((Phone1.isEnabled())&&(!Objects.requireNonNull(Phone1.getText()).toString().isEmpty())) MainActivity.ProfileHomeData.get(0).setPhone1(Objects.requireNonNull(Phone1.getText()).toString());
                                    if((Phone2.isEnabled())&&(!Objects.requireNonNull(Phone2.getText()).toString().isEmpty())) MainActivity.ProfileHomeData.get(0).setPhone2(Objects.requireNonNull(Phone2.getText()).toString());
                                    if((AddrMahallehName.isEnabled())&&(!Objects.requireNonNull(AddrMahallehName.getText()).toString().isEmpty())) MainActivity.ProfileHomeData.get(0).setAddrMahallehName(Objects.requireNonNull(AddrMahallehName.getText()).toString());
                                    if((AddrMahallehNumber.isEnabled())&&(!Objects.requireNonNull(AddrMahallehNumber.getText()).toString().isEmpty())) MainActivity.ProfileHomeData.get(0).setAddrMahallehNumber(Objects.requireNonNull(AddrMahallehNumber.getText()).toString());
                                    if((AddrZoghaghNumber.isEnabled())&&(!Objects.requireNonNull(AddrZoghaghNumber.getText()).toString().isEmpty())) MainActivity.ProfileHomeData.get(0).setAddrZoghaghNumber(Objects.requireNonNull(AddrZoghaghNumber.getText()).toString());
                                    if((AddrDaarNumber.isEnabled())&&(!Objects.requireNonNull(AddrDaarNumber.getText()).toString().isEmpty())) MainActivity.ProfileHomeData.get(0).setAddrDaarNumber(Objects.requireNonNull(AddrDaarNumber.getText()).toString());
                                    if((AddrAghrabLocation.isEnabled())&&(!Objects.requireNonNull(AddrAghrabLocation.getText()).toString().isEmpty())) MainActivity.ProfileHomeData.get(0).setAddrAghrabLocation(Objects.requireNonNull(AddrAghrabLocation.getText()).toString());
                                    if((Email.isEnabled())&&(!Objects.requireNonNull(Email.getText()).toString().isEmpty())) MainActivity.ProfileHomeData.get(0).setEmail(Objects.requireNonNull(Email.getText()).toString());
                                    if((FacebookId.isEnabled())&&(!Objects.requireNonNull(FacebookId.getText()).toString().isEmpty())) MainActivity.ProfileHomeData.get(0).setFacebookId(Objects.requireNonNull(FacebookId.getText()).toString());
                                    if((TweeterId.isEnabled())&&(!Objects.requireNonNull(TweeterId.getText()).toString().isEmpty())) MainActivity.ProfileHomeData.get(0).setTweeterId(Objects.requireNonNull(TweeterId.getText()).toString());

                                    // A blue long snackbar confirms the save, then ReadData builds
                                    // the form again from the updated profile data.
                                    alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.successfully_alert),1);

                                    ReadData(context);
                                } else {
                                    alert_snack_bar(findViewById(R.id.parentLayout), context,getString(R.string.something_wrong),0);
                                }
                            } else {
                                alert_snack_bar(findViewById(R.id.parentLayout), context,getString(R.string.something_wrong),0);
                            }
                        }else{
                            alert_snack_bar(findViewById(R.id.parentLayout), context,getString(R.string.something_wrong),0);
                        }
                    } catch (Exception e) {
                        alert_snack_bar(findViewById(R.id.parentLayout), context,getString(R.string.something_wrong),0);
                    }
                } else {
                    alert_snack_bar(findViewById(R.id.parentLayout), context,getString(R.string.something_wrong),0);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProfileEditModel> call, @NonNull Throwable t) {
                dialog.dismiss();
                alert_snack_bar(findViewById(R.id.parentLayout), context,getString(R.string.something_wrong),0);
            }
        });
    }

    /**
     * Only err matters here, and the message argument is not used. True shows the error box with
     * its refresh button, and false shows the progress bar again.
     */
    public void alert_box(Boolean err, String message){
        if(err){
            progress_bar.setVisibility(View.GONE);
            con_err_box.setVisibility(View.VISIBLE);
        }else{
            progress_bar.setVisibility(View.VISIBLE);
            con_err_box.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a snackbar with a custom layout. Type 1 gives a long duration, blue text and the
     * rounded_box_snack1 background. Any other type gives a short duration, red text and the
     * layout's own background.
     */
    public void alert_snack_bar(View v, Context context, String message, int type) {
        // The short snackbar built first is replaced by a long one when type is 1.
        Snackbar snackbar = Snackbar.make(v, "", Snackbar.LENGTH_SHORT);

        if(type==1) snackbar = Snackbar.make(v, "", Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = snackBarLayout.findViewById(R.id.snackbar_text);
        // The built-in text view is hidden, and the custom view added at index 0 carries the
        // message.
        textView.setVisibility(View.INVISIBLE);
        LayoutInflater  inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);

        // The view is inflated without a parent, then added to the snackbar's own layout further
        // down.
        @SuppressLint("InflateParams") View snackView = inflater.inflate(R.layout.my_snackbar, null);

        // Padding is removed so the custom view fills the whole snackbar area.
        snackbar.getView().setPadding(0,0,0,0);
        RelativeLayout sb_bg = snackView.findViewById(R.id.bg);

        TextView text = snackView.findViewById(R.id.text);
        text.setText(message);
        text.setTextColor(Color.RED);

        if(type==1) {
            text.setTextColor(Color.BLUE);
            sb_bg.setBackground(getResources().getDrawable(R.drawable.rounded_box_snack1));
        }

        snackBarLayout.addView(snackView, 0);
        snackbar.show();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context with ViewPump so it can step into view inflation for this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    /**
     * Type 0 puts a field back in its normal state: 16 dp bottom margin, error turned off, and
     * empty error text. Any other type removes the margin and sets the error to a single space,
     * which turns on the error state without showing a message. On a screen with density 2.0, the
     * margin is (int)(16 * 2.0) = 32 px, taken from the system display metrics.
     */
    public final void changeFieldLayoutConfig(TextInputLayout layout, int type) {
        layout.setErrorIconDrawable(null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        if(type == 0) {
            params.setMargins(0, 0, 0, (int) (16 * Resources.getSystem().getDisplayMetrics().density));
            layout.setLayoutParams(params);
            layout.setErrorEnabled(false);
            layout.setError("");
        } else {
            params.setMargins(0, 0, 0, 0);
            layout.setErrorEnabled(true);
            layout.setLayoutParams(params);
            layout.setError(" ");
        }
    }

    /**
     * Decides whether the OK button is enabled and marks invalid email or phone fields. The text
     * watchers, the spinner listeners and nothing else call it.
     */
    public void checkEditForm(){
        boolean checkTotal;

        // enabled when at least one editable field has a value
        checkTotal = !(mAddrStateId.isEmpty()&&mAddrCityId.isEmpty()&&mAddrNahiehId.isEmpty()&&(AddrMahallehName.length()==0||!AddrMahallehName.isEnabled())&&(AddrMahallehNumber.length()==0||!AddrMahallehNumber.isEnabled())&&(AddrZoghaghNumber.length()==0||!AddrZoghaghNumber.isEnabled())&&(AddrDaarNumber.length()==0||!AddrDaarNumber.isEnabled())&&(AddrAghrabLocation.length()==0||!AddrAghrabLocation.isEnabled())&&(Phone1.length()==0||!Phone1.isEnabled())&&(Phone2.length()==0||!Phone2.isEnabled())&&(Email.length()==0||!Email.isEnabled())&&(FacebookId.length()==0||!FacebookId.isEnabled())&&(TweeterId.length()==0||!TweeterId.isEnabled()));

        // All error marks are cleared first, so a field that has just become valid loses its red
        // state.
        changeFieldLayoutConfig(EmailLayout,0);
        changeFieldLayoutConfig(Phone1Layout,0);
        changeFieldLayoutConfig(Phone2Layout,0);

        // An empty email is allowed. A non-empty one must fully match the platform's email
        // pattern, or it is marked and the button is disabled.
        if (Email.isEnabled() && (!Objects.requireNonNull(Email.getText()).toString().isEmpty() && !isValidEmail(Email.getText().toString()))) {
            changeFieldLayoutConfig(EmailLayout,1);
            checkTotal = false;
        }

        // Each phone may be empty. Otherwise it must have exactly 11 characters and start with "07".
        if (Phone1.isEnabled() && (!Objects.requireNonNull(Phone1.getText()).toString().isEmpty() && ((Phone1.getText().toString().length()!=11) || (!Phone1.getText().toString().startsWith("07"))))) {
            changeFieldLayoutConfig(Phone1Layout,1);
            checkTotal = false;
        }
        if (Phone2.isEnabled() && (!Objects.requireNonNull(Phone2.getText()).toString().isEmpty() && ((Phone2.getText().toString().length()!=11) || (!Phone2.getText().toString().startsWith("07"))))) {
            changeFieldLayoutConfig(Phone2Layout,1);
            checkTotal = false;
        }

        // The enabled flag and the background drawable are always switched together, so how the
        // button looks always matches whether it can be pressed.
        if(checkTotal) {
            btnOk.setEnabled(true);
            btnOk.setBackground(this.getResources().getDrawable(R.drawable.rounded_button2));
        } else {
            btnOk.setEnabled(false);
            btnOk.setBackground(this.getResources().getDrawable(R.drawable.rounded_button_disable));
        }
    }

    /**
     * Returns false for null or empty input. Otherwise it returns true only when the whole text
     * matches android.util.Patterns.EMAIL_ADDRESS.
     */
    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Binds the views, resets the selected ids, reads the token and runs ReadData, all before the
     * text watchers are attached. Because of that, the setText calls in this first ReadData do not
     * trigger checkEditForm. In later ReadData calls the watchers are attached, so setText does
     * trigger it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_contact);

        // This Realm instance stays open until onDestroy, because ReadData, ReadSpinnerData and
        // SendData all query it.
        realm = Realm.getDefaultInstance();

        btnOk = findViewById(R.id.btn_ok);
        btnClose = findViewById(R.id.btn_close);
        scrollView = findViewById(R.id.scrollView);
        progress_bar = findViewById(R.id.progress_bar);
        con_err_box = findViewById(R.id.con_err_box);
        refresh_cn = findViewById(R.id.refresh_cn);
        AddrStateId = findViewById(R.id.AddrStateId);
        AddrCityId = findViewById(R.id.AddrCityId);
        AddrNahiehId = findViewById(R.id.AddrNahiehId);
        AddrMahallehName = findViewById(R.id.AddrMahallehName);
        AddrMahallehNumber = findViewById(R.id.AddrMahallehNumber);
        AddrZoghaghNumber = findViewById(R.id.AddrZoghaghNumber);
        AddrDaarNumber = findViewById(R.id.AddrDaarNumber);
        AddrAghrabLocation = findViewById(R.id.AddrAghrabLocation);
        Phone1 = findViewById(R.id.Phone1);
        Phone2 = findViewById(R.id.Phone2);
        Email = findViewById(R.id.Email);
        FacebookId = findViewById(R.id.FacebookId);
        TweeterId = findViewById(R.id.TweeterId);
        EmailLayout = findViewById(R.id.EmailLayout);
        Phone1Layout = findViewById(R.id.Phone1Layout);
        Phone2Layout = findViewById(R.id.Phone2Layout);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refresh_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadData(ProfileContactActivity.this);
            }
        });

        // The ids must be "" (not null) before ReadData runs, because the listeners, checkEditForm
        // and SendData call isEmpty on them.
        mAddrStateTitle="";
        mAddrStateId = "";
        mAddrCityId = "";
        mAddrNahiehId = "";

        token = "";

        // The account id stored in Realm is sent as the token on every API call. Without an
        // account row, an empty token is sent.
        RAccountModel realmAccountInfo = realm.where(RAccountModel.class).findFirst();
        if (realmAccountInfo != null) {
            token = realmAccountInfo.getId();
        }

        ReadData(this);

        Phone1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the field's own touch handling still run.
                if(MotionEvent.ACTION_UP == motionEvent.getAction()){
                    // When the finger lifts, the whole phone number is selected, so typing
                    // replaces it.
                    Phone1.selectAll();
                }
                return false;
            }
        });

        Phone2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(MotionEvent.ACTION_UP == motionEvent.getAction()){
                    Phone2.selectAll();
                }
                return false;
            }
        });

        // Every watcher here runs checkEditForm on each change, so the button and the error marks
        // update as the user types.
        AddrMahallehName.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                checkEditForm();
            }
        });

        AddrMahallehNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                checkEditForm();
            }
        });

        AddrZoghaghNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                checkEditForm();
            }
        });

        AddrDaarNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                checkEditForm();
            }
        });

        AddrAghrabLocation.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                checkEditForm();
            }
        });

        Phone1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                checkEditForm();
            }
        });

        Phone2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                checkEditForm();
            }
        });

        Email.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                checkEditForm();
            }
        });

        FacebookId.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                checkEditForm();
            }
        });

        TweeterId.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                checkEditForm();
            }
        });

        // Tapping this background area or either of the two below hides the keyboard.
        findViewById(R.id.main_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceHideKeyboard(ProfileContactActivity.this);
            }
        });

        findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceHideKeyboard(ProfileContactActivity.this);
            }
        });

        findViewById(R.id.top_screen1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forceHideKeyboard(ProfileContactActivity.this);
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
