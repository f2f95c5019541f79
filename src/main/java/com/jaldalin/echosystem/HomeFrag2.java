/*
 * Shows a paged list of news items fetched from a remote service, with pull-to-refresh, load-more
 * on scroll, a retry button and error states. onCreateView wires the views and starts a full load;
 * the swipe gesture, the retry button and onStart reset the paging state and call ReadData with
 * type 0, while the load-more listener calls it with type 1 and the next page. Each ReadData call
 * sends one batch holding a news-page request and an inbox-count request. On success it fills
 * data_list, which the adapter shares, advances pageindex and sets end_list on a short page. On
 * failure it routes the error to alert_box for a full reload or to alert_snack_bar for load-more.
 */
package com.jaldalin.echosystem;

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
import com.jaldalin.echosystem.model.ListNewsModel;
import com.jaldalin.echosystem.model.ListNewsObj;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaldalin.echosystem.view.ListNewsAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;
import space.sye.z.library.manager.RefreshRecyclerAdapterManager;

@SuppressWarnings({"ConstantConditions", "deprecation"})
public class HomeFrag2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    // The same list object is handed to the adapter, so items added or cleared here become visible
    // once notifyDataSetChanged is called.
    public ArrayList<ListNewsObj> data_list = new ArrayList<>();
    public RefreshRecyclerView recyclerView;
    public ListNewsAdapter adapter;
    // pageindex counts pages loaded since the last reset, and load-more requests pageindex + 1.
    // pageSize is set to 10 in onCreateView and is also the threshold for detecting the last page.
    public int pageindex = 0, pageSize;
    // end_list blocks further load-more requests. first_open stays true until the first successful
    // reply, which keeps onStart from reloading before any data has arrived.
    public Boolean end_list = false, first_open = true;
    public SwipeRefreshLayout swipeLayout;
    public ProgressBar progress_bar;
    public TextView no_data_alert;
    public LinearLayout con_err_box;
    public Button refresh_cn;

    public HomeFrag2() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.frag_home2, container, false);

        progress_bar = rootView.findViewById(R.id.progress_bar);
        con_err_box = rootView.findViewById(R.id.con_err_box);
        refresh_cn = rootView.findViewById(R.id.refresh_cn);
        no_data_alert = rootView.findViewById(R.id.no_data_alert);
        recyclerView = rootView.findViewById(R.id.recycler_view);

        // The fragment's fields outlive its view, so paging is reset whenever the view is rebuilt.
        // data_list itself is only cleared once the type 0 reply arrives.
        pageindex = 0;
        pageSize = 10;
        end_list = false;
        // The adapter receives data_list itself rather than a copy of its contents, so later
        // changes to the list reach the adapter.
        adapter = new ListNewsAdapter(rootView.getContext(), 2, R.layout.list_item_news, data_list);
        final RefreshRecyclerAdapterManager manager = RecyclerViewManager.with(adapter, new LinearLayoutManager(getActivity()));
        // The manager only handles loading more at the bottom; refreshing from the top is handled
        // separately by swipeLayout.
        manager.setMode(RecyclerMode.BOTTOM);
        manager.getAdapter().addHeaderView(null);
        manager.getAdapter().addHeaderView(null);
        manager.getAdapter().addFooterView(null);
        manager.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Once the last page is known, the loading state is ended immediately so the
                // footer does not keep spinning.
                if (!end_list) {
                    // For example, after two pages have loaded, pageindex is 2 and this requests
                    // page 3.
                    ReadData(getActivity(), 1, pageindex + 1);
                } else {
                    recyclerView.onRefreshCompleted();
                }
            }
        });
        manager.into(recyclerView, rootView.getContext());

        // SwipeRefreshLayout
        swipeLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorAccent);

        refresh_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging is reset before reloading page 1; alert_box(false, ...) swaps the error
                // box for the progress spinner.
                end_list = false;
                pageindex = 0;
                alert_box(false, "refresh");
                ReadData(getActivity(), 0, 1);
            }
        });
        // The first load shows the spinner and hides the list until a reply arrives.
        alert_box(false, "refresh");
        ReadData(getActivity(), 0, 1);
        return rootView;
    }

    // type 0 reloads from the first page: it replaces the list and reports errors in the
    // full-screen box. Any other value loads the next page: it appends to the list and reports
    // errors in a snackbar. pageNumber is the 1-based page to request.
    public void ReadData(final Context context, final int type, final int pageNumber) {
        // A full reload hides the list; it becomes visible again only on a successful reply.
        if (type == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        no_data_alert.setVisibility(View.GONE);
        con_err_box.setVisibility(View.GONE);

        // Without a connection no request is sent, and the error is reported at once by type.
        if (MySetting.checkConnection(context)) {
            RTestServerModel rTestServerModel = MainActivity.realm.where(RTestServerModel.class).findFirst();
            String url;
            // The test server is used only when the stored record exists with value "1"; a missing
            // record selects the main server.
            if (rTestServerModel != null && rTestServerModel.getValue().equals("1")) {
                url = "https://test-server.example/talk-to-me/";
            } else {
                url = "https://api-server.example/talk-to-me/";
            }
            ApiService retrofitInterface = MySetting.getApiService(url);

            // Each batch entry names a remote controller and method; paging values are sent as
            // strings inside MoreParams.
            JsonObject newsRequest = new JsonObject();
            newsRequest.addProperty("Id", "");
            newsRequest.addProperty("Controller", "HWY_Contents");
            newsRequest.addProperty("Method", "Read_ByContext");

            JsonObject newsInputs = new JsonObject();
            newsInputs.add("Master", new JsonObject());
            JsonObject MoreParams = new JsonObject();
            MoreParams.addProperty("PageSize", String.valueOf(pageSize));
            MoreParams.addProperty("PageIndex", String.valueOf(pageNumber));
            newsInputs.add("MoreParams", MoreParams);

            newsRequest.add("Inputs", newsInputs);

            // The second entry in the batch asks for inbox counts. Its reply is read from
            // Responses index 1 when updating the badge.
            JsonObject inboxRequest = new JsonObject();
            inboxRequest.addProperty("Id", "");
            inboxRequest.addProperty("Controller", "HWY_Members");
            inboxRequest.addProperty("Method", "CalculateInbox");

            inboxRequest.add("Inputs", new JsonObject());

            JsonArray jsonArray = new JsonArray();
            jsonArray.add(newsRequest);
            jsonArray.add(inboxRequest);

            Call<ListNewsModel> call = retrofitInterface.getListNewsDataJSON(MainActivity.token, jsonArray);
            call.enqueue(new Callback<ListNewsModel>() {
                @Override
                public void onResponse(Call<ListNewsModel> call, Response<ListNewsModel> response) {
                    // A reply that arrives after the fragment has left its activity is dropped.
                    if (!isAdded()) return;
                    // The spinner is hidden for any reply, before checking whether it succeeded.
                    progress_bar.setVisibility(View.GONE);
                    // Success needs three checks to pass: the HTTP status, the batch-level Result
                    // and the first response's Result. Each failure is routed by type.
                    if (response.isSuccessful()) {
                        if (response.body().Result) {
                            if (response.body().Responses.get(0).Result) {
                                // Only a full reload replaces the list, so old items stay on
                                // screen until new data arrives. Load-more appends to the list.
                                if (type == 0) {
                                    data_list.clear();
                                }
                                for (int i = 0; i < response.body().Responses.get(0).Body.Records.Master.size(); i++) {
                                    data_list.add(new ListNewsObj(
                                            response.body().Responses.get(0).Body.Records.Master.get(i).Id,
                                            response.body().Responses.get(0).Body.Records.Master.get(i).TypeId,
                                            response.body().Responses.get(0).Body.Records.Master.get(i).ToDate,
                                            response.body().Responses.get(0).Body.Records.Master.get(i).Title,
                                            response.body().Responses.get(0).Body.Records.Master.get(i).FilesCount,
                                            response.body().Responses.get(0).Body.Records.Master.get(i).Note,
                                            response.body().Responses.get(0).Body.Records.Master.get(i).CreatedOn,
                                            response.body().Responses.get(0).Body.Records.Master.get(i).NewsCode,
                                            response.body().Responses.get(0).Body.Records.Master.get(i).IsNew));
                                }
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.onRefreshCompleted();
                                swipeLayout.setRefreshing(false);
                                adapter.notifyDataSetChanged();
                                // The badge update is wrapped in a try block, so a missing or
                                // malformed inbox reply cannot stop the list from updating. Its
                                // exceptions are discarded.
                                try {
                                    ((MainActivity) getActivity()).update_badge(context, response.body().Responses.get(1).Body.NewsAndNotifsCount, response.body().Responses.get(1).Body.VotesCount);
                                } catch (Exception e) {
                                }
                                // From here on, onStart may trigger a reload.
                                first_open = false;

                                // An empty first page shows the no-data message. An empty
                                // load-more page only ends the list through the next check.
                                if (response.body().Responses.get(0).Body.Records.Master.size() < 1) {
                                    if (type == 0) {
                                        no_data_alert.setVisibility(View.VISIBLE);
                                    }
                                }
                                // a short page means there is nothing more to load
                                if (response.body().Responses.get(0).Body.Records.Master.size() < pageSize) {
                                    // With pageSize 10, a page of 7 records sets end_list. A page
                                    // of exactly 10 leaves it false, so the next request may
                                    // return zero records.
                                    end_list = true;
                                }

                                // Advances only after a successful page, so a failed load-more is
                                // retried with the same page number.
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
                public void onFailure(Call<ListNewsModel> call, Throwable t) {
                    // Like onResponse, a late failure on a detached fragment is ignored, because
                    // getView and getString need it attached.
                    if (!isAdded()) return;
                    if (type == 0) {
                        // The throwable's text is appended to the message for a full reload.
                        alert_box(true, getString(R.string.something_wrong)+t);
                    } else {
                        alert_snack_bar(getView().findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                    }
                }
            });

        } else {
            if (type == 0) {
                alert_box(true, getString(R.string.internet_connection_not_available));
            } else {
                alert_snack_bar(getView().findViewById(R.id.parentLayout), context, getString(R.string.internet_connection_not_available));
            }
        }

    }

    // Ends both refresh indicators and hides the list in either case. ConErr true shows the error
    // box holding the retry button; false shows the loading spinner instead.
    public void alert_box(Boolean ConErr, String msg) {
        recyclerView.onRefreshCompleted();
        swipeLayout.setRefreshing(false);

        if (ConErr) {
            recyclerView.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            con_err_box.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            con_err_box.setVisibility(View.GONE);
        }
    }

    public void alert_snack_bar(View view, Context mContext, String text) {
        // Every caller reports a failed load-more, so the recycler's loading state is ended here
        // and the next scroll to the end can try again.
        recyclerView.onRefreshCompleted();
        // The snackbar is created with empty text. Its built-in text view is then hidden and a
        // custom layout is inserted at index 0, so the red custom text is what appears.
        Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View snackView = layoutInflater.inflate(R.layout.my_snackbar, null);
        // Removing the padding lets the inflated custom view fill the snackbar.
        snackbar.getView().setPadding(0, 0, 0, 0);
        TextView textViewTop = snackView.findViewById(R.id.text);
        textViewTop.setText(text);
        textViewTop.setTextColor(Color.RED);

        snackbarLayout.addView(snackView, 0);
        snackbar.show();
    }

    @Override
    public void onRefresh() {
        // Unlike the retry button, a pull-to-refresh clears the list immediately, before the reply
        // arrives.
        end_list = false;
        pageindex = 0;
        data_list.clear();
        ReadData(getActivity(), 0, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads only when exactly one page has loaded since the last reset and a load has
        // already succeeded. For example, returning after viewing page 1 refreshes it with the
        // swipe spinner, while a user who has scrolled on to page 2 or beyond keeps the loaded
        // list.
        if ((pageindex == 1) && (!first_open)) {
            data_list.clear();
            pageindex = 0;
            swipeLayout.setRefreshing(true);
            ReadData(getActivity(), 0, 1);
        }
    }

}
