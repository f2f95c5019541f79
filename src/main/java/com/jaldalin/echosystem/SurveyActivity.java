/*
 * Shows one survey question and its answers, taken from static fields on MainActivity, and posts
 * the chosen answer to a vote endpoint. onCreate reads the first Realm account's id as the request
 * token and calls ReadData, which copies MainActivity.surveyData into data_list for the
 * RecyclerView. SelectData takes a picked answer id and list position, hands the position to a
 * fresh adapter and enables OK. OK then sends SurveyId through SendData. Realm is opened in
 * onCreate and closed in onDestroy, and SendData reads the test flag from it, so a send must start
 * before the activity is destroyed.
 */
package com.jaldalin.echosystem;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.BaseDataObj;
import com.jaldalin.echosystem.model.SInfoModel;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaldalin.echosystem.view.ListBaseAdapter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SurveyActivity extends AppCompatActivity {
    public ImageButton btnClose;

    public Realm realm;
    public ArrayList<BaseDataObj> data_list = new ArrayList<>();

    public TextView main_que;

    public ProgressBar progress_bar;
    public LinearLayout con_err_box;
    public Button refresh_cn;

    public RecyclerView recyclerView;
    public ListBaseAdapter adapter;

    public Button btnOk;

    public String token;

    public SurveyActivity() {
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Views inflated by this activity pass through ViewPump's inflation hooks.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Answer id chosen through SelectData. It is empty until then, which is why btnOk starts
     * disabled.
     */
    public String SurveyId = "";
    /**
     * Position of the chosen answer, handed to the adapter. It is -1 before any selection.
     */
    public int select_rd=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        realm = Realm.getDefaultInstance();

        btnClose = findViewById(R.id.btn_close);

        main_que = findViewById(R.id.main_que);

        progress_bar = findViewById(R.id.progress_bar);

        con_err_box = findViewById(R.id.con_err_box);
        refresh_cn = findViewById(R.id.refresh_cn);

        recyclerView = findViewById(R.id.recycler_view);
        btnOk = findViewById(R.id.btn_ok);

        try {
            // Only a starting title: ReadData replaces it with MainActivity.surveyQue whenever a
            // question id is set.
            main_que.setText(getIntent().getStringExtra("que"));
        } catch (Exception ex) {

        }

        final LinearLayoutManager mLayoutManager=new LinearLayoutManager(SurveyActivity.this, RecyclerView.VERTICAL, false);

        // The adapter is built over data_list itself, so ReadData can refill that list in place
        // and just notify the adapter.
        adapter = new ListBaseAdapter(SurveyActivity.this, select_rd, R.layout.list_item_survey,  data_list);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        refresh_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry switches to the progress state and reloads. ReadData then hides the
                // progress bar at once, because it reads static fields rather than the network.
                alert_box(false);
                ReadData();
            }
        });

        token = "";
        // The first stored account's id serves as the request token. With no account the token
        // stays empty and is still sent.
        RAccountModel account_db = realm.where(RAccountModel.class).findFirst();
        if(account_db != null){
            token = account_db.getId();
        }

        ReadData();


        btnOk.setEnabled(false);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendData(SurveyActivity.this, SurveyId);
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    public void ReadData(){
        progress_bar.setVisibility(View.GONE);
        data_list.clear();
        try {
            // Only a positive MainActivity.surveyQueId refills the list and shows it. Otherwise
            // data_list stays empty after the clear above.
            if(MainActivity.surveyQueId > 0) {
                main_que.setText(MainActivity.surveyQue);

                data_list.addAll(MainActivity.surveyData);


                recyclerView.setVisibility(View.VISIBLE);


                adapter.notifyDataSetChanged();

            }
        } catch (Exception ex) {
        }
    }

    /**
     * Rather than notifying the existing adapter, this refills data_list from
     * MainActivity.surveyData and installs a new adapter built with select_rd, so the adapter
     * receives the new position. It also restyles btnOk and enables it, which the OK click needs
     * before any vote can be sent.
     */
    public void SelectData(String srvId, int itemPosition){
        SurveyId=String.valueOf(srvId);
        select_rd=itemPosition;
        btnOk.setBackgroundResource(R.drawable.rounded_button2);

        data_list.clear();
        try {
            data_list.addAll(MainActivity.surveyData);

            adapter = new ListBaseAdapter(SurveyActivity.this, select_rd, R.layout.list_item_survey,  data_list);
            recyclerView.setAdapter(adapter);

            btnOk.setEnabled(true);
        } catch (Exception ex) {
        }
    }

    /**
     * Without a connection, only a snackbar is shown and no request is made. Otherwise a
     * cancelable progress dialog is shown and the vote is posted asynchronously.
     */
    public void SendData(Context context, String AnswerId) {
        if (MySetting.checkConnection(context)) {
            final ProgressDialog dialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, true);
            boolean isTest = false;
            // A stored test flag whose value is "1" sends the request to the test server. With no
            // flag row, the live server is used.
            RTestServerModel testMode = realm.where(RTestServerModel.class).findFirst();
            if(testMode != null && testMode.getValue().equals("1")){
                isTest = true;
            }

            String serverSt = "https://api-server.example/talk-to-me/";
            if(isTest){
                serverSt = "https://test-server.example/talk-to-me/";
            }

            ApiService service = MySetting.getApiService(serverSt);

            // The body is a one-element array holding {Id, Controller, Method, Inputs}. Inputs
            // holds one object whose Master carries QuestionId and AnswerId, with QuestionId being
            // MainActivity.surveyQueId as text, so 12 becomes "12".
            JsonObject jsonObj = new JsonObject();
            jsonObj.addProperty("Id", "");
            jsonObj.addProperty("Controller", "HWY_VoteVotes");
            jsonObj.addProperty("Method", "Vote_ByContext");
            JsonObject jsonInput = new JsonObject();
            JsonObject jsonOMaster = new JsonObject();
            jsonOMaster.addProperty("QuestionId", String.valueOf(MainActivity.surveyQueId));
            jsonOMaster.addProperty("AnswerId", AnswerId);

            jsonInput.add("Master", jsonOMaster);

            JsonArray InputsArrJson = new JsonArray();
            InputsArrJson.add(jsonInput);
            jsonObj.add("Inputs", InputsArrJson);

            JsonArray SurveyArrJson = new JsonArray();
            SurveyArrJson.add(jsonObj);

            Call<SInfoModel> callR = service.getSurveyDataJSON(token, SurveyArrJson);

            callR.enqueue(new Callback<SInfoModel>() {
                @Override
                public void onResponse(Call<SInfoModel> call, Response<SInfoModel> response) {
                    // The dialog is dismissed first in both callbacks. A vote counts only with an
                    // HTTP success code, a true top-level Result and a true Result on the first
                    // entry of Responses. Only then is a toast shown and the activity closed.
                    // Every other outcome shows the same generic snackbar.
                    dialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body().Result) {
                            if(response.body().Responses.get(0).Result) {
                                Toast toast = Toast.makeText(context, getString(R.string.survey_message_successfully_alert), Toast.LENGTH_SHORT);
                                toast.show();
                                finish();
                            }else{
                                alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                            }
                        }else{
                            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                        }
                    } else {
                        alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                    }
                }

                @Override
                public void onFailure(Call<SInfoModel> call, Throwable t) {
                    dialog.dismiss();
                    alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                }
            });
        }else{
            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.internet_connection_not_available));
        }
    }

    /**
     * true shows the connection-error box and false shows the progress bar. The list is hidden
     * either way.
     */
    public void alert_box(Boolean isConErr){
        if(isConErr){
            recyclerView.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            con_err_box.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            con_err_box.setVisibility(View.GONE);
        }
    }

    /**
     * Shows Message in red inside my_snackbar. v must sit in a layout the Snackbar can attach to;
     * every caller here passes parentLayout.
     */
    public void alert_snack_bar(View v, Context context, String Message){
        Snackbar snackbar = Snackbar.make(v, "", Snackbar.LENGTH_LONG);

        // Hide the default text and show the custom snackbar layout instead
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View snackView = mInflater.inflate(R.layout.my_snackbar, null);
        // Zero padding lets the custom view fill the bar, and index 0 puts it ahead of the default
        // children.
        snackbar.getView().setPadding(0,0,0,0);
        TextView textViewTop = snackView.findViewById(R.id.text);
        textViewTop.setText(Message);
        textViewTop.setTextColor(Color.RED);
        snackbarLayout.addView(snackView, 0);

        snackbar.show();
    }
}
