/*
 * Shows the detail screen for one item, picked by the "type" extra: 0 shows the profile note, 1 a
 * content item, 2 a message, and 3 membership figures. onCreate first fills the views from intent
 * extras and the first entry of MainActivity.ProfileHomeData. For types 1 and 2 it may then call
 * ReadData, which loads the full record and its attached files from the server into filesData, the
 * list the two-column grid adapter shows. DownloadFile fetches one file's Base64 body, writes it
 * to a shared folder and opens a viewer. When the storage permission is missing, DownloadFile
 * parks the record Id in waitingFileId until onRequestPermissionsResult resumes it. The Realm
 * opened in onCreate supplies the account token and the server choice, and it is closed in
 * onDestroy.
 */
package com.jaldalin.echosystem;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.ListEmailModel;
import com.jaldalin.echosystem.model.ListFilesModel;
import com.jaldalin.echosystem.model.ListNewsModel;
import com.jaldalin.echosystem.model.NewFileObj;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaldalin.echosystem.view.GridNewFilesAdapter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity holds its view references, the chosen type, the token and the file list as public
 * fields, which onCreate, ReadData and the download callbacks all read and write.
 */
public class InfoDetailActivity extends AppCompatActivity {

    /**
     * Bound in onCreate; the click listener on this button finishes the activity.
     */
    public ImageButton btnClose;
    /**
     * Set in onCreate by findViewById. Types 0, 1 and 3 write main_text; header_text, date_text
     * and code_text belong to the content layout, while title, Note and code_text1 belong to the
     * message layout.
     */
    public TextView main_text , header_text ,date_text ,title ,Note ,code_text ,code_text1 ,act_title;
    /**
     * top_box holds the content header and msg_box holds the message header. bot_box holds the
     * file grid and is only made visible when files are expected. replied is shown only when a
     * c_text extra exists for a message.
     */
    public LinearLayout top_box , bot_box ,msg_box ,replied;
    /**
     * Anchor view for the snackbars shown from DownloadFile; ReadData looks up the same id again
     * with findViewById.
     */
    public ConstraintLayout parentLayout;

    /**
     * The grid of attached files, set up only for types 1 and 2 when the intent says the item has
     * files.
     */
    public RecyclerView recyclerView;
    /**
     * Stays null unless onCreate built the grid, so ReadData checks it before notifying in the
     * content branch.
     */
    public GridNewFilesAdapter adapter;

    /**
     * date_text1 takes the message date; rep_title takes the c_text extra inside the replied box.
     */
    public TextView date_text1 ,rep_title;

    /**
     * Read from the "type" intent extra in onCreate, with 0 when it is absent. The value picks
     * which views are filled and which server controller ReadData and DownloadFile call.
     */
    public int type = 0;
    /**
     * The Id of the first RAccountModel in Realm, or "" when no account is stored; it is sent with
     * every API request.
     */
    public String token;

    /**
     * The adapter is built around this same list, so ReadData clears and refills it in place and
     * then calls notifyDataSetChanged instead of handing over a new list.
     */
    public ArrayList<NewFileObj> filesData = new ArrayList<>();

    /**
     * Opened in onCreate and closed in onDestroy; ReadData and DownloadFile query it synchronously
     * before they enqueue a request, so they need it open.
     */
    public Realm realm;

