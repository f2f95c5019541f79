/*
 * Shows one of six lists of the signed-in member's data in a single paging RefreshRecyclerView.
 * The list is chosen by the intent's "type" extra, which is stored in pType. onCreate builds the
 * adapter for that pType, wires a load-more listener and a pull-to-refresh listener, reads the
 * account token from Realm and starts the first load. ReadData then either posts a one-entry JSON
 * request through ApiService to the main or test server (pTypes 0–4) or copies
 * MainActivity.OrganizationsData (pType 5). Each successful response fills the matching data list,
 * advances pageindex and sets end_list once a page comes back short, and those two fields steer
 * every later load-more. ReadData's type argument 0 means a fresh load (rows replaced, failures in
 * the full-screen error box via alert_box) and 1 means a load-more (rows appended, failures in a
 * snackbar).
 */
package com.jaldalin.echosystem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.HierarchyResponsiblesModel;
import com.jaldalin.echosystem.model.HierarchyResponsiblesObj;
import com.jaldalin.echosystem.model.ListDoratModel;
import com.jaldalin.echosystem.model.ListDoratObj;
import com.jaldalin.echosystem.model.ListKasbsModel;
import com.jaldalin.echosystem.model.ListKasbsObj;
import com.jaldalin.echosystem.model.ListNashatatModel;
import com.jaldalin.echosystem.model.ListNashatatObj;
import com.jaldalin.echosystem.model.ListRasidsModel;
import com.jaldalin.echosystem.model.ListRasidsObj;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaldalin.echosystem.view.ListDoratAdapter;
import com.jaldalin.echosystem.view.ListHierarchyResponsiblesAdapter;
import com.jaldalin.echosystem.view.ListKasbsAdapter;
import com.jaldalin.echosystem.view.ListNashatatAdapter;
import com.jaldalin.echosystem.view.ListRasidsAdapter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

/**
 * Implements OnRefreshListener itself so the swipe layout's pull gesture lands in onRefresh. The
 * public fields below are shared by onCreate, the listeners and the Retrofit callbacks, all of
 * which run on the main thread.
 */
