/*
 * Lets the user fill in the education and job fields that the shared profile record (entry 0 of
 * MainActivity.ProfileHomeData) still lacks, while showing the stored values read-only. onCreate
 * binds the views, reads the account token from Realm and calls ReadData. ReadData enables only
 * the unset fields, prefills the rest, and loads both dropdown lists in one batched request.
 * Spinner picks and text edits run checkEditForm to toggle the OK button, and OK checks the form
 * before calling SendData. SendData posts only the editable fields and chosen ids, copies the
 * saved values into the shared record on success, and calls ReadData again so the saved fields
 * become read-only.
 */
package com.jaldalin.echosystem;

import android.annotation.SuppressLint;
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
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileEduActivity extends AppCompatActivity {

    public Button btnOk;
    /**
     * The two id-backed choices; the chosen entry is kept as an id string in mEducationLevelId or
     * mJobTypeId rather than read back from the spinner.
     */
    public Spinner EducationLevelId,JobTypeId;
    public TextInputEditText EducationBranch, EducationSchool, EducationEndYear, JobPlace;
    public TextInputLayout EducationEndYearLayout;

    /**
     * data_list holds the titles the education spinner shows, and m_data_list holds the matching
     * id and title objects at the same indexes. Index 0 is a "-" placeholder with id "0", so
     * spinner position i maps to m_data_list.get(i). When the stored level is found, data_list is
     * cut down to that one title while m_data_list keeps the full list.
     */
    public ArrayList<String> data_list = new ArrayList<>();
    public ArrayList<BaseDataObj> m_data_list = new ArrayList<>();
    public ArrayAdapter<String> dataAdapter;

    /**
     * Same title and object pair for the job type spinner, kept aligned the same way.
     */
    public ArrayList<String> data_list1 = new ArrayList<>();
    public ArrayList<BaseDataObj> m_data_list1 = new ArrayList<>();
    public ArrayAdapter<String> dataAdapter1;

    /**
     * Taken from the id of the first stored RAccountModel in onCreate and sent with every request;
     * it stays empty when no account is stored.
     */
    public String token;
    /**
     * Set in ReadData when at least one field is still unset; if it stays false, OK is hidden. The
     * OK click handler recomputes it from scratch.
     */
    public Boolean active_send = false;
    public Realm realm;

    /**
     * Empty string means no choice. When the profile already holds an id other than "0", ReadData
     * copies it here, so SendData sends it again.
     */
    public String mEducationLevelId="";
    /**
     * Title of the stored id once it is found in the fetched list; a nonempty value makes the
     * spinner show only that title.
     */
    public String mEducationLevelTitle="";
    public String mJobTypeId="";
    public String mJobTypeTitle="";
    public LinearLayout con_err_box;
    public Button refresh_cn;
    public ImageButton btnClose;
    public NestedScrollView scrollView;
    public ProgressBar progress_bar;


    /**
     * Puts the screen into its loading state, wires both spinners, decides from the shared profile
     * which fields are editable, and then fetches the two choice lists. Called from onCreate, from
     * the refresh button and after a successful save, so every step resets the state it depends
     * on.
     */
    public void ReadData(Context context){
        progress_bar.setVisibility(View.VISIBLE);
        con_err_box.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        // The adapter wraps the shared list object itself, so refilling data_list in the callback
        // and calling notifyDataSetChanged updates the spinner without a new adapter.
        dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_dropdown_item,data_list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        EducationLevelId.setAdapter(dataAdapter);
        EducationLevelId.setOnItemSelectedListener(new
                                                    AdapterView.OnItemSelectedListener() {
                                                        // Position 0 is the placeholder, so the id stays
                                                        // empty. For example, position 2 sets the id to
                                                        // m_data_list.get(2).getId(). A failed lookup also
                                                        // leaves it empty.
                                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                            mEducationLevelId = "";
                                                            if(position > 0) {
                                                                try {
                                                                    mEducationLevelId = m_data_list.get(position).getId();
                                                                } catch (Exception e) {

                                                                }
                                                            }
                                                            // Each pick re-evaluates whether OK can be pressed.
                                                            checkEditForm();
                                                        }
                                                        public void onNothingSelected(AdapterView<?> parent) {

                                                        }
                                                    }
        );
        // Gives the spinner focus at the start; focus can later move to the fields enabled below.
        EducationLevelId.requestFocus();

        dataAdapter1 = new ArrayAdapter<String>(this,R.layout.spinner_dropdown_item,data_list1);
        dataAdapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
        JobTypeId.setAdapter(dataAdapter1);
        JobTypeId.setOnItemSelectedListener(new
                                                   AdapterView.OnItemSelectedListener() {
                                                       // Same mapping as the education spinner: position 0
                                                       // clears the id, and any other position takes the id
                                                       // at that index of m_data_list1.
                                                       public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                           mJobTypeId = "";
                                                           if(position > 0) {
                                                               try {
                                                                   mJobTypeId = m_data_list1.get(position).getId();
                                                               } catch (Exception e) {

                                                               }
                                                           }
                                                           checkEditForm();
                                                       }
                                                       public void onNothingSelected(AdapterView<?> parent) {

                                                       }
                                                   }
        );

        // Everything starts disabled, and only fields with no stored value are re-enabled below.
        // From here on, isEnabled means "editable and to be sent", and both SendData and
        // checkEditForm rely on that.
        EducationLevelId.setEnabled(false);
        JobTypeId.setEnabled(false);
        EducationBranch.setEnabled(false);
        EducationEndYear.setEnabled(false);
        EducationSchool.setEnabled(false);
        JobPlace.setEnabled(false);

        mEducationLevelTitle = "";
        mJobTypeTitle = "";
        // Cleared so that a reload after saving does not keep the previous titles or the previous
        // decision to show OK.
        active_send = false;

        // OK stays disabled until checkEditForm finds something to send.
        btnOk.setEnabled(false);
        btnOk.setBackground(getResources().getDrawable(R.drawable.rounded_button_disable));
        // Each block below treats a null stored value as unset: it enables the field, gives it
        // focus and sets active_send; otherwise it shows the stored value. Because every enabled
        // field requests focus, the last one enabled in this order keeps focus. For example, with
        // job place and branch unset, branch ends up focused. If the profile list has no entry 0,
        // the exception skips the rest, including the list request.
        try {
            if (MainActivity.ProfileHomeData.get(0).getJobPlace() == null) {
                JobPlace.setEnabled(true);
                JobPlace.requestFocus();
                active_send = true;
            } else {
                JobPlace.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getJobPlace()));
            }

            // For the two ids, "0" also counts as unset. A stored id is kept in mJobTypeId so the
            // callback can match it to a title.
            if (MainActivity.ProfileHomeData.get(0).getJobTypeId() == null || MainActivity.ProfileHomeData.get(0).getJobTypeId().equals("0")) {
                JobTypeId.setEnabled(true);
                JobTypeId.requestFocus();
                active_send = true;
            } else {
                mJobTypeId = MainActivity.ProfileHomeData.get(0).getJobTypeId();
            }

            if (MainActivity.ProfileHomeData.get(0).getEducationSchool() == null) {
                EducationSchool.setEnabled(true);
                EducationSchool.requestFocus();
                active_send = true;
            } else {
                EducationSchool.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getEducationSchool()));
            }

            if (MainActivity.ProfileHomeData.get(0).getEducationEndYear() == null) {
                EducationEndYear.setEnabled(true);
                EducationEndYear.requestFocus();
                active_send = true;
            } else {
                EducationEndYear.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getEducationEndYear()));
            }

            if (MainActivity.ProfileHomeData.get(0).getEducationBranch() == null) {
                EducationBranch.setEnabled(true);
                EducationBranch.requestFocus();
                active_send = true;
            } else {
                EducationBranch.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getEducationBranch()));
            }

            // Checked last, so an unset education level always ends up holding focus.
            if (MainActivity.ProfileHomeData.get(0).getEducationLevelId() == null || MainActivity.ProfileHomeData.get(0).getEducationLevelId().equals("0")) {
                EducationLevelId.setEnabled(true);
                EducationLevelId.requestFocus();
                active_send = true;
            } else {
                mEducationLevelId = MainActivity.ProfileHomeData.get(0).getEducationLevelId();
            }


            // With every field already stored there is nothing to fill, so OK is removed from the
            // layout.
            if (!active_send) {
                btnOk.setVisibility(View.GONE);
            }

            // The click rebuilds active_send: it becomes true when any field that is unset in the
            // profile now has a value.
            btnOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    forceHideKeyboard(ProfileEduActivity.this);
                    active_send = false;

                    if ((MainActivity.ProfileHomeData.get(0).getEducationLevelId() == null || MainActivity.ProfileHomeData.get(0).getEducationLevelId().equals("0")) && !mEducationLevelId.isEmpty()) {
                        active_send = true;
                    }
                    if ((MainActivity.ProfileHomeData.get(0).getJobTypeId() == null || MainActivity.ProfileHomeData.get(0).getJobTypeId().equals("0")) && !mJobTypeId.isEmpty()) {
                        active_send = true;
                    }
                    if (MainActivity.ProfileHomeData.get(0).getEducationBranch() == null && !EducationBranch.getText().toString().isEmpty()) {
                        active_send = true;
                    }
                    if (MainActivity.ProfileHomeData.get(0).getEducationSchool() == null && !EducationSchool.getText().toString().isEmpty()) {
                        active_send = true;
                    }
                    if (MainActivity.ProfileHomeData.get(0).getEducationEndYear() == null && !EducationEndYear.getText().toString().isEmpty()) {
                        active_send = true;
                    }
                    // When the end year is editable and not blank, this overrides the earlier
                    // results: active_send becomes true only for 4 or more characters. With "199",
                    // active_send is false even if the branch is filled. The job place check after
                    // it can still set it back to true.
                    if(EducationEndYear.isEnabled() && EducationEndYear.length() > 0) {
                        active_send = EducationEndYear.length() > 3;
                    }

                    if (MainActivity.ProfileHomeData.get(0).getJobPlace() == null && !JobPlace.getText().toString().isEmpty()) {
                        active_send = true;
                    }

                    // Besides active_send, at least one field or id must be nonempty. Otherwise a
                    // red snack bar shows the form alert instead of sending.
                    if (active_send && (!EducationBranch.getText().toString().isEmpty() || !EducationEndYear.getText().toString().isEmpty() ||
                            !EducationSchool.getText().toString().isEmpty() || !JobPlace.getText().toString().isEmpty() ||
                             !mJobTypeId.isEmpty() || !mEducationLevelId.isEmpty())) {
                        SendData(ProfileEduActivity.this);
                    }  else {
                        alert_snack_bar(findViewById(R.id.parentLayout), ProfileEduActivity.this, getString(R.string.form_alert),0);
                    }
                }
            });


        // Both lists are reset to just the placeholder before the fetch, so repeated loads don't
        // duplicate entries and index 0 stays aligned with id "0".
        data_list.clear();
        m_data_list.clear();
        data_list.add("-");
        m_data_list.add(new BaseDataObj("0", ""));

        data_list1.clear();
        m_data_list1.clear();
        data_list1.add("-");
        m_data_list1.add(new BaseDataObj("0", ""));

        // Without a connection no request is made and the error box with its refresh button is
        // shown.
        if (MySetting.checkConnection(context)) {

            // A stored test-server flag of "1" selects the test endpoint
            RTestServerModel ts = realm.where(RTestServerModel.class).findFirst();

            String SERVER_URL;
            if (ts != null) {
                if (ts.getValue().equals("1")) {
                    SERVER_URL = "https://test-server.example/talk-to-me/";
                } else {
                    SERVER_URL = "https://api-server.example/talk-to-me/";
                }
            } else {
                SERVER_URL = "https://api-server.example/talk-to-me/";
            }
            // The request goes to whichever base URL the stored test-server flag selects.
            ApiService apiService = MySetting.getApiService(SERVER_URL);

            // The two Read_Public requests differ only in their ParentId filter. They go out
            // together in one JSON array, and the response is read by index: 0 fills the education
            // levels and 1 the job types. Reordering the adds below would swap the lists.
            JsonObject levelRequest = new JsonObject();
            levelRequest.addProperty("Id", "");
            levelRequest.addProperty("Controller", "HWY_BaseInformation");
            levelRequest.addProperty("Method", "Read_Public");
            JsonObject levelInputs = new JsonObject();
            JsonObject levelMaster = new JsonObject();
            JsonObject levelFilter = new JsonObject();
            levelFilter.addProperty("ParentId", "10860");
            levelMaster.add("AND", levelFilter);
            levelInputs.add("Master", levelMaster);
            levelRequest.add("Inputs", levelInputs);

            JsonObject jobRequest = new JsonObject();
            jobRequest.addProperty("Id", "");
            jobRequest.addProperty("Controller", "HWY_BaseInformation");
            jobRequest.addProperty("Method", "Read_Public");
            JsonObject jobInputs = new JsonObject();
            JsonObject jobMaster = new JsonObject();
            JsonObject jobFilter = new JsonObject();
            jobFilter.addProperty("ParentId", "10880");
            jobMaster.add("AND", jobFilter);
            jobInputs.add("Master", jobMaster);
            jobRequest.add("Inputs", jobInputs);

            JsonArray requests = new JsonArray();
            requests.add(levelRequest);
            requests.add(jobRequest);

            Call<BaseInformationModel> call = apiService.getBaseInformationUserJSON(token, requests);

            call.enqueue(new Callback<BaseInformationModel>() {
                @Override
                public void onResponse(@NonNull Call<BaseInformationModel> call, @NonNull Response<BaseInformationModel> response) {
                    // The progress bar is hidden on any response; the form appears only on full
                    // success, and every other branch shows the error box.
                    progress_bar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {

                        // The top-level Result and the first inner Result must both be true to
                        // show the form. The job list is filled only if the second inner Result is
                        // true; if it is false, the form still appears with only the placeholder
                        // there.
                        if (response.body().Result) {

                            if (response.body().Responses.get(0).Result) {
                                // Each record goes into both lists at the same index, which keeps
                                // spinner positions mapped to ids. Ids are compared as strings, so
                                // a record with Id 5 matches a stored "5" and sets the title.
                                for (int i = 0; i < response.body().Responses.get(0).Body.Records.Master.size(); i++) {
                                    m_data_list.add(new BaseDataObj(String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Id), String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Title)));
                                    data_list.add(String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Title));
                                    if (String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Id).equals(MainActivity.ProfileHomeData.get(0).getEducationLevelId())) {
                                        mEducationLevelTitle = String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(i).Title);
                                    }
                                }


                                if (response.body().Responses.get(1).Result) {
                                    for (int i = 0; i < response.body().Responses.get(1).Body.Records.Master.size(); i++) {
                                        m_data_list1.add(new BaseDataObj(String.valueOf(response.body().Responses.get(1).Body.Records.Master.get(i).Id), String.valueOf(response.body().Responses.get(1).Body.Records.Master.get(i).Title)));
                                        data_list1.add(String.valueOf(response.body().Responses.get(1).Body.Records.Master.get(i).Title));
                                        if (String.valueOf(response.body().Responses.get(1).Body.Records.Master.get(i).Id).equals(MainActivity.ProfileHomeData.get(0).getJobTypeId())) {
                                            mJobTypeTitle = String.valueOf(response.body().Responses.get(1).Body.Records.Master.get(i).Title);
                                        }
                                    }
                                }

                                // When the stored level is found, the shown list becomes that
                                // single title, so the disabled spinner displays it at position 0.
                                // When the level is unset, no title is found and the full
                                // "-"-headed list stays for the user to pick from.
                                if (!mEducationLevelTitle.isEmpty()) {
                                    data_list.clear();
                                    data_list.add(mEducationLevelTitle);
                                }

                                if (!mJobTypeTitle.isEmpty()) {
                                    data_list1.clear();
                                    data_list1.add(mJobTypeTitle);
                                }

                                // The form becomes visible only after the lists are filled, just
                                // before the adapters are told to redraw.
                                scrollView.setVisibility(View.VISIBLE);

                                dataAdapter.notifyDataSetChanged();
                                dataAdapter1.notifyDataSetChanged();

                            } else {
                                alert_box(true,getString(R.string.something_wrong));
                            }

                        } else {
                            alert_box(true,getString(R.string.something_wrong));
                        }
                    } else {
                        alert_box(true,getString(R.string.something_wrong));
                    }

                }

                public void onFailure(@NonNull Call<BaseInformationModel> call, @NonNull Throwable t) {
                    // Network or parsing failure; alert_box(true) also hides the progress bar left
                    // visible by this path.
                    alert_box(true,getString(R.string.something_wrong)+t);
                }
            });

        } else {
            // Same error box as a failed request, so the refresh button covers both cases.
            alert_box(true,getString(R.string.internet_connection_not_available));
        }
        } catch (Exception e) {

        }
    }


    /**
     * Sends one Update_MyProfile request to HWY_Members holding only what the user could change. A
     * non-cancelable progress dialog stays up until the response arrives and is dismissed in both
     * callbacks.
     */
    public void SendData (Context context) {
        // Connectivity is checked with the application context, while the dialog and snack bars
        // use the passed context.
        if (MySetting.checkConnection(getApplicationContext())) {
            ProgressDialog dialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false
            );
            RTestServerModel ts = realm.where(RTestServerModel.class).findFirst();

            String SERVER_URL;
            if (ts != null) {
                if (ts.getValue().equals("1")) {
                    SERVER_URL = "https://test-server.example/talk-to-me/";
                } else {
                    SERVER_URL = "https://api-server.example/talk-to-me/";
                }
            } else {
                SERVER_URL = "https://api-server.example/talk-to-me/";
            }
            ApiService apiService = MySetting.getApiService(SERVER_URL);
            JsonObject request = new JsonObject();
            request.addProperty("Id", "");
            request.addProperty("Controller", "HWY_Members");
            JsonObject inputs = new JsonObject();
            request.addProperty("Method", "Update_MyProfile");
            JsonObject master = new JsonObject();
            // Ids go in whenever nonempty, which includes ids prefilled from the profile. Text
            // fields go in whenever they are enabled, even blank. For example, an editable but
            // empty branch is sent as "EducationBranch": "".
            if (!mEducationLevelId.isEmpty()) {
                master.addProperty("EducationLevelId", mEducationLevelId);
            }
            if (EducationBranch.isEnabled()) {
                master.addProperty("EducationBranch", EducationBranch.getText().toString());
            }
            if (EducationSchool.isEnabled()) {
                master.addProperty("EducationSchool", EducationSchool.getText().toString());
            }
            if (EducationEndYear.isEnabled()) {
                master.addProperty("EducationEndYear", EducationEndYear.getText().toString());
            }
            if (!mJobTypeId.isEmpty()) {
                master.addProperty("JobTypeId", mJobTypeId);
            }
            if (JobPlace.isEnabled()) {
                master.addProperty("JobPlace", JobPlace.getText().toString());
            }
            inputs.add("Master", master);
            request.add("Inputs", inputs);
            JsonArray requests = new JsonArray();
            requests.add(request);
            // A one-element array, so only Responses index 0 is checked below.
            Call<ProfileEditModel> call = apiService.getProfileEditDataJSON(token, requests);
            call.enqueue(new Callback<ProfileEditModel>() {
                @Override
                public void onResponse(@NonNull Call<ProfileEditModel> call, @NonNull Response<ProfileEditModel> response) {

                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        try {

                             // Saving counts as done only if the HTTP call, the top-level Result,
                             // the presence of a first response and its Result all succeed. Any
                             // other outcome, or an exception while reading the body, shows a
                             // short red snack bar.
                             if (response.body().Result) {

                                if (response.body().Responses.size() > 0) {
                                    if (response.body().Responses.get(0).Result) {
                                        // Mirrors the sent values into the shared profile record.
                                        // Blank text fields are not copied, so they stay null and
                                        // remain editable after the reload below.
                                        if (!mEducationLevelId.isEmpty()) {
                                            MainActivity.ProfileHomeData.get(0).setEducationLevelId(mEducationLevelId);
                                        }
                                        if (EducationBranch.isEnabled() && !EducationBranch.getText().toString().isEmpty()) {
                                            MainActivity.ProfileHomeData.get(0).setEducationBranch(EducationBranch.getText().toString());
                                        }
                                        if (EducationSchool.isEnabled() && !EducationSchool.getText().toString().isEmpty()) {
                                            MainActivity.ProfileHomeData.get(0).setEducationSchool(EducationSchool.getText().toString());
                                        }
                                        if (EducationEndYear.isEnabled() && !EducationEndYear.getText().toString().isEmpty()) {
                                            MainActivity.ProfileHomeData.get(0).setEducationEndYear(EducationEndYear.getText().toString());
                                        }
                                        if (!mJobTypeId.isEmpty()) {
                                            MainActivity.ProfileHomeData.get(0).setJobTypeId(mJobTypeId);
                                        }
                                        if (JobPlace.isEnabled() && !JobPlace.getText().toString().isEmpty()) {
                                            MainActivity.ProfileHomeData.get(0).setJobPlace(JobPlace.getText().toString());
                                        }
                                        // Type 1 gives the long blue success snack bar. ReadData
                                        // then rebuilds the form from the updated record,
                                        // disabling the fields just saved.
                                        alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.successfully_alert),1);
                                        ReadData(context);
                                    } else {
                                        alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);
                                    }
                                } else {
                                    alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);
                                }
                            } else {
                                alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);
                            }
                        } catch (Exception e) {
                            alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);
                        }
                    } else {
                        alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);
                    }
                }
                public void onFailure(Call<ProfileEditModel> call, Throwable t) {
                    dialog.dismiss();
                    alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);
                }
            });
        } else {
            alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.internet_connection_not_available),0);
        }
    }

    /**
     * Switches a text input layout between its normal state (mode 0) and an error state (any other
     * mode); the error icon is removed in both. The error state sets a single-space error, which
     * marks the field without visible message text, and drops the bottom margin.
     */
    public final void changeFieldLayoutConfig(TextInputLayout t_inp_layout, int mode) {
        t_inp_layout.setErrorIconDrawable(null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        if (mode==0) {
            // 16 dp converted to pixels with the system density; at density 2.0 this gives a 32 px
            // bottom margin.
            lp.setMargins(0,0,0,(int)(16f * Resources.getSystem().getDisplayMetrics().density));
            t_inp_layout.setLayoutParams(lp);
            t_inp_layout.setErrorEnabled(false);
            t_inp_layout.setError("");
        } else {
            lp.setMargins(0,0,0,0);
            t_inp_layout.setErrorEnabled(true);
            t_inp_layout.setLayoutParams(lp);
            t_inp_layout.setError(" ");
        }
    }

    /**
     * Enables OK when any editable field or either id has a value. An editable end year outside
     * 1920 to the current year disables it and marks that field, even if other fields are valid.
     */
    public void checkEditForm() {
        // The prefilled ids count as well, so a stored education level or job type alone enables
        // OK.
        Boolean canEdit = !mEducationLevelId.isEmpty();
        if (EducationBranch.length()>0 && EducationBranch.isEnabled()) {
            canEdit = true;
        }
        if (EducationSchool.length()>0 && EducationSchool.isEnabled()) {
            canEdit = true;
        }
        if (EducationEndYear.length()>0 && EducationEndYear.isEnabled()) {
            canEdit = true;
        }
        if (!mJobTypeId.isEmpty()) {
            canEdit = true;
        }
        if (JobPlace.length()>0 && JobPlace.isEnabled()) {
            canEdit = true;
        }

        // Text that does not parse, such as "19a5", leaves Year at 0, which then fails the lower
        // bound and marks the field.
        int Year = 0;
        try {
            if (EducationEndYear.getText().length() > 0) {
                Year = Integer.parseInt(String.valueOf(EducationEndYear.getText().toString().trim()));
            }
        } catch (Exception e) {
        }
        // The field is reset to its normal state on every check, so a corrected year clears an
        // earlier error mark.
        changeFieldLayoutConfig(EducationEndYearLayout,0);
        if (EducationEndYear.isEnabled() && !EducationEndYear.getText().toString().isEmpty()) {
            // Both bounds are inclusive: 1920 and the current calendar year pass, while 1919 or
            // next year fail and force OK off.
            if (Year > Calendar.getInstance().get(Calendar.YEAR) || Year < 1920) {
                changeFieldLayoutConfig(EducationEndYearLayout,1);
                canEdit = false;
            }
        }

        // The background drawable changes together with the enabled state so the button looks
        // disabled when it is.
        if (canEdit) {
            btnOk.setEnabled(true);
            btnOk.setBackground(getResources().getDrawable(R.drawable.rounded_button2));
        } else {
            btnOk.setEnabled(false);
            btnOk.setBackground(getResources().getDrawable(R.drawable.rounded_button_disable));
        }
    }

    /**
     * Wraps the base context with ViewPump so its interceptors apply to the views inflated in
     * onCreate, which runs after this.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edu);

        // This Realm instance serves the queries in onCreate, ReadData and SendData, and is closed
        // in onDestroy.
        realm = Realm.getDefaultInstance();

        btnOk = findViewById(R.id.btn_ok);
        btnClose = findViewById(R.id.btn_close);
        scrollView = findViewById(R.id.scrollView);
        progress_bar = findViewById(R.id.progress_bar);
        con_err_box = findViewById(R.id.con_err_box);
        refresh_cn = findViewById(R.id.refresh_cn);

        EducationLevelId = findViewById(R.id.EducationLevelId);
        JobTypeId = findViewById(R.id.JobTypeId);
        EducationBranch = findViewById(R.id.EducationBranch);
        EducationSchool = findViewById(R.id.EducationSchool);
        EducationEndYear = findViewById(R.id.EducationEndYear);
        JobPlace = findViewById(R.id.JobPlace);
        EducationEndYearLayout = findViewById(R.id.EducationEndYearLayout);

        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The refresh button on the error box retries the whole load from the start.
        refresh_cn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ReadData(ProfileEduActivity.this);
            }
        });

        // The token must be set before ReadData, because the list request is built with it.
        token="";
        RAccountModel account = realm.where(RAccountModel.class).findFirst();
        if (account != null) {
            token = account.getId();
        }

        // Runs before the text watchers are attached, so on this first call the stored values set
        // with setText do not trigger checkEditForm. On later reloads the watchers exist and do
        // trigger it.
        ReadData(ProfileEduActivity.this);

        // On finger lift, selects the whole year so typing replaces it. Returning false lets
        // normal touch handling, such as focusing and placing the cursor, still run.
        EducationEndYear.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (MotionEvent.ACTION_UP == event.getAction()) {
                    EducationEndYear.selectAll();
                }
                return false;
            }
        });

        // Each text change re-runs checkEditForm, so the OK state and the end-year error mark
        // follow every keystroke.
        EducationBranch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                checkEditForm();
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });


        EducationSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                checkEditForm();
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });


        EducationEndYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                checkEditForm();
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });


        JobPlace.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                checkEditForm();
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Tapping the background areas hides the soft keyboard.
        findViewById(R.id.main_screen).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                forceHideKeyboard(ProfileEduActivity.this);
            }
        });

        findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                forceHideKeyboard(ProfileEduActivity.this);
            }
        });

        findViewById(R.id.top_screen1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                forceHideKeyboard(ProfileEduActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate.
        realm.close();
    }

    /**
     * Hides the soft keyboard using the focused view's window token, or a new View when nothing
     * has focus. Any exception is ignored.
     */
    public static void forceHideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * The true branch shows the error box with its refresh button and hides the progress bar; the
     * false branch does the reverse.
     */
    public void alert_box(Boolean error_mode, String message) {
        if (error_mode) {
            progress_bar.setVisibility(View.GONE);
            con_err_box.setVisibility(View.VISIBLE);
        } else {
            progress_bar.setVisibility(View.VISIBLE);
            con_err_box.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a snack bar whose default text is hidden and replaced by the custom my_snackbar layout
     * carrying msg. Type 1 gives a long snack bar with blue text and another background; every
     * other type gives a short one with red text.
     */
    public void alert_snack_bar(View v, Context con, String msg, int type) {
        Snackbar  snackbar = Snackbar.make(v, "", Snackbar.LENGTH_SHORT);
        if (type == 1) {
            // The short snack bar made above is replaced, so type 1 shows only this long one.
            snackbar = Snackbar.make(v, "", Snackbar.LENGTH_LONG);
        }
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);

        LayoutInflater inflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View snackView = inflater.inflate(R.layout.my_snackbar, null);
        // Removes the snack bar's own padding so the custom view fills it.
        snackbar.getView().setPadding(0, 0, 0, 0);

        RelativeLayout bg = snackView.findViewById(R.id.bg);


        TextView textView2 = snackView.findViewById(R.id.text);
        textView2.setText(msg);
        textView2.setTextColor(Color.RED);
        if (type == 1) {
            textView2.setTextColor(Color.BLUE);
            bg.setBackground(getResources().getDrawable(R.drawable.rounded_box_snack1));
        }

        // Added at index 0, ahead of the snack bar's own children.
        snackbarLayout.addView(snackView, 0);

        snackbar.show();
    }
}
