/*
 * Shows the signed-in member's balance screen: a header with name and formatted balance, a paged
 * list of balance records, and three wallet operations (charge with a code, transfer to another
 * member, donation to a chosen subject). ReadData posts a one-element JSON array naming
 * Controller, Method and Inputs with MainActivity.token, then appends or replaces rows in
 * data_list, which the adapter shares. The fields pageindex, pageSize and end_list carry paging
 * state between the load-more listener, swipe refresh, the retry button, onStart and successful
 * wallet operations, and each of these resets it before asking for page 1. SetData redraws the
 * header from MainActivity.ProfileHomeData. TransferDialog builds a new dialog per tap, validates
 * input, and on success triggers the same page-1 reload.
 */
package com.jaldalin.echosystem;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.ListRasidsModel;
import com.jaldalin.echosystem.model.ListRasidsObj;
import com.jaldalin.echosystem.model.TransferModel;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaldalin.echosystem.view.ListRasidsAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnLoadMoreListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;
import space.sye.z.library.manager.RefreshRecyclerAdapterManager;

import static com.jaldalin.echosystem.MySetting.checkConnection;
import static com.jaldalin.echosystem.MySetting.getApiService;

/**
 * The fragment is its own swipe-to-refresh listener, so pulling the list down lands in onRefresh
 * below, which reloads page 1 in mode 2.
 */
public class HomeFrag4 extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{

    /**
     * Header views filled only by SetData from the first profile entry; UserName is blanked there
     * because the username is appended to the FirstName line.
     */
    public TextView FirstName, UserName, Stat_Rasid; //Data
    /**
     * Each card opens TransferDialog with its own type code: 0 for charge, 1 for transfer, 2 for
     * donation.
     */
    public CardView wallet_charge, wallet_transfer, wallet_help_org; //Btns

    //data box
    public ListRasidsAdapter adapter;
    /**
     * The adapter holds this same list object, so it must be changed in place and never replaced;
     * every change has to be followed by notifyDataSetChanged for the rows on screen to match.
     */
    public ArrayList<ListRasidsObj> data_list = new ArrayList<>();

    //dialog
    public Dialog dialog_alert;

    //Data options
    public RefreshRecyclerView recyclerView;
    /**
     * Pulling down calls onRefresh; ReadData and alert_box stop its spinner when a reply, failure
     * or error state arrives.
     */
    public SwipeRefreshLayout swipeLayout;
    /**
     * Visible only while a mode 0 load is waiting; alert_box shows it and ReadData hides it on any
     * reply.
     */
    public ProgressBar progress_bar;
    /**
     * Shown only when a mode 0 load returns zero rows.
     */
    public TextView no_data_alert;
    /**
     * Error box holding the retry button; shown by alert_box(true, ...) and hidden at the start of
     * every ReadData.
     */
    public LinearLayout con_err_box;
    public Button refresh_cn;
    /**
     * Rows asked for per page, set to 8 in onCreateView; a page shorter than this ends paging.
     */
    public int pageSize;
    /**
     * Last page number applied to data_list. Every reload from page 1 resets it to 0 first, and
     * load-more asks for pageindex+1. The initial value of 1 is replaced by 0 in onCreateView
     * before any request.
     */
    public int pageindex = 1;
    /**
     * Once true, load-more sends no request and only stops the footer indicator; every full reload
     * sets it back to false.
     */
    public Boolean end_list = false;


