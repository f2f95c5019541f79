/*
 * Shows the user's point history as a paged list with pull-to-refresh, load-more at the bottom and
 * a points total. ReadData requests one page of pageSize records. With type 0 it is a fresh load
 * that replaces the list, and its errors go to the full-screen error box through alert_box. With
 * type 1 it appends a page, and its errors go to a snackbar. The fields data_list, pageindex and
 * end_list are shared by the refresh, load-more and retry handlers and the response callback.
 * pageindex counts the pages loaded, and end_list stops further load-more once a page comes back
 * short.
 */
package com.jaldalin.echosystem;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.ListPointModel;
import com.jaldalin.echosystem.model.ListPointObj;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaldalin.echosystem.view.ListPointAdapter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;
import space.sye.z.library.manager.RefreshRecyclerAdapterManager;

public class ProfilePointActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    public Realm realm;

    //get token from Realm Database
    public String token;

    public SwipeRefreshLayout swipeLayout;

    public RefreshRecyclerView recyclerView;

    public ImageButton btnClose;

    public ListPointAdapter adapter;

    /**
     * The adapter renders this list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    public ArrayList<ListPointObj> data_list = new ArrayList<ListPointObj>();

    public LinearLayout con_err_box;

    public ProgressBar progress_bar;

    public Button refresh_cn;

    public TextView no_data_alert;

    public TextView main_point;

    /**
     * pageindex starts at 1 here but onCreate resets it to 0. From then on it equals the number of
     * pages loaded since the last fresh load.
     */
    public int pageSize;
    public int pageindex = 1;
    public Boolean end_list = false;

    Boolean can_reload = false;

    @Override
    public void attachBaseContext(Context newBase) { super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase)); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_profile);

        realm = Realm.getDefaultInstance();

        btnClose = findViewById(R.id.btn_close);

        main_point = findViewById(R.id.main_point);

        progress_bar = findViewById(R.id.progress_bar);

        con_err_box = findViewById(R.id.con_err_box);

        refresh_cn = findViewById(R.id.refresh_cn);

        no_data_alert = findViewById(R.id.no_data_alert);

        recyclerView = findViewById(R.id.recycler_view);

        try {
            // Shows the "cPoint" extra first, defaulting to 0. Once the last page is in, the
            // total computed from all loaded records replaces it.
            main_point.setText(String.valueOf(getIntent().getIntExtra("cPoint", 0)));
        }catch (Exception ex) {}

        // The first request asks for page 1, so page numbers sent to the server are 1-based.
        pageindex = 0;
        pageSize = 10;
        end_list = false;

        adapter = new ListPointAdapter(this, 0,
                R.layout.list_item_point, data_list);

        RefreshRecyclerAdapterManager recyclerAdapterManager =
                RecyclerViewManager.with(adapter, new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Bottom mode is used for load-more, while pull-to-refresh at the top goes through
        // swipeLayout.
        recyclerAdapterManager.setMode(RecyclerMode.BOTTOM);

        recyclerAdapterManager.addHeaderView(null);
        recyclerAdapterManager.addHeaderView(null);
        recyclerAdapterManager.addFooterView(null);

        // Asks for the page after the last one loaded: with pageindex 2 it requests page 3. Once
        // end_list is set, it only stops the indicator and sends no request.
        recyclerAdapterManager.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!end_list) {
                    ReadData(ProfilePointActivity.this, 1, pageindex + 1);
                } else {
                    recyclerView.onRefreshCompleted();
                }
            }
        });

        recyclerAdapterManager.into(recyclerView, this);

        swipeLayout = findViewById(R.id.swipe_refresh_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorAccent); // change the loading color bar
        // Retry from the error box: resets paging, and alert_box(false) swaps the error box for
        // the spinner before a fresh load.
        refresh_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end_list = false;
                pageindex = 0;
                alert_box(false, "refresh");
                ReadData(ProfilePointActivity.this, 0, 1);
            }
        });

        can_reload = false;

        token = "";
        RAccountModel accountModel = realm.where(RAccountModel.class).findFirst();
        if (accountModel != null) {
            token = accountModel.getId();
        }

        ReadData(this, 0, 1);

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

    /**
     * Clears the list at once, before any response arrives. A successful type 0 response clears it
     * again before filling it.
     */
    @Override
    public void onRefresh() {
        end_list = false;
        pageindex = 0;
        data_list.clear();
        ReadData(this, 0, 1);
    }

    /**
     * type 0 is a fresh load and type 1 appends, and type decides both whether the list is cleared
     * and where errors are shown. page is the 1-based page number sent to the server.
     */
    public void ReadData(Context context, int type, int page) {

        // A fresh load hides the list until a response succeeds.
        if (type == 0)
            recyclerView.setVisibility(View.GONE);

        no_data_alert.setVisibility(View.GONE);

        if (MySetting.checkConnection(context)) {

            //set server url
            RTestServerModel serverModel = realm.where(RTestServerModel.class).findFirst();
            String server_url;

            if (serverModel != null && serverModel.getValue().equals("1")) {
                server_url = "https://test-api.example/talk-to-me/"; // Test url
            } else {
                server_url = "https://api.example/talk-to-me/"; // Real Url
            }
            ApiService api = MySetting.getApiService(server_url);

            JsonObject inputsJson = new JsonObject();
            inputsJson.addProperty("Id", "");
            inputsJson.addProperty("Controller", "HWY_Members_Points");

            JsonObject newItem = new JsonObject();
            newItem.addProperty("Method", "Read_ByContext");

            JsonObject addJson = new JsonObject();

            newItem.add("Master", addJson);

            // Both paging values are sent as strings.
            JsonObject paramsMore = new JsonObject();
            paramsMore.addProperty("PageSize", String.valueOf(pageSize));
            paramsMore.addProperty("PageIndex", String.valueOf(page));

            newItem.add("MoreParams", paramsMore);

            JsonArray array = new JsonArray();
            array.add(inputsJson);

            inputsJson.add("Inputs", newItem);

            Call<ListPointModel> call = api.getListPointDataJSON(token, array);

            call.enqueue(new Callback<ListPointModel>() {
                @Override
                public void onResponse(Call<ListPointModel> call, Response<ListPointModel> response) {
                    // Hidden on any response. On a failed call, alert_box(true) hides it instead
                    // for fresh loads.
                    progress_bar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        //get model
                        ListPointModel rModel = response.body();

                        if (rModel.Result) {
                            if (rModel.Responses.get(0).Result) {
                                // if type is 0 will clear origin list.
                                if (type == 0) {
                                    data_list.clear();
                                }
                                // Sum of Points over every loaded record, earlier pages included.
                                int cPoint = 0;
                                for (ListPointObj loaded : data_list) {
                                    cPoint = cPoint + loaded.Points;
                                }
                                // Each record is copied into a ListPointObj and its Points added
                                // to the running total. For example, 10 loaded records worth 120
                                // plus a page of 4 records worth 5 each gives 140.
                                for (int i = 0; i < rModel.Responses.get(0).Body.Records.Master.size(); i++) {
                                    data_list.add(new ListPointObj(
                                            rModel.Responses.get(0).Body.Records.Master.get(i).Id,
                                            rModel.Responses.get(0).Body.Records.Master.get(i).MemberId,
                                            rModel.Responses.get(0).Body.Records.Master.get(i).PointTypeId,
                                            rModel.Responses.get(0).Body.Records.Master.get(i).PointTypeId_Title,
                                            rModel.Responses.get(0).Body.Records.Master.get(i).Points,
                                            rModel.Responses.get(0).Body.Records.Master.get(i).Note,
                                            rModel.Responses.get(0).Body.Records.Master.get(i).RefId,
                                            rModel.Responses.get(0).Body.Records.Master.get(i).RefTitle,
                                            rModel.Responses.get(0).Body.Records.Master.get(i).MoreDetails,
                                            rModel.Responses.get(0).Body.Records.Master.get(i).CreatedBy,
                                            rModel.Responses.get(0).Body.Records.Master.get(i).CreatedOn
                                    ));
                                    cPoint = cPoint + rModel.Responses.get(0).Body.Records.Master.get(i).Points;
                                }
                                // A page shorter than pageSize is taken as the last one, so only
                                // then is the label overwritten. In the example above, 4 < 10
                                // shows 140.
                                if (rModel.Responses.get(0).Body.Records.Master.size() < pageSize) {
                                    main_point.setText(String.valueOf(cPoint));
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.onRefreshCompleted();
                                swipeLayout.setRefreshing(false);
                                adapter.notifyDataSetChanged();
                                // The empty-list message appears only on a fresh load that returns
                                // no records.
                                if (rModel.Responses.get(0).Body.Records.Master.size() < 1 && type == 0) {
                                    no_data_alert.setVisibility(View.VISIBLE);
                                }
                                // When the total is an exact multiple of pageSize, one more
                                // request is needed. For example, 20 records fill pages 1 and 2,
                                // and page 3 returns 0 records, which sets end_list and shows the
                                // total.
                                if (rModel.Responses.get(0).Body.Records.Master.size() < pageSize) {
                                    end_list = true;
                                }
                                // Advanced only after a page is applied, so a failed load-more
                                // retries the same page next time.
                                pageindex = pageindex + 1;
                            } else {
                                // A fresh load replaces the screen with the error box, while a
                                // failed append keeps the loaded rows and shows a snackbar.
                                if (type == 0) {
                                    alert_box(true, rModel.Message);
                                } else {
                                    alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                                }
                            }
                        } else {
                            if (type == 0) {
                                alert_box(true, getString(R.string.something_wrong));
                            } else {
                                alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                            }
                        }
                    } else {
                        // if response not successful
                        if (type == 0) {
                            alert_box(true, getString(R.string.something_wrong));
                        } else {
                            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                        }
                    }

                }

                @Override
                public void onFailure(Call<ListPointModel> call, Throwable t) {

                    if (type == 0) {
                        alert_box(true, getString(R.string.something_wrong) + t);
                    } else {
                        alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                    }
                }
            });
        } else {
            if (type == 0) {
                alert_box(true, getString(R.string.internet_connection_not_available));
            } else {
                alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.internet_connection_not_available));
            }
        }
    }

    /**
     * Ends both refresh indicators first so neither keeps spinning. is_error true shows the error
     * box and hides the list and spinner. false hides the list and error box and shows the spinner
     * as a loading state.
     */
    public void alert_box(Boolean is_error, String msg) {

        recyclerView.onRefreshCompleted();
        swipeLayout.setRefreshing(false);

        if (is_error) {
            recyclerView.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            con_err_box.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            con_err_box.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a red message inside a long Snackbar and ends the bottom refresh indicator, so a
     * failed load-more can be tried again. The default text view is hidden and a custom layout is
     * inserted at index 0.
     */
    public void alert_snack_bar(View parentLayout, Context context, String value) {

        recyclerView.onRefreshCompleted();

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