    /**
     * Shows a snackbar with the custom my_snackbar layout. style == 1 gives a long, blue,
     * rounded-background message; any other value gives a short red one.
     */
    public static void alert_snack_bar(View view , Context context , String message , int style){
        // A short snackbar is built first and replaced with a long one for style 1; the empty text
        // is never shown because the custom view supplies the message.
        Snackbar mSnackbar = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);
        if(style==1){
            mSnackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        }
        Snackbar.SnackbarLayout mainSnackbarLayout = (Snackbar.SnackbarLayout) mSnackbar.getView();
        TextView textView = mainSnackbarLayout.findViewById(R.id.snackbar_text);
        // Hides the built-in text so only the inflated my_snackbar view is visible; the built-in
        // view keeps its place in the layout.
        textView.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View snackView = inflater.inflate(R.layout.my_snackbar, null);
        // Removing the snackbar's own padding lets the custom layout fill the whole bar.
        mSnackbar.getView().setPadding(0, 0, 0, 0);
        RelativeLayout bg = snackView.findViewById(R.id.bg);
        TextView textViewTop =  snackView.findViewById(R.id.text);
        textViewTop.setText(message);
        textViewTop.setTextColor(Color.RED);
        if(style==1){
            textViewTop.setTextColor(Color.BLUE);
            // Style 1 also swaps the background of the bg view; style 0 keeps the layout's default
            // background.
            bg.setBackground(context.getResources().getDrawable(R.drawable.rounded_box_snack1));
        }
        // Index 0 puts the custom view first inside the snackbar layout, ahead of the built-in
        // children.
        mainSnackbarLayout.addView(snackView, 0);
        mSnackbar.show();
    }

    /**
     * Fetches file record Id from the server and writes it to shared storage. Type 1 reads from
     * the content files controller and type 2 from the message files controller; any other type
     * requests nothing. The file is then opened with a viewer. Without a connection only the
     * no-internet snackbar is shown. While the storage permission is not granted, it is asked for
     * first and the download waits for the answer in onRequestPermissionsResult.
     */
    public void DownloadFile(final  Context c , String Id){
        // WRITE_EXTERNAL_STORAGE is the only permission requested here.
        String [] PERMISSION_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // While a file is already waiting, this check is skipped. That is how the call made from
        // onRequestPermissionsResult gets through: waitingFileId is cleared only after that call
        // returns, so the download runs whatever the answer was. Below Android M the permission is
        // granted at install and the check never runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && waitingFileId == null
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            waitingFileId = Id;
            // The request is asynchronous and the method returns at once, so nothing is downloaded
            // on this call; the answer arrives in onRequestPermissionsResult with
            // WRITE_REQUEST_CODE.
            requestPermissions(PERMISSION_STORAGE,  WRITE_REQUEST_CODE);
            return;
        }
        if (MySetting.checkConnection(c)) {
            String serverUrl = "https://staging-server.example/talk-to-me/";
            ApiService apiService;
            // Uses the activity field type, not a parameter. The two ifs exclude each other, so at
            // most one request is sent.
            if(type==1){
                // Indeterminate and cancelable. Cancelling only hides the dialog; the enqueued
                // request still runs and its callback still writes the file.
                final ProgressDialog progressdialog = ProgressDialog.show(c, "", c.getResources().getString(R.string.loading_msg), true, true);
                // The test server is used only when the stored flag is "1"
                RTestServerModel sm = realm.where(RTestServerModel.class).findFirst();
                if (sm != null && sm.getValue().equals("1")) {
                    serverUrl = "https://staging-server.example/talk-to-me/";}
                else {
                    serverUrl = "https://api-server.example/talk-to-me/";}
                // MySetting.getApiService supplies the service for the chosen base URL; the choice
                // is read from Realm on every call, not cached.
                apiService = MySetting.getApiService(serverUrl);
                JsonObject js = new JsonObject();
                JsonObject js_INPUT = new JsonObject();
                // Builds the request body as a one-element array, for example
                // [{"Id":"","Controller":"HWY_Contents_Files","Inputs":{"Method":"Read","Master":{"Id":"15"}}}]
                // for record Id "15".
                js.addProperty("Id", "");
                js.addProperty("Controller", "HWY_Contents_Files");
                js_INPUT.addProperty("Method", "Read");
                JsonObject js_Master = new JsonObject();
                js_Master.addProperty("Id", Id);

                js_INPUT.add("Master", js_Master);
                js.add("Inputs", js_INPUT);
                JsonArray js_Array = new JsonArray();
                js_Array.add(js);

                // The token from onCreate travels with the body; when no account exists it is an
                // empty string.
                Call<ListFilesModel> request = apiService.getListFilesDataJSON(token,js_Array);
                request.enqueue(new Callback<ListFilesModel>() {
                    @Override
                    public void onResponse(Call<ListFilesModel> call, Response<ListFilesModel> mainres) {
                        // Dismissed before any check, so every branch of the response leaves the
                        // dialog closed.
                        progressdialog.dismiss();
                        if (mainres.isSuccessful()) {
                            try {
                                // Three checks must all pass: the outer Result, the Result of the
                                // first response, and a non-empty Master list. A null body or a
                                // missing first response throws, and the catch at the end turns
                                // that into something_wrong.
                                if(mainres.body().Result){
                                    if(mainres.body().Responses.get(0).Result){
                                        // When Master is empty, no file is written and no snackbar
                                        // is shown.
                                        if(mainres.body().Responses.get(0).Body.Records.Master.size()>0) {
                                            try {
                                                // A null or empty FileBody also ends silently, with
                                                // no file and no message.
                                                if (mainres.body().Responses.get(0).Body.Records.Master.get(0).FileBody != null && !mainres.body().Responses.get(0).Body.Records.Master.get(0).FileBody.isEmpty()) {
                                                    Boolean img = false;
                                                    // Files go to the public Downloads folder by
                                                    // default. PNG and JPEG go to Pictures instead and
                                                    // set img, which later stops the fallback to the
                                                    // downloads screen. A null FileMime throws here, and
                                                    // the inner catch shows failed_download.
                                                    String foldername = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                                                    if (mainres.body().Responses.get(0).Body.Records.Master.get(0).FileMime.equals("image/png") ||
                                                            mainres.body().Responses.get(0).Body.Records.Master.get(0).FileMime.equals("image/jpeg")) {
                                                        foldername = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                                                        img = true;
                                                    }
                                                    // Only when the storage state is null does the
                                                    // folder fall back to the data directory; images
                                                    // then use the bare Pictures folder name.
                                                    if (Environment.getExternalStorageState() == null) {
                                                        foldername = Environment.getDataDirectory().getPath();
                                                        if (mainres.body().Responses.get(0).Body.Records.Master.get(0).FileMime.equals("image/png") ||
                                                                mainres.body().Responses.get(0).Body.Records.Master.get(0).FileMime.equals("image/jpeg")) {
                                                            foldername = Environment.DIRECTORY_PICTURES;
                                                            img = true;
                                                        }
                                                    }

                                                    // getName keeps only the last path part of the
                                                    // server's FileName, so "docs/report.pdf" is saved
                                                    // as "report.pdf" directly in the chosen folder.
                                                    File file = new File(foldername, new File(mainres.body().Responses.get(0).Body.Records.Master.get(0).FileName).getName());
                                                    // Creates the file, or truncates an existing file
                                                    // with the same name, so a second download of the
                                                    // same name overwrites the first. An unwritable
                                                    // folder throws here, and the inner catch shows
                                                    // failed_download.
                                                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                                                    // Input that is not valid
                                                    // Base64 throws IllegalArgumentException, which
                                                    // reaches the outer catch and shows failed_download.
                                                    byte[] decode = Base64.decode(mainres.body().Responses.get(0).Body.Records.Master.get(0).FileBody, Base64.DEFAULT);
                                                    fileOutputStream.write(decode);
                                                    fileOutputStream.flush();
                                                    // The stream is closed before the viewer starts, so
                                                    // every decoded byte is already on disk when another
                                                    // app reads the file.
                                                    fileOutputStream.close();

                                                    try {
                                                        Uri uri = Uri.fromFile(file);
                                                        String type = "*/*";
                                                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                                                        if (mime.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                                            type = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                                                        }
                                                        Intent intent = new Intent();
                                                        intent.setAction(Intent.ACTION_VIEW);
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                            // The authority string must match a FileProvider
                                                            // declared for the app, and the file must lie under
                                                            // one of that provider's configured paths, or
                                                            // getUriForFile throws IllegalArgumentException and
                                                            // the catch below runs.
                                                            Uri downloaded_file_uri = FileProvider.getUriForFile(
                                                                    c, "com.jaldalin.echosystem.fileProvider",
                                                                    file);
                                                            intent.setDataAndType(downloaded_file_uri, type);
                                                        }else{
                                                            intent.setDataAndType(uri, type);
                                                        }
                                                        // With no app able to view this type, startActivity
                                                        // throws ActivityNotFoundException, which lands in
                                                        // the catch below.
                                                        c.startActivity(intent);

                                                    } catch (Exception e) {
                                                        try {
                                                            // For non-images the system downloads screen is
                                                            // opened as a fallback; images get no fallback, and
                                                            // any failure of the fallback itself is ignored.
                                                            if(!img){
                                                                InfoDetailActivity.this.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                                                            }
                                                        }catch (Exception d){

                                                        }
                                                    }
                                                    // Reached whether or not a viewer opened, because it
                                                    // sits after the inner try, so the file being saved
                                                    // is enough for success_download.
                                                    alert_snack_bar(parentLayout, c, c.getString(R.string.success_download), 1);
                                                }
                                            } catch(Exception dn){
                                                // Catches failures while writing: a null FileMime or
                                                // FileName, an unwritable folder, or invalid Base64.
                                                alert_snack_bar(parentLayout, c, c.getString(R.string.failed_download), 0);
                                            }
                                        }
                                    }else {
                                        // The first response reported Result false.
                                        alert_snack_bar(parentLayout, c, c.getString(R.string.something_wrong), 0);
                                    }
                                }else {
                                    // The outer Result was false.
                                    alert_snack_bar(parentLayout, c, c.getString(R.string.something_wrong), 0);
                                }
                            }catch (Exception e){
                                // Any exception from reading the response chain, such as a null
                                // body or an empty Responses list.
                                alert_snack_bar(parentLayout, c, c.getString(R.string.something_wrong), 0);
                            }
                        } else {
                            // Non-2xx HTTP status.
                            alert_snack_bar(parentLayout, c, c.getString(R.string.something_wrong), 0);
                        }
                    }
                    @Override
                    public void onFailure(Call<ListFilesModel> call, Throwable t) {
                        progressdialog.dismiss();
                        alert_snack_bar(parentLayout, c, c.getString(R.string.something_wrong), 0);
                    }
                });
            }

            // Same flow as the type 1 branch above, except the controller is HWY_Messages_Files
            // and a viewer failure also shows the exception text.
            if(type==2){
                final ProgressDialog progressdialog = ProgressDialog.show(c, "", c.getResources().getString(R.string.loading_msg), true, true);
                // Same server choice as in the type 1 branch: the test server only when the stored
                // flag is "1".
                RTestServerModel sm = realm.where(RTestServerModel.class).findFirst();
                if (sm != null && sm.getValue().equals("1")) {
                    serverUrl = "https://staging-server.example/talk-to-me/";}
                else {
                    serverUrl = "https://api-server.example/talk-to-me/";
                }
                apiService = MySetting.getApiService(serverUrl);
                JsonObject js = new JsonObject();
                JsonObject js_INPUT = new JsonObject();
                js.addProperty("Id", "");
                // Message attachments are read from a different controller than content
                // attachments; the request shape is the same.
                js.addProperty("Controller", "HWY_Messages_Files");
                js_INPUT.addProperty("Method", "Read");
                JsonObject js_Master = new JsonObject();
                js_Master.addProperty("Id", Id);

                js_INPUT.add("Master", js_Master);
                js.add("Inputs", js_INPUT);
                JsonArray js_Array = new JsonArray();
                js_Array.add(js);

                Call<ListFilesModel> request = apiService.getListFilesDataJSON(token,js_Array);
                request.enqueue(new Callback<ListFilesModel>() {
                    @Override
                    public void onResponse(Call<ListFilesModel> call, Response<ListFilesModel> mainres) {
                        // Dismissed first, as in the type 1 callback, so no path leaves the dialog
                        // open.
                        progressdialog.dismiss();
                        if (mainres.isSuccessful()) {
                            try {
                                if(mainres.body().Result){
                                    if(mainres.body().Responses.get(0).Result){
                                        if(mainres.body().Responses.get(0).Body.Records.Master.size()>0) {

                                            try {
                                                if (mainres.body().Responses.get(0).Body.Records.Master.get(0).FileBody != null && !mainres.body().Responses.get(0).Body.Records.Master.get(0).FileBody.isEmpty()) {
                                                    Boolean img = false;
                                                    // Same folder rules as type 1: Downloads by default,
                                                    // Pictures for PNG and JPEG.
                                                    String foldername = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
                                                    if (mainres.body().Responses.get(0).Body.Records.Master.get(0).FileMime.equals("image/png") ||
                                                            mainres.body().Responses.get(0).Body.Records.Master.get(0).FileMime.equals("image/jpeg")) {
                                                        foldername = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                                                        img = true;
                                                    }
                                                    if (Environment.getExternalStorageState() == null) {
                                                        foldername = Environment.getDataDirectory().getPath();
                                                        if (mainres.body().Responses.get(0).Body.Records.Master.get(0).FileMime.equals("image/png") ||
                                                                mainres.body().Responses.get(0).Body.Records.Master.get(0).FileMime.equals("image/jpeg")) {
                                                            foldername = Environment.DIRECTORY_PICTURES;
                                                            img = true;
                                                        }
                                                    }

                                                    // As in type 1, only the last path part of FileName
                                                    // is kept and an existing file with that name is
                                                    // overwritten.
                                                    File file = new File(foldername, new File(mainres.body().Responses.get(0).Body.Records.Master.get(0).FileName).getName());
                                                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                                                    // Invalid Base64 throws IllegalArgumentException,
                                                    // which the catch below turns into failed_download.
                                                    byte[] decode = Base64.decode(mainres.body().Responses.get(0).Body.Records.Master.get(0).FileBody, Base64.DEFAULT);
                                                    fileOutputStream.write(decode);
                                                    fileOutputStream.flush();
                                                    fileOutputStream.close();

                                                    try {
                                                        Uri uri = Uri.fromFile(file);
                                                        String type = "*/*";
                                                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                                                        if (mime.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                                            type = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                                                        }
                                                        Intent intent = new Intent();
                                                        intent.setAction(Intent.ACTION_VIEW);
                                                        // Same FileProvider handling as in type 1 for
                                                        // Android N and later.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                            Uri downloaded_file_uri = FileProvider.getUriForFile(
                                                                    c, "com.jaldalin.echosystem.fileProvider",
                                                                    file);
                                                            intent.setDataAndType(downloaded_file_uri, type);
                                                        }else{
                                                            intent.setDataAndType(uri, type);
                                                        }
                                                        c.startActivity(intent);

                                                    } catch (Exception e) {
                                                        try {
                                                            if(!img){
                                                                InfoDetailActivity.this.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                                                            }
                                                        }catch (Exception d){

                                                        }
                                                        // Shows the exception's toString as the message; the
                                                        // success snackbar follows right after, since the
                                                        // file was already written.
                                                        alert_snack_bar(parentLayout, c, ""+e, 0);
                                                    }
                                                    alert_snack_bar(parentLayout, c, c.getString(R.string.success_download), 1);
                                                }
                                            }catch(Exception dn){
                                                // Same write failures as in type 1 lead to
                                                // failed_download.
                                                alert_snack_bar(parentLayout, c, c.getString(R.string.failed_download), 0);
                                            }
                                        }
                                    }else {
                                        alert_snack_bar(parentLayout, c, c.getString(R.string.something_wrong), 0);
                                    }
                                }else {
                                    alert_snack_bar(parentLayout, c, c.getString(R.string.something_wrong), 0);
                                }
                            }catch (Exception e){
                                alert_snack_bar(parentLayout, c, c.getString(R.string.something_wrong), 0);
                            }
                        } else {
                            alert_snack_bar(parentLayout, c, c.getString(R.string.something_wrong), 0);
                        }
                    }
                    @Override
                    public void onFailure(Call<ListFilesModel> call, Throwable t) {
                        progressdialog.dismiss();
                        alert_snack_bar(parentLayout, c, c.getString(R.string.something_wrong), 0);
                    }
                });
            }
        } else {
            String message =  c.getString(R.string.internet_connection_not_available);
            alert_snack_bar(parentLayout, c, message, 0);
        }
    }

    /**
     * Loads the full record for Id (the c_id extra) and fills the views and filesData from it.
     * Type 1 reads HWY_Contents and type 2 HWY_Messages, both with Method Read_ByContext, and any
     * other type sends nothing. onCreate calls it only after building the grid, except for the c_n
     * path of type 1. Error handling matches DownloadFile: a false Result, a throwing response
     * chain, an HTTP error or a failure each shows something_wrong, while an empty Master changes
     * nothing.
     */
    public void ReadData(final  Context c , int Id){
        if (MySetting.checkConnection(c)) {
            ApiService apiService;
            if(type == 1){
                // Indeterminate and cancelable; cancelling hides the dialog but does not stop the
                // request.
                final ProgressDialog progressdialog = ProgressDialog.show(c, "", c.getResources().getString(R.string.loading_msg), true, true);
                String serverUrl = "https://staging-server.example/talk-to-me/";
                // The test server is used only when the stored flag is "1"
                RTestServerModel sm = realm.where(RTestServerModel.class).findFirst();
                if (sm != null && sm.getValue().equals("1")) {
                    serverUrl = "https://staging-server.example/talk-to-me/";}
                else {
                    serverUrl = "https://api-server.example/talk-to-me/";
                }
                apiService = MySetting.getApiService(serverUrl);
                JsonObject js = new JsonObject();
                JsonObject js_INPUT = new JsonObject();
                js.addProperty("Id", "");
                js.addProperty("Controller", "HWY_Contents");
                // The content request puts the Id straight into Master, for example
                // {"Master":{"Id":"42"}} for Id 42.
                js_INPUT.addProperty("Method", "Read_ByContext");
                JsonObject js_Master = new JsonObject();
                js_Master.addProperty("Id", String.valueOf(Id));

                js_INPUT.add("Master", js_Master);
                js.add("Inputs", js_INPUT);
                JsonArray js_Array = new JsonArray();
                js_Array.add(js);

                // ListNewsModel is the response type for content reads; it also carries the
                // Contents_R_Files list.
                Call<ListNewsModel> request = apiService.getListNewsDataJSON(token,js_Array);
                request.enqueue(new Callback<ListNewsModel>() {
                    @Override
                    public void onResponse(Call<ListNewsModel> call, Response<ListNewsModel> mainres) {
                        // Dismissed before the checks, so the dialog closes on every response.
                        progressdialog.dismiss();
                        if (mainres.isSuccessful()) {
                            try {
                                if(mainres.body().Result){
                                    if(mainres.body().Responses.get(0).Result){
                                        if(mainres.body().Responses.get(0).Body.Records.Master.size()>0) {
                                            // Parsing and formatting with the same pattern keeps
                                            // only the leading year-month-day part, since parse
                                            // stops after the day and ignores any time that
                                            // follows. A value that does not start with that
                                            // pattern throws, and date_text keeps the intent
                                            // value.
                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                            try{
                                                Date oldDate = formatter.parse(String.valueOf(mainres.body().Responses.get(0).Body.Records.Master.get(0).CreatedOn));
                                                String newDataStr = formatter.format(oldDate);
                                                date_text.setText(newDataStr);
                                            } catch (Exception r){
                                            }
                                            // The shown code is "N" plus the record Id, so Id 42
                                            // gives "N42".
                                            code_text.setText("N"+String.valueOf(mainres.body().Responses.get(0).Body.Records.Master.get(0).Id));
                                            header_text.setText(String.valueOf(mainres.body().Responses.get(0).Body.Records.Master.get(0).Title));
                                            // From Android N the two-argument fromHtml with
                                            // FROM_HTML_MODE_LEGACY is used; older versions only
                                            // have the one-argument form.
                                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                                main_text.setText(Html.fromHtml(String.valueOf(mainres.body().Responses.get(0).Body.Records.Master.get(0).Note),Html.FROM_HTML_MODE_LEGACY));
                                            } else{
                                                main_text.setText(Html.fromHtml(String.valueOf(mainres.body().Responses.get(0).Body.Records.Master.get(0).Note)));
                                            }

                                            // Clearing first means a repeated load replaces the
                                            // list instead of appending duplicates.
                                            filesData.clear();
                                            for (int i = 0; i < mainres.body().Responses.get(0).Body.Records.OneToManies.Contents_R_Files.size(); i++) {
                                                // Id and FileSize are turned into strings for
                                                // NewFileObj, so a size of 2048 becomes "2048";
                                                // FileName and FileMime are passed through
                                                // unchanged.
                                                filesData.add(new NewFileObj(String.valueOf(mainres.body().Responses.get(0).Body.Records.OneToManies.Contents_R_Files.get(i).Id),
                                                        mainres.body().Responses.get(0).Body.Records.OneToManies.Contents_R_Files.get(i).FileName,
                                                        String.valueOf(mainres.body().Responses.get(0).Body.Records.OneToManies.Contents_R_Files.get(i).FileSize),
                                                        mainres.body().Responses.get(0).Body.Records.OneToManies.Contents_R_Files.get(i).FileMime)
                                                );
                                            }

                                           try{
                                               // A record whose TypeId equals 111302 gets the
                                               // txt_notif title, the same rule onCreate applies to
                                               // the c_typeId extra; a failure here is ignored so
                                               // the rest of the view still updates.
                                               if(mainres.body().Responses.get(0).Body.Records.Master.get(0).TypeId == 111302){
                                                   act_title.setText(getString(R.string.txt_notif));
                                               }
                                           } catch (Exception r){
                                           }

                                            // The file box stays hidden unless at least one file
                                            // came back and onCreate set up the grid for it.
                                            bot_box.setVisibility(View.GONE);
                                            // On the c_n path of onCreate no adapter exists, so
                                            // the box stays hidden even when files came back.
                                            if(filesData.size()>0 && adapter != null){
                                                bot_box.setVisibility(View.VISIBLE);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }else {
                                        // An unsuccessful first response leaves the views as
                                        // onCreate filled them.
                                        alert_snack_bar(findViewById(R.id.parentLayout), c, getString(R.string.something_wrong), 0);
                                    }
                                }else {
                                    alert_snack_bar(findViewById(R.id.parentLayout), c, getString(R.string.something_wrong), 0);
                                }
                            }catch (Exception e){
                                alert_snack_bar(findViewById(R.id.parentLayout), c, getString(R.string.something_wrong), 0);
                            }
                        } else {
                            alert_snack_bar(findViewById(R.id.parentLayout), c, getString(R.string.something_wrong), 0);
                        }
                    }
                    @Override
                    public void onFailure(Call<ListNewsModel> call, Throwable t) {
                        progressdialog.dismiss();
                        alert_snack_bar(findViewById(R.id.parentLayout), c, getString(R.string.something_wrong), 0);
                    }
                });
            }

            // The message branch fills only code_text and the file list; the other message views
            // keep the values onCreate took from the extras.
            if(type == 2){
                final ProgressDialog progressdialog = ProgressDialog.show(c, "", c.getResources().getString(R.string.loading_msg), true, true);
                String serverUrl = "https://staging-server.example/talk-to-me/";
                RTestServerModel sm = realm.where(RTestServerModel.class).findFirst();
                if (sm != null && sm.getValue().equals("1")) {
                    serverUrl = "https://staging-server.example/talk-to-me/";}
                else {
                    serverUrl = "https://api-server.example/talk-to-me/";
                }
                apiService = MySetting.getApiService(serverUrl);
                JsonObject js = new JsonObject();
                JsonObject js_INPUT = new JsonObject();
                js.addProperty("Id", "");
                js.addProperty("Controller", "HWY_Messages");
                js_INPUT.addProperty("Method", "Read_ByContext");
                JsonObject js_Master = new JsonObject();
                JsonObject js_AND = new JsonObject();
                // Unlike the content request, the message Id is nested under an AND object:
                // {"Master":{"AND":{"Id":"7"}}} for Id 7.
                js_AND.addProperty("Id", String.valueOf(Id));

                js_Master.add("AND", js_AND);
                js_INPUT.add("Master", js_Master);
                js.add("Inputs", js_INPUT);
                JsonArray js_Array = new JsonArray();
                js_Array.add(js);

                // ListEmailModel is the response type for message reads, carrying
                // Messages_R_Files.
                Call<ListEmailModel> request = apiService.getListEmailDataJSON(token,js_Array);
                request.enqueue(new Callback<ListEmailModel>() {
                    @Override
                    public void onResponse(Call<ListEmailModel> call, Response<ListEmailModel> mainres) {
                        // Dismissed first, as in the content branch.
                        progressdialog.dismiss();
                        if (mainres.isSuccessful()) {
                            try {
                                if(mainres.body().Result){
                                    if(mainres.body().Responses.get(0).Result){
                                        if(mainres.body().Responses.get(0).Body.Records.Master.size()>0) {
                                            // The code is "M" plus the record Id, so Id 7 gives
                                            // "M7".
                                            code_text.setText("M"+String.valueOf(mainres.body().Responses.get(0).Body.Records.Master.get(0).Id));


                                            // Cleared before refilling so repeated loads do not
                                            // duplicate rows.
                                            filesData.clear();
                                            for (int i = 0; i < mainres.body().Responses.get(0).Body.Records.OneToManies.Messages_R_Files.size(); i++) {
                                                filesData.add(new NewFileObj(String.valueOf(mainres.body().Responses.get(0).Body.Records.OneToManies.Messages_R_Files.get(i).Id),
                                                        mainres.body().Responses.get(0).Body.Records.OneToManies.Messages_R_Files.get(i).FileName,
                                                        String.valueOf(mainres.body().Responses.get(0).Body.Records.OneToManies.Messages_R_Files.get(i).FileSize),
                                                        mainres.body().Responses.get(0).Body.Records.OneToManies.Messages_R_Files.get(i).FileMime)
                                                );
                                            }

                                            // Hidden first and shown again only when files came
                                            // back. onCreate calls this branch only after creating
                                            // the adapter, so no null check is made here.
                                            bot_box.setVisibility(View.GONE);
                                            if(filesData.size()>0){
                                                bot_box.setVisibility(View.VISIBLE);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }else {
                                        alert_snack_bar(findViewById(R.id.parentLayout), c, getString(R.string.something_wrong), 0);
                                    }
                                }else {
                                    alert_snack_bar(findViewById(R.id.parentLayout), c, getString(R.string.something_wrong), 0);
                                }
                            }catch (Exception e){
                                alert_snack_bar(findViewById(R.id.parentLayout), c, getString(R.string.something_wrong), 0);
                            }
                        } else {
                            alert_snack_bar(findViewById(R.id.parentLayout), c, getString(R.string.something_wrong), 0);
                        }
                    }
                    @Override
                    public void onFailure(Call<ListEmailModel> call, Throwable t) {
                        progressdialog.dismiss();
                        alert_snack_bar(findViewById(R.id.parentLayout), c, getString(R.string.something_wrong), 0);
                    }
                });
            }

        } else {
            // No request is made and no dialog appears; this snackbar is the only result.
            String message =  getString(R.string.internet_connection_not_available);
            alert_snack_bar(findViewById(R.id.parentLayout), c, message, 0);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Every view inflated for this activity goes through the ViewPump wrapper, so its
        // interceptors apply to the whole layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        // The default Realm instance opened here is closed in onDestroy; every query in this class
        // uses it.
        realm = Realm.getDefaultInstance();

        parentLayout = findViewById(R.id.parentLayout);

        btnClose = findViewById(R.id.btn_close);
        main_text = findViewById(R.id.main_text);
        act_title = findViewById(R.id.act_title);
        header_text = findViewById(R.id.header_text);
        date_text = findViewById(R.id.date_text);
        top_box = findViewById(R.id.top_box);
        bot_box = findViewById(R.id.bot_box);
        recyclerView = findViewById(R.id.recyclerView);

        msg_box= findViewById(R.id.msg_box);
        date_text1 = findViewById(R.id.date_text1);
        code_text = findViewById(R.id.code_text);
        code_text1 = findViewById(R.id.code_text1);
        title = findViewById(R.id.title);
        Note = findViewById(R.id.Note);
        replied = findViewById(R.id.replied);
        rep_title = findViewById(R.id.rep_title);

        // An absent extra gives 0, which selects the profile-note layout.
        try{type = this.getIntent().getIntExtra("type", 0);}catch (Exception e){}

        // Starts as "" so requests still send a string when no account row exists.
        token = "";
        RAccountModel acc = realm.where(RAccountModel.class).findFirst();
        if (acc != null) {
            token = acc.getId();
        }

        // Type 0 shows the state note of the first profile entry as HTML. An empty ProfileHomeData
        // throws, the exception is swallowed, and the layout's default text stays.
        if(type==0) {
            try {
                if(MainActivity.ProfileHomeData.get(0).getAddrStateId_Note()!=null ) {
                    main_text.setText(Html.fromHtml(MainActivity.ProfileHomeData.get(0).getAddrStateId_Note()));
                }
            }catch (Exception e){}
        }

        // Type 3 replaces main_text with the membership date and the day count.
        if(type==3) {
            act_title.setText(getString(R.string.txt_profile_info3));

            try {
                // The text is replaced only when a membership date is known and the day count is
                // positive.
                if (MainActivity.ProfileHomeData.get(0).getMembershipOn() != null && MainActivity.ProfileHomeData.get(0).getStat_Days() > 0) {

                    // The day count shown as text, so a Stat_Days of 30 becomes "30".
                    String days = String.valueOf(MainActivity.ProfileHomeData.get(0).getStat_Days());
                    SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    String oldDateS = MainActivity.ProfileHomeData.get(0).getMembershipOn();
                    SimpleDateFormat newFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

                    // Parsing and formatting with the same pattern drops anything after the day;
                    // when parsing fails the raw string is shown unchanged.
                    try {
                        Date oldDate = form.parse(oldDateS);
                        oldDateS  = newFormatter.format(oldDate);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    // Centered, larger text; the result has a line break, the date, a second line
                    // break, then a label followed by the day count.
                    main_text.setTextSize(22);
                    main_text.setGravity(Gravity.CENTER_HORIZONTAL);
                    main_text.setText(Html.fromHtml(" <br/> " + oldDateS + " <br/> الايام: " + days));
                }
            }catch (Exception e){}
        }

        // Type 1 fills the content header and body from the extras so something is shown at once,
        // before ReadData replaces the values with the server's.
        if(type==1) {
            top_box.setVisibility(View.VISIBLE);
            act_title.setText(getString(R.string.tab_news));
            int c_type = 0;
            // A c_typeId of 111302 gets the same txt_notif title that ReadData sets from TypeId.
            try{ c_type = this.getIntent().getIntExtra("c_typeId", 0);}catch (Exception e){}
            if(c_type==111302){ act_title.setText(getString(R.string.txt_notif));}

            int files = 0;
            try{ files = this.getIntent().getIntExtra("c_files", 0);}catch (Exception e){}
            int cId = 0;
            try{
                // cId decides below whether the server is asked at all; a missing extra leaves 0
                // and no request is made.
                cId = this.getIntent().getIntExtra("c_id", 0);
                code_text.setText("N"+String.valueOf(this.getIntent().getIntExtra("c_id", 0)));
            }catch (Exception e){}

            try {
                SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // getStringExtra returns null for a missing c_date, parse then throws, and
                // date_text keeps its layout text.
                Date oldDate = form.parse(this.getIntent().getStringExtra("c_date"));
                String newDataStr = form.format(oldDate);
                date_text.setText(newDataStr);
            }catch (Exception e){}

            try{ header_text.setText(this.getIntent().getStringExtra("c_title"));}catch (Exception e){}
            try{
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    main_text.setText(Html.fromHtml(this.getIntent().getStringExtra("c_text"),Html.FROM_HTML_MODE_LEGACY));
                } else{
                    main_text.setText(Html.fromHtml(this.getIntent().getStringExtra("c_text")));
                }
            }catch (Exception e){}
            // Makes links inside the HTML body respond to taps.
            main_text.setMovementMethod(LinkMovementMethod.getInstance());

            // The grid and a server load happen only when both an Id and a positive c_files count
            // were passed.
            if(cId>0 && files >0){
                bot_box.setVisibility(View.VISIBLE);
                filesData.clear();
                // Two columns, and vertical scrolling is turned off for the grid itself.
                GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                // The adapter gets the same filesData list that ReadData fills later, which is why
                // the grid is created before the load starts.
                adapter = new GridNewFilesAdapter(InfoDetailActivity.this, 1, R.layout.list_item_files, filesData);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                // Called after the adapter exists, so the callback can notify it.
                ReadData(this, cId);
            } else {
                // With no files but a positive c_n, the record is still reloaded; no grid exists
                // on this path, so ReadData keeps bot_box hidden.
                if(this.getIntent().getIntExtra("c_n", 0)>0){
                    ReadData(this, cId);
                }
            }
        }

        // Type 2 hides the content views and fills the message layout from the extras instead.
        if(type==2) {
            top_box.setVisibility(View.GONE);
            main_text.setVisibility(View.GONE);
            msg_box.setVisibility(View.VISIBLE);
            act_title.setText(getString(R.string.tab_email));

            int files = 0;
            try{ files = this.getIntent().getIntExtra("c_files", 0);}catch (Exception e){}
            int cId = 0;
            try{
                cId = this.getIntent().getIntExtra("c_id", 0);
                // The message code is "M" plus c_id, so 7 gives "M7", shown in code_text1.
                code_text1.setText("M"+String.valueOf(this.getIntent().getIntExtra("c_id", 0)));
            }catch (Exception e){}

            try {
                SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date oldDate = form.parse(this.getIntent().getStringExtra("c_date"));
                String newDataStr = form.format(oldDate);
                date_text1.setText(newDataStr);
            }catch (Exception e){}

            try{ title.setText(this.getIntent().getStringExtra("c_title"));}catch (Exception e){}
            try{ Note.setText(this.getIntent().getStringExtra("c_sub_title"));}catch (Exception e){}
            try{
                // The replied box appears only when a c_text extra was passed; its text is shown
                // as plain text, not HTML.
                if(this.getIntent().getStringExtra("c_text")!=null){
                    replied.setVisibility(View.VISIBLE);
                    rep_title.setText(this.getIntent().getStringExtra("c_text"));
                }
            }catch (Exception e){}

            // As in type 1, files are loaded only for a positive Id with a positive file count.
            // Here there is no c_n fallback, so without files ReadData is never called.
            if(cId>0 && files >0){
                bot_box.setVisibility(View.VISIBLE);
                filesData.clear();
                GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                // Built before ReadData so the message branch can call notifyDataSetChanged on it.
                adapter = new GridNewFilesAdapter(InfoDetailActivity.this, 1, R.layout.list_item_files, filesData);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                ReadData(this, cId);
            }
        }

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Just finishes the activity; onDestroy then closes Realm.
                InfoDetailActivity.this.finish();
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the instance opened in onCreate. Callbacks still pending after this do not touch
        // Realm, since every query runs before its request is enqueued.
        realm.close();
    }

    /**
     * The code that onRequestPermissionsResult checks to recognise the storage request made in
     * DownloadFile.
     */
    public int WRITE_REQUEST_CODE = 101;

    /** File record whose download waits for the answer to the storage permission, null when none. */
    public String waitingFileId = null;

    /**
     * Goes on with the waiting download whatever the answer: from Android 11 the shared folders
     * take the file without this permission, and from Android 13 it is never granted, while a
     * refusal on older versions ends in failed_download. An interrupted request delivers empty
     * arrays; the file then waits for the next tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers to other request codes are ignored and leave waitingFileId as it is.
        if (requestCode == WRITE_REQUEST_CODE) {
            if (grantResults.length > 0 && waitingFileId != null) {
                DownloadFile(this, waitingFileId);
            }
            // Cleared after the resumed download, not before, because DownloadFile relies on
            // waitingFileId being non-null to skip the permission check.
            waitingFileId = null;
        }
    }


}
