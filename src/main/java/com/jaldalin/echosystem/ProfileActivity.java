/*
 * Shows the signed-in member's profile summary taken from element 0 of
 * MainActivity.ProfileHomeData: full name, user name, completion percentage and profile picture.
 * When no picture is stored, an edit icon opens a one-image file picker. onActivityResult shrinks
 * the chosen image, re-encodes it as Base64 JPEG into the Picture_* fields and calls SendData,
 * which posts them to the server; on success it copies them into ProfileHomeData and reruns
 * ReadData. Five cards open detail screens, and a dialog queues downloads of a form through
 * DownloadManager. A Realm instance, opened in onCreate and closed in onDestroy, supplies the
 * server choice and the account id sent as token.
 */
package com.jaldalin.echosystem;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.ProfileEditModel;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

    public ImageButton btnBack;
    public TextView FirstName, UserName,Stat_Fields;
    public LinearLayout box_OldActivities;
    public Button btn_IsAppliedOldActivities,btn_Create_ApplyOldActivities;
    public CardView btnP1, btnP2,btnP3,btnP4,btnP5;
    private Boolean chooseFile=false;
    public CircleImageView profile_image;
    public ImageView edit_profile_image;

    /**
     * Handed to the picker as its preselected list, then cleared and refilled from the picker's
     * result. setMaxSelection(1) keeps it to at most one entry.
     */
    public ArrayList<MediaFile> mediaFiles = new ArrayList<>();
    /**
     * Holds the picture waiting to be uploaded. SelectImage resets each field to "",
     * onActivityResult fills them, SendData sends them, and a successful response copies them into
     * ProfileHomeData.
     */
    public String Picture_FileBody, Picture_FileName,Picture_FileSize,Picture_FileMime;

    /**
     * Opened in onCreate and closed in onDestroy. SendData queries it, so uploads must start
     * between those two calls.
     */
    public Realm                  realm;
    /**
     * Id of the first stored RAccountModel, or "" when none exists. It is passed as the first
     * argument of every profile update request.
     */
    public String token;

    /**
     * Re-renders the header from ProfileHomeData.get(0). It runs from onStart and again after a
     * successful upload. The first check is outside any try, so an empty list throws here.
     */
    public void ReadData(){

        // Only the exact string "true" hides the old-activities controls. Null or any other value
        // leaves them as they are, and nothing here makes them visible again.
        if(MainActivity.ProfileHomeData.get(0).getIsAppliedOldActivities()!=null){

            if(MainActivity.ProfileHomeData.get(0).getIsAppliedOldActivities().equals("true")){

                btn_IsAppliedOldActivities.setVisibility(View.GONE);
                btn_Create_ApplyOldActivities.setVisibility(View.GONE);
                box_OldActivities.setVisibility(View.GONE);
                chooseFile=true;
            }
        }

        // The edit icon is hidden first and shown only when no picture body is stored. If decoding
        // throws, the icon stays hidden. BitmapFactory.decodeByteArray returns null for bytes it
        // cannot decode, which leaves the image view empty.
        edit_profile_image.setVisibility(View.GONE);
        try {
            if (MainActivity.ProfileHomeData.get(0).getPicture_FileBody() != null) {
                byte[] pictureBytes = Base64.decode(MainActivity.ProfileHomeData.get(0).getPicture_FileBody(), Base64.DEFAULT);
                Bitmap pictureBitmap = BitmapFactory.decodeByteArray(pictureBytes, 0, pictureBytes.length);
                profile_image.setImageBitmap(pictureBitmap);
            } else {
                edit_profile_image.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
        }





        try {
            // Joins four name parts with single spaces. A null part becomes the text "null"
            // through string concatenation, so first name A with no grandfather name reads "A B
            // null D".
            FirstName.setText(MainActivity.ProfileHomeData.get(0).getFirstName()+ " "+ MainActivity.ProfileHomeData.get(0).getFatherName() +
                    " "+ MainActivity.ProfileHomeData.get(0).getGrandFatherName() + " " + MainActivity.ProfileHomeData.get(0).getLastName()) ;
            UserName.setText(String.valueOf(MainActivity.ProfileHomeData.get(0).getUserName())) ;

        }catch (Exception e){
        }




    }


    /**
     * Request code 1 here is the value onActivityResult checks. The pending fields are cleared
     * first, so a cancelled pick leaves nothing stale to send. The picker shows images only,
     * allows camera capture, skips zero-size files and caps the selection at one.
     */
    public void  SelectImage() {

        Picture_FileBody="";
        Picture_FileName="";
        Picture_FileSize="";
        Picture_FileMime="";


        Intent intent = new Intent(ProfileActivity.this, FilePickerActivity.class);
        // Cleared before it is given to the builder, so the picker opens with no earlier choice
        // preselected.
        mediaFiles.clear();

        Configurations.Builder builder = new Configurations.Builder();
        builder.checkPermission=true;
        builder.setSelectedMediaFiles(this.mediaFiles);

        builder.imageCapture =true;
        builder.showVideos   =false;
        builder.showFiles    =false;

        builder.skipZeroSizeFiles=true;
        builder.setMaxSelection(1);


        // The picker reads its configuration from the "CONFIGS" extra.
        intent.putExtra(
                "CONFIGS",
                builder.build()
        );

        startActivityForResult(intent, 1);

    }

    /**
     * Without a connection it only shows a snackbar. Otherwise it shows an indeterminate,
     * non-cancelable progress dialog and sends the update asynchronously. Each path through the
     * callback dismisses the dialog before any alert. Retrofit delivers the callbacks on the main
     * thread, so the view updates inside them are allowed.
     */
    public void SendData(final Context context){


        if(MySetting.checkConnection(getApplicationContext())) {

            final ProgressDialog progressDialog= ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true,false);

            // the test server is used when it is switched on in the stored settings
            RTestServerModel serverModel = realm.where(RTestServerModel.class).findFirst();
            // A missing RTestServerModel record, or any value other than "1", selects the main
            // server.
            ApiService apiService = MySetting.getApiService(serverModel != null && serverModel.getValue().equals("1")
                    ? "https://test-server.example/talk-to-me/" : "https://main-server.example/talk-to-me/");

            // The request body has the form
            // {"Inputs":[{"Id":"","Controller":"HWY_Members","Method":"Update_MyProfile","Master":{four
            // Picture_* fields}}]}.
            JsonObject meInput = new JsonObject();
            meInput.addProperty("Id", "");
            meInput.addProperty("Controller", "HWY_Members");
            meInput.addProperty("Method", "Update_MyProfile");
            JsonObject master = new JsonObject();
            master.addProperty("Picture_FileBody", Picture_FileBody);
            master.addProperty("Picture_FileName", Picture_FileName);
            master.addProperty("Picture_FileSize", Picture_FileSize);
            master.addProperty("Picture_FileMime", Picture_FileMime);

            meInput.add("Master", master);


            JsonArray inputs = new JsonArray();
            inputs.add(meInput);


            JsonObject rootJsonObject = new JsonObject();
            rootJsonObject.add("Inputs", inputs);

            Call<ProfileEditModel> call = apiService.getProfileEditDataJSON(token, rootJsonObject);
            call.enqueue(new Callback<ProfileEditModel>() {
                @Override
                public void onResponse(Call<ProfileEditModel> call, final Response<ProfileEditModel> response) {

                    // Any non-2xx status falls through to the something_wrong alert.
                    if (response.isSuccessful()) {
                        progressDialog.dismiss();


                        // A null body or a null Responses list throws here, and the catch turns it
                        // into the something_wrong alert.
                        try {

                            // Three checks must all pass before the cached profile changes: the
                            // overall Result, a non-empty Responses list and the first response's
                            // Result. Only a failed first response shows failed_alert; every other
                            // failure shows something_wrong.
                            if (response.body().Result) {

                                if (response.body().Responses.size() > 0) {

                                    if (response.body().Responses.get(0).Result) {


                                        // The cached fields are updated before ReadData runs, so
                                        // it decodes the picture just sent and keeps the edit icon
                                        // hidden.
                                        edit_profile_image.setVisibility(View.GONE);
                                        MainActivity.ProfileHomeData.get (0).setPicture_FileBody(Picture_FileBody);
                                        MainActivity.ProfileHomeData.get (0).setPicture_FileName(Picture_FileName);
                                        MainActivity.ProfileHomeData.get (0).setPicture_FileSize(Picture_FileSize);
                                        MainActivity.ProfileHomeData.get (0).setPicture_FileMime(Picture_FileMime);
                                        alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.successfully_alert),1);
                                        ReadData();
                                    } else {

                                                alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.failed_alert),0);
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
                        progressDialog.dismiss();

                        alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);
                    }
                }

                @Override
                public void onFailure(Call<ProfileEditModel> call, Throwable t) {
                    // Reached on transport errors such as a timeout or a failed connection, where
                    // no HTTP response exists.
                    progressDialog.dismiss();
                    alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);
                }
            });

        }
        else {

            alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.internet_connection_not_available),0);
        }



    }
    /**
     * A level of 1 gives a long duration, blue text and the rounded_box_snack1 background. Any
     * other value gives a short duration, red text and the layout's own background.
     */
    public void alert_snack_bar(View parent_layout, Context context, String msg, int level)
    {
        // Duration can only be set in make, so a level-1 alert builds a second, long snackbar that
        // replaces this one.
        Snackbar snackbar = Snackbar.make(parent_layout, "", Snackbar.LENGTH_SHORT);
        if(level==1)
            snackbar = Snackbar.make(parent_layout, "", Snackbar.LENGTH_LONG);

        Snackbar.SnackbarLayout snackBarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

        TextView textView = snackBarLayout.findViewById(com.google.android.material.R.id.snackbar_text);
        // The default message is made invisible rather than removed. It keeps its place while the
        // custom view carries the text.
        textView.setVisibility(View.INVISIBLE);

        // The context must supply a LayoutInflater; every caller here passes this activity.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View snackView = inflater.inflate(R.layout.my_snackbar, null);
        // Zero padding lets the inflated my_snackbar view fill the snackbar edge to edge.
        snackbar.getView().setPadding(0, 0, 0, 0);


        RelativeLayout bg_layout= snackView.findViewById(R.id.bg);
        final TextView messageView = snackView.findViewById(R.id.text);

        messageView.setText(msg);
        messageView.setTextColor(Color.RED);

        if(level==1) {
            messageView.setTextColor(Color.BLUE);
            bg_layout.setBackground(getResources().getDrawable(R.drawable.rounded_box_snack1));
        }
        // Index 0 puts the custom view ahead of the snackbar's own children.
        snackBarLayout.addView(snackView, 0);
        snackbar.show();
    }


    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation in this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Only an OK result with data for request code 1 is handled. A cancelled pick is ignored,
        // and the Picture_* fields keep the "" set by SelectImage.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            mediaFiles.clear();
            mediaFiles.addAll(data.<MediaFile>getParcelableArrayListExtra("MEDIA_FILES"));
            if(mediaFiles.size()>0) {

                try {

                    File f = new File(mediaFiles.get(0).getPath());


                    // Compressor decodes the file scaled to fit within 700 by 700. The bitmap is
                    // then re-encoded as quality-70 JPEG in memory and Base64-encoded with DEFAULT
                    // flags, which insert line breaks into the text.
                    Compressor compressor   =new Compressor(this);
                    compressor.setMaxWidth(700);
                    compressor.setMaxHeight(700);
                    compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);

                    String extr  = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    Bitmap bitmap=compressor.compressToBitmap(f);

                    ByteArrayOutputStream  baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);

                    byte[] imageBytes = baos.toByteArray();
                    String encodedImageData = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                    String name=mediaFiles.get(0).getName();



                    // The recorded size is the bitmap's memory footprint, not the JPEG byte
                    // length. At 4 bytes per pixel, a 700 by 525 bitmap gives 700*525*4 = 1470000.
                    // From KitKat on, getAllocationByteCount is used, and it can exceed
                    // getByteCount for a reused buffer.
                    int byteCount=bitmap.getByteCount();
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT)
                        byteCount=bitmap.getAllocationByteCount();

                    // The fields are assigned only after every step above succeeds, so a failure
                    // leaves them at "".
                    Picture_FileBody=encodedImageData;
                    Picture_FileName=name;
                    Picture_FileSize=String.valueOf(byteCount);
                    // The MIME type is fixed because the data is always re-encoded as JPEG. The
                    // file name still comes from the picked file.
                    Picture_FileMime="image/jpeg";
                    // The upload starts at once, with no confirmation step in between.
                    SendData(ProfileActivity.this);


                }catch (Exception e){


                    alert_snack_bar(findViewById(R.id.parentLayout),ProfileActivity.this,getString(R.string.something_wrong),0);
                }
            }

        }

        // Every result is passed on to super, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Opened before the token lookup at the end of onCreate, and kept open for SendData until
        // onDestroy.
        realm = Realm.getDefaultInstance();


        FirstName       = findViewById(R.id.FirstName);
        UserName        = findViewById(R.id.UserName);


        Stat_Fields    = findViewById(R.id.Stat_Fields );

        btnBack = findViewById(R.id.btn_back);

        btn_IsAppliedOldActivities=findViewById(R.id.btn_IsAppliedOldActivities);
        btn_Create_ApplyOldActivities=findViewById(R.id.btn_Create_ApplyOldActivities);
        box_OldActivities=findViewById(R.id.box_OldActivities);

        btnP1   = findViewById(R.id.btn_p1);
        btnP2   = findViewById(R.id.btn_p2);
        btnP3   = findViewById(R.id.btn_p3);
        btnP4   = findViewById(R.id.btn_p4);
        btnP5   = findViewById(R.id.btn_p5);
        profile_image=findViewById(R.id.profile_image);
        edit_profile_image=findViewById(R.id.edit_profile_image);
        // A tap opens the picker only while no picture body is stored. This matches ReadData,
        // which hides the icon once a picture exists.
        edit_profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(MainActivity.ProfileHomeData.get (0).getPicture_FileBody()==null) {
                    SelectImage();
                }
            }
        });

        // Each of the five cards opens one detail screen with no extras.
        btnP1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, ProfilePersonalActivity.class);
                startActivity(intent);
            }
        });

        btnP2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, ProfileContactActivity.class);
                startActivity(intent);
            }
        });

        btnP3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, ProfileEduActivity.class);
                startActivity(intent);
            }
        });


        btnP4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, ProfileAttachmentActivity.class);
                startActivity(intent);
            }
        });

        btnP5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, ProfileRelationActivity.class);
                startActivity(intent);
            }
        });

        // The same check ReadData makes, wrapped in try here so an empty list or missing data does
        // not stop the rest of the setup.
        try {
            if (MainActivity.ProfileHomeData.get(0).getIsAppliedOldActivities() != null) {

                if (MainActivity.ProfileHomeData.get(0).getIsAppliedOldActivities().equals("true")) {

                    btn_IsAppliedOldActivities.setVisibility(View.GONE);
                    btn_Create_ApplyOldActivities.setVisibility(View.GONE);
                    box_OldActivities.setVisibility(View.GONE);
                    chooseFile = true;
                }
            }
        } catch (Exception e){

        }

        // Opens a dialog that offers the same form as a .docx file (btn_d1) or a .pdf file
        // (btn_d2).
        btn_IsAppliedOldActivities.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               final Dialog dialog_info = new Dialog(ProfileActivity.this);

                dialog_info.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_info.setContentView(R.layout.dialog_profile_download);

                dialog_info.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // A transparent window background lets the dialog layout's own background show,
                // and the dialog spans the screen width.
                dialog_info.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                final CardView btn_d1 = dialog_info.findViewById(R.id.btn_d1);
                final CardView btn_d2 = dialog_info.findViewById(R.id.btn_d2);
                Button btn_close = dialog_info.findViewById(R.id.btn_close);

                try {
                    dialog_info.show();
                } catch (Exception e) {
                }


                btn_d1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The dialog is dismissed before the download is queued, so it closes even
                        // if queuing throws.
                        dialog_info.dismiss();

                        try {

                            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            Uri uri = Uri.parse("https://main-server.example/.custom/files/OldActivities-V1.docx");
                            DownloadManager.Request request = new DownloadManager.Request(uri);

                            request.setTitle("Portal-OldActivities-V1.docx");
                            request.setDescription("Downloading");
                            // A notification shows while the download runs and after it completes,
                            // but the file is kept out of the Downloads UI. The success snackbar
                            // means the download was queued, not that it finished.
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setVisibleInDownloadsUi(false);
                            request.allowScanningByMediaScanner();
                            downloadManager.enqueue(request);


                            alert_snack_bar(findViewById(R.id.parentLayout),ProfileActivity.this,getString(R.string.success_download),1);

                        } catch (Exception e) {
                            alert_snack_bar(findViewById(R.id.parentLayout),ProfileActivity.this,getString(R.string.something_wrong),0);
                        }


                    }
                });

                btn_d2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        dialog_info.dismiss();

                        try {

                            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                            Uri uri = Uri.parse("https://main-server.example/.custom/files/OldActivities-V1.pdf");
                            DownloadManager.Request request = new DownloadManager.Request(uri);

                            request.setTitle("Portal-OldActivities-V1.pdf");
                            request.setDescription("Downloading");
                            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            request.setVisibleInDownloadsUi(false);
                            request.allowScanningByMediaScanner();
                            downloadManager.enqueue(request);

                            alert_snack_bar(findViewById(R.id.parentLayout),ProfileActivity.this,getString(R.string.success_download),1);

                        } catch (Exception e) {
                            // Unlike btn_d1, a failure here shows a long toast containing the
                            // exception text.
                            Toast.makeText(ProfileActivity.this, "1- "+e , Toast.LENGTH_LONG).show();
                        }

                    }
                });


                btn_close.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_info.dismiss();
                    }
                });

            }
        });


        // Shows the completion value followed by " %", for example 80 shows "80 %". This line is
        // outside any try, so an empty ProfileHomeData throws.
        Stat_Fields.setText(String.valueOf(MainActivity.ProfileHomeData.get (0).getStat_FieldsCompleted())+ " %");


        btn_Create_ApplyOldActivities.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Creation opens only when completion is exactly 100. Any other value shows
                    // the reg_alert9 snackbar.
                    if(MainActivity.ProfileHomeData.get (0).getStat_FieldsCompleted()==100) {

                        Intent intent = new Intent(ProfileActivity.this, AddNewDetailActivity.class);
                        // AddNewDetailActivity receives an empty type id, sub-type 0, type 1 and
                        // the btn_profile_info1 title.
                        intent.putExtra("cTypeId", "");
                        intent.putExtra("cSubTypeId", 0);
                        intent.putExtra("type", 1);
                        intent.putExtra("cTitle", getString(R.string.btn_profile_info1));
                        startActivity(intent);
                    }
                    else {

                        alert_snack_bar(findViewById(R.id.parentLayout),ProfileActivity.this,getString(R.string.reg_alert9),0);
                    }
                }catch (Exception e){}


            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Starts as "", so the token stays empty when no account record is stored.
        token="";
        RAccountModel model = realm.where(RAccountModel.class).findFirst();
        if(model!=null) {

            token = model.getId();


        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from a detail screen re-renders from the shared
        // profile data.
        ReadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate. SendData cannot query it after this point.
        realm.close();
    }
}