    /**
     * Inflates the layout and binds every view before the first ReadData, because ReadData,
     * alert_box and SetData all touch these fields. It wires the paged list, swipe refresh, the
     * retry button, the three wallet cards and the MainActivity refresh hook, then starts the
     * first page load.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home4, container, false);

        //data
        FirstName = view.findViewById(R.id.FirstName);
        UserName = view.findViewById(R.id.UserName);
        Stat_Rasid = view.findViewById(R.id.Stat_Rasid);

        //btn
        wallet_charge = view.findViewById(R.id.wallet_charge);
        wallet_transfer = view.findViewById(R.id.wallet_transfer);
        wallet_help_org = view.findViewById(R.id.wallet_help_org);

        //Data options
        progress_bar = view.findViewById(R.id.progress_bar);
        con_err_box = view.findViewById(R.id.con_err_box);
        refresh_cn = view.findViewById(R.id.refresh_cn);
        no_data_alert = view.findViewById(R.id.no_data_alert);

        recyclerView = view.findViewById(R.id.recycler_view);
        // Paging state is reset here because the fragment object and its fields can outlive a
        // destroyed view; 0 means no page has been applied yet.
        pageindex = 0;
        pageSize = 8;
        end_list = false;
        // The adapter receives data_list itself rather than a copy, which is why ReadData and
        // onRefresh clear and fill that same list.
        adapter = new ListRasidsAdapter(view.getContext(), 4,R.layout.list_item_rasids, data_list);
        // Bottom mode is set so further pages are requested through the load-more listener
        // attached below.
        RefreshRecyclerAdapterManager refreshRecyclerAdapterManager = RecyclerViewManager
                .with(adapter, new LinearLayoutManager(getActivity()))
                .setMode(RecyclerMode.BOTTOM);
        refreshRecyclerAdapterManager.addHeaderView(null);
        refreshRecyclerAdapterManager.addHeaderView(null);
        refreshRecyclerAdapterManager.addFooterView(null);
        refreshRecyclerAdapterManager.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the last one applied, in mode 1, which appends
                // rows and keeps the list visible. Example: after page 2 is applied pageindex is
                // 2, so this asks for page 3. Once end_list is set, the footer indicator is only
                // stopped and nothing is sent.
                if(end_list==false) {
                    ReadData(getActivity(),1,pageindex+1);
                }
                else {
                    recyclerView.onRefreshCompleted();
                }
            }
        });
        // Attaches the configured adapter and layout manager to the list view found above, after
        // the load-more listener is in place.
        refreshRecyclerAdapterManager.into(recyclerView, view.getContext());

        swipeLayout = view.findViewById(R.id.swipe_refresh_layout);
        // Swipe gestures call this fragment's onRefresh.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.colorAccent);

        refresh_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error box repeats a full mode 0 load: paging is reset, the
                // progress bar replaces the error box, and page 1 is requested again.
                end_list = false;
                pageindex = 0;
                alert_box(false,"refresh");
                ReadData(getActivity(),0,1);
            }
        });

        //load
        alert_box(false,"refresh");
        // First load in mode 0. The alert_box call just before it hides the list and error box and
        // shows the progress bar until the reply arrives.
        ReadData(getActivity(),0,1);
        // The header is filled at once from the cached profile data, without waiting for the list
        // request.
        SetData();

        //btn
        wallet_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 opens the charge form, which takes a 16-character code.
                TransferDialog(getActivity(),getString(R.string.btn_wallet_charge),0);
            }
        });

        wallet_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens the transfer form, which takes a 6-character receiver and an
                // amount.
                TransferDialog(getActivity(),getString(R.string.btn_wallet_transfer),1);
            }
        });

        wallet_help_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens the donation form, which takes a subject from
                // MainActivity.transferData and an amount.
                TransferDialog(getActivity(),getString(R.string.btn_wallet_help_org),2);
            }
        });

        //Refresh
        ((MainActivity) getActivity()).setFragmentRefreshListener1(new MainActivity.FragmentRefreshListener() {
            // The cast requires the host activity to be MainActivity, otherwise it throws
            // ClassCastException. When MainActivity fires this hook, only the header is redrawn
            // from ProfileHomeData; the list is not reloaded.
            @Override
            public void onRefresh() {
                SetData();
            }
        });

        return view;
    }
    /**
     * Requests one page and applies it. refresh_pos selects the mode: 0 is a full load that hides
     * the list and reports errors in the error box; 1 is load-more, which appends rows and reports
     * errors by snackbar; 2 is swipe refresh, which hides the list, reports errors by snackbar
     * and, on success, also calls MainActivity.RefreshData. pageNumber is sent as PageIndex.
     */
    public void ReadData(Context context, int refresh_pos, int pageNumber)
    {
        // Modes 0 and 2 hide the list while its rows are being replaced; mode 1 leaves the current
        // rows on screen under the load-more footer.
        if(refresh_pos==0 || refresh_pos==2)
        {
            recyclerView.setVisibility(View.GONE);
        }
        no_data_alert.setVisibility(View.GONE);
        con_err_box.setVisibility(View.GONE);
        // Without a connection nothing is sent and pageindex keeps its value, so the next attempt
        // asks for the same page.
        if (checkConnection(context)) {

            //Url
            RTestServerModel rTestServerModel = MainActivity.realm.where(RTestServerModel.class).findFirst();
            ApiService apiService;
            if(rTestServerModel!=null && rTestServerModel.getValue().equals("1"))
            {
                apiService = getApiService("https://test-server.example/talk-to-me/");
            }
            else
            {
                apiService = getApiService("https://api-server.example/talk-to-me/");
            }

            //set json root
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Id", "");
            jsonObject.addProperty("Controller", "HWY_Members_Rasids");
            jsonObject.addProperty("Method","Read_ByContext");
            //set json data
            final JsonObject inputs = new JsonObject();
            inputs.add("Master", new JsonObject());
            JsonObject moreParams = new JsonObject();
            moreParams.addProperty("PageSize", String.valueOf(pageSize));
            moreParams.addProperty("PageIndex", String.valueOf(pageNumber));
            inputs.add("MoreParams", moreParams);
            jsonObject.add("Inputs", inputs);
            //add array
            final JsonArray jsonArray = new JsonArray();
            jsonArray.add(jsonObject);

            //Send data to host
            Call<ListRasidsModel> call = apiService.getListRasidsDataJSON(MainActivity.token,jsonArray);
            call.enqueue(new Callback<ListRasidsModel>() {
                public void onResponse(Call<ListRasidsModel> call, Response<ListRasidsModel> response) {
                    // A reply that arrives after the fragment has left its activity is dropped.
                    if(!isAdded()) return;
                    // The progress bar is hidden for every reply, error or not, since only mode 0
                    // shows it and any reply ends that wait.
                    progress_bar.setVisibility(View.GONE);
                    if(response.isSuccessful())
                    {
                        // Success has two levels: the envelope's Result and the first response's
                        // Result must both be true before any record is applied.
                        if(response.body().Result)
                        {
                            if(response.body().Responses.get(0).Result)
                            {
                                //get data to List
                                String totalStr = "";
                                totalStr += response.body().Responses.get(0).Body.Count;
                                // Modes 0 and 2 replace the list with this page, while mode 1
                                // appends after the rows already shown. The list is cleared only
                                // after a page has arrived.
                                if(refresh_pos==0 || refresh_pos==2)
                                {
                                    data_list.clear();
                                }
                                // Each record is copied field by field into a ListRasidsObj in the
                                // order the server returned them; the argument order must match
                                // that constructor's parameter order.
                                for(int i = 0; i< response.body().Responses.get(0).Body.Records.Master.size(); i++)
                                {
                                    data_list.add(new ListRasidsObj
                                            (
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

                                //set list data
                                recyclerView.setVisibility(View.VISIBLE);
                                // The list is shown again and both refresh indicators are stopped
                                // before the adapter is told that its backing list has changed.
                                recyclerView.onRefreshCompleted();
                                swipeLayout.setRefreshing(false);
                                adapter.notifyDataSetChanged();
                                // The empty-list message appears only for a mode 0 load that
                                // returns no rows. A mode 2 refresh with no rows shows an empty
                                // list without it, and an empty load-more page adds nothing.
                                if(response.body().Responses.get(0).Body.Records.Master.size()<1 && refresh_pos==0)
                                {
                                    no_data_alert.setVisibility(View.VISIBLE);
                                }
                                // A page shorter than pageSize marks the end. Example with
                                // pageSize 8: a page of 5 rows sets end_list. A full page of 8
                                // leaves it false, so one more load-more is sent, and if that page
                                // is empty it then sets end_list.
                                if(response.body().Responses.get(0).Body.Records.Master.size()<pageSize)
                                {
                                    end_list = true;
                                }
                                // The header is redrawn after each applied page, because the
                                // cached profile may have changed meanwhile.
                                SetData();
                                // Only swipe refresh also asks MainActivity to reload its own
                                // data; the cast needs MainActivity as host.
                                if(refresh_pos==2)
                                {
                                    ((MainActivity) getActivity()).RefreshData(getActivity(),0);
                                }
                                // pageindex becomes the page just applied, so it moves only
                                // after a page is in the list. Example: the first load asks for
                                // page 1 and leaves pageindex at 1, even when two page-1 loads
                                // both answer; the next load-more asks for pageindex+1 = 2. A
                                // failed request leaves it unchanged, so the same page is asked
                                // for again.
                                pageindex = pageNumber;
                            }
                            else
                            {
                                // Errors in mode 0 replace the list with the error box and its
                                // retry button. In modes 1 and 2 the list is shown again, both
                                // indicators stop and a snackbar is shown instead.
                                if(refresh_pos==0)
                                {
                                    alert_box(true, response.body().Message);
                                }
                                else
                                {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    recyclerView.onRefreshCompleted();
                                    swipeLayout.setRefreshing(false);
                                    // The snackbar is anchored to the fragment's parentLayout, so
                                    // it needs the fragment view; the isAdded check above comes
                                    // first.
                                    alert_snack_bar(getView().findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                                }
                            }
                        }
                        else
                        {
                            // An envelope-level failure follows the same two routes, but always
                            // shows the generic message instead of the server's text.
                            if(refresh_pos==0)
                            {
                                alert_box(true, getString(R.string.something_wrong));
                            }
                            else
                            {
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.onRefreshCompleted();
                                swipeLayout.setRefreshing(false);
                                alert_snack_bar(getView().findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                            }
                        }
                    }
                    else
                    {
                        // A non-2xx HTTP status is handled like a server-reported failure: error
                        // box in mode 0, snackbar in modes 1 and 2.
                        if(refresh_pos==0)
                        {
                            alert_box(true, getString(R.string.something_wrong));
                        }
                        else
                        {
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.onRefreshCompleted();
                            swipeLayout.setRefreshing(false);
                            alert_snack_bar(getView().findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                        }
                    }
                }
                public void onFailure(Call<ListRasidsModel> call, Throwable t) {
                    if(!isAdded()) return;
                    // Transport and conversion failures take the same routes as server errors, and
                    // pageindex stays unchanged, so a retry asks for the same page.
                    if(refresh_pos==0)
                    {
                        alert_box(true, getString(R.string.something_wrong)+t);
                    }
                    else
                    {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.onRefreshCompleted();
                        swipeLayout.setRefreshing(false);
                        alert_snack_bar(getView().findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                    }
                }
            });
        }
        else {
            // With no connection, mode 0 switches to the error box with its retry button. The
            // other modes show the list again and stop both indicators, so a half-started swipe or
            // load-more does not stay spinning.
            if(refresh_pos==0) {
                alert_box(true, getString(R.string.internet_connection_not_available));
            }
            else
            {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.onRefreshCompleted();
                swipeLayout.setRefreshing(false);
                alert_snack_bar(getView().findViewById(R.id.parentLayout), context, getString(R.string.internet_connection_not_available));
            }
        }
    }

    /**
     * Draws the header from the first entry of MainActivity.ProfileHomeData. With an empty list
     * nothing changes. Any exception, including a missing list, is caught and leaves the header as
     * it was. The method is final, so subclasses cannot replace how the header is drawn.
     */
    public final void SetData()
    {
        try
        {
            if (MainActivity.ProfileHomeData.size()>0)
            {
                // The name line joins four name parts with spaces, then " - " and the username.
                // Example: parts A, B, C, D and username u give "A B C D - u". A null part prints
                // as "null", as Java string concatenation does.
                FirstName.setText(MainActivity.ProfileHomeData.get(0).getFirstName()+" "+MainActivity.ProfileHomeData.get(0).getFatherName()+" "+MainActivity.ProfileHomeData.get(0).getGrandFatherName()+" "+MainActivity.ProfileHomeData.get(0).getLastName()+" - "+MainActivity.ProfileHomeData.get(0).getUserName());
                // UserName is blanked because the username already ends the line above.
                UserName.setText("");

                // The pattern gives thousands grouping and no fraction digits, and the US symbols
                // keep the comma separator whatever the device locale. Example: 1234567 is shown
                // as "1,234,567".
                DecimalFormat CurrencyFormat = new DecimalFormat("#,###", new DecimalFormatSymbols(Locale.US));
                Stat_Rasid.setText(CurrencyFormat.format(MainActivity.ProfileHomeData.get(0).getStat_Rasid()));
            }
        }
        catch (Exception ex)
        {

        }
    }

    // true when the field holds no text
    private boolean isEmpty(TextInputEditText editText)
    {
        // The text is trimmed first, so a field holding only spaces counts as empty.
        return editText.getText().toString().trim().length() == 0;
    }

    /**
     * Donation subject id sent as RasidSubTypeId. TransferDialog resets it to 0, sets it from the
     * first subject, then follows the radio group's checked id. Submitting a donation needs it to
     * be at least 1.
     */
    public int select_id = 0;
    /**
     * Builds a new full-screen dialog for one operation, chosen by type: 0 charge, 1 transfer, 2
     * donation. It stores the dialog in dialog_alert, which later listeners use to close it. The
     * dialog has a form screen and a result screen: OK validates and sends one request, a server
     * answer switches to the result screen, and Try again returns to an empty form.
     */
    public void TransferDialog(final Context context, final String title_text, final int type)
    {
        // The dialog has no title bar, a transparent window background and full-screen size.
        // Outside touches do not close it; only its buttons or the back key do.
        dialog_alert = new Dialog(context);
        dialog_alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_alert.setContentView(R.layout.dialog_all_transfer);
        dialog_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog_alert.setCanceledOnTouchOutside(false);
        final LinearLayout formScreen = dialog_alert.findViewById(R.id.form_screen);
        final RelativeLayout alertScreen = dialog_alert.findViewById(R.id.alert_screen);
        TextView top_txt = dialog_alert.findViewById(R.id.top_txt);
        TextView bot_txt = dialog_alert.findViewById(R.id.bot_txt);
        TextView editLabel1 = dialog_alert.findViewById(R.id.editLabel1);
        TextView editLabel2 = dialog_alert.findViewById(R.id.editLabel2);
        final ImageView msg_img = dialog_alert.findViewById(R.id.msg_img);
        Button btn_try_again = dialog_alert.findViewById(R.id.btn_try_again);
        Button btn_cancel = dialog_alert.findViewById(R.id.btn_cancel);
        TextView header_text = dialog_alert.findViewById(R.id.header_text);
        final RadioGroup selectRadioGroup  = dialog_alert.findViewById(R.id.selectRadioGroup);
        final TextInputLayout inpLayout1 = dialog_alert.findViewById(R.id.inpLayout1);
        final TextInputEditText InputEditText1 = dialog_alert.findViewById(R.id.InputEditText1);
        final TextInputLayout inpLayout2 = dialog_alert.findViewById(R.id.inpLayout2);
        final TextInputEditText InputEditText2 = dialog_alert.findViewById(R.id.InputEditText2);
        final TextView msg_text = dialog_alert.findViewById(R.id.msg_text);
        Button btn_ok = dialog_alert.findViewById(R.id.btn_ok);
        ImageButton btnClose = dialog_alert.findViewById(R.id.btn_close);
        // Init
        select_id = 0;
        selectRadioGroup.setVisibility(View.GONE);
        header_text.setText(title_text);
        // Tapping the dialog's background hides the keyboard for both fields. Each call is wrapped
        // separately, so a failure for one field does not skip the other.
        dialog_alert.findViewById(R.id.main_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(InputEditText1.getWindowToken(), 0);
                } catch (Exception e) {

                }
                try {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(InputEditText2.getWindowToken(), 0);
                } catch (Exception e) {

                }
            }
        });

        // The top area behaves the same way, so tapping outside the inputs anywhere dismisses the
        // keyboard.
        dialog_alert.findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(InputEditText1.getWindowToken(), 0);
                } catch (Exception e) {

                }
                try {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(InputEditText2.getWindowToken(), 0);
                } catch (Exception e) {

                }
            }
        });

        // Recolors the first field's outline while typing: one color while the input falls short,
        // another once it meets the current type's rule. The rule is exactly 16 characters for a
        // charge code, exactly 6 for a receiver, or a value above 0 for a donation. The length
        // filters set below keep input from going past 16 or 6, so equality marks a complete
        // entry.
        InputEditText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (type == 0 && InputEditText1.getText().length()<16)
                {
                    inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                }
                if (type == 0 && InputEditText1.getText().length()==16)
                {
                    inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border8));
                }
                //end type 0
                if (type == 1 && InputEditText1.getText().length()<6)
                {
                    inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                }
                if (type == 1 && InputEditText1.getText().length()==6)
                {
                    inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border8));
                }
                //end type 1
                if (type == 2 && (isEmpty(InputEditText1) || InputEditText1.getText().length()<1))
                {
                    inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                }
                // For a donation, a value of 0 matches neither branch, so the outline keeps
                // whatever color it had before.
                if (type == 2 && InputEditText1.getText().length()>0 && Float.parseFloat(InputEditText1.getText().toString())>0)
                {
                    inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border8));
                }
                //end type 2
            }
        });

        // Only the transfer form uses the second field. Fewer than 4 characters gives the first
        // color; 4 or more with a value of at least 5000 gives the second. Example: "4999" matches
        // neither branch and keeps the previous color, while "5000" switches.
        InputEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (type == 1 && InputEditText2.getText().length()<4)
                {
                    inpLayout2.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                }
                if (type == 1 && InputEditText2.getText().length()>=4 && Float.parseFloat(InputEditText2.getText().toString())>=5000)
                {
                    inpLayout2.setBoxStrokeColor(getResources().getColor(R.color.bg_border8));
                }
                //end type 1
            }
        });

        // Charge form: sets the instruction and note texts and caps the code at 16 characters.
        // Letter spacing is applied only on API 21 and later, since setLetterSpacing does not
        // exist before that.
        if (type == 0)
        {
            top_txt.setText("مرحبا بكم."+"\n"+"لتعبئة الرصيد ادخل رمز التعبئة المكون من 16 رقم في الحقل ادناه، سيتم تعبئة رصيدك مباشرتا.");
            bot_txt.setText("ملاحظات: "+"\n"+"- يمكنك استخدام بطاقة التعبئة لمرة واحدة فقط."+"\n"+"- للحصول على بطاقات التعبئة اتصل بخادم منطقتك او اتصل على ارقام المكتب التنظيمي.");
            InputEditText1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                InputEditText1.setLetterSpacing(0.2f);
            }
        }
        //end type 0
        if (type == 1)
        {
            // Transfer form: both labels are set and the second field, hidden otherwise, is shown
            // for the amount.
            editLabel1.setText(getString(R.string.txt_transfer_value1));
            editLabel2.setText(getString(R.string.txt_transfer_value2));
            editLabel2.setVisibility(View.VISIBLE);
            inpLayout2.setVisibility(View.VISIBLE);

            top_txt.setText("مرحبا بكم."+"\n"+"يمكنكم ارسال رصيد الى شخص اخر في النظام"+"\n"+"كل ما عليك فعله هو كتابة رقم التياري للمرسل اليه ثم المبلغ المراد تحويلة."+"\n"+"سيقوم النظام بتحويل المبلغ المذكور من رصيد حسابك الى رصيد حساب المرسل اليه فورا.");
            bot_txt.setText("ملاحظات: "+"\n"+"- لا يمكن الغاء العملية بعد تنفيذها فيرجى الدقة في ذلك."+"\n"+"- اقل مبلغ ممكن تحويله هو 5000 دينار"+"\n"+"- عملية النقل مجانية.");

            // The receiver is capped at 6 characters; together with the exact-length check on OK,
            // only 6 characters are accepted.
            InputEditText1.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
        }
        //end type 1
        if (type == 2)
        {
            // Donation form: the single field becomes the amount and the subject radio group is
            // shown.
            editLabel1.setText(getString(R.string.txt_transfer_value2));
            // The amount is read as a number, so like the transfer's amount it takes digits only.
            InputEditText1.setInputType(InputType.TYPE_CLASS_NUMBER);
            selectRadioGroup.setVisibility(View.VISIBLE);

            top_txt.setText("مرحبا بكم"+"\n"+"من خلال هذا القسم يمكنك التبرع لمواضيع مختلفة."+"\n"+"في البداية يرجى تحديد نوع الموضوع الذي تود التبرع له ثم اكتب المبلغ، سيقوم النظام بخصم المبلغ من رصيدك و يرسله الى حساب موضوع التبرع فورا.");
            bot_txt.setText("ملاحظات:"+"\n"+"- لا يمكن الغاء التبرع بعد تنفيذه يرجى الدقة."+"\n"+"- سيتم احتساب جميع التبرعات و تظهر في سجلاتك في النظام.");

            // One radio button is made for each subject in MainActivity.transferData. A button's
            // id is set to the subject id only when that id parses to a positive integer; a parse
            // failure is swallowed and the button keeps its default id. The checked-change
            // listener reads this id into select_id, so the subject reaches the server through it.
            for (int i=0;i<MainActivity.transferData.size();i++)
            {
                RadioButton radioButton = new RadioButton(context);

                try
                {
                    if (MainActivity.transferData.get(i).getId()!=null && Integer.parseInt(MainActivity.transferData.get(i).getId())>0)
                    {
                        radioButton.setId(Integer.parseInt(MainActivity.transferData.get(i).getId()));
                    }
                }
                catch (Exception e)
                {

                }
                if (i==0)
                {
                    // setSelected only sets the view's selected state; the first button is
                    // actually checked after the loop.
                    radioButton.setSelected(true);
                }
                radioButton.setText(MainActivity.transferData.get(i).getTitle());
                radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                // Padding is 5 density-independent pixels converted with the system display
                // density. Example: at density 3.0 each side gets 15 px, and the drawable padding
                // of 10 gives 30 px.
                radioButton.setPadding( (int) (5 * Resources.getSystem().getDisplayMetrics().density), (int) (5 * Resources.getSystem().getDisplayMetrics().density), (int) (5 * Resources.getSystem().getDisplayMetrics().density), (int) (5 * Resources.getSystem().getDisplayMetrics().density));
                radioButton.setCompoundDrawablePadding( (int) ( 10 * Resources.getSystem().getDisplayMetrics().density));
                radioButton.setTextSize(15);
                radioButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/URW_DIN_Arabic_Medium.ttf"));
                // The standard radio button and background are removed, and the theme's
                // single-choice indicator is drawn on the right side instead. The TypedArray is
                // recycled as soon as the resource id has been read from it.
                radioButton.setButtonDrawable(null);
                radioButton.setBackgroundDrawable(null);
                TypedArray typedArray = context.getTheme().obtainStyledAttributes(R.style.AppTheme, new int[]{android.R.attr.listChoiceIndicatorSingle});
                int resId = typedArray.getResourceId(0, 0);
                typedArray.recycle();
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(resId), null);
                TypedValue outValue = new TypedValue();
                // The theme's selectable-item background gives each row the usual touch feedback.
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                radioButton.setBackgroundResource(outValue.resourceId);

                selectRadioGroup.addView(radioButton);
            }
            // The checked-change listener is attached only after this block, so checking the first
            // button does not update select_id; it is assigned directly from the first subject
            // instead. If that id does not parse, select_id stays 0 and the donation cannot be
            // submitted.
            if (MainActivity.transferData.size()>0)
            {
                try {
                    RadioButton rb=(RadioButton)selectRadioGroup.getChildAt(0);
                    rb.setChecked(true);
                    select_id = Integer.parseInt(MainActivity.transferData.get(0).getId());
                }catch (Exception e)
                {

                }
                try {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(InputEditText1.getWindowToken(), 0);
                } catch (Exception e) {

                }
            }
            selectRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is the button's view id, which is the subject id when one was set
                    // in the loop above.
                    select_id = checkedId;
                }
            });
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. After a successful operation the same button is
                // relabelled as close.
                dialog_alert.dismiss();
            }
        });

        btn_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Try again brings the form back and empties both fields, which also runs the text
                // watchers on the now-empty text.
                formScreen.setVisibility(View.VISIBLE);
                alertScreen.setVisibility(View.GONE);
                InputEditText1.setText("");
                InputEditText2.setText("");
            }
        });

        try {
            // Any exception from showing the dialog is swallowed. The remaining listeners are
            // still attached afterwards, which works because clicks are only handled later on the
            // main thread.
            dialog_alert.show();
        } catch (Exception e) {

        }

        // OK clears the previous message, hides the keyboard, checks the connection and then runs
        // the branch for the dialog's type. At most one request is sent per valid tap.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Clean MSG
                msg_text.setText("");
                //Hide keyboard
                try {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(InputEditText1.getWindowToken(), 0);
                } catch (Exception e) {

                }
                try {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(InputEditText2.getWindowToken(), 0);
                } catch (Exception e) {

                }
                // Snackbars for this dialog are anchored to the dialog window's decor view, so
                // they show over the dialog instead of behind it.
                View decorView = dialog_alert.getWindow().getDecorView();
                if (checkConnection(context))
                {
                    //Type 0
                    if (type == 0) {
                        // The code must be exactly 16 characters, which the paired at-least and
                        // at-most checks enforce.
                        if (!isEmpty(InputEditText1) && InputEditText1.getText().toString().length() >= 16 && InputEditText1.getText().toString().length() <= 16)
                        {
                            // An indeterminate progress dialog that cannot be cancelled blocks
                            // further taps until a callback dismisses it.
                            final ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false);
                            //Url
                            RTestServerModel rTestServerModel = MainActivity.realm.where(RTestServerModel.class).findFirst();
                            ApiService apiService;
                            if(rTestServerModel!=null && rTestServerModel.getValue().equals("1"))
                            {
                                apiService = getApiService("https://test-server.example/talk-to-me/");
                            }
                            else
                            {
                                apiService = getApiService("https://api-server.example/talk-to-me/");
                            }
                            //set json root
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("Id", "");
                            jsonObject.addProperty("Controller", "HWY_Members_Rasids");
                            // The charge request carries only the typed code as PayCode; its
                            // envelope is the same as the list request's.
                            jsonObject.addProperty("Method", "ChargeAcount");
                            //set json data
                            final JsonObject inputs = new JsonObject();
                            inputs.addProperty("PayCode", InputEditText1.getText().toString());
                            jsonObject.add("Inputs", inputs);
                            //add array
                            final JsonArray jsonArray = new JsonArray();
                            jsonArray.add(jsonObject);

                            Call<TransferModel> call = apiService.getTransferJSON(MainActivity.token,jsonArray);
                            call.enqueue(new Callback<TransferModel>() {
                                public void onResponse(Call<TransferModel> call, Response<TransferModel> response) {
                                    // Like the list load, a reply that arrives after the fragment
                                    // has left its activity is ignored, and the progress dialog is
                                    // then not dismissed here.
                                    if(!isAdded()) return;
                                    progressDialog.dismiss();
                                    if(response.isSuccessful())
                                    {
                                        try
                                        {
                                            if(response.body().Result)
                                            {
                                                // res records the outcome: 0 when the first
                                                // response's Result is false, 1 when Body.Result is
                                                // "1", and 2 for any other Body.Result. Example: a
                                                // Body.Result of "0" gives res 2, with the server's
                                                // message shown beside the failure icon.
                                                int res = 0;
                                                if(response.body().Responses.get(0).Result)
                                                {
                                                    if(response.body().Responses.get(0).Body.Result.equals("1"))
                                                    {
                                                        res = 1;
                                                        if(response.body().Responses.get(0).Message!=null)
                                                        {
                                                            msg_text.setText(response.body().Responses.get(0).Body.Message);
                                                        }
                                                        // After a successful charge the paging is reset and
                                                        // page 1 is reloaded in mode 0. MainActivity is also
                                                        // asked to reload its own data.
                                                        end_list = false;
                                                        pageindex = 0;
                                                        alert_box(false,"refresh");
                                                        ReadData(getActivity(),0,1);
                                                        ((MainActivity) getActivity()).RefreshData(getActivity(),0);
                                                    }
                                                    else
                                                    {
                                                        res = 2;
                                                        if(response.body().Responses.get(0).Message!=null)
                                                        {
                                                            msg_text.setText(response.body().Responses.get(0).Body.Message);
                                                        }
                                                    }
                                                }

                                                //Type Res
                                                formScreen.setVisibility(View.GONE);
                                                alertScreen.setVisibility(View.VISIBLE);
                                                if (res==1)
                                                {
                                                    msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_success));
                                                    btn_try_again.setVisibility(View.GONE);
                                                    btn_cancel.setText(getString(R.string.btn_close));
                                                }
                                                if (res==2)
                                                {
                                                    msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed));
                                                }
                                                if (res==0)
                                                {
                                                    msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed));
                                                    msg_text.setText(getString(R.string.wallet_failed1));
                                                }

                                            }
                                            else {
                                                // When the envelope's Result is false the dialog
                                                // stays on the form and a snackbar is shown over it.
                                                msg_text.setText(response.body().Message);
                                                msg_text.setText(getString(R.string.wallet_failed1));
                                                alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                            // Any exception while reading the reply, such as a
                                            // null body or an empty Responses list, ends in the
                                            // generic snackbar.
                                            alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                        }
                                    }
                                    else
                                    {
                                        alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                    }
                                }
                                public void onFailure(Call<TransferModel> call, Throwable t) {
                                    if(!isAdded()) return;

                                    progressDialog.dismiss();
                                    // On transport failure the dialog stays on the form, so the
                                    // user can simply tap OK again.
                                    alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                }
                            });
                        }
                        else
                        {
                            //Alert
                            inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                        }
                    }
                    //end type 0


                    //Type 1
                    if (type == 1) {
                        // The transfer needs a receiver of exactly 6 characters and a non-empty
                        // amount of at least 5000. Example: receiver "123456" with amount "5000"
                        // is sent, while amount "4999" is rejected.
                        if (!isEmpty(InputEditText1) && InputEditText1.getText().toString().length() >= 6 && InputEditText1.getText().toString().length() <= 6 && !isEmpty(InputEditText2) && !(Float.parseFloat(InputEditText2.getText().toString()) < 5000))
                        {
                            // As with the charge, a non-cancellable progress dialog covers the
                            // form until a callback dismisses it.
                            final ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false);

                            //Url
                            RTestServerModel rTestServerModel = MainActivity.realm.where(RTestServerModel.class).findFirst();
                            ApiService apiService;
                            if(rTestServerModel!=null && rTestServerModel.getValue().equals("1"))
                            {
                                apiService = getApiService("https://test-server.example/talk-to-me/");
                            }
                            else
                            {
                                apiService = getApiService("https://api-server.example/talk-to-me/");
                            }
                            //set json root
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("Id", "");
                            jsonObject.addProperty("Controller", "HWY_Members_Rasids");
                            jsonObject.addProperty("Method","TransferMoney");
                            //set json data
                            final JsonObject inputs = new JsonObject();
                            // Both values go to the server as the strings typed, with no
                            // formatting applied.
                            inputs.addProperty("ReciverUserName", InputEditText1.getText().toString());
                            inputs.addProperty("Amount", InputEditText2.getText().toString());
                            jsonObject.add("Inputs", inputs);
                            //add array
                            final JsonArray jsonArray = new JsonArray();
                            jsonArray.add(jsonObject);

                            Call<TransferModel> call = apiService.getTransferJSON(MainActivity.token,jsonArray);
                            call.enqueue(new Callback<TransferModel>() {
                                public void onResponse(Call<TransferModel> call, Response<TransferModel> response) {
                                    if(!isAdded()) return;
                                    progressDialog.dismiss();
                                    if(response.isSuccessful())
                                    {
                                        try
                                        {
                                            if(response.body().Result)
                                            {
                                                int res = 0;
                                                if(response.body().Responses.get(0).Result)
                                                {
                                                    if(response.body().Responses.get(0).Body.Result.equals("1"))
                                                    {
                                                        res = 1;
                                                        if(response.body().Responses.get(0).Message!=null)
                                                        {
                                                            msg_text.setText(response.body().Responses.get(0).Body.Message);
                                                        }

                                                        // A successful transfer, like a charge, resets
                                                        // paging, reloads page 1 and asks MainActivity to
                                                        // reload its data.
                                                        end_list = false;
                                                        pageindex = 0;
                                                        alert_box(false,"refresh");
                                                        ReadData(getActivity(),0,1);
                                                        ((MainActivity) getActivity()).RefreshData(getActivity(),0);
                                                    }
                                                    else
                                                    {
                                                        res = 2;
                                                        if(response.body().Responses.get(0).Message!=null)
                                                        {
                                                            msg_text.setText(response.body().Responses.get(0).Body.Message);
                                                        }
                                                    }

                                                }

                                                //Type Res
                                                formScreen.setVisibility(View.GONE);
                                                alertScreen.setVisibility(View.VISIBLE);
                                                if (res==1)
                                                {
                                                    msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_success));
                                                    btn_try_again.setVisibility(View.GONE);
                                                    btn_cancel.setText(getString(R.string.btn_close));
                                                }
                                                if (res==2)
                                                {
                                                    msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed));
                                                }
                                                if (res==0)
                                                {
                                                    msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed));
                                                    msg_text.setText(getString(R.string.wallet_failed1));
                                                }

                                            }
                                            else {
                                                // When the envelope's Result is false, the
                                                // transfer-specific failure text is shown in the
                                                // dialog and a snackbar appears over it.
                                                msg_text.setText(getString(R.string.wallet_failed2));
                                                alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                            alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                        }
                                    }
                                    else
                                    {
                                        alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                    }
                                }
                                public void onFailure(Call<TransferModel> call, Throwable t) {
                                    if(!isAdded()) return;

                                    progressDialog.dismiss();
                                    // Unlike charge and donation, a failed transfer request also
                                    // closes the dialog, so the snackbar is shown on the tab.
                                    dialog_alert.dismiss();
                                    // The snackbar here needs the fragment view, because the
                                    // dialog has just been dismissed.
                                    alert_snack_bar(getView().findViewById(R.id.parentLayout), context, getString(R.string.something_wrong));
                                }
                            });
                        }
                        else
                        {
                            //Alert
                            if(InputEditText2.getText().length() < 4 || Float.parseFloat(InputEditText2.getText().toString())<5000)
                            {
                                // Both checks run. When both fields are wrong, the first field's
                                // requestFocus runs last, so it ends up with the focus.
                                inpLayout2.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                                InputEditText2.setFocusableInTouchMode(true);
                                InputEditText2.setFocusable(true);
                                InputEditText2.requestFocus();
                            }
                            if(InputEditText1.getText().length() < 6)
                            {
                                // A receiver shorter than 6 characters is marked and focused.
                                inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                                InputEditText1.setFocusableInTouchMode(true);
                                InputEditText1.setFocusable(true);
                                InputEditText1.requestFocus();
                            }
                        }
                    }
                    //end type 1

                    //Type 2
                    if (type == 2) {
                        // A donation needs a non-empty amount of at least 1 and a selected subject
                        // with an id of 1 or more. Example: amount "0", or select_id left at 0
                        // because no subject id parsed, leaves the form unsent.
                        if (!isEmpty(InputEditText1) && !(Float.parseFloat(InputEditText1.getText().toString())<1) && select_id >= 1)
                        {
                            final ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false);

                            //Url
                            RTestServerModel rTestServerModel = MainActivity.realm.where(RTestServerModel.class).findFirst();
                            ApiService apiService;
                            if(rTestServerModel!=null && rTestServerModel.getValue().equals("1"))
                            {
                                apiService = getApiService("https://test-server.example/talk-to-me/");
                            }
                            else
                            {
                                apiService = getApiService("https://api-server.example/talk-to-me/");
                            }
                            //set json root
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("Id", "");
                            jsonObject.addProperty("Controller", "HWY_Members_Rasids");
                            jsonObject.addProperty("Method","HelpToOrganization");
                            //set json data
                            final JsonObject inputs = new JsonObject();
                            // The subject id is sent as a number, while the amount is sent as the
                            // typed string.
                            inputs.addProperty("RasidSubTypeId", select_id);
                            inputs.addProperty("Amount", InputEditText1.getText().toString());
                            jsonObject.add("Inputs", inputs);
                            //add array
                            final JsonArray jsonArray = new JsonArray();
                            jsonArray.add(jsonObject);

                            Call<TransferModel> call = apiService.getTransferJSON(MainActivity.token,jsonArray);
                            call.enqueue(new Callback<TransferModel>() {
                                public void onResponse(Call<TransferModel> call, Response<TransferModel> response) {
                                    if(!isAdded()) return;
                                    progressDialog.dismiss();
                                    if(response.isSuccessful())
                                    {
                                        try
                                        {
                                            if(response.body().Result)
                                            {
                                                int res = 0;
                                                if(response.body().Responses.get(0).Result)
                                                {
                                                    if(response.body().Responses.get(0).Body.Result.equals("1"))
                                                    {
                                                        res = 1;
                                                        if(response.body().Responses.get(0).Message!=null)
                                                        {
                                                            msg_text.setText(response.body().Responses.get(0).Body.Message);
                                                        }

                                                        // A successful donation triggers the same page-1
                                                        // reload and MainActivity refresh as the other two
                                                        // operations.
                                                        end_list = false;
                                                        pageindex = 0;
                                                        alert_box(false,"refresh");
                                                        ReadData(getActivity(),0,1);
                                                        ((MainActivity) getActivity()).RefreshData(getActivity(),0);
                                                    }
                                                    else
                                                    {
                                                        res = 2;
                                                        if(response.body().Responses.get(0).Message!=null)
                                                        {
                                                            msg_text.setText(response.body().Responses.get(0).Body.Message);
                                                        }
                                                    }

                                                }

                                                //Type Res
                                                formScreen.setVisibility(View.GONE);
                                                alertScreen.setVisibility(View.VISIBLE);
                                                if (res==1)
                                                {
                                                    msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_success));
                                                    btn_try_again.setVisibility(View.GONE);
                                                    btn_cancel.setText(getString(R.string.btn_close));
                                                }
                                                if (res==2)
                                                {
                                                    msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed));
                                                }
                                                if (res==0)
                                                {
                                                    msg_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_failed));
                                                    msg_text.setText(getString(R.string.wallet_failed1));
                                                }

                                            }
                                            else {
                                                // When the envelope's Result is false, the
                                                // donation-specific failure text is shown in the
                                                // dialog and a snackbar appears over it.
                                                msg_text.setText(getString(R.string.wallet_failed3));
                                                alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                            alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                        }
                                    }
                                    else
                                    {
                                        alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                    }
                                }
                                public void onFailure(Call<TransferModel> call, Throwable t) {
                                    if(!isAdded()) return;

                                    progressDialog.dismiss();
                                    alert_snack_bar(decorView, context, getString(R.string.something_wrong));
                                }
                            });
                        }
                        else
                        {
                            // A failed donation check only marks the amount field; a missing
                            // subject gets no separate mark.
                            inpLayout1.setBoxStrokeColor(getResources().getColor(R.color.bg_border7));
                        }
                    }
                    //end type 2
                }
                else
                {
                    // With no connection, nothing is sent and the dialog stays on the form,
                    // showing the same message in its text and in a snackbar.
                    msg_text.setText(getString(R.string.internet_connection_not_available));
                    alert_snack_bar(decorView, context, getString(R.string.internet_connection_not_available));
                }

            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button dismisses the dialog; a request already in flight still runs
                // its callback, which updates this dialog's views.
                dialog_alert.dismiss();
            }
        });
    }
    /**
     * Stops both refresh indicators and always hides the list. With show true it shows the error
     * box and its retry button; with false it shows the progress bar for a pending load. The list
     * is made visible again only by ReadData once rows are applied, or by an error in modes 1 and
     * 2.
     */
    public void alert_box(Boolean show, String msg)
    {
        recyclerView.onRefreshCompleted();
        swipeLayout.setRefreshing(false);
        if(show)
        {
            recyclerView.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            con_err_box.setVisibility(View.VISIBLE);
        }
        else
        {
            recyclerView.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            con_err_box.setVisibility(View.GONE);
        }
    }
    public void alert_snack_bar(View view , Context context, String msg)
    {
        // Builds a short snackbar whose own text view is hidden and replaced by the custom layout.
        // That layout is inserted at index 0 and shows msg in red, and the snackbar's padding is
        // zeroed so the custom view fills it.
        Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        snackbarLayout.findViewById(R.id.snackbar_text).setVisibility(View.INVISIBLE);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View snackbarView = mInflater.inflate(R.layout.my_snackbar, null);

        snackbar.getView().setPadding(0, 0, 0, 0);
        TextView textViewTop = snackbarView.findViewById(R.id.text);
        textViewTop.setText(msg);
        textViewTop.setTextColor(Color.RED);

        snackbarLayout.addView(snackbarView, 0);
        snackbar.show();
    }

    @Override
    public void onRefresh() {
        // Swipe refresh resets paging and empties the rows before asking for page 1 in mode 2.
        // That mode hides the list while it waits and reports errors by snackbar.
        end_list = false;
        pageindex = 0;
        data_list.clear();
        ReadData(getActivity(),2,1);
    }


    //onStart read data
    @Override
    public void onStart() {
        super.onStart();
        // Each start with MainActivity.Refresh_Data equal to 1 triggers a full mode 0 reload. The
        // flag is only read here. On the first start this follows the load begun in onCreateView,
        // so two page-1 requests can be in flight at once.
        if(MainActivity.Refresh_Data==1)
        {
            end_list = false;
            pageindex = 0;
            alert_box(false,"refresh");
            ReadData(getActivity(),0,1);
        }
    }

}