public class InfoListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Rows for pType 0 and for pType 5. Both build a ListHierarchyResponsiblesAdapter over this
     * same list, so whichever of the two branches ran owns the adapter field.
     */
    public ArrayList<HierarchyResponsiblesObj> data_list;
    public ListHierarchyResponsiblesAdapter adapter;

    /**
     * Rows and adapter for pType 1, filled from the HWY_Members_Dorat response.
     */
    public ArrayList<ListDoratObj> data_list1;
    public ListDoratAdapter adapter1;

    /**
     * Rows and adapter for pType 2, filled from the HWY_Members_Nashatat response.
     */
    public ArrayList<ListNashatatObj> data_list2;
    public ListNashatatAdapter adapter2;

    /**
     * Rows and adapter for pType 3, filled from the Read_KasbsByContext response.
     */
    public ArrayList<ListKasbsObj> data_list3;
    public ListKasbsAdapter adapter3;

    /**
     * Rows and adapter for pType 4, filled from the HWY_Members_Rasids response.
     */
    public ArrayList<ListRasidsObj> data_list4;
    public ListRasidsAdapter adapter4;

    /**
     * The one list view every pType shares; RecyclerViewManager attaches the chosen adapter to it
     * in onCreate.
     */
    public RefreshRecyclerView recyclerView;
    public SwipeRefreshLayout swipeLayout;
    public ProgressBar progress_bar;
    /**
     * Error box shown by alert_box(true, …). The refresh_cn button inside it restarts the
     * first-page load.
     */
    public LinearLayout con_err_box;
    public Button refresh_cn;
    public TextView no_data_alert,act_title;
    public ImageButton btnClose;
    /**
     * Default Realm instance opened in onCreate and closed in onDestroy. It is used to read the
     * account token and the test-server switch.
     */
    public Realm realm;
    /**
     * Id of the first stored RAccountModel, or an empty string when none exists. It is sent as the
     * first argument of the pType 0–3 calls.
     */
    public String token;
    /**
     * Which list this screen shows, 0 to 5, taken from the "type" extra. Nothing changes it after
     * onCreate.
     */
    public int pType = 0;
    /**
     * Rows asked for per page and the threshold for end_list. onCreate sets it to 10 before any
     * request.
     */
    public int pageSize;
    /**
     * Number of the last page loaded successfully, not of the next one. It is 0 before any load
     * and each successful response adds 1, so load-more asks for pageindex + 1. The initializer 1
     * is replaced by 0 in onCreate before first use.
     */
    public int pageindex = 1;
    /**
     * Set once a page holds fewer than pageSize rows, or at once for pType 5. While it is true,
     * load-more makes no request. Only onRefresh and the refresh_cn retry clear it.
     */
    public Boolean end_list = false;

    /**
     * Order matters here. The views and the chosen adapter must exist before ReadData runs. The
     * token must be read from Realm before the first request is built, because ReadData reads the
     * field when it creates the call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_list);

        // Opened before anything below queries Realm; onDestroy balances it with close().
        realm = Realm.getDefaultInstance();

        // All five lists are created even though only one gets an adapter, so onRefresh can clear
        // every one of them without null checks.
        data_list = new ArrayList<>();
        data_list1 = new ArrayList<>();
        data_list2 = new ArrayList<>();
        data_list3 = new ArrayList<>();
        data_list4 = new ArrayList<>();

        btnClose = findViewById(R.id.btn_close);
        act_title = findViewById(R.id.act_title);

        progress_bar = findViewById(R.id.progress_bar);
        con_err_box = findViewById(R.id.con_err_box);
        refresh_cn = findViewById(R.id.refresh_cn);
        no_data_alert = findViewById(R.id.no_data_alert);
        recyclerView = findViewById(R.id.recycler_view);

        // A missing extra yields 0, so the screen falls back to the pType 0 list. An exception
        // leaves pType at its field default, which is also 0.
        try{ pType = getIntent().getIntExtra("type", 0); }catch (Exception e){}

        // Paging restarts here: no page loaded yet, ten rows per page, and more pages assumed to
        // exist.
        pageindex = 0; // Start PageIndex
        pageSize = 10; // Node in Any List
        end_list = false;

        // At most one of the six blocks below matches, for pType 0 to 5. Any other value sets no
        // title and no adapter, and ReadData then sends no request.
        if(pType == 0)
        {
            // checkSelfPermission exists only from API 23, hence the version guard; on older
            // releases the permission is granted at install. The request is asynchronous, so
            // loading goes on without waiting for the user's answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(android.Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                }
            }

            act_title.setText(getString(R.string.p_title_info_list1));

            // Adapter over data_list. Rows that ReadData adds show up after its
            // notifyDataSetChanged call.
            adapter = new ListHierarchyResponsiblesAdapter(this, 1, R.layout.list_item_hierarchy_responsibles, data_list);
            // Vertical list with load-more at the bottom. The listener below is what pages through
            // the server list.
            RecyclerViewManager.with(adapter, new LinearLayoutManager(this, RecyclerView.VERTICAL, false))
                    .setMode(RecyclerMode.BOTTOM)
                    .addHeaderView(null)
                    .addHeaderView(null)
                    .addFooterView(null)
                    .setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Example: after pages 1 and 2 arrived full with 10 rows each,
                            // pageindex is 2, so this asks for page 3 with type 1 and the rows are
                            // appended. Once end_list is true, the branch only ends the loading
                            // state and makes no request.
                            if (!end_list)
                            {
                                ReadData(InfoListActivity.this, 1, (pageindex + 1));
                            }else {
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    })
                    .into(recyclerView, InfoListActivity.this);
        }

        if(pType == 1)
        {
            act_title.setText(getString(R.string.txt_profile_info2));

            adapter1 = new ListDoratAdapter(this, 1, R.layout.list_item_dorat, data_list1);
            RecyclerViewManager.with(adapter1, new LinearLayoutManager(this, RecyclerView.VERTICAL, false))
                    .setMode(RecyclerMode.BOTTOM)
                    .addHeaderView(null)
                    .addHeaderView(null)
                    .addFooterView(null)
                    .setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Same paging rule as the pType 0 list; page pageindex + 1 is appended
                            // to data_list1.
                            if (!end_list)
                            {
                                ReadData(InfoListActivity.this, 1, (pageindex + 1));
                            }else {
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    })
                    .into(recyclerView, InfoListActivity.this);
        }

        if(pType == 2)
        {
            act_title.setText(getString(R.string.txt_profile_info4));

            adapter2 = new ListNashatatAdapter(this, 1, R.layout.list_item_nashatat, data_list2);
            RecyclerViewManager.with(adapter2, new LinearLayoutManager(this, RecyclerView.VERTICAL, false))
                    .setMode(RecyclerMode.BOTTOM)
                    .addHeaderView(null)
                    .addHeaderView(null)
                    .addFooterView(null)
                    .setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Same paging rule; page pageindex + 1 is appended to data_list2.
                            if (!end_list)
                            {
                                ReadData(InfoListActivity.this, 1, (pageindex + 1));
                            }else {
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    })
                    .into(recyclerView, InfoListActivity.this);
        }

        if(pType == 3)
        {
            act_title.setText(getString(R.string.txt_profile_info6));

            adapter3 = new ListKasbsAdapter(this, 1, R.layout.list_item_kasbs, data_list3);
            RecyclerViewManager.with(adapter3, new LinearLayoutManager(this, RecyclerView.VERTICAL, false))
                    .setMode(RecyclerMode.BOTTOM)
                    .addHeaderView(null)
                    .addHeaderView(null)
                    .addFooterView(null)
                    .setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Same paging rule; page pageindex + 1 is appended to data_list3.
                            if (!end_list)
                            {
                                ReadData(InfoListActivity.this, 1, (pageindex + 1));
                            }else {
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    })
                    .into(recyclerView, InfoListActivity.this);
        }

        if(pType == 4)
        {
            act_title.setText(getString(R.string.txt_profile_info5));

            adapter4 = new ListRasidsAdapter(this, 5, R.layout.list_item_rasids, data_list4);
            RecyclerViewManager.with(adapter4, new LinearLayoutManager(this, RecyclerView.VERTICAL, false))
                    .setMode(RecyclerMode.BOTTOM)
                    .addHeaderView(null)
                    .addHeaderView(null)
                    .addFooterView(null)
                    .setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Same paging rule; page pageindex + 1 is appended to data_list4.
                            if (!end_list)
                            {
                                ReadData(InfoListActivity.this, 1, (pageindex + 1));
                            }else {
                                recyclerView.onRefreshCompleted();
                            }
                        }
                    })
                    .into(recyclerView, InfoListActivity.this);
        }

        if(pType == 5)
        {
            // Same CALL_PHONE request as pType 0, since both lists build rows that carry a phone
            // number.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(android.Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                }
            }

            act_title.setText(getString(R.string.p_title_info_list2));

            // Reuses adapter and data_list from pType 0, but the rows come from
            // MainActivity.OrganizationsData rather than from the server.
            adapter = new ListHierarchyResponsiblesAdapter(this, 1, R.layout.list_item_hierarchy_responsibles, data_list);
            RecyclerViewManager.with(adapter, new LinearLayoutManager(this, RecyclerView.VERTICAL, false))
                    .setMode(RecyclerMode.BOTTOM)
                    .addHeaderView(null)
                    .addHeaderView(null)
                    .addFooterView(null)
                    .setOnLoadMoreListener(new OnLoadMoreListener() {
                        // All rows of this list arrive at once in ReadData, so load-more never
                        // fetches here and only ends the loading state.
                        @Override
                        public void onLoadMore() {
                            recyclerView.onRefreshCompleted();
                        }
                    })
                    .into(recyclerView, InfoListActivity.this);
        }

        // A pull-down calls onRefresh, which resets paging and reloads page 1.
        swipeLayout = findViewById(R.id.swipe_refresh_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorAccent);

        refresh_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error box: reset paging, switch the screen to its loading state
                // (spinner shown, error box and list hidden), then fetch page 1 as a fresh load.
                end_list = false;
                pageindex = 0;
                alert_box(false, "refresh");
                ReadData(InfoListActivity.this,0,1);
            }
        });

        // Falls back to an empty string when no account is stored, so the calls still get a
        // non-null token.
        token = "";
        RAccountModel accountModel = realm.where(RAccountModel.class).findFirst();
        if(accountModel != null){ token = accountModel.getId(); }

        // First load: page 1 with type 0, so the list is replaced and any failure fills the screen
        // with the error box.
        ReadData(InfoListActivity.this,0,1);

        // Close simply ends the activity; onDestroy then releases Realm.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoListActivity.this.finish();
            }
        });
    }

    /**
     * Loads pageNumber of the list selected by pType. With type 0 the list view is hidden until
     * the response and the data list is replaced; with type 1 the rows are appended and the
     * existing ones stay visible. For pTypes 0–4 the call returns at once and results arrive in
     * Retrofit callbacks, while pType 5 finishes before returning. Callers pass page 1 with type
     * 0, or pageindex + 1 with type 1.
     */
    public void ReadData(final Context context, final int type, int pageNumber)
    {

        // The empty-list notice is shown again only when a fresh load returns no rows.
        no_data_alert.setVisibility(View.GONE);

        // A load-more keeps the rows already on screen visible while the next page is fetched.
        if(type == 0){ recyclerView.setVisibility(View.GONE); }
        con_err_box.setVisibility(View.GONE);

        // Offline, no request is made and pageindex and end_list stay as they are, so a later
        // retry or scroll asks for the same page again.
        if (!MySetting.checkConnection(context))
        {
            if (type == 0) {
                alert_box(true, getString(R.string.internet_connection_not_available));
            } else
            {
                alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.internet_connection_not_available));
            }
        } else {

            if(pType == 0)
            {
                // Uses the main server unless the first RTestServerModel holds "1", in which case
                // it uses the test server. The check is repeated on every request, so a change of
                // that record applies from the next load.
                String url = "https://api-main.example/talk-to-me/";

                RTestServerModel testServerModel = realm.where(RTestServerModel.class).findFirst();
                if(testServerModel != null)
                {  if (testServerModel.getValue().equals("1")) { url = "https://api-test.example/talk-to-me/"; } }

                // MySetting supplies the ApiService bound to the chosen base URL.
                final ApiService apiService = MySetting.getApiService(url);

                // Builds a single request entry with an empty Id, the server-side controller and
                // method names, an empty Master filter and MoreParams carrying the page. Both
                // numbers go as strings; for example, the third page sends PageSize "10" and
                // PageIndex "3".
                JSONObject entry = new JSONObject();
                try
                {
                    entry.put("Id","");
                    entry.put("Controller","HWY_Members");
                    entry.put("Method","Read_MyHierarchyResponsibles");
                    JSONObject master = new JSONObject();
                    entry.put("Master",master);
                    JSONObject moreParams = new JSONObject();
                    moreParams.put("PageSize", String.valueOf(pageSize));
                    moreParams.put("PageIndex", String.valueOf(pageNumber));
                    entry.put("MoreParams",moreParams);
                }
                catch (JSONException e) { e.printStackTrace(); }

                // The server takes an array of entries, here holding one element, and its answer
                // is read back as Responses.get(0).
                JSONArray Inputs = new JSONArray();
                Inputs.put(entry);

                // The org.json array is serialised and parsed again with Gson because ApiService
                // takes a Gson JsonArray. The cast holds because the text is always a JSON array.
                JsonArray inputs = (JsonArray) new JsonParser().parse(String.valueOf(Inputs));

                Call<HierarchyResponsiblesModel> call = apiService.getHierarchyResponsiblesJSON(
                        token,
                        inputs);

                // Retrofit runs the request off the main thread and, on Android, calls back on the
                // main thread, so the handlers can update views and the shared fields directly.
                call.enqueue(new Callback<HierarchyResponsiblesModel>() {
                    @Override
                    public void onResponse(@NonNull Call<HierarchyResponsiblesModel> call, @NonNull Response<HierarchyResponsiblesModel> response) {

                        // Hidden for every HTTP response, whatever its outcome.
                        progress_bar.setVisibility(View.GONE);

                        // Only 2xx responses are parsed; any other status falls through to the
                        // generic error at the end.
                        if (response.isSuccessful())
                        {
                            // A null body, an empty Responses list, or a missing Body or Records
                            // throws inside this block and is reported by the catch as a generic
                            // error.
                            try
                            {
                                // Two flags must both be true: the envelope's Result and the
                                // Result of the first and only response.
                                if (response.body().Result)
                                {
                                    if (response.body().Responses.get(0).Result)
                                    {

                                        // A fresh load replaces the rows; a load-more appends
                                        // after them.
                                        if (type == 0) {
                                            data_list.clear();
                                        }

                                        // Each record becomes one row, passing names, phone, small
                                        // picture, area title and user name in the order
                                        // HierarchyResponsiblesObj takes them.
                                        for (int i = 0; i < response.body().Responses.get(0).Body.Records.size(); i++)
                                        {
                                            data_list.add(new HierarchyResponsiblesObj(
                                                    response.body().Responses.get(0).Body.Records.get(i).FirstName,
                                                    response.body().Responses.get(0).Body.Records.get(i).LastName,
                                                    response.body().Responses.get(0).Body.Records.get(i).FatherName,
                                                    response.body().Responses.get(0).Body.Records.get(i).GrandFatherName,
                                                    response.body().Responses.get(0).Body.Records.get(i).Phone1,
                                                    response.body().Responses.get(0).Body.Records.get(i).Picture_FileBody_xs,
                                                    response.body().Responses.get(0).Body.Records.get(i).AreaLimitId_Title,
                                                    response.body().Responses.get(0).Body.Records.get(i).UserName
                                            ));
                                        }

                                        // Shows the list, ends both the load-more and
                                        // pull-to-refresh indicators, then tells the adapter that
                                        // the whole list changed.
                                        recyclerView.setVisibility(View.VISIBLE);
                                        recyclerView.onRefreshCompleted();
                                        swipeLayout.setRefreshing(false);
                                        adapter.notifyDataSetChanged();

                                        // An empty first page shows the no-data notice; an empty
                                        // later page just leaves the existing rows in place.
                                        if (response.body().Responses.get(0).Body.Records.size() < 1)
                                        {
                                            if (type == 0) {
                                                no_data_alert.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        // A short page marks the end. With pageSize 10, a page of
                                        // 4 rows sets end_list and further scrolls make no
                                        // request. A last page of exactly 10 leaves it false, so
                                        // one more request returns 0 rows and sets it then.
                                        if (response.body().Responses.get(0).Body.Records.size() < pageSize) {
                                            end_list = true;
                                        }
                                        // Counts the page as loaded even when it was short or
                                        // empty. The next load-more would ask for the following
                                        // number, but end_list stops it.
                                        pageindex = (pageindex + 1);

                                    } else {
                                        // The server answered but reported failure for this entry.
                                        // A fresh load shows the error box with the server's
                                        // message passed along; a load-more shows a snackbar.
                                        if (type == 0) {
                                            alert_box(true, response.body().Message);
                                        } else {
                                            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                                        }
                                    }
                                } else {
                                    // The envelope's Result is false, so the error is reported the
                                    // same way, with the generic message.
                                    if (type == 0) {
                                        alert_box(true, getString(R.string.something_wrong));
                                    } else {
                                        alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                // A thrown exception is reported like any other failure, split by
                                // fresh load or load-more.
                                if (type == 0) {
                                    alert_box(true, getString(R.string.something_wrong));
                                } else {
                                    alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                                }
                            }
                        } else {
                            // A non-2xx status is reported the same way.
                            if (type == 0) {
                                alert_box(true, getString(R.string.something_wrong));
                            } else {
                                alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                            }
                        }
                    }

                    // Called on a transport failure or when the body could not be converted. For a
                    // fresh load, the throwable's text is appended to the message given to
                    // alert_box; the progress bar is hidden only through that path.
                    @Override
                    public void onFailure(@NonNull Call<HierarchyResponsiblesModel> call, @NonNull Throwable t) {
                        if (type == 0) {
                            alert_box(true, getString(R.string.something_wrong) + t);
                        } else {
                            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                        }
                    }
                });
            }

            if(pType == 1)
            {
                // Same server choice as pType 0.
                String url = "https://api-main.example/talk-to-me/";

                RTestServerModel testServerModel = realm.where(RTestServerModel.class).findFirst();
                if(testServerModel != null)
                {  if (testServerModel.getValue().equals("1")) { url = "https://api-test.example/talk-to-me/"; } }

                final ApiService apiService = MySetting.getApiService(url);

                JSONObject entry = new JSONObject();
                try
                {
                    // Reads the member's Dorat rows through HWY_Members_Dorat / Read_ByContext,
                    // with no filter and the same paging fields.
                    entry.put("Id","");
                    entry.put("Controller","HWY_Members_Dorat");
                    entry.put("Method","Read_ByContext");
                    JSONObject master = new JSONObject();
                    entry.put("Master",master);
                    JSONObject moreParams = new JSONObject();
                    moreParams.put("PageSize", String.valueOf(pageSize));
                    moreParams.put("PageIndex", String.valueOf(pageNumber));
                    entry.put("MoreParams",moreParams);
                }
                catch (JSONException e) { e.printStackTrace(); }

                JSONArray Inputs = new JSONArray();
                Inputs.put(entry);

                JsonArray inputs = (JsonArray) new JsonParser().parse(String.valueOf(Inputs));

                // Sent with the token read from Realm, as in pTypes 0, 2 and 3.
                Call<ListDoratModel> call = apiService.getListDoratDataJSON(
                        token,
                        inputs);

                call.enqueue(new Callback<ListDoratModel>() {
                    @Override
                    public void onResponse(@NonNull Call<ListDoratModel> call, @NonNull Response<ListDoratModel> response) {

                        progress_bar.setVisibility(View.GONE);

                        if (response.isSuccessful())
                        {
                            try
                            {
                                if (response.body().Result)
                                {
                                    if (response.body().Responses.get(0).Result)
                                    {
                                        int tt = response.body().Responses.get(0).Body.Count;

                                        // Rows come from Body.Records.Master here, not from
                                        // Body.Records as in pType 0. Fresh loads replace and
                                        // load-mores append.
                                        if(type == 0){ data_list1.clear(); }
                                        for (int i = 0; i < response.body().Responses.get(0).Body.Records.Master.size(); i++)
                                        {
                                            // Ten fields per record, passed in the order the
                                            // ListDoratObj constructor takes them.
                                            data_list1.add(new ListDoratObj(
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).Id,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).MemberId,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).DoratId,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).DoratTypeId,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).DoratTypeId_Title,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).DoratSubTypeId,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).DoratSubTypeId_Title,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).DoratSubTypeId_Value,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).CreatedBy,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).CreatedOn
                                            ));
                                        }

                                        recyclerView.setVisibility(View.VISIBLE);
                                        recyclerView.onRefreshCompleted();
                                        swipeLayout.setRefreshing(false);
                                        adapter1.notifyDataSetChanged();

                                        // Same empty-notice, end-of-list and page-counter rules as
                                        // pType 0, measured on the Master list.
                                        if (response.body().Responses.get(0).Body.Records.Master.size() < 1) {
                                            if (type == 0) {
                                                no_data_alert.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        if (response.body().Responses.get(0).Body.Records.Master.size() < pageSize) {
                                            end_list = true;
                                        }
                                        pageindex = (pageindex + 1);

                                    } else {
                                        // Server-reported failure, handled as in pType 0.
                                        if (type == 0) {
                                            alert_box(true, response.body().Message);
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
                            }
                            catch (Exception ex)
                            {
                                if (type == 0) {
                                    alert_box(true, getString(R.string.something_wrong));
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
                    }

                    @Override
                    public void onFailure(@NonNull Call<ListDoratModel> call, @NonNull Throwable t) {
                        if (type == 0) {
                            alert_box(true, getString(R.string.something_wrong) + t);
                        } else {
                            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                        }
                    }
                });
            }

            if(pType == 2)
            {
                String url = "https://api-main.example/talk-to-me/";

                RTestServerModel testServerModel = realm.where(RTestServerModel.class).findFirst();
                if(testServerModel != null)
                {  if (testServerModel.getValue().equals("1")) { url = "https://api-test.example/talk-to-me/"; } }

                final ApiService apiService = MySetting.getApiService(url);

                JSONObject entry = new JSONObject();
                try
                {
                    // Uses HWY_Members_Nashatat / Read_ByContext, with no filter.
                    entry.put("Id","");
                    entry.put("Controller","HWY_Members_Nashatat");
                    entry.put("Method","Read_ByContext");
                    JSONObject master = new JSONObject();
                    entry.put("Master",master);
                    JSONObject moreParams = new JSONObject();
                    moreParams.put("PageSize", String.valueOf(pageSize));
                    moreParams.put("PageIndex", String.valueOf(pageNumber));
                    entry.put("MoreParams",moreParams);
                }
                catch (JSONException e) { e.printStackTrace(); }

                JSONArray Inputs = new JSONArray();
                Inputs.put(entry);

                JsonArray inputs = (JsonArray) new JsonParser().parse(String.valueOf(Inputs));

                // Sent with the Realm token, like the other server lists except pType 4.
                Call<ListNashatatModel> call = apiService.getListNashatatDataJSON(
                        token,
                        inputs);

                call.enqueue(new Callback<ListNashatatModel>() {
                    @Override
                    public void onResponse(@NonNull Call<ListNashatatModel> call, @NonNull Response<ListNashatatModel> response) {

                        progress_bar.setVisibility(View.GONE);

                        if (response.isSuccessful()) 
                        {
                            try
                            {
                                if (response.body().Result) 
                                {
                                    if(response.body().Responses.get(0).Result)
                                    {
                                        int tt = response.body().Responses.get(0).Body.Count;
                                        
                                        // Replaces on a fresh load and appends on a load-more, as
                                        // for the other lists.
                                        if(type == 0){ data_list2.clear(); }
                                        for (int i = 0;i < response.body().Responses.get(0).Body.Records.Master.size();i++)
                                        {
                                            // Eleven fields; unlike the Dorat rows, these also
                                            // carry a title for the NashatId.
                                            data_list2.add(new ListNashatatObj(
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).Id,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).MemberId,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).NashatId,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).NashatId_Title,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).NashatTypeId,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).NashatTypeId_Title,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).NashatSubTypeId,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).NashatSubTypeId_Title,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).NashatSubTypeId_Value,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).CreatedBy,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).CreatedOn
                                            ));
                                        }

                                        recyclerView.setVisibility(View.VISIBLE);
                                        recyclerView.onRefreshCompleted();
                                        swipeLayout.setRefreshing(false);
                                        adapter2.notifyDataSetChanged();

                                        if (response.body().Responses.get(0).Body.Records.Master.size() < 1) {
                                            if (type == 0) {
                                                no_data_alert.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        // Short page ends paging, and the counter advances by one
                                        // page, as for the other lists.
                                        if (response.body().Responses.get(0).Body.Records.Master.size() < pageSize) {
                                            end_list = true;
                                        }
                                        pageindex = (pageindex + 1);

                                    } else {
                                        // Server-reported failure, split by fresh load or
                                        // load-more.
                                        if (type == 0) {
                                            alert_box(true, response.body().Message);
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
                            }
                            catch (Exception ex)
                            {
                                if (type == 0) {
                                    alert_box(true, getString(R.string.something_wrong));
                                } else {
                                    alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                                }
                            }
                        } else 
                        {
                            if (type == 0) {
                                alert_box(true, getString(R.string.something_wrong));
                            } else {
                                alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ListNashatatModel> call, @NonNull Throwable t) {
                        if (type == 0) {
                            alert_box(true, getString(R.string.something_wrong) + t);
                        } else {
                            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                        }
                    }
                });
            }

            if(pType == 3)
            {
                String url = "https://api-main.example/talk-to-me/";

                RTestServerModel testServerModel = realm.where(RTestServerModel.class).findFirst();
                if(testServerModel != null)
                {  if (testServerModel.getValue().equals("1")) { url = "https://api-test.example/talk-to-me/"; } }

                final ApiService apiService = MySetting.getApiService(url);

                JSONObject entry = new JSONObject();
                try
                {
                    // Uses the HWY_Members controller, as pType 0 does, but with
                    // Read_KasbsByContext, and the results come under Records.Master.
                    entry.put("Id","");
                    entry.put("Controller","HWY_Members");
                    entry.put("Method","Read_KasbsByContext");
                    JSONObject master = new JSONObject();
                    entry.put("Master",master);
                    JSONObject moreParams = new JSONObject();
                    moreParams.put("PageSize", String.valueOf(pageSize));
                    moreParams.put("PageIndex", String.valueOf(pageNumber));
                    entry.put("MoreParams",moreParams);
                }
                catch (JSONException e) { e.printStackTrace(); }

                JSONArray Inputs = new JSONArray();
                Inputs.put(entry);

                JsonArray inputs = (JsonArray) new JsonParser().parse(String.valueOf(Inputs));

                // Sent with the Realm token.
                Call<ListKasbsModel> call = apiService.getListKasbsDataJSON(
                        token,
                        inputs);

                call.enqueue(new Callback<ListKasbsModel>() {
                    @Override
                    public void onResponse(@NonNull Call<ListKasbsModel> call, @NonNull Response<ListKasbsModel> response) {

                        progress_bar.setVisibility(View.GONE);

                        if (response.isSuccessful())
                        {
                            try
                            {
                                if (response.body().Result)
                                {
                                    if (response.body().Responses.get(0).Result)
                                    {
                                        int tt = response.body().Responses.get(0).Body.Count;

                                        if(type == 0){ data_list3.clear(); }
                                        for (int i = 0; i < response.body().Responses.get(0).Body.Records.Master.size(); i++)
                                        {
                                            // Twelve fields: id and user name, four name parts,
                                            // state id and title, the Moarref user name and
                                            // relation, and the creation time.
                                            data_list3.add(new ListKasbsObj(
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).Id,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).UserName,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).FirstName,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).FatherName,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).GrandFatherName,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).LastName,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).AddrStateId,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).AddrStateId_Title,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).MoarrefUserName,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).MoarrefRelationId,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).MoarrefRelationId_Title,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).CreatedOn
                                            ));
                                        }

                                        recyclerView.setVisibility(View.VISIBLE);
                                        recyclerView.onRefreshCompleted();
                                        swipeLayout.setRefreshing(false);
                                        adapter3.notifyDataSetChanged();

                                        if (response.body().Responses.get(0).Body.Records.Master.size() < 1) {
                                            if (type == 0) {
                                                no_data_alert.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        // Short page ends paging, and the counter advances by one
                                        // page, as for the other lists.
                                        if (response.body().Responses.get(0).Body.Records.Master.size() < pageSize) {
                                            end_list = true;
                                        }
                                        pageindex = (pageindex + 1);

                                    } else {
                                        if (type == 0) {
                                            alert_box(true, response.body().Message);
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
                            }
                            catch (Exception ex)
                            {
                                if (type == 0) {
                                    alert_box(true, getString(R.string.something_wrong));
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
                    }

                    @Override
                    public void onFailure(@NonNull Call<ListKasbsModel> call, @NonNull Throwable t) {
                        if (type == 0) {
                            alert_box(true, getString(R.string.something_wrong) + t);
                        } else {
                            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                        }
                    }
                });
            }

            if(pType == 4)
            {
                String url = "https://api-main.example/talk-to-me/";

                RTestServerModel testServerModel = realm.where(RTestServerModel.class).findFirst();
                if(testServerModel != null)
                {  if (testServerModel.getValue().equals("1")) { url = "https://api-test.example/talk-to-me/"; } }

                final ApiService apiService = MySetting.getApiService(url);

                JSONObject entry = new JSONObject();
                try
                {
                    entry.put("Id","");
                    entry.put("Controller","HWY_Members_Rasids");
                    entry.put("Method","Read_ByContext");
                    JSONObject master = new JSONObject();
                    // The only request with a filter: Master carries an AND object holding a fixed
                    // RasidTypeId, so only rows of that type are requested.
                    JSONObject jAND = new JSONObject();
                    jAND.put("RasidTypeId", "10942");
                    master.put("AND",jAND);
                    entry.put("Master",master);
                    JSONObject moreParams = new JSONObject();
                    moreParams.put("PageSize", String.valueOf(pageSize));
                    moreParams.put("PageIndex", String.valueOf(pageNumber));
                    entry.put("MoreParams",moreParams);
                }
                catch (JSONException e) { e.printStackTrace(); }

                JSONArray Inputs = new JSONArray();
                Inputs.put(entry);

                JsonArray inputs = (JsonArray) new JsonParser().parse(String.valueOf(Inputs));

                // Unlike pTypes 0–3, this call passes MainActivity.token rather than the token
                // read from Realm in onCreate.
                Call<ListRasidsModel> call = apiService.getListRasidsDataJSON(
                        MainActivity.token,
                        inputs);

                call.enqueue(new Callback<ListRasidsModel>() {
                    @Override
                    public void onResponse(@NonNull Call<ListRasidsModel> call, @NonNull Response<ListRasidsModel> response) {

                        progress_bar.setVisibility(View.GONE);

                        if (response.isSuccessful())
                        {
                            try
                            {
                                if (response.body().Result)
                                {
                                    if (response.body().Responses.get(0).Result)
                                    {
                                        int tt = response.body().Responses.get(0).Body.Count;

                                        if(type == 0){ data_list4.clear(); }
                                        for (int i = 0;i < response.body().Responses.get(0).Body.Records.Master.size();i++)
                                        {
                                            // Twelve fields, including the in and out amounts,
                                            // note and extra details.
                                            data_list4.add(new ListRasidsObj(
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).Id,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).MemberId,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).RasidTypeId,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).RasidTypeId_Title,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).RasidSubTypeId,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).RasidSubTypeId_Title,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).InAmount,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).OutAmount,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).Note,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).MoreDetails,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).CreatedBy,
                                                    response.body().Responses.get(0).Body.Records.Master.get(i).CreatedOn
                                            ));
                                        }

                                        recyclerView.setVisibility(View.VISIBLE);
                                        recyclerView.onRefreshCompleted();
                                        swipeLayout.setRefreshing(false);
                                        adapter4.notifyDataSetChanged();

                                        if(response.body().Responses.get(0).Body.Records.Master.size() < 1)
                                        {
                                            if (type == 0) {
                                                no_data_alert.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        // Short page ends paging, and the counter advances by one
                                        // page, as for the other lists.
                                        if (response.body().Responses.get(0).Body.Records.Master.size() < pageSize) {
                                            end_list = true;
                                        }
                                        pageindex = (pageindex + 1);

                                    } else {
                                        if (type == 0) {
                                            alert_box(true, response.body().Message);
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
                            }
                            catch (Exception ex)
                            {
                                if (type == 0) {
                                    alert_box(true, getString(R.string.something_wrong));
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
                    }

                    @Override
                    public void onFailure(@NonNull Call<ListRasidsModel> call, @NonNull Throwable t) {
                        if (type == 0) {
                            alert_box(true, getString(R.string.something_wrong) + t);
                        } else {
                            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                        }
                    }
                });
            }

            // This block sits in the online branch, so even this local list shows the connection
            // error when checkConnection fails.
            if(pType == 5)
            {
                // Local data: the spinner is hidden at once, and data_list is rebuilt from
                // MainActivity.OrganizationsData on every call, whether fresh or not.
                progress_bar.setVisibility(View.GONE);
                data_list.clear();
                // Each organization becomes one row: its boss's names, phone, picture and user
                // name, with the organization's title in the slot that pType 0 fills with the area
                // title.
                for (int i = 0; i < MainActivity.OrganizationsData.size(); i++)
                {
                    data_list.add(new HierarchyResponsiblesObj(
                            MainActivity.OrganizationsData.get(i).getBoss_FirstName(),
                            MainActivity.OrganizationsData.get(i).getBoss_LastName(),
                            MainActivity.OrganizationsData.get(i).getBoss_FatherName(),
                            MainActivity.OrganizationsData.get(i).getBoss_GrandFatherName(),
                            MainActivity.OrganizationsData.get(i).getBoss_Phone1(),
                            MainActivity.OrganizationsData.get(i).getBoss_Picture(),
                            MainActivity.OrganizationsData.get(i).getTitle(),
                            MainActivity.OrganizationsData.get(i).getBoss_UserName()
                    ));
                }

                // Same display steps as a server response, done before returning.
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.onRefreshCompleted();
                swipeLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();

                // The no-data notice appears only for a fresh load with no organizations.
                if (data_list.size() < 1)
                {
                    if (type == 0) {  no_data_alert.setVisibility(View.VISIBLE); }
                }

                // Everything is loaded in one pass, so paging ends at once and pageindex is left
                // unchanged.
                end_list = true;
            }
        }
    }

    /**
     * Wraps the base context with ViewPump so that views inflated by this activity pass through
     * its interceptors.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Closes the Realm instance opened in onCreate. Realm instances are counted per thread, so
     * each getDefaultInstance needs a matching close.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    /**
     * Pull-down refresh: reset paging, empty all five lists even though only one is in use, and
     * reload page 1 as a fresh load.
     */
    @Override
    public void onRefresh() {
        end_list = false;
        pageindex = 0;
        data_list.clear();
        data_list1.clear();
        data_list2.clear();
        data_list3.clear();
        data_list4.clear();
        ReadData(InfoListActivity.this,0,1);
    }

    /**
     * Switches between the two full-screen states and ends both refresh indicators first. With
     * status true it shows the error state (list and spinner hidden, error box shown). With false
     * it shows the loading state used before a retry (list and error box hidden, spinner shown).
     */
    public void alert_box(Boolean status, String msg)
    {
        recyclerView.onRefreshCompleted();
        swipeLayout.setRefreshing(false);

        if (status)
        {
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
     * Shows mssg in red in a Snackbar built from my_snackbar instead of the default text. The
     * default text view is hidden, the padding is zeroed, and the custom view goes in at index 0.
     * view must sit in a layout a Snackbar can attach to; callers pass parentLayout. Every caller
     * reports a failed load-more, so the recycler's loading state is ended here, as alert_box does,
     * and the next scroll to the end can try again.
     */
    public void alert_snack_bar(View view, Context context, String mssg) {
        recyclerView.onRefreshCompleted();
        Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textViewSB = snackbarLayout.findViewById(R.id.snackbar_text);
        // INVISIBLE, unlike GONE, still keeps the default text view's place in the layout.
        textViewSB.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the Snackbar layout takes it below; the lint warning
        // about a null root is suppressed for that reason.
        @SuppressLint("InflateParams") View snackView = inflater.inflate(R.layout.my_snackbar, null);
        snackbar.getView().setPadding(0, 0, 0, 0);

        TextView tv = snackView.findViewById(R.id.text);

        tv.setText(mssg);
        tv.setTextColor(Color.RED);

        // Added only after the text is set, so the snackbar shows the message as soon as show()
        // runs.
        snackbarLayout.addView(snackView, 0);
        snackbar.show();
    }
}
