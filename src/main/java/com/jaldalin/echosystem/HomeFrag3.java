/*
 * Shows a paged list of messages fetched from a remote JSON API, with swipe-to-refresh and
 * load-more when the list is scrolled to the bottom. ReadData is the single loader. Type 0 fetches
 * page 1 and replaces the rows in data_list, while type 1 appends the next page. Both feed the
 * same list that was handed to ListEmailAdapter, and the adapter is notified after each successful
 * reply. pageindex counts the pages loaded since the last reset, and end_list stops further
 * load-more calls once a page comes back short. Failures on a first-page load swap the list for an
 * error box with a retry button; failures on load-more only show a snackbar.
 */
package com.jaldalin.echosystem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.ListEmailModel;
import com.jaldalin.echosystem.model.ListEmailObj;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaldalin.echosystem.view.ListEmailAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;
import space.sye.z.library.manager.RefreshRecyclerAdapterManager;

public class HomeFrag3 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The list passed to the adapter in onCreateView. Loads clear it and append to it in place and
     * then notify the adapter, rather than handing over a new list.
     */
    public ArrayList<ListEmailObj> data_list = new ArrayList<>();
    public ListEmailAdapter adapter;
    public ProgressBar progress_bar;
    public LinearLayout con_err_box;
    public TextView no_data_alert;
    public Button refresh_cn;
    /**
     * pageindex holds the number of the last page loaded. It is reset to 0 before a page-1 load
     * and incremented on each successful reply, so load-more asks for pageindex + 1. pageSize is
     * set to 10 in onCreateView; it is both sent to the server and used to detect the last page.
     */
    public int pageindex = 1,pageSize;
    /**
     * end_list turns true once a reply holds fewer than pageSize records, and it blocks load-more
     * until a reset. first_open stays true until the first successful reply, which keeps onStart
     * from reloading before then.
     */
    public Boolean end_list = false, first_open = true;
    public RefreshRecyclerView recyclerView;
    public SwipeRefreshLayout swipeLayout;

    public HomeFrag3() {

    }


    /**
     * Type 0 loads page 1 to replace the list and reports errors in the full-screen error box. Any
     * other type appends page cu_pageindex and reports errors in a snackbar. The call runs
     * asynchronously, so every list and view update, and the advance of pageindex, happens in the
     * callback and only on success.
     */
    public void ReadData(final Context context, final int type, int cu_pageindex) {
        // A first-page load hides the list until its reply arrives; load-more keeps the current
        // rows visible.
        if (type == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        no_data_alert.setVisibility(View.GONE);
        con_err_box.setVisibility(View.GONE);
        if (MySetting.checkConnection(context)) {
            // A stored test-server flag of "1" sends requests to the training server. No record,
            // or any other value, uses the main server.
            RTestServerModel testServer = MainActivity.realm.where(RTestServerModel.class).findFirst();
            String URL = testServer != null && testServer.getValue().equals("1") ? "https://training-server.example/talk-to-me/" : "https://main-server.example/talk-to-me/";
            ApiService apiService = MySetting.getApiService(URL);
            // The request is one call object naming the server controller and method, with paging
            // passed as strings in MoreParams. It is sent as a one-element array together with the
            // session token.
            JsonObject json1 = new JsonObject();
            json1.addProperty("Id", "");
            json1.addProperty("Controller", "HWY_Messages");
            json1.addProperty("Method", "Read_ByContext");
            json1.add("Master", new JsonObject());
            JsonObject moreparams = new JsonObject();
            moreparams.addProperty("PageSize", String.valueOf(pageSize));
            moreparams.addProperty("PageIndex", String.valueOf(cu_pageindex));
            json1.add("MoreParams", moreparams);
            JsonArray jsonArray = new JsonArray();
            jsonArray.add(json1);
            JsonObject json = new JsonObject();
            json.add("Inputs", jsonArray);

            Call<ListEmailModel> call = apiService.getListEmailDataJSON(MainActivity.token, jsonArray);
            call.enqueue(new Callback<ListEmailModel>() {
                @Override
                public void onResponse(Call<ListEmailModel> call, Response<ListEmailModel> response) {
                    // A reply that arrives after the fragment has left its activity is dropped.
                    if (!isAdded()) return;
                    progress_bar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // Two success flags are checked: first the envelope's Result, then the
                        // Result of the first entry in Responses, which answers the single call
                        // sent. An inner failure on a first-page load shows the server's own
                        // Message.
                        if (response.body().Result) {
                            if (response.body().Responses.get(0).Result) {
                                if (type == 0) {
                                    // Only a first-page load replaces the list; load-more replies
                                    // are added after the rows already there.
                                    data_list.clear();
                                }
                                // Each Master record is copied field by field into a ListEmailObj,
                                // in the order its constructor takes them.
                                for (int i = 0; i < response.body().Responses.get(0).Body.Records.Master.size(); i++) {
                                    data_list.add(new ListEmailObj(
                                            response.body().Responses.get(0).Body.Records.Master.get(i).Id
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).TypeId
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).TypeId_Title
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).SubTypeId
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).SubTypeId_Title
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).FilesCount
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).Note
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).ReplyNote
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).ReplyedBy
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).ReplyedOn
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).CanUpdateByCreator
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).CanUpdateByFirstEmploee
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).CreatedBy
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).CreatedOn
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).UpdatedBy
                                            , response.body().Responses.get(0).Body.Records.Master.get(i).UpdatedOn));
                                }

                                recyclerView.setVisibility(View.VISIBLE);
                                // Ends both the recycler's load-more state and the swipe spinner,
                                // whichever one started this load, before the adapter redraws.
                                recyclerView.onRefreshCompleted();
                                swipeLayout.setRefreshing(false);
                                adapter.notifyDataSetChanged();
                                first_open=false;
                                // An empty first page shows the no-data notice. An empty later
                                // page only ends the list through the check below.
                                if (response.body().Responses.get(0).Body.Records.Master.size() < 1 && type == 0) {
                                    no_data_alert.setVisibility(View.VISIBLE);
                                }
                                // A short page marks the end. With pageSize 10, a reply of 10
                                // records allows another load-more, while a reply of 4 or 0 sets
                                // end_list.
                                if (response.body().Responses.get(0).Body.Records.Master.size()<pageSize) {
                                    end_list = true;
                                }
                                    // pageindex now equals the page just loaded: the page-1 load
                                    // moves it from 0 to 1, and the next load-more then asks for
                                    // page 2.
                                    pageindex++;
                            } else {
                                if (type == 0) {
                                    alert_box(true, response.body().Message);
                                } else {
                                    alert_snack_bar(getView().findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                                }
                            }
                        } else {
                            if (type == 0) {
                                alert_box(true, getString(R.string.something_wrong));
                            } else {
                                alert_snack_bar(getView().findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                            }
                        }
                    } else {
                        if (type == 0) {
                            alert_box(true, getString(R.string.something_wrong));
                        } else {
                            alert_snack_bar(getView().findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ListEmailModel> call, Throwable t) {
                    if (!isAdded()) return;
                    if (type == 0) {
                        // Only the first-page error box adds the exception text; load-more
                        // failures show the generic message.
                        alert_box(true, getString(R.string.something_wrong) + t);
                    } else {
                        alert_snack_bar(getView().findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                    }
                }
            });
        } else {
            // With no connection no request is made, and the error is reported at once using the
            // same type rule.
            if (type == 0) {
                alert_box(true, getString(R.string.internet_connection_not_available));
            } else {
                alert_snack_bar(getView().findViewById(R.id.parentLayout), context, getString(R.string.internet_connection_not_available));
            }
        }
    }

    /**
     * Both modes hide the list and stop the refresh indicators. show true displays the error box
     * with its retry button; show false displays the progress bar as a loading state.
     */
    public void alert_box(Boolean show, String msg_txt) {
        recyclerView.onRefreshCompleted();
        swipeLayout.setRefreshing(false);
        if (show) {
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
     * The default snackbar text is hidden and a custom layout is placed at index 0, so only the
     * red custom text is visible. Every caller reports a failed load-more, so the recycler's
     * loading state is ended here and the next scroll to the end can try again.
     */
    public void alert_snack_bar(View view, Context context, String txt) {
        recyclerView.onRefreshCompleted();
        Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarLayoutView = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textview = snackbarLayoutView.findViewById(R.id.snackbar_text);
        textview.setVisibility(View.INVISIBLE);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because it is added to the snackbar layout by hand below.
        @SuppressLint("InflateParams") View snackView = mInflater.inflate(R.layout.my_snackbar, null);
        TextView textViewTop = snackView.findViewById(R.id.text);
        // Removes the snackbar's own padding so the custom view fills it.
        snackbar.getView().setPadding(0, 0, 0, 0);
        textViewTop.setText(txt);
        textViewTop.setTextColor(Color.RED);
        snackbarLayoutView.addView(snackView, 0);
        snackbar.show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_home3, container, false);
        progress_bar = rootView.findViewById(R.id.progress_bar);
        con_err_box = rootView.findViewById(R.id.con_err_box);
        refresh_cn = rootView.findViewById(R.id.refresh_cn);
        no_data_alert = rootView.findViewById(R.id.no_data_alert);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // Reset on every view creation; the first load below moves pageindex to 1 on success.
        pageindex = 0;
        pageSize = 10;
        end_list = false;
        adapter = new ListEmailAdapter(rootView.getContext(), 3,R.layout.list_item_email, data_list);
        RefreshRecyclerAdapterManager refreshRecyclerAdapterManager = RecyclerViewManager.with(adapter, new LinearLayoutManager(getActivity()));
        // Bottom mode works with the load-more listener below; pull-to-refresh is handled by the
        // SwipeRefreshLayout instead.
        refreshRecyclerAdapterManager.setMode(RecyclerMode.BOTTOM);
        refreshRecyclerAdapterManager.addHeaderView(null);
        refreshRecyclerAdapterManager.addHeaderView(null);
        refreshRecyclerAdapterManager.addFooterView(null);
        refreshRecyclerAdapterManager.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once end_list is set no request is made, but onRefreshCompleted is still called
                // to end the loading state that the scroll started.
                if (!end_list) {
                    ReadData(getActivity(), 1, pageindex + 1);
                }else {
                    recyclerView.onRefreshCompleted();
                }

            }
        });
        // Binds the configured adapter, layout manager and load-more listener to the recycler
        // view.
        refreshRecyclerAdapterManager.into(recyclerView, rootView.getContext());
        swipeLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorAccent);

        // The retry button in the error box resets paging, shows the progress bar and loads page 1
        // again.
        refresh_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                end_list = false;
                pageindex = 0;
                alert_box(false, "refresh");
                ReadData(getActivity(), 0, 1);
            }
        });
        // The first load starts as soon as the view is built, with the progress bar showing.
        alert_box(false, "refresh");
        ReadData(getActivity(), 0, 1);
        return rootView;
    }

    @Override
    public void onRefresh() {
        end_list = false;
        pageindex = 0;
        data_list.clear();
        ReadData(getActivity(), 0, 1);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 1 when the fragment starts again, but only after at least one successful
        // load and while exactly one page is loaded. Once the user has paged further (pageindex 2
        // or more), the rows stay as they are. The swipe spinner is turned on here because no pull
        // gesture started it.
        if (pageindex == 1 &&!first_open) {
            data_list.clear();
            pageindex = 0;
            swipeLayout.setRefreshing(true);
            ReadData(getActivity(), 0, 1);
        }
    }
}
