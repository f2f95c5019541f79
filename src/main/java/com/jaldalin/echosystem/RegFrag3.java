/*
 * Collects the third registration page straight into RegActivity.registerData and keeps the state,
 * city and district spinners consistent with each other. onCreateView binds the views, points
 * three adapters at RegActivity's static title lists and adds one listener per input. A state or
 * city choice resets the lower lists with ResetList, then calls ReadSpinnerData, which posts a
 * one-request batch and refills the matching static lists when the reply arrives. The static lists
 * and registerData are shared with RegActivity and the other registration pages, so every change
 * here is seen by them at once.
 */
package com.jaldalin.echosystem;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.BaseDataObj;
import com.jaldalin.echosystem.model.BaseInformationModel;
import com.jaldalin.echosystem.realm.RTestServerModel;

import java.util.ArrayList;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Third registration step: phones, address and online ids. Every input is written straight into
 * the static RegActivity.registerData, as RegFrag2 does. The state spinner shows the list
 * RegActivity.ReadData loaded; choosing a state loads its cities and choosing a city its
 * districts, the way ProfileContactActivity does. Position 0 of each list is the placeholder and
 * stores "" as the id, which the Next check turns into reg_alert3 for the state.
 */
public class RegFrag3 extends Fragment {
    /**
     * Filled by onCreateView; the listeners and ReadSpinnerData read them only after the view
     * exists.
     */
    public TextInputEditText Phone1, Phone2, AddrMahallehName, AddrMahallehNumber, AddrZoghaghNumber, AddrDaarNumber, AddrAghrabLocation, Email, FacebookId, TweeterId;
    public Spinner AddrStateId, AddrCityId, AddrNahiehId;
    /**
     * Kept as fields so ResetList and the reply callback in ReadSpinnerData can refresh them:
     * dataAdapter1 is the city list and dataAdapter2 the district list.
     */
    public ArrayAdapter<String> dataAdapter, dataAdapter1, dataAdapter2;
    /**
     * The dialog ReadSpinnerData shows; the reply or failure callback dismisses it. It stays null
     * until the first load.
     */
    public ProgressDialog progress_dialog = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_reg3, container, false);

        Phone1 = v.findViewById(R.id.Phone1);
        Phone2 = v.findViewById(R.id.Phone2);
        AddrStateId = v.findViewById(R.id.AddrStateId);
        AddrCityId = v.findViewById(R.id.AddrCityId);
        AddrNahiehId = v.findViewById(R.id.AddrNahiehId);
        AddrMahallehName = v.findViewById(R.id.AddrMahallehName);
        AddrMahallehNumber = v.findViewById(R.id.AddrMahallehNumber);
        AddrZoghaghNumber = v.findViewById(R.id.AddrZoghaghNumber);
        AddrDaarNumber = v.findViewById(R.id.AddrDaarNumber);
        AddrAghrabLocation = v.findViewById(R.id.AddrAghrabLocation);
        Email = v.findViewById(R.id.Email);
        FacebookId = v.findViewById(R.id.FacebookId);
        TweeterId = v.findViewById(R.id.TweeterId);

        // Captured once as a final local so the listeners and the network callback can use it;
        // ReadSpinnerData later casts the same activity to RegActivity.
        final Context context = getActivity();

        // The adapters show RegActivity's static title lists; the *All lists at the same position
        // hold the ids.
        dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_dropdown_item, RegActivity.AddrStateIdData);
        dataAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        AddrStateId.setAdapter(dataAdapter);
        dataAdapter1 = new ArrayAdapter<String>(context, R.layout.spinner_dropdown_item, RegActivity.AddrCityIdData);
        dataAdapter1.setDropDownViewResource(R.layout.spinner_dropdown_item);
        AddrCityId.setAdapter(dataAdapter1);
        dataAdapter2 = new ArrayAdapter<String>(context, R.layout.spinner_dropdown_item, RegActivity.AddrNahiehIdData);
        dataAdapter2.setDropDownViewResource(R.layout.spinner_dropdown_item);
        AddrNahiehId.setAdapter(dataAdapter2);

        // A new state clears the city and district, because they belong to the previous state.
        // A rebuilt view selects the stored state again, which keeps them.
        AddrStateId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // Titles and the *All list share positions, so position n's id is read from
                // AddrStateIdDataAll at n. Index 0 is never read, so the placeholder's "0" id is
                // stored as "".
                String id = position > 0 ? RegActivity.AddrStateIdDataAll.get(position).getId() : "";
                // Makes a repeated selection a no-op. For example, stored "" and an initial report
                // of position 0 give "" and return here, with no reset and no request.
                if (id.equals(RegActivity.registerData.getAddrStateId())) return;
                RegActivity.registerData.setAddrStateId(id);
                RegActivity.registerData.setAddrCityId("");
                RegActivity.registerData.setAddrNahiehId("");
                // The city and district were cleared in registerData first, so the setSelection(0)
                // inside ResetList reaches the city listener with an id already equal to "" and it
                // returns at its own check.
                ResetList(RegActivity.AddrCityIdData, RegActivity.AddrCityIdDataAll, getString(R.string.AddrCityId), dataAdapter1, AddrCityId);
                ResetList(RegActivity.AddrNahiehIdData, RegActivity.AddrNahiehIdDataAll, getString(R.string.AddrNahiehId), dataAdapter2, AddrNahiehId);
                if (position > 0) {
                    // Only a real state loads cities; the placeholder leaves both lower lists
                    // holding the placeholder alone.
                    ReadSpinnerData(context, id, 0);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        AddrCityId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                String id = position > 0 ? RegActivity.AddrCityIdDataAll.get(position).getId() : "";
                // Same early return as the state listener, so a city re-selected by a reset does
                // not clear the district or start a request.
                if (id.equals(RegActivity.registerData.getAddrCityId())) return;
                RegActivity.registerData.setAddrCityId(id);
                // Cleared before ResetList, so the district listener's selection of position 0
                // writes the same "" again.
                RegActivity.registerData.setAddrNahiehId("");
                ResetList(RegActivity.AddrNahiehIdData, RegActivity.AddrNahiehIdDataAll, getString(R.string.AddrNahiehId), dataAdapter2, AddrNahiehId);
                if (position > 0) {
                    // Type 1 sends the reply to the district lists.
                    ReadSpinnerData(context, id, 1);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        AddrNahiehId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // Nothing depends on the district, so there is no equality check or reset;
                // position 0 stores "".
                RegActivity.registerData.setAddrNahiehId(position > 0 ? RegActivity.AddrNahiehIdDataAll.get(position).getId() : "");
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each watcher writes the whole text on every edit, so registerData always holds what is
        // on screen, even when the user leaves the page without any save step.
        watch(Phone1, text -> RegActivity.registerData.setPhone1(text));
        watch(Phone2, text -> RegActivity.registerData.setPhone2(text));
        watch(AddrMahallehName, text -> RegActivity.registerData.setAddrMahallehName(text));
        watch(AddrMahallehNumber, text -> RegActivity.registerData.setAddrMahallehNumber(text));
        watch(AddrZoghaghNumber, text -> RegActivity.registerData.setAddrZoghaghNumber(text));
        watch(AddrDaarNumber, text -> RegActivity.registerData.setAddrDaarNumber(text));
        watch(AddrAghrabLocation, text -> RegActivity.registerData.setAddrAghrabLocation(text));
        watch(Email, text -> RegActivity.registerData.setEmail(text));
        watch(FacebookId, text -> RegActivity.registerData.setFacebookId(text));
        watch(TweeterId, text -> RegActivity.registerData.setTweeterId(text));
        return v;
    }

    /**
     * Puts a list back to its placeholder alone (id "0", as RegActivity.ReadData adds it) and
     * selects it.
     */
    public void ResetList(ArrayList<String> titles, ArrayList<BaseDataObj> all, String placeholder,
                          ArrayAdapter<String> adapter, Spinner spinner) {
        // Both lists are cleared and refilled together so their positions stay aligned.
        titles.clear();
        all.clear();
        titles.add(placeholder);
        all.add(new BaseDataObj("0", ""));
        // The adapter is notified before setSelection so the spinner already sees the one-item
        // list when position 0 is selected.
        adapter.notifyDataSetChanged();
        spinner.setSelection(0);
    }

    /**
     * Loads the children of id with HWY_BaseInformation/Read_Public (no token, as in
     * RegActivity.ReadData): type 0 fills the city list, type 1 the district list.
     */
    public void ReadSpinnerData(final Context context, final String id, final int type) {
        // Assumes the fragment is hosted by RegActivity, whose realm and alert_snack_bar are used
        // below.
        final RegActivity activity = (RegActivity) getActivity();
        // Offline, a snack bar is shown and no dialog is opened; the lists stay at the placeholder
        // the listener just reset them to.
        if (!MySetting.checkConnection(context)) {
            activity.alert_snack_bar(activity.findViewById(R.id.parentLayout), context, getString(R.string.internet_connection_not_available));
            return;
        }

        // Indeterminate and not cancelable, so the user cannot change a spinner while the list
        // loads.
        progress_dialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, false);

        // The first stored RTestServerModel picks the host. Value "1" selects the test host; no
        // row or any other value keeps the default. MySetting.serverUrl may still replace the
        // host.
        RTestServerModel rTestServerModel = activity.realm.where(RTestServerModel.class).findFirst();
        String url = "https://app.example/talk-to-me/";
        if (rTestServerModel != null) {
            if (rTestServerModel.getValue().equals("1")) {
                url = "https://app-test.example/talk-to-me/";
            }
        }
        ApiService service = MySetting.getApiService(url);

        // Builds {Id, Controller, Method, Inputs:{Master:{AND:{ParentId:id}}}}, so the server
        // returns the records whose parent is the chosen state or city.
        JsonObject request = new JsonObject();
        request.addProperty("Id", "");
        request.addProperty("Controller", "HWY_BaseInformation");
        request.addProperty("Method", "Read_Public");
        JsonObject inputs = new JsonObject();
        JsonObject Master = new JsonObject();
        JsonObject AND = new JsonObject();
        AND.addProperty("ParentId", id);
        Master.add("AND", AND);
        inputs.add("Master", Master);
        request.add("Inputs", inputs);

        // The request is sent as a one-element array, so index 0 of the reply's Responses is its
        // answer.
        JsonArray Requests = new JsonArray();
        Requests.add(request);

        // MySetting's callback executor posts both callbacks to the main thread, so they may touch
        // the adapters directly.
        service.getBaseInformationJSON(Requests).enqueue(new Callback<BaseInformationModel>() {
            @Override
            public void onResponse(Call<BaseInformationModel> call, Response<BaseInformationModel> response) {
                // Dismissed first, so every outcome of the reply, including an exception below,
                // closes the dialog.
                progress_dialog.dismiss();
                try {
                    // Needs HTTP success, a true batch Result and a true first entry; a missing
                    // body or entry throws and ends in the catch below.
                    if (response.isSuccessful() && response.body().Result && response.body().Responses.get(0).Result) {
                        // Type 0 selects the city lists; any other type selects the district
                        // lists.
                        ArrayList<String> titles = type == 0 ? RegActivity.AddrCityIdData : RegActivity.AddrNahiehIdData;
                        ArrayList<BaseDataObj> all = type == 0 ? RegActivity.AddrCityIdDataAll : RegActivity.AddrNahiehIdDataAll;
                        // Starts again from the placeholder, so the list holds this reply alone.
                        titles.subList(1, titles.size()).clear();
                        // Relies on ResetList having left the placeholder at index 0. Lists
                        // [placeholder, A, B] become [placeholder], then gain the new records, so
                        // a later reply replaces an earlier one instead of appending to it.
                        all.subList(1, all.size()).clear();
                        // Each record goes into both lists in the same order, keeping title n and
                        // id n together; the id is turned into a string with "" + m.Id.
                        for (BaseInformationModel.Responses.Body.Records.Master m : response.body().Responses.get(0).Body.Records.Master) {
                            titles.add(m.Title);
                            all.add(new BaseDataObj("" + m.Id, m.Title));
                        }
                        (type == 0 ? dataAdapter1 : dataAdapter2).notifyDataSetChanged();
                    } else {
                        activity.alert_snack_bar(activity.findViewById(R.id.parentLayout), context, activity.getString(R.string.something_wrong));
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, such as a missing Records or Master,
                    // shows the same message as a refused request.
                    activity.alert_snack_bar(activity.findViewById(R.id.parentLayout), context, activity.getString(R.string.something_wrong));
                }
            }

            @Override
            public void onFailure(Call<BaseInformationModel> call, Throwable t) {
                try {
                    // An exception from dismiss is ignored, so the snack bar below is still shown.
                    progress_dialog.dismiss();
                } catch (Exception ignored) {
                }
                activity.alert_snack_bar(activity.findViewById(R.id.parentLayout), context, activity.getString(R.string.something_wrong));
            }
        });
    }

    /** Writes the field's text into registerData through the setter on every change; RegFrag4 uses it too. */
    static void watch(TextInputEditText field, Consumer<String> setter) {
        // Adds a listener rather than replacing one, which is why each field is watched exactly
        // once, from onCreateView.
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable cs) {
                // The setter gets the full text after each change, not the changed part.
                setter.accept(cs.toString());
            }
        });
    }
}
