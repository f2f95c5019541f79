/*
 * Loads a two-level list of records from a remote service into a non-scrolling list, and offers
 * three wallet operations in a full-screen dialog: charging the balance with a 16-character code,
 * sending an amount to a 6-character receiver, and paying toward a subtype chosen by radio button.
 * ReadData fetches the records under ParentId 111810 and fills data_list and data_id. It then
 * calls ReadItemsData, which sends one batched request with one entry per kept id and fills the
 * static data_list2, so ReadItemsData relies on ReadData having run first. The realm opened in
 * onCreate and closed in onDestroy supplies the account token and the production-or-test server
 * choice for every call. alert_box switches the screen between a progress bar, an error box with a
 * refresh button, and the list, which becomes visible only after both loads succeed.
 */
package com.jaldalin.echosystem;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.BaseInformationModel;
import com.jaldalin.echosystem.model.NewBaseDataObj;
import com.jaldalin.echosystem.model.TransferModel;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaldalin.echosystem.view.ListAddNewAdapter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewActivity extends AppCompatActivity  {
    public ImageButton btnBack;
    public RecyclerView recyclerView;
    /**
     * btnNew1 opens RegActivity. btnNew2, btnNew3 and btnNew4 open TransferDialog in modes 0, 1
     * and 2.
     */
    public CardView btnNew1,btnNew2,btnNew3,btnNew4;
    /**
     * Opened in onCreate and closed in onDestroy. The token lookup and every production-or-test
     * server lookup query it, so none of them may run after onDestroy.
     */
    public Realm realm;
    Boolean connected;
    /**
     * The same list instance is handed to the adapter in onCreate, so it is always cleared and
     * refilled in place. Assigning a new list here would leave the adapter showing the old one.
     */
    public ArrayList<NewBaseDataObj> data_list = new ArrayList<NewBaseDataObj>();
    /**
     * Static, so it outlives this activity and is shared by all its instances. Its j-th inner list
     * is built from the j-th entry of the batched response, and that request array was built in
     * data_id order.
     */
    public static ArrayList<ArrayList<NewBaseDataObj>> data_list2= new ArrayList<>();
    /**
     * Ids of the kept top-level records, as strings, added in step with data_list. ReadItemsData
     * reads its first length entries to build one child request per id.
     */
    public ArrayList<String> data_id= new ArrayList<String>();
    /**
     * Taken from the id of the first stored RAccountModel, or left empty when there is none. It is
     * sent with the two base-information reads and passed to RegActivity. The wallet calls use
     * MainActivity.token instead.
     */
    public static String token;
    public ListAddNewAdapter adapter;
    /**
     * Subtype id used by the mode-2 payment. TransferDialog resets it to 0 each time it builds a
     * dialog, and the OK handler refuses to send while it is below 1.
     */
    public int select_id=0;
    /**
     * alert_box toggles these two boxes together with progress_bar. list_box is made visible only
     * in ReadItemsData's success path.
     */
    public LinearLayout list_box,con_err_box;
    public ProgressBar progress_bar;
    public Button refresh_cn;
    /**
     * Holds only the most recently built dialog, because each TransferDialog call replaces it.
     * onStop and the mode-1 network-failure path dismiss it.
     */
    public Dialog dialog_alert;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump routes the views this activity inflates through
        // that library's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new);
        // Obtained before the token lookup and ReadData, because both query it.
        realm = Realm.getDefaultInstance();
        btnBack=findViewById(R.id.btn_back);
        btnNew1=findViewById(R.id.btn_new1);
        btnNew2=findViewById(R.id.btn_new2);
        btnNew3=findViewById(R.id.btn_new3);
        btnNew4=findViewById(R.id.btn_new4);
        list_box=findViewById(R.id.list_box);
        progress_bar=findViewById(R.id.progress_bar);
        con_err_box=findViewById(R.id.con_err_box);
        refresh_cn=findViewById(R.id.refresh_cn);
        recyclerView=findViewById(R.id.recyclerView);

        // Returning false from canScrollVertically stops the RecyclerView from scrolling its rows
        // itself.
        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The adapter keeps a reference to data_list. ReadItemsData later calls
        // notifyDataSetChanged after data_list and data_list2 have been refilled.
        adapter = new ListAddNewAdapter(AddNewActivity.this, 0, R.layout.list_item_add_new,data_list);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refresh_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // alert_box(false, ...) hides the error box and the list and shows the progress
                // bar while the reload runs. The message argument does not change what alert_box
                // shows.
                alert_box(false,"refresh");
                ReadData(AddNewActivity.this);
            }
        });
        connected = false;
        // token is static, so it is reset before the lookup. Otherwise a value left by an earlier
        // instance would remain when no account is stored now.
        token="";
        RAccountModel modelAcc =  realm.where(RAccountModel.class).findFirst();
        if(modelAcc != null) {
            token = modelAcc.getId();
        }

        // The load is asynchronous, so the button listeners below are in place before any callback
        // updates the screen.
        ReadData(this);

        btnNew1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is opened with a fixed type of 1 and the token read above, which
                // may be an empty string.
                Intent intent = new Intent(AddNewActivity.this, RegActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("token",token);
                startActivity(intent);
            }
        });

        btnNew2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 asks for a 16-character charge code.
                TransferDialog(AddNewActivity.this,getString(R.string.btn_wallet_charge),0);
            }
        });

        btnNew3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 asks for a 6-character receiver and an amount of at least 5000.
                TransferDialog(AddNewActivity.this,getString(R.string.btn_wallet_transfer),1);
            }
        });

        btnNew4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 asks for an amount and a subtype chosen from MainActivity.transferData.
                TransferDialog(AddNewActivity.this,getString(R.string.btn_wallet_help_org),2);
            }
        });

    }

    /**
     * Checks the connection, picks the server, and sends a single Read_Public request for ParentId
     * 111810. On success it refills data_list and data_id and starts ReadItemsData. Any failed
     * check, failed call or missing connection shows the error box instead.
     */
    public void ReadData(Context context){
        if (MySetting.checkConnection(context)) {

            ApiService api;
            // a stored server value of "1" selects the test server
            RTestServerModel modelServer =  realm.where(RTestServerModel.class).findFirst();
            // The server is picked the same way at every call site in this class. A missing
            // RTestServerModel, or a value other than "1", selects the production base URL.
            if(modelServer==null || !modelServer.getValue().equals("1")) {
                api = MySetting.getApiService("https://api.example/talk-to-me/");
            }
            else{
                api = MySetting.getApiService("https://test-api.example/talk-to-me/");
            }
            // The request is a JSON array holding one object: Id "", Controller
            // HWY_BaseInformation, and Inputs containing Method Read_Public and
            // Master.AND.ParentId "111810".
            JsonObject body = new JsonObject();
            body.addProperty("Id", "");
            body.addProperty("Controller", "HWY_BaseInformation");
            JsonObject obj = new JsonObject();
            obj.addProperty("Method", "Read_Public");
            JsonObject master = new JsonObject();
            JsonObject and = new JsonObject();
            and.addProperty("ParentId", "111810");
            master.add("AND", and);
            obj.add("Master", master);
            body.add("Inputs", obj);
            JsonArray jsonArray = new JsonArray();
            jsonArray.add(body);
            // The token goes as the first argument of getBaseInformationUserJSON. With no stored
            // account it is the empty string.
            Call<BaseInformationModel> call = api.getBaseInformationUserJSON(token,jsonArray);
            call.enqueue(new Callback<BaseInformationModel>() {
                @Override
                public void onResponse(Call<BaseInformationModel>call, Response<BaseInformationModel> response) {
                    // Three checks must all pass: HTTP success, the top-level Result, and the
                    // Result of the first sub-response. Only Responses.get(0) is read, because one
                    // request object was sent.
                    if(response.isSuccessful()) {
                        if(response.body().Result) {
                            if(response.body().Responses.get(0).Result) {
                                // Both lists are cleared before refilling, so a refresh replaces
                                // the rows instead of appending to them.
                                data_list.clear();
                                data_id.clear();
                                int length = 0;
                                for(int j=0;j<response.body().Responses.get(0).Body.Records.Master.size();j++ ) {
                                    // Records with Id 111860 or 111870 are skipped, so they get
                                    // neither a row nor a child request. Example: Master ids
                                    // 111820, 111860, 111880 give data_id "111820", "111880" and
                                    // length 2.
                                    if(response.body().Responses.get(0).Body.Records.Master.get(j).Id != 111860 && response.body().Responses.get(0).Body.Records.Master.get(j).Id != 111870 ) {
                                        data_list.add(new NewBaseDataObj(response.body().Responses.get(0).Body.Records.Master.get(j).ParentId, String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(j).Id), response.body().Responses.get(0).Body.Records.Master.get(j).Title, false));
                                        data_id.add(String.valueOf(response.body().Responses.get(0).Body.Records.Master.get(j).Id));
                                        // length is raised only together with data_id.add, so it
                                        // always ends equal to the size of data_id.
                                        length += 1;
                                    }
                                }

                                // The child load is started from inside this callback so that
                                // data_id is fully rebuilt before its ids are used to build the
                                // batched request. Once the screen is destroyed its realm is
                                // closed, so no child load starts then.
                                if (!isDestroyed()) ReadItemsData(context,length);
                            }
                            else{ alert_box(true,getString(R.string.something_wrong));}
                        }
                        else{ alert_box(true,getString(R.string.something_wrong));}
                    }
                    else{ alert_box(true,getString(R.string.something_wrong));}
                }
                @Override
                public void onFailure(Call<BaseInformationModel>call, Throwable t) {
                    // A transport failure shows the same error box as a failed check, and the
                    // refresh button then runs ReadData again.
                    alert_box(true,getString(R.string.something_wrong));
                }
            });
        }
        else {
            // Without a connection no request is made, and the error box appears at once.
            alert_box(true,getString(R.string.internet_connection_not_available));
        }
    }

    /**
     * Sends one batched request holding length Read_Public entries, one per data_id entry. It
     * turns each sub-response into an inner list of data_list2 and then reveals the list. length
     * must not exceed data_id's size, which ReadData guarantees by passing the count it built.
     */
    public void ReadItemsData(Context context,int length) {
        if (MySetting.checkConnection(context)) {
            ApiService api;
            RTestServerModel modelServer =  realm.where(RTestServerModel.class).findFirst();
            if(modelServer==null || !modelServer.getValue().equals("1")) {
                api = MySetting.getApiService("https://api.example/talk-to-me/");
            }
            else{
                api = MySetting.getApiService("https://test-api.example/talk-to-me/");
            }
            JsonObject body1 = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            // Example: with length 2 and data_id "111820", "111880", the array holds two objects
            // whose ParentIds are "111820" then "111880". With length 0 an empty array is sent.
            for(int j=0;j<length;j++ ) {
                body1 = new JsonObject();
                body1.addProperty("Id", "");
                body1.addProperty("Controller", "HWY_BaseInformation");
                JsonObject obj = new JsonObject();
                obj.addProperty("Method", "Read_Public");
                JsonObject master = new JsonObject();
                JsonObject and = new JsonObject();
                and.addProperty("ParentId", data_id.get(j));
                master.add("AND", and);
                obj.add("Master", master);
                body1.add("Inputs", obj);
                jsonArray.add(body1);
            }
            // All child lists come from this single HTTP call rather than one call per parent.
            Call<BaseInformationModel> call = api.getBaseInformationUserJSON(token,jsonArray);
            call.enqueue(new Callback<BaseInformationModel>() {
                @Override
                public void onResponse(Call<BaseInformationModel> call, Response<BaseInformationModel> response) {
                    // The progress bar is hidden whatever the outcome. The error paths then call
                    // alert_box(true, ...), which hides it as well.
                    progress_bar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body().Result) {
                            // Only the first sub-response's Result decides success. The remaining
                            // sub-responses are read without their own Result check.
                            if (response.body().Responses.get(0).Result) {
                                String msg = ""+response.body().Responses.get(0).Body.Count;
                                // Cleared and rebuilt so that data_list2 has exactly one inner
                                // list per entry in Responses. Example: two responses with 3 and 0
                                // records give one list of 3 items and one empty list.
                                data_list2.clear();
                                for(int j=0;j<response.body().Responses.size();j++) {
                                    ArrayList<NewBaseDataObj> temp_list = new ArrayList<>();
                                    for(int k=0;k<response.body().Responses.get(j).Body.Records.Master.size();k++) {
                                        temp_list.add(new NewBaseDataObj(response.body().Responses.get(j).Body.Records.Master.get(k).ParentId, String.valueOf(response.body().Responses.get(j).Body.Records.Master.get(k).Id), response.body().Responses.get(j).Body.Records.Master.get(k).Title, false));
                                    }
                                    data_list2.add(temp_list);
                                }
                                // This is the only place the list box is shown, so the list stays
                                // hidden until both loads have succeeded.
                                list_box.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else { alert_box(true, getString(R.string.something_wrong)); }
                        } else { alert_box(true, getString(R.string.something_wrong)); }
                    } else { alert_box(true, getString(R.string.something_wrong)); }
                }

                @Override
                public void onFailure(Call<BaseInformationModel> call, Throwable t) {
                    // A failure here leaves data_list refilled by ReadData, but the list stays
                    // hidden behind the error box.
                    alert_box(true, getString(R.string.something_wrong));
                }
            });
        }
        else { alert_box(true, getString(R.string.internet_connection_not_available)); }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            dialog_alert.dismiss();
        }catch (Exception ex) {}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the one realm instance opened in onCreate. The ReadData callback's isDestroyed
        // check depends on this ordering.
        realm.close();
    }

    /**
     * With status true it shows the error box with its refresh button and hides the list and the
     * progress bar. With false it shows only the progress bar. Both states hide the list, and msg
     * is not used.
     */
    public void alert_box(Boolean status,String msg) {
        if(status) {
            list_box.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            con_err_box.setVisibility(View.VISIBLE);
        }
        else {
            list_box.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            con_err_box.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new full-screen dialog from dialog_all_transfer in one of three modes chosen by
     * type (0 charge, 1 transfer, 2 help payment), with msg as its header. The form screen
     * collects input, and OK validates it and sends one request. After a parsed response with a
     * true top-level Result, the form is swapped for the alert screen showing a success or failure
     * image and message. Try again swaps back and clears both fields.
     */
    public void TransferDialog(Context context,String msg,int type) {
        dialog_alert = new Dialog(context);
        dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alert.setContentView(R.layout.dialog_all_transfer);
        // The transparent window background and the MATCH_PARENT size let the layout's own
        // background cover the whole screen.
        dialog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_alert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Touches outside do not close the dialog. It closes only through the cancel or close
        // buttons, onStop, or the mode-1 network-failure path.
        dialog_alert.setCanceledOnTouchOutside(false);
        final LinearLayout form_screen = dialog_alert.findViewById(R.id.form_screen);
        final RelativeLayout alert_screen = dialog_alert.findViewById(R.id.alert_screen);
        final TextView top_txt = dialog_alert.findViewById(R.id.top_txt);
        final TextView bot_txt = dialog_alert.findViewById(R.id.bot_txt);

        final TextView editLabel1 = dialog_alert.findViewById(R.id.editLabel1);
        final TextView editLabel2 = dialog_alert.findViewById(R.id.editLabel2);
        final ImageView msg_img = dialog_alert.findViewById(R.id.msg_img);
        final Button btn_try_again = dialog_alert.findViewById(R.id.btn_try_again);
        final Button btn_cancel = dialog_alert.findViewById(R.id.btn_cancel);
        TextView header_text = dialog_alert.findViewById(R.id.header_text);
        final RadioGroup selectRadioGroup = dialog_alert.findViewById(R.id.selectRadioGroup);
        final TextInputLayout inpLayout1 = dialog_alert.findViewById(R.id.inpLayout1);
        final TextInputEditText InputEditText1 = dialog_alert.findViewById(R.id.InputEditText1);
        final TextInputLayout inpLayout2 = dialog_alert.findViewById(R.id.inpLayout2);
        final TextInputEditText InputEditText2 = dialog_alert.findViewById(R.id.InputEditText2);
        final TextView msg_text = dialog_alert.findViewById(R.id.msg_text);
        final Button btn_ok = dialog_alert.findViewById(R.id.btn_ok);
        ImageButton btn_close = dialog_alert.findViewById(R.id.btn_close);
        // Each dialog starts with no subtype chosen and the radio group hidden. Only mode 2 shows
        // the group and sets select_id.
        select_id=0;
        selectRadioGroup.setVisibility(View.GONE);
        header_text.setText(msg);
        // Tapping the background areas hides the keyboard for both fields. Each field has its own
        // try, so a failure for one still lets the other close.
        dialog_alert.findViewById(R.id.main_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(InputEditText1.getWindowToken(), 0);
                } catch (Exception e) {
                }
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(InputEditText2.getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        });

        dialog_alert.findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(InputEditText1.getWindowToken(), 0);
                } catch (Exception e) {
                }
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(InputEditText2.getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        });
        // Colors the first field's border after each edit, with bg_border7 for incomplete input
        // and bg_border8 for complete input. Mode 0 is complete at exactly 16 characters, mode 1
        // at exactly 6, and mode 2 when the text parses to a positive number. In mode 2, "0"
        // matches neither rule, so the border keeps its previous color.
        InputEditText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(type==0 && InputEditText1.getText().length()<16) {
                    inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                }
                if(type==0 && InputEditText1.getText().length()==16) {
                    inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border8));
                }
                if(type==1 && InputEditText1.getText().length()<6) {
                    inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                }
                if(type==1 && InputEditText1.getText().length()==6) {
                    inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border8));
                }
                if(type==2 && (TextUtils.isEmpty(InputEditText1.getText()) || InputEditText1.getText().length()<1) ) {
                    inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                }
                // An amount that is not a number leaves the border as it is; OK then refuses it.
                try {
                    if(type==2 && InputEditText1.getText().length()>0 && Float.parseFloat(InputEditText1.getText().toString())>0) {
                        inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border8));
                    }
                } catch (NumberFormatException ex) { }
            }
        });

        // Acts only in mode 1. Fewer than 4 characters gives bg_border7, and 4 or more characters
        // with a value of at least 5000 gives bg_border8. Example: "4999" matches neither rule, so
        // the border keeps its previous color.
        InputEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(type==1 && InputEditText2.getText().length()<4) {
                    inpLayout2.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                }
                if(type==1 && InputEditText2.getText().length()>=4 && Float.parseFloat(InputEditText2.getText().toString())>=5000) {
                    inpLayout2.setBoxStrokeColor(getResources().getColor(R.color.bg_border8));
                }
            }
        });
        // Mode 0 sets fixed intro and notes texts and caps the field at 16 characters with a
        // length filter. The filter is why the watcher's exact-16 test can be met and never
        // exceeded.
        if(type==0) {
            top_txt.setText("مرحبا بكم.\nلتعبئة الرصيد ادخل رمز التعبئة المكون من 16 رقم في الحقل ادناه، سيتم تعبئة رصيدك مباشرتا.");
            bot_txt.setText("ملاحظات: \n- يمكنك استخدام بطاقة التعبئة لمرة واحدة فقط.\n- للحصول على بطاقات التعبئة اتصل بخادم منطقتك او اتصل على ارقام المكتب التنظيمي.");

            InputEditText1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
            // setLetterSpacing exists only from API 21 (Lollipop), so older devices skip the wider
            // 0.2 spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                InputEditText1.setLetterSpacing((float) 0.2);
            }
        }
        // Mode 1 labels both fields, reveals the second one, and caps the receiver field at 6
        // characters.
        if(type==1) {
            editLabel1.setText(""+getString(R.string.txt_transfer_value1));
            editLabel2.setText(""+getString(R.string.txt_transfer_value2));
            editLabel2.setVisibility(View.VISIBLE);
            inpLayout2.setVisibility(View.VISIBLE);
            top_txt.setText("مرحبا بكم.\nيمكنكم ارسال رصيد الى شخص اخر في النظام\nكل ما عليك فعله هو كتابة رقم التياري للمرسل اليه ثم المبلغ المراد تحويلة.\nسيقوم النظام بتحويل المبلغ المذكور من رصيد حسابك الى رصيد حساب المرسل اليه فورا.");
            bot_txt.setText("ملاحظات: \n- لا يمكن الغاء العملية بعد تنفيذها فيرجى الدقة في ذلك.\n- اقل مبلغ ممكن تحويله هو 5000 دينار\n- عملية النقل مجانية.");
            InputEditText1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        }
        // Mode 2 gives the first field the same amount label that mode 1 uses for its second
        // field, and shows the radio group filled from MainActivity.transferData.
        if(type==2) {
            editLabel1.setText(""+getString(R.string.txt_transfer_value2));
            selectRadioGroup.setVisibility(View.VISIBLE);
            top_txt.setText("مرحبا بكم\nمن خلال هذا القسم يمكنك التبرع لمواضيع مختلفة.\nفي البداية يرجى تحديد نوع الموضوع الذي تود التبرع له ثم اكتب المبلغ، سيقوم النظام بخصم المبلغ من رصيدك و يرسله الى حساب موضوع التبرع فورا.");
            bot_txt.setText("ملاحظات:\n- لا يمكن الغاء التبرع بعد تنفيذه يرجى الدقة.\n- سيتم احتساب جميع التبرعات و تظهر في سجلاتك في النظام.");
            // Adds one radio button per transferData entry. A button's view id is set to the
            // entry's id only when that id parses to a positive int. A parse failure is swallowed
            // and leaves the button's id untouched.
            for(int j=0;j<MainActivity.transferData.size();j++) {
                RadioButton rdbtn = new RadioButton(context);

                try {
                    if(MainActivity.transferData.get(j).getId()!=null && Integer.parseInt(MainActivity.transferData.get(j).getId())>0) {
                        rdbtn.setId(Integer.parseInt(MainActivity.transferData.get(j).getId()));
                    }
                } catch (Exception ex) { }
                // setSelected changes only the view's selected state, not its checked state. The
                // first button is checked after the loop.
                if(j==0) {
                    rdbtn.setSelected(true);
                }
                rdbtn.setText(MainActivity.transferData.get(j).getTitle());
                RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rdbtn.setLayoutParams(rprms);
                // Padding of 5 dp on each side and a drawable gap of 10 dp are turned into pixels
                // with the system display density. At density 2.0 they give 10 px and 20 px.
                rdbtn.setPadding((int) (5 * Resources.getSystem().getDisplayMetrics().density), (int) (5 * Resources.getSystem().getDisplayMetrics().density), (int) (5 * Resources.getSystem().getDisplayMetrics().density), (int) (5 * Resources.getSystem().getDisplayMetrics().density));
                rdbtn.setCompoundDrawablePadding((int) (10 * Resources.getSystem().getDisplayMetrics().density));
                rdbtn.setTextSize(15);
                rdbtn.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/URW_DIN_Arabic_Medium.ttf"));
                // The default radio indicator and background are removed. The theme's
                // single-choice indicator is placed in the right-hand compound drawable slot, and
                // the selectable-item background is applied so touches give feedback.
                rdbtn.setButtonDrawable(null);
                rdbtn.setBackgroundDrawable(null);
                // Resolves listChoiceIndicatorSingle from AppTheme. If the attribute is missing,
                // getResourceId returns 0.
                int checkMarkDrawableResId = context.getTheme().obtainStyledAttributes(R.style.AppTheme, new int[]{android.R.attr.listChoiceIndicatorSingle,}).getResourceId(0, 0);
                rdbtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(checkMarkDrawableResId), null);
                TypedValue outValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                rdbtn.setBackgroundResource(outValue.resourceId);

                selectRadioGroup.addView(rdbtn);
            }
            // Checks the first button and sets select_id from the first entry before the change
            // listener is attached, so select_id has to be set here explicitly. If that id does
            // not parse, select_id stays 0, and OK refuses until a different button is checked.
            if(MainActivity.transferData.size()>0) {
                try {
                    RadioButton rb=(RadioButton)selectRadioGroup.getChildAt(0);
                    rb.setChecked(true);
                    select_id= Integer.parseInt(MainActivity.transferData.get(0).getId());
                } catch (Exception ex) {
                }
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(InputEditText1.getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
            // select_id becomes the checked button's view id. For buttons whose id was set from
            // their entry, that is the entry's numeric id.
            selectRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    select_id=checkedId;
                }
            });
        }

        // Cancel only dismisses the dialog. After a success its label reads as close.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
            }
        });

        // Returns from the result screen to the form and clears both fields. Clearing fires the
        // watchers, which reset the emptied fields' borders to bg_border7.
        btn_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                form_screen.setVisibility(View.VISIBLE);
                alert_screen.setVisibility(View.GONE);

                InputEditText1.setText("");
                InputEditText2.setText("");
            }
        });

        // Any exception from show is swallowed, leaving the dialog unshown.
        try {
            dialog_alert.show();
        } catch (Exception e) { }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier message and hides the keyboard for both fields before
                // validating.
                msg_text.setText("");
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(InputEditText1.getWindowToken(), 0);
                } catch (Exception e) {
                }
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(InputEditText2.getWindowToken(), 0);
                } catch (Exception e) {
                }
                // Snackbars are attached to the dialog's own window so they appear above the
                // dialog, except once a transfer failure has closed it.
                View rootView = dialog_alert.getWindow().getDecorView();
                // Without a connection nothing is sent. The form stays, msg_text gets the
                // no-connection text, and a snackbar repeats it over the dialog.
                if (MySetting.checkConnection(context)) {
                    if (type == 0) {
                        // Mode 0 requires exactly 16 characters. Example: 15 characters only mark
                        // the border with bg_border7, and no request is made.
                        if (TextUtils.isEmpty(InputEditText1.getText()) || InputEditText1.getText().toString().length() < 16 || InputEditText1.getText().toString().length() > 16) {
                            inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                        } else {
                            // Shows an indeterminate, non-cancelable progress dialog, which both
                            // callbacks dismiss first.
                            ProgressDialog dialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false);
                            ApiService api;

                            RTestServerModel modelServer =  realm.where(RTestServerModel.class).findFirst();
                            if(modelServer==null || !modelServer.getValue().equals("1")) {
                                api = MySetting.getApiService("https://api.example/talk-to-me/");
                            }
                            else{
                                api = MySetting.getApiService("https://test-api.example/talk-to-me/");
                            }
                            // Request body: Controller HWY_Members_Rasids, and Inputs with Method
                            // ChargeAcount and PayCode set to the code as typed.
                            JsonObject body = new JsonObject();
                            body.addProperty("Id", "");
                            body.addProperty("Controller", "HWY_Members_Rasids");
                            JsonObject obj = new JsonObject();
                            obj.addProperty("Method", "ChargeAcount");
                            obj.addProperty("PayCode", InputEditText1.getText().toString());
                            body.add("Inputs", obj);
                            JsonArray jsonArray = new JsonArray();
                            jsonArray.add(body);
                            // Wallet calls send MainActivity.token, not this activity's token
                            // field.
                            Call<TransferModel> call = api.getTransferJSON(MainActivity.token,jsonArray);

                            call.enqueue(new Callback<TransferModel>() {
                                @Override
                                public void onResponse(Call<TransferModel> call, Response<TransferModel> response) {
                                    dialog.dismiss();
                                    if (response.isSuccessful()) {
                                        try{
                                            // outcome is 1 when Body.Result is "1" and 2 for any
                                            // other Body.Result. It stays 0 when the first
                                            // sub-response's Result is false. Any outcome switches
                                            // to the alert screen, and 0 or 2 show the failed
                                            // image. Outcome 1 also hides try again and relabels
                                            // cancel as close. A server Message replaces msg_text
                                            // when present, and outcome 0 shows wallet_failed1
                                            // instead.
                                            int outcome=0;
                                            if (response.body().Result) {

                                                if (response.body().Responses.get(0).Result) {
                                                    if (response.body().Responses.get(0).Body.Result.equals("1")) {
                                                        if (response.body().Responses.get(0).Body.Message != null) {
                                                            msg_text.setText(response.body().Responses.get(0).Body.Message);
                                                        }
                                                        outcome = 1;
                                                    }
                                                    else {
                                                        if (response.body().Responses.get(0).Body.Message != null) {
                                                            msg_text.setText(response.body().Responses.get(0).Body.Message);
                                                        }
                                                        outcome = 2;
                                                    }
                                                }
                                                form_screen.setVisibility(View.GONE);
                                                alert_screen.setVisibility(View.VISIBLE);
                                                if(outcome==1) {
                                                    msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_success));
                                                    btn_try_again.setVisibility(View.GONE);
                                                    btn_cancel.setText(getString(R.string.btn_close));
                                                }
                                                if(outcome==2 || outcome==0) { msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed)); }
                                                if(outcome==0) {
                                                    msg_text.setText(getString(R.string.wallet_failed1));
                                                }
                                            }
                                            else {
                                                // With a false top-level Result the form screen
                                                // stays visible, msg_text ends as wallet_failed1,
                                                // and a snackbar appears over the dialog.
                                                msg_text.setText(response.body().Message);
                                                msg_text.setText(getString(R.string.wallet_failed1));
                                                alert_snack_bar(rootView,context,getString(R.string.something_wrong));
                                            }
                                        } catch (Exception ex) {
                                            // Any exception thrown while reading the body, such as
                                            // from a missing nested field, ends in the generic
                                            // snackbar and keeps the form on screen.
                                            alert_snack_bar(rootView,context,getString(R.string.something_wrong));
                                        }
                                    }
                                    else {
                                        alert_snack_bar(rootView,context,getString(R.string.something_wrong));
                                    }
                                }
                                @Override
                                public void onFailure(Call<TransferModel> call, Throwable t) {
                                    dialog.dismiss();
                                    alert_snack_bar(rootView,context,getString(R.string.something_wrong));
                                }
                            });
                        }
                    }
                    if (type == 1) {
                        // A transfer needs a receiver of exactly 6 characters and a whole-number
                        // amount of at least 5000. The 5000 minimum matches the figure stated in
                        // the notes text set for this type. When the input is invalid, only the
                        // borders and focus change and nothing is sent. An amount that is not a
                        // whole number in int range (a decimal part, ten or more digits) counts as
                        // 0, so it is refused like one below 5000.
                        int amount = 0;
                        try {
                            amount = Integer.parseInt(InputEditText2.getText().toString());
                        } catch (NumberFormatException ex) { }
                        if (TextUtils.isEmpty(InputEditText1.getText()) || InputEditText1.getText().toString().length() < 6 || InputEditText1.getText().toString().length() > 6 ||
                                TextUtils.isEmpty(InputEditText2.getText()) || amount < 5000 ) {

                            // Both checks can run. Field 1 requests focus last, so it ends up
                            // focused when both fields are invalid. Example: receiver "12345" with
                            // amount "3000" marks both borders and focuses the receiver. A
                            // receiver longer than 6 cannot occur, because the length filter caps
                            // it.
                            if(InputEditText2.getText().length()<4 || amount<5000) {
                                inpLayout2.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                                InputEditText2.setFocusableInTouchMode(true);
                                InputEditText2.setFocusable(true);
                                InputEditText2.requestFocus();
                            }
                            if(InputEditText1.getText().length()<6) {
                                inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                                InputEditText1.setFocusableInTouchMode(true);
                                InputEditText1.setFocusable(true);
                                InputEditText1.requestFocus();
                            }

                        } else {
                            ProgressDialog dialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false);
                            ApiService api;
                            RTestServerModel modelServer =  realm.where(RTestServerModel.class).findFirst();
                            if(modelServer==null || !modelServer.getValue().equals("1")) {
                                api = MySetting.getApiService("https://api.example/talk-to-me/");
                            }
                            else{
                                api = MySetting.getApiService("https://test-api.example/talk-to-me/");
                            }
                            // Request body: Method TransferMoney, with ReciverUserName and Amount
                            // both sent as the typed text rather than the parsed int.
                            JsonObject body = new JsonObject();
                            body.addProperty("Id", "");
                            body.addProperty("Controller", "HWY_Members_Rasids");
                            JsonObject obj = new JsonObject();
                            obj.addProperty("Method", "TransferMoney");
                            obj.addProperty("ReciverUserName", InputEditText1.getText().toString());
                            obj.addProperty("Amount", InputEditText2.getText().toString());
                            body.add("Inputs", obj);
                            JsonArray jsonArray = new JsonArray();
                            jsonArray.add(body);
                            Call<TransferModel> call = api.getTransferJSON(MainActivity.token,jsonArray);

                            call.enqueue(new Callback<TransferModel>() {
                                @Override
                                public void onResponse(Call<TransferModel> call, Response<TransferModel> response) {
                                    dialog.dismiss();
                                    if (response.isSuccessful()) {
                                        try{
                                            int outcome=0;
                                            if (response.body().Result) {
                                                if (response.body().Responses.get(0).Result) {
                                                    // The outcome handling is the same as in mode 0.
                                                    // Only the text for a false top-level Result differs
                                                    // (wallet_failed2).
                                                    if (response.body().Responses.get(0).Body.Result.equals("1")) {
                                                        if (response.body().Responses.get(0).Body.Message != null) {
                                                            msg_text.setText(response.body().Responses.get(0).Body.Message);
                                                        }
                                                        outcome = 1;
                                                    }
                                                    else {
                                                        if (response.body().Responses.get(0).Body.Message != null) {
                                                            msg_text.setText(response.body().Responses.get(0).Body.Message);
                                                        }
                                                        outcome = 2;
                                                    }
                                                }
                                                form_screen.setVisibility(View.GONE);
                                                alert_screen.setVisibility(View.VISIBLE);
                                                if(outcome==1) {
                                                    msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_success));
                                                    btn_try_again.setVisibility(View.GONE);
                                                    btn_cancel.setText(getString(R.string.btn_close));
                                                }
                                                if(outcome==2 || outcome==0) { msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed)); }
                                                if(outcome==0) {
                                                    msg_text.setText(getString(R.string.wallet_failed1));
                                                }
                                            }
                                            else {
                                                // A false top-level Result keeps the form, sets
                                                // wallet_failed2, and shows a snackbar over the
                                                // dialog.
                                                msg_text.setText(getString(R.string.wallet_failed2));
                                                alert_snack_bar(rootView,context,getString(R.string.something_wrong));
                                            }
                                        } catch (Exception ex) {
                                            alert_snack_bar(rootView,context,getString(R.string.something_wrong));
                                        }
                                    }
                                    else {
                                        alert_snack_bar(rootView,context,getString(R.string.something_wrong));
                                    }
                                }
                                @Override
                                public void onFailure(Call<TransferModel> call, Throwable t) {
                                    dialog.dismiss();
                                    // On a network failure, this branch also closes the whole
                                    // dialog, so its snackbar goes on the screen beneath. The
                                    // charge and help branches keep it open and only show the
                                    // snackbar.
                                    dialog_alert.dismiss();
                                    alert_snack_bar(findViewById(android.R.id.content),context,getString(R.string.something_wrong));
                                }
                            });
                        }
                    }
                    if (type == 2) {
                        // A help payment needs an amount of at least 1 and a selected subtype
                        // (select_id of 1 or more). Otherwise only the border is marked. An
                        // amount that is not a number counts as 0.
                        float amount = 0;
                        try {
                            amount = Float.parseFloat(InputEditText1.getText().toString());
                        } catch (NumberFormatException ex) { }
                        // Example: "0.5" parses to 0.5, which is below 1, so it is refused. "2.5"
                        // with select_id 3 is sent, with Amount "2.5" as typed.
                        if (TextUtils.isEmpty(InputEditText1.getText()) || amount<1 || select_id<1) {
                            inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                        } else {
                            ProgressDialog dialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false);
                            ApiService api;
                            RTestServerModel modelServer =  realm.where(RTestServerModel.class).findFirst();
                            if(modelServer==null || !modelServer.getValue().equals("1")) {
                                api = MySetting.getApiService("https://api.example/talk-to-me/");
                            }
                            else{
                                api = MySetting.getApiService("https://test-api.example/talk-to-me/");
                            }
                            JsonObject body = new JsonObject();
                            body.addProperty("Id", "");
                            body.addProperty("Controller", "HWY_Members_Rasids");
                            JsonObject obj = new JsonObject();
                            obj.addProperty("Method", "HelpToOrganization");
                            // RasidSubTypeId is sent as a JSON number taken from select_id. The
                            // amount is sent as the raw text.
                            obj.addProperty("RasidSubTypeId", select_id);
                            obj.addProperty("Amount", InputEditText1.getText().toString());
                            body.add("Inputs", obj);
                            JsonArray jsonArray = new JsonArray();
                            jsonArray.add(body);
                            Call<TransferModel> call = api.getTransferJSON(MainActivity.token,jsonArray);

                            call.enqueue(new Callback<TransferModel>() {
                                @Override
                                public void onResponse(Call<TransferModel> call, Response<TransferModel> response) {
                                    dialog.dismiss();
                                    if (response.isSuccessful()) {
                                        try{
                                            int outcome=0;
                                            if (response.body().Result) {
                                                if (response.body().Responses.get(0).Result) {
                                                    // The outcome handling is the same as in mode 0.
                                                    // Only the text for a false top-level Result differs
                                                    // (wallet_failed3).
                                                    if (response.body().Responses.get(0).Body.Result.equals("1")) {
                                                        if (response.body().Responses.get(0).Body.Message != null) {
                                                            msg_text.setText(response.body().Responses.get(0).Body.Message);
                                                        }
                                                        outcome = 1;
                                                    }
                                                    else {
                                                        if (response.body().Responses.get(0).Body.Message != null) {
                                                            msg_text.setText(response.body().Responses.get(0).Body.Message);
                                                        }
                                                        outcome = 2;
                                                    }
                                                }
                                                form_screen.setVisibility(View.GONE);
                                                alert_screen.setVisibility(View.VISIBLE);
                                                if(outcome==1) {
                                                    msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_success));
                                                    btn_try_again.setVisibility(View.GONE);
                                                    btn_cancel.setText(getString(R.string.btn_close));
                                                }
                                                if(outcome==2 || outcome==0) { msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed)); }
                                                if(outcome==0) {
                                                    msg_text.setText(getString(R.string.wallet_failed1));
                                                }
                                            }
                                            else {
                                                // A false top-level Result keeps the form, sets
                                                // wallet_failed3, and shows a snackbar over the
                                                // dialog.
                                                msg_text.setText(getString(R.string.wallet_failed3));
                                                alert_snack_bar(rootView,context,getString(R.string.something_wrong));
                                            }
                                        } catch (Exception ex) {
                                            alert_snack_bar(rootView,context,getString(R.string.something_wrong));
                                        }
                                    }
                                    else {
                                        alert_snack_bar(rootView,context,getString(R.string.something_wrong));
                                    }
                                }
                                @Override
                                public void onFailure(Call<TransferModel> call, Throwable t) {
                                    dialog.dismiss();
                                    // A network failure in mode 2 keeps the dialog and its input,
                                    // so OK can be pressed again.
                                    alert_snack_bar(rootView,context,getString(R.string.something_wrong));
                                }
                            });
                        }
                    }
                }
                else {
                    // msg_text is set even though the form screen is showing. The snackbar gives
                    // the visible notice.
                    msg_text.setText(getString(R.string.internet_connection_not_available));
                    alert_snack_bar(rootView,context,getString(R.string.internet_connection_not_available));
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and cancel both just dismiss. Neither triggers a reload of the list.
                dialog_alert.dismiss();
            }
        });
    }

    /**
     * Shows a long snackbar whose built-in text is hidden and replaced by the my_snackbar layout
     * with red text. context is only used to get the inflater.
     */
    public void alert_snack_bar(View rootView, Context context,String display_msg) {
        // The snackbar is made with empty text. Its built-in text view is set INVISIBLE, so it
        // keeps its space while drawing nothing.
        Snackbar temp_snack = Snackbar.make(rootView, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) temp_snack.getView();
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // my_snackbar is inflated with no parent and then added to the snackbar's layout. Because
        // there is no parent at inflation, the root layout parameters from the file are not
        // applied.
        View customView = inflater.inflate(R.layout.my_snackbar, null);
        // Padding on the snackbar view is cleared so the custom layout reaches its edges.
        temp_snack.getView().setPadding(0, 0, 0, 0);

        TextView textViewTop = customView.findViewById(R.id.text);
        textViewTop.setText(display_msg);
        textViewTop.setTextColor(Color.RED);
        // Index 0 puts the custom view before the snackbar's existing children.
        snackbarLayout.addView(customView, 0);
        temp_snack.show();
    }
}
