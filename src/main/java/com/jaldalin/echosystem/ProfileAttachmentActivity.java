/*
 * Shows four document-image slots (NationalCard front and behind, NakhebCard front, MaskanCard
 * front), loads whatever the server already stores for them, and lets the user fill empty slots
 * and upload the new images. The images are held as Base64 strings in filesData. The four _Ch
 * flags mark which slots hold an image picked in this session. onCreate binds the views and the
 * account token, then calls ReadData, which wires the per-slot listeners and fetches the stored
 * images. A slot tap records its number in select_image_capture before opening the picker, and
 * onActivityResult reads that number back to fill the right slot. SendData uploads only the
 * flagged slots and, on success, calls ReadData again so the screen shows the server's copy.
 */
package com.jaldalin.echosystem;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.ProfileAttachModel;
import com.jaldalin.echosystem.model.ProfileEditModel;
import com.jaldalin.echosystem.model.RegObj;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen lifecycle: onCreate runs ReadData once, the refresh button and a successful SendData run
 * it again, and onDestroy cancels the pending read request; every network callback updates views
 * on the main thread through Retrofit's enqueue.
 */
public class ProfileAttachmentActivity extends AppCompatActivity {
    /**
     * Default Realm opened in onCreate; it is queried on the main thread for the stored account
     * (token) and for the test-server switch used to pick the base URL.
     */
    public Realm realm;
    public ImageButton btnClose;
    public Button btnOk;
    public LinearLayout main_screen;
    public ProgressBar progress_bar;
    public LinearLayout con_err_box;
    public Button refresh_cn;
    public RelativeLayout NationalCard_Front_FileBody;
    public RelativeLayout NationalCard_Behind_FileBody;
    public RelativeLayout NakhebCard_Front_FileBody;
    public RelativeLayout MaskanCard_Front_FileBody;
    public ImageView NationalCard_Front_FileBody_img;
    public ImageView NationalCard_Front_FileBody_delete;
    public LinearLayout NationalCard_Front_FileBody_box;
    public ImageView NationalCard_Behind_FileBody_img;
    public ImageView NationalCard_Behind_FileBody_delete;
    public LinearLayout NationalCard_Behind_FileBody_box;
    public ImageView NakhebCard_Front_FileBody_img;
    public ImageView NakhebCard_Front_FileBody_delete;
    public LinearLayout NakhebCard_Front_FileBody_box;
    public ImageView MaskanCard_Front_FileBody_img;
    public ImageView MaskanCard_Front_FileBody_delete;
    public LinearLayout MaskanCard_Front_FileBody_box;
    public ImageView NationalCard_Front_download;
    public ImageView NationalCard_Behind_download;
    public ImageView NakhebCard_Front_download;
    public ImageView MaskanCard_Front_download;
    /**
     * Each of these four flags is true only while its slot holds an image picked in this session
     * and not yet uploaded: onActivityResult sets it, the slot's delete button and a server load
     * clear it, and SendData sends a slot's four fields only when its flag is true.
     */
    public Boolean NationalCard_Front_Ch=false;
    public Boolean NationalCard_Behind_Ch=false;
    public Boolean NakhebCard_Front_Ch=false;
    public Boolean MaskanCard_Front_Ch=false;
    /**
     * Slot number for the pending picker result: 1 NationalCard front, 2 NationalCard behind, 3
     * NakhebCard front, 4 MaskanCard front. All four slots launch the picker with the same request
     * code, so this value is the only thing that tells onActivityResult which slot the returned
     * image belongs to.
     */
    public int select_image_capture = 0;
    /**
     * Static, so it is shared by every instance of this activity; onCreate resets it and then
     * fills it from the stored account before any request is built.
     */
    public static String token;
    /**
     * Reused for two things: it is passed to the picker as the preselected list (cleared first, so
     * nothing is preselected) and it receives the picker's returned files in onActivityResult.
     */
    public ArrayList<MediaFile> mediaFiles = new ArrayList<>();
    /**
     * Per-slot Base64 body, file name, size and mime type for the images on screen, filled from
     * the server in ReadData or from the picker in onActivityResult and read by SendData and the
     * download buttons.
     */
    public RegObj filesData = new RegObj();
    /**
     * Holds the last read request so onDestroy can cancel it; SendData's upload uses its own local
     * call instead.
     */
    public Call<ProfileAttachModel> call = null;
    public ProfileAttachmentActivity() {
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump makes every view this activity inflates pass
        // through ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_attachment);
        // This instance stays open for the activity's lifetime and is queried again inside
        // ReadData and SendData for the server switch.
        realm = Realm.getDefaultInstance();
        btnClose = findViewById(R.id.btn_close);
        main_screen = findViewById(R.id.main_screen);
        progress_bar = findViewById(R.id.progress_bar);
        con_err_box = findViewById(R.id.con_err_box);
        refresh_cn = findViewById(R.id.refresh_cn);
        btnOk = findViewById(R.id.btn_ok);
        NationalCard_Front_FileBody = findViewById(R.id.NationalCard_Front_FileBody);
        NationalCard_Front_FileBody_img = findViewById(R.id.NationalCard_Front_FileBody_img);
        NationalCard_Front_FileBody_delete = findViewById(R.id.NationalCard_Front_FileBody_delete);
        NationalCard_Front_FileBody_box = findViewById(R.id.NationalCard_Front_FileBody_box);
        NationalCard_Front_download = findViewById(R.id.NationalCard_Front_download);

        NationalCard_Behind_FileBody = findViewById(R.id.NationalCard_Behind_FileBody);
        NationalCard_Behind_FileBody_img = findViewById(R.id.NationalCard_Behind_FileBody_img);
        NationalCard_Behind_FileBody_delete = findViewById(R.id.NationalCard_Behind_FileBody_delete);
        NationalCard_Behind_FileBody_box = findViewById(R.id.NationalCard_Behind_FileBody_box);
        NationalCard_Behind_download = findViewById(R.id.NationalCard_Behind_download);

        NakhebCard_Front_FileBody = findViewById(R.id.NakhebCard_Front_FileBody);
        NakhebCard_Front_FileBody_img = findViewById(R.id.NakhebCard_Front_FileBody_img);
        NakhebCard_Front_FileBody_delete = findViewById(R.id.NakhebCard_Front_FileBody_delete);
        NakhebCard_Front_FileBody_box = findViewById(R.id.NakhebCard_Front_FileBody_box);
        NakhebCard_Front_download = findViewById(R.id.NakhebCard_Front_download);

        MaskanCard_Front_FileBody = findViewById(R.id.MaskanCard_Front_FileBody);
        MaskanCard_Front_FileBody_img = findViewById(R.id.MaskanCard_Front_FileBody_img);
        MaskanCard_Front_FileBody_delete = findViewById(R.id.MaskanCard_Front_FileBody_delete);
        MaskanCard_Front_FileBody_box = findViewById(R.id.MaskanCard_Front_FileBody_box);
        MaskanCard_Front_download = findViewById(R.id.MaskanCard_Front_download);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing just finishes the activity; a read still in flight is cancelled by
                // onDestroy.
                finish();
            }
        });
        refresh_cn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button lives in con_err_box, which alert_box shows after a failed
                // read, so this retries the whole load.
                ReadData(ProfileAttachmentActivity.this);
            }
        });
        // The OK button starts hidden; the read response makes it visible only if at least one
        // slot has no stored image on the server.
        btnOk.setVisibility(View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against an upload with nothing new: if no slot holds a freshly picked
                // image, an error snack bar (type 0) is shown instead of calling SendData.
                if(!NationalCard_Front_Ch && !NationalCard_Behind_Ch && !NakhebCard_Front_Ch && !MaskanCard_Front_Ch){
                    alert_snack_bar(findViewById(R.id.parentLayout),ProfileAttachmentActivity.this,getString(R.string.form_alert),0);
                }else {
                    SendData(ProfileAttachmentActivity.this);
                }
            }
        });
        // Cleared first so a token left over from an earlier instance is never reused when no
        // account row exists; the id of the first RAccountModel row, if any, becomes the token
        // sent with every request.
        token = "";
        RAccountModel accountModel = realm.where(RAccountModel.class).findFirst();
        if(accountModel!=null){
            token = accountModel.getId();
        }
        // Starts the initial load; the listeners for all slot buttons are attached inside
        // ReadData, not here.
        ReadData(this);
    }
    /**
     * Resets the screen to its loading state, rebinds the delete, pick and download listeners for
     * all four slots, and then, if a connection is available, asynchronously reads the stored
     * images. onResponse fills filesData and the image views, or alert_box shows the error box.
     * The context argument is used for the connectivity check, the FileProvider URI, the temp
     * files and the snack bars.
     */
    public void ReadData(Context context){
        // A fresh RegObj and an empty mediaFiles drop any image picked before this reload, so
        // after a successful upload the screen reflects only what the server returns.
        filesData = new RegObj();
        mediaFiles.clear();
        main_screen.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        con_err_box.setVisibility(View.GONE);
        // Both hidden and disabled: visibility follows the server response (any empty slot), while
        // enabled follows local picks (any _Ch flag true), and both must be set for the user to
        // submit.
        btnOk.setVisibility(View.GONE);
        btnOk.setEnabled(false);
        btnOk.setBackground(getResources().getDrawable(R.drawable.rounded_button_disable));
        /////////////////////////
        ////National Card Front
        /////////////////////////
        NationalCard_Front_FileBody_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Delete undoes a local pick for the front NationalCard slot: it shows the
                    // empty placeholder box again, clears all four filesData fields and the slot's
                    // flag. Only the picker path makes this button visible, so images loaded from
                    // the server cannot be removed here.
                    NationalCard_Front_FileBody_delete.setVisibility(View.GONE);
                    NationalCard_Front_FileBody_img.setVisibility(View.GONE);
                    NationalCard_Front_FileBody_box.setVisibility(View.VISIBLE);
                    NationalCard_Front_FileBody_img.setImageBitmap(null);
                    filesData.setNationalCard_Front_FileBody(null);
                    filesData.setNationalCard_Front_FileName(null);
                    filesData.setNationalCard_Front_FileSize(null);
                    filesData.setNationalCard_Front_FileMime(null);
                    NationalCard_Front_Ch=false;
                    // The OK button is disabled only when this removal leaves no slot with a new
                    // image; if another slot still has one, it stays enabled.
                    if(!NationalCard_Front_Ch && !NationalCard_Behind_Ch && !NakhebCard_Front_Ch && !MaskanCard_Front_Ch){
                        btnOk.setEnabled(false);
                        btnOk.setBackground(getResources().getDrawable(R.drawable.rounded_button_disable));
                    }
                }catch (Exception e){
                }
            }
        });
        if(filesData.getNationalCard_Front_FileBody()!=null){
            ///SetImage
            NationalCard_Front_FileBody_img.setImageBitmap(null);
            try{
                byte[] decodedBytes = Base64.decode(filesData.getNationalCard_Front_FileBody(), Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                NationalCard_Front_FileBody_img.setImageBitmap(decodedBitmap);
                NationalCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                NationalCard_Front_FileBody_box.setVisibility(View.GONE);
            }catch (Exception e){
            }
        }
        /////////////////////////
        ////National Card Behind
        /////////////////////////
        NationalCard_Behind_FileBody_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Same undo as the front NationalCard slot, for the behind slot: placeholder
                    // shown, four fields nulled, NationalCard_Behind_Ch cleared.
                    NationalCard_Behind_FileBody_delete.setVisibility(View.GONE);
                    NationalCard_Behind_FileBody_img.setVisibility(View.GONE);
                    NationalCard_Behind_FileBody_box.setVisibility(View.VISIBLE);
                    NationalCard_Behind_FileBody_img.setImageBitmap(null);
                    filesData.setNationalCard_Behind_FileBody(null);
                    filesData.setNationalCard_Behind_FileName(null);
                    filesData.setNationalCard_Behind_FileSize(null);
                    filesData.setNationalCard_Behind_FileMime(null);
                    NationalCard_Behind_Ch=false;
                    if(!NationalCard_Front_Ch && !NationalCard_Behind_Ch && !NakhebCard_Front_Ch && !MaskanCard_Front_Ch){
                        btnOk.setEnabled(false);
                        btnOk.setBackground(getResources().getDrawable(R.drawable.rounded_button_disable));
                    }
                }catch (Exception e){
                }
            }
        });
        if(filesData.getNationalCard_Behind_FileBody()!=null){
            ///SetImage
            NationalCard_Behind_FileBody_img.setImageBitmap(null);
            try{
                byte[] decodedBytes = Base64.decode(filesData.getNationalCard_Behind_FileBody(), Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                NationalCard_Behind_FileBody_img.setImageBitmap(decodedBitmap);
                NationalCard_Behind_FileBody_img.setVisibility(View.VISIBLE);
                NationalCard_Behind_FileBody_box.setVisibility(View.GONE);
            }catch (Exception e){
            }
        }
        /////////////////////////
        ////Nakheb Card Front
        /////////////////////////
        NakhebCard_Front_FileBody_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Same undo for the NakhebCard front slot.
                    NakhebCard_Front_FileBody_delete.setVisibility(View.GONE);
                    NakhebCard_Front_FileBody_img.setVisibility(View.GONE);
                    NakhebCard_Front_FileBody_box.setVisibility(View.VISIBLE);
                    NakhebCard_Front_FileBody_img.setImageBitmap(null);
                    filesData.setNakhebCard_Front_FileBody(null);
                    filesData.setNakhebCard_Front_FileName(null);
                    filesData.setNakhebCard_Front_FileSize(null);
                    filesData.setNakhebCard_Front_FileMime(null);
                    NakhebCard_Front_Ch=false;
                    if(!NationalCard_Front_Ch && !NationalCard_Behind_Ch && !NakhebCard_Front_Ch && !MaskanCard_Front_Ch){
                        btnOk.setEnabled(false);
                        btnOk.setBackground(getResources().getDrawable(R.drawable.rounded_button_disable));
                    }
                }catch (Exception e){
                }
            }
        });
        if(filesData.getNakhebCard_Front_FileBody()!=null){
            ///SetImage
            NakhebCard_Front_FileBody_img.setImageBitmap(null);
            try{
                byte[] decodedBytes = Base64.decode(filesData.getNakhebCard_Front_FileBody(), Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                NakhebCard_Front_FileBody_img.setImageBitmap(decodedBitmap);
                NakhebCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                NakhebCard_Front_FileBody_box.setVisibility(View.GONE);
            }catch (Exception e){
            }
        }
        /////////////////////////
        ////Maskan Card Front
        /////////////////////////
        MaskanCard_Front_FileBody_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Same undo for the MaskanCard front slot.
                    MaskanCard_Front_FileBody_delete.setVisibility(View.GONE);
                    MaskanCard_Front_FileBody_img.setVisibility(View.GONE);
                    MaskanCard_Front_FileBody_box.setVisibility(View.VISIBLE);
                    MaskanCard_Front_FileBody_img.setImageBitmap(null);
                    filesData.setMaskanCard_Front_FileBody(null);
                    filesData.setMaskanCard_Front_FileName(null);
                    filesData.setMaskanCard_Front_FileSize(null);
                    filesData.setMaskanCard_Front_FileMime(null);
                    MaskanCard_Front_Ch=false;
                    if(!NationalCard_Front_Ch && !NationalCard_Behind_Ch && !NakhebCard_Front_Ch && !MaskanCard_Front_Ch){
                        btnOk.setEnabled(false);
                        btnOk.setBackground(getResources().getDrawable(R.drawable.rounded_button_disable));
                    }
                }catch (Exception e){
                }
            }
        });
        if(filesData.getMaskanCard_Front_FileBody()!=null){
            ///SetImage
            MaskanCard_Front_FileBody_img.setImageBitmap(null);
            try{
                byte[] decodedBytes = Base64.decode(filesData.getMaskanCard_Front_FileBody(), Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                MaskanCard_Front_FileBody_img.setImageBitmap(decodedBitmap);
                MaskanCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                MaskanCard_Front_FileBody_box.setVisibility(View.GONE);
            }catch (Exception e){
            }
        }
        NationalCard_Front_FileBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before launching so onActivityResult fills slot 1. The container is
                // disabled in onResponse when the server already has this image, so only empty
                // slots can be picked.
                select_image_capture = 1;
                Intent intent = new Intent(ProfileAttachmentActivity.this, FilePickerActivity.class);
                mediaFiles.clear();
                // The picker is limited to one image, shown only from the image gallery or a fresh
                // camera capture, with zero-size files hidden; it checks its own permissions. The
                // result comes back as the MEDIA_FILES extra.
                intent.putExtra("CONFIGS",new Configurations.Builder()
                        .setCheckPermission(true)
                        .setSelectedMediaFiles(mediaFiles)
                        .enableImageCapture(true)
                        .showVideos(false)
                        .showFiles(false)
                        .skipZeroSizeFiles(true)
                        .setMaxSelection(1)
                        .build());
                // Request code 1 is shared by all four slots; onActivityResult accepts only this
                // code.
                startActivityForResult(intent, 1);
            }
        });
        // Available only after the server returned an image for this slot (download is made
        // visible in onResponse). It re-encodes the stored Base64 image into a file under the
        // public Pictures directory and then tries to open it in a viewer.
        NationalCard_Front_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filesData.getNationalCard_Front_FileBody()!=null){
                    try {
                        ///Saving
                        File folder = new File(Environment.getExternalStorageDirectory() + "/Attachments");
                        boolean success = true;
                        if (!folder.exists()) {
                            success = folder.mkdir();
                        }
                        if (success) {
                            String msgx = ""+success;
                        }
                        // resolveInPictures throws an IOException when the stored file name would
                        // land outside the Pictures directory; the outer catch turns that into the
                        // failed-download snack bar.
                        File file = resolveInPictures(filesData.getNationalCard_Front_FileName());
                        OutputStream fOut = new FileOutputStream(file);
                        byte[] decodedBytes = Base64.decode(filesData.getNationalCard_Front_FileBody(), Base64.DEFAULT);
                        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        // The stored bytes are decoded to a Bitmap and written back out as JPEG at
                        // quality 100, so the saved file is always JPEG whatever the server's mime
                        // type says.
                        decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                            ///Open from local directory
                        try {
                                // Opening the file is best effort: any failure here is swallowed
                                // by the inner catch, and the success snack bar below still shows
                                // because the file was already written.
                                Uri uri = Uri.fromFile(file);
                                String mime = "*/*";
                                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                                if (mimeTypeMap.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                    mime = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));} else {
                                }
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.setDataAndType(FileProvider.getUriForFile(context,"com.jaldalin.echosystem.fileProvider",file), mime);} else {
                                    intent.setDataAndType(uri, mime);}
                                context.startActivity(intent);
                        }catch (Exception e){}
                        // Type 1 makes the snack bar long, with blue text on the
                        // rounded_box_snack1 background.
                        alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.success_download),1);
                    }catch (Exception e){
                        try {
                            // The failure is logged to Crashlytics inside its own try so a logging
                            // problem cannot stop the failure snack bar; only this slot's download
                            // logs.
                            FirebaseCrashlytics.getInstance().log("Download Failed: " + e);
                        } catch (Exception e3) {
                        }
                        alert_snack_bar(findViewById(R.id.parentLayout),context,context.getString(R.string.failed_download),0);
                    }
                }
            }
        });
        NationalCard_Behind_FileBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 2: the picker result will go to the NationalCard behind slot.
                select_image_capture = 2;
                Intent intent = new Intent(ProfileAttachmentActivity.this, FilePickerActivity.class);
                mediaFiles.clear();
                intent.putExtra("CONFIGS",new Configurations.Builder()
                        .setCheckPermission(true)
                        .setSelectedMediaFiles(mediaFiles)
                        .enableImageCapture(true)
                        .showVideos(false)
                        .showFiles(false)
                        .skipZeroSizeFiles(true)
                        .setMaxSelection(1)
                        .build());
                startActivityForResult(intent, 1);
            }
        });
        // Same save-and-open flow as the front slot, without the Attachments folder step and
        // without Crashlytics logging.
        NationalCard_Behind_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filesData.getNationalCard_Behind_FileBody()!=null){
                    try {
                        ///Saving
                        File file = resolveInPictures(filesData.getNationalCard_Behind_FileName());
                        OutputStream fOut = new FileOutputStream(file);
                        byte[] decodedBytes = Base64.decode(filesData.getNationalCard_Behind_FileBody(), Base64.DEFAULT);
                        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        ///Open from local directory
                        try {
                            Uri uri = Uri.fromFile(file);
                            String mime = "*/*";
                            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                            if (mimeTypeMap.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                mime = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));} else {
                            }
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(FileProvider.getUriForFile(context,"com.jaldalin.echosystem.fileProvider",file), mime);} else {
                                intent.setDataAndType(uri, mime);}
                            context.startActivity(intent);
                        }catch (Exception e){}
                        alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.success_download),1);
                    }catch (Exception e){
                        alert_snack_bar(findViewById(R.id.parentLayout),context,context.getString(R.string.failed_download),0);
                    }
                }
            }
        });

        NakhebCard_Front_FileBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 3: the picker result will go to the NakhebCard front slot.
                select_image_capture = 3;
                Intent intent = new Intent(ProfileAttachmentActivity.this, FilePickerActivity.class);
                mediaFiles.clear();
                intent.putExtra("CONFIGS",new Configurations.Builder()
                        .setCheckPermission(true)
                        .setSelectedMediaFiles(mediaFiles)
                        .enableImageCapture(true)
                        .showVideos(false)
                        .showFiles(false)
                        .skipZeroSizeFiles(true)
                        .setMaxSelection(1)
                        .build());
                startActivityForResult(intent, 1);
            }
        });
        // Same save-and-open flow for the NakhebCard front image.
        NakhebCard_Front_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filesData.getNakhebCard_Front_FileBody()!=null){
                    try {
                        ///Saving
                        File file = resolveInPictures(filesData.getNakhebCard_Front_FileName());
                        OutputStream fOut = new FileOutputStream(file);
                        byte[] decodedBytes = Base64.decode(filesData.getNakhebCard_Front_FileBody(), Base64.DEFAULT);
                        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        ///Open from local directory
                        try {
                            Uri uri = Uri.fromFile(file);
                            String mime = "*/*";
                            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                            if (mimeTypeMap.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                mime = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));} else {
                            }
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(FileProvider.getUriForFile(context,"com.jaldalin.echosystem.fileProvider",file), mime);} else {
                                intent.setDataAndType(uri, mime);}
                            context.startActivity(intent);
                        }catch (Exception e){}
                        alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.success_download),1);
                    }catch (Exception e){
                        alert_snack_bar(findViewById(R.id.parentLayout),context,context.getString(R.string.failed_download),0);
                    }
                }
            }
        });

        MaskanCard_Front_FileBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 4: the picker result will go to the MaskanCard front slot.
                select_image_capture = 4;
                Intent intent = new Intent(ProfileAttachmentActivity.this, FilePickerActivity.class);
                mediaFiles.clear();
                intent.putExtra("CONFIGS",new Configurations.Builder()
                        .setCheckPermission(true)
                        .setSelectedMediaFiles(mediaFiles)
                        .enableImageCapture(true)
                        .showVideos(false)
                        .showFiles(false)
                        .skipZeroSizeFiles(true)
                        .setMaxSelection(1)
                        .build());
                startActivityForResult(intent, 1);
            }
        });
        // Same save-and-open flow for the MaskanCard front image.
        MaskanCard_Front_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filesData.getMaskanCard_Front_FileBody()!=null){
                    try {
                        ///Saving
                        File file = resolveInPictures(filesData.getMaskanCard_Front_FileName());
                        OutputStream fOut = new FileOutputStream(file);
                        byte[] decodedBytes = Base64.decode(filesData.getMaskanCard_Front_FileBody(), Base64.DEFAULT);
                        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        ///Open from local directory
                        try {
                            Uri uri = Uri.fromFile(file);
                            String mime = "*/*";
                            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                            if (mimeTypeMap.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))) {
                                mime = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));} else {
                            }
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(FileProvider.getUriForFile(context,"com.jaldalin.echosystem.fileProvider",file), mime);} else {
                                intent.setDataAndType(uri, mime);}
                            context.startActivity(intent);
                        }catch (Exception e){}
                        alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.success_download),1);
                    }catch (Exception e){
                        alert_snack_bar(findViewById(R.id.parentLayout),context,context.getString(R.string.failed_download),0);
                    }
                }
            }
        });
        // With no connection no request is made: alert_box replaces the loading spinner with the
        // error box, whose refresh button calls ReadData again.
        if (!MySetting.checkConnection(context)) {
            alert_box(true, getString(R.string.internet_connection_not_available));
        } else {
            // The base URL is the main server unless the first RTestServerModel row has value "1",
            // in which case the test server is used; SendData repeats the same choice.
            RTestServerModel rTestServerModel = realm.where(RTestServerModel.class).findFirst();
            String BASE_URL = "https://main-api.example/talk-to-me/";
            if (rTestServerModel != null){
                if(rTestServerModel.getValue().equals("1")){BASE_URL = "https://test-api.example/talk-to-me/";}
            }
            ApiService apiService = MySetting.getApiService(BASE_URL);
            // The body is a JSON array with one command object: an empty Id, the controller and
            // method names, and an empty Inputs object, because this read needs no parameters
            // beyond the token.
            JsonObject tmpItem = new JsonObject();
            tmpItem.addProperty("Id", "");
            tmpItem.addProperty("Controller", "HWY_Members");
            tmpItem.addProperty("Method", "Read_SovarOkhraByContext");
            JsonObject tmpInputs = new JsonObject();
            tmpItem.add("Inputs", tmpInputs);
            JsonArray tmpRequest = new JsonArray();
            tmpRequest.add(tmpItem);
            // Kept in the field so onDestroy can cancel it if the activity closes before the
            // response arrives.
            call = apiService.getProfileAttachDataJSON(token, tmpRequest);
            call.enqueue(new Callback<ProfileAttachModel>() {
                @Override
                public void onResponse(Call<ProfileAttachModel> call, Response<ProfileAttachModel> response) {
                    // The spinner is hidden on every response; the main screen is shown only if
                    // all three success levels pass.
                    progress_bar.setVisibility(View.GONE);
                    // Three checks must all pass: the HTTP status, the envelope's Result and the
                    // first entry's Result. Any failure shows the same error box as a connection
                    // failure.
                    if (response.isSuccessful()) {
                        if (response.body().Result) {
                            if (response.body().Responses.get(0).Result) {
                                // Only the first Master record is read. With no record, no slot is
                                // filled and the OK button stays hidden, but the main screen is
                                // still shown.
                                if (response.body().Responses.get(0).Body.Records.Master.size() > 0) {
                                    /////////////////////
                                    //////National Card Front
                                    /////////////////////
                                    if(response.body().Responses.get(0).Body.Records.Master.get(0).NationalCard_Front_FileBody!=null){
                                        ///Read
                                        filesData.setNationalCard_Front_FileBody(response.body().Responses.get(0).Body.Records.Master.get(0).NationalCard_Front_FileBody);
                                        filesData.setNationalCard_Front_FileName(response.body().Responses.get(0).Body.Records.Master.get(0).NationalCard_Front_FileName);
                                        filesData.setNationalCard_Front_FileSize(response.body().Responses.get(0).Body.Records.Master.get(0).NationalCard_Front_FileSize);
                                        filesData.setNationalCard_Front_FileMime(response.body().Responses.get(0).Body.Records.Master.get(0).NationalCard_Front_FileMime);
                                        // A slot with a stored image gets a download button and
                                        // its flag cleared, so SendData will not upload it again.
                                        NationalCard_Front_download.setVisibility(View.VISIBLE);
                                        NationalCard_Front_Ch=false;
                                        // Disabling the container blocks the picker for this slot,
                                        // so a stored image cannot be replaced from this screen.
                                        NationalCard_Front_FileBody.setEnabled(false);
                                        ///SetImage
                                        try{
                                            // Decoding happens inside a try so a bad Base64 string
                                            // or undecodable bytes leave the slot's placeholder in
                                            // place instead of crashing the callback.
                                            byte[] decodedBytes = Base64.decode(response.body().Responses.get(0).Body.Records.Master.get(0).NationalCard_Front_FileBody, Base64.DEFAULT);
                                            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                            try {
                                                // The decoded bitmap is re-encoded as JPEG at
                                                // quality 70 into a new temp file in the cache
                                                // directory so Picasso can load it from a file URI;
                                                // createTempFile adds a unique part to each name, so
                                                // repeated loads do not overwrite each other.
                                                File file = File.createTempFile("tempNCF", ".jpg", context.getCacheDir());
                                                OutputStream outputStream = context.getContentResolver().openOutputStream(Uri.fromFile(file));
                                                decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                                                outputStream.close();
                                                // fit() waits until the ImageView is measured and
                                                // then scales the image to its size, and
                                                // centerCrop() fills the view and trims the
                                                // overflow.
                                                Picasso.with(context).load(Uri.fromFile(file)).fit().centerCrop().into(NationalCard_Front_FileBody_img);
                                            }catch (Exception ex){}
                                            NationalCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                                            NationalCard_Front_FileBody_box.setVisibility(View.GONE);
                                            // The delete icon stays hidden for server images, so
                                            // only locally picked images can be removed.
                                            NationalCard_Front_FileBody_delete.setVisibility(View.GONE);
                                        }catch (Exception e){
                                        }
                                    }else {
                                        // Any slot with no stored image makes the OK button
                                        // visible; it stays disabled until an image is picked.
                                        btnOk.setVisibility(View.VISIBLE);
                                    }
                                    /////////////////////
                                    //////National Card Behind
                                    /////////////////////
                                    if(response.body().Responses.get(0).Body.Records.Master.get(0).NationalCard_Behind_FileBody!=null){
                                        ///Read
                                        filesData.setNationalCard_Behind_FileBody(response.body().Responses.get(0).Body.Records.Master.get(0).NationalCard_Behind_FileBody);
                                        filesData.setNationalCard_Behind_FileName(response.body().Responses.get(0).Body.Records.Master.get(0).NationalCard_Behind_FileName);
                                        filesData.setNationalCard_Behind_FileSize(response.body().Responses.get(0).Body.Records.Master.get(0).NationalCard_Behind_FileSize);
                                        filesData.setNationalCard_Behind_FileMime(response.body().Responses.get(0).Body.Records.Master.get(0).NationalCard_Behind_FileMime);
                                        NationalCard_Behind_download.setVisibility(View.VISIBLE);
                                        NationalCard_Behind_Ch=false;
                                        // Behind slot: same handling as the front slot, with its
                                        // own temp file prefix.
                                        NationalCard_Behind_FileBody.setEnabled(false);
                                        ///SetImage
                                        try{
                                            byte[] decodedBytes = Base64.decode(response.body().Responses.get(0).Body.Records.Master.get(0).NationalCard_Behind_FileBody, Base64.DEFAULT);
                                            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                            try {
                                                File file = File.createTempFile("tempNBF", ".jpg", context.getCacheDir());
                                                OutputStream outputStream = context.getContentResolver().openOutputStream(Uri.fromFile(file));
                                                decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                                                outputStream.close();
                                                Picasso.with(context).load(Uri.fromFile(file)).fit().centerCrop().into(NationalCard_Behind_FileBody_img);
                                            }catch (Exception ex){}
                                            NationalCard_Behind_FileBody_img.setVisibility(View.VISIBLE);
                                            NationalCard_Behind_FileBody_box.setVisibility(View.GONE);
                                            NationalCard_Behind_FileBody_delete.setVisibility(View.GONE);
                                        }catch (Exception e){
                                        }
                                    }else {
                                        // An empty behind slot also reveals the OK button.
                                        btnOk.setVisibility(View.VISIBLE);
                                    }
                                    /////////////////////
                                    //////Nakheb Card Front
                                    /////////////////////
                                    if(response.body().Responses.get(0).Body.Records.Master.get(0).NakhebCard_Front_FileBody!=null){
                                        ///Read
                                        filesData.setNakhebCard_Front_FileBody(response.body().Responses.get(0).Body.Records.Master.get(0).NakhebCard_Front_FileBody);
                                        filesData.setNakhebCard_Front_FileName(response.body().Responses.get(0).Body.Records.Master.get(0).NakhebCard_Front_FileName);
                                        filesData.setNakhebCard_Front_FileSize(response.body().Responses.get(0).Body.Records.Master.get(0).NakhebCard_Front_FileSize);
                                        filesData.setNakhebCard_Front_FileMime(response.body().Responses.get(0).Body.Records.Master.get(0).NakhebCard_Front_FileMime);
                                        NakhebCard_Front_download.setVisibility(View.VISIBLE);
                                        NakhebCard_Front_Ch=false;
                                        // NakhebCard front slot: same handling; its temp file
                                        // prefix matches the front NationalCard one, which is
                                        // harmless because createTempFile makes each name unique.
                                        NakhebCard_Front_FileBody.setEnabled(false);
                                        ///SetImage
                                        try{
                                            byte[] decodedBytes = Base64.decode(response.body().Responses.get(0).Body.Records.Master.get(0).NakhebCard_Front_FileBody, Base64.DEFAULT);
                                            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                            try {
                                                File file = File.createTempFile("tempNCF", ".jpg", context.getCacheDir());
                                                OutputStream outputStream = context.getContentResolver().openOutputStream(Uri.fromFile(file));
                                                decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                                                outputStream.close();
                                                Picasso.with(context).load(Uri.fromFile(file)).fit().centerCrop().into(NakhebCard_Front_FileBody_img);
                                            }catch (Exception ex){}
                                            NakhebCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                                            NakhebCard_Front_FileBody_box.setVisibility(View.GONE);
                                            NakhebCard_Front_FileBody_delete.setVisibility(View.GONE);
                                        }catch (Exception e){
                                        }
                                    }else {
                                        // An empty NakhebCard slot also reveals the OK button.
                                        btnOk.setVisibility(View.VISIBLE);
                                    }
                                    /////////////////////
                                    //////Maskan Card Front
                                    /////////////////////
                                    if(response.body().Responses.get(0).Body.Records.Master.get(0).MaskanCard_Front_FileBody!=null){
                                        ///Read
                                        filesData.setMaskanCard_Front_FileBody(response.body().Responses.get(0).Body.Records.Master.get(0).MaskanCard_Front_FileBody);
                                        filesData.setMaskanCard_Front_FileName(response.body().Responses.get(0).Body.Records.Master.get(0).MaskanCard_Front_FileName);
                                        filesData.setMaskanCard_Front_FileSize(response.body().Responses.get(0).Body.Records.Master.get(0).MaskanCard_Front_FileSize);
                                        filesData.setMaskanCard_Front_FileMime(response.body().Responses.get(0).Body.Records.Master.get(0).MaskanCard_Front_FileMime);
                                        MaskanCard_Front_download.setVisibility(View.VISIBLE);
                                        MaskanCard_Front_Ch=false;
                                        // MaskanCard front slot: same handling as the other three.
                                        MaskanCard_Front_FileBody.setEnabled(false);
                                        ///SetImage
                                        try{
                                            byte[] decodedBytes = Base64.decode(response.body().Responses.get(0).Body.Records.Master.get(0).MaskanCard_Front_FileBody, Base64.DEFAULT);
                                            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                                            try {
                                                File file = File.createTempFile("tempMCF", ".jpg", context.getCacheDir());
                                                OutputStream outputStream = context.getContentResolver().openOutputStream(Uri.fromFile(file));
                                                decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                                                outputStream.close();
                                                Picasso.with(context).load(Uri.fromFile(file)).fit().centerCrop().into(MaskanCard_Front_FileBody_img);
                                            }catch (Exception ex){}
                                            MaskanCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                                            MaskanCard_Front_FileBody_box.setVisibility(View.GONE);
                                            MaskanCard_Front_FileBody_delete.setVisibility(View.GONE);
                                        }catch (Exception e){
                                        }
                                    }else {
                                        // An empty MaskanCard slot also reveals the OK button.
                                        btnOk.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Shown only when all success checks pass, whether or not a Master
                                // record came back.
                                main_screen.setVisibility(View.VISIBLE);
                            }
                            else { alert_box(true, getString(R.string.something_wrong)); }
                        } else { alert_box(true, getString(R.string.something_wrong)); }
                    } else { alert_box(true, getString(R.string.something_wrong)); }
                }
                @Override
                public void onFailure(Call<ProfileAttachModel> call, Throwable t) {
                    // A network or parsing failure is treated like any other read error: the error
                    // box with its refresh button is shown.
                    alert_box(true, getString(R.string.something_wrong));
                }
            });
        }
    }
    /**
     * Uploads the slots whose flags are set, as one update command, while a progress dialog is
     * shown. On a "True" body it reloads through ReadData, so the new images come back from the
     * server, their flags are cleared and their slots are locked. Every failure only shows a red
     * snack bar and leaves the picked images and flags untouched, so the user can tap OK again.
     */
    public void SendData(Context context) {
        if (!MySetting.checkConnection(context)) {
            alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.internet_connection_not_available),0);
        } else {
            // The last argument makes the dialog cancelable. Cancelling it only hides it; the
            // request still completes and its callback still runs.
            final ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, true);
            RTestServerModel rTestServerModel = realm.where(RTestServerModel.class).findFirst();
            String BASE_URL = "https://main-api.example/talk-to-me/";
            if (rTestServerModel != null){
                if(rTestServerModel.getValue().equals("1")){BASE_URL = "https://test-api.example/talk-to-me/";}
            }
            ApiService apiService = MySetting.getApiService(BASE_URL);
            JsonObject tmpItem = new JsonObject();
            tmpItem.addProperty("Id", "");
            tmpItem.addProperty("Controller", "HWY_Members");
            tmpItem.addProperty("Method", "Update_SovarOkhraByContext");
            JsonObject tmpInputs = new JsonObject();
            JsonObject tmpMaster = new JsonObject();
            // Each slot adds its four keys only when its flag is set. For example, if only the
            // behind slot was picked, Master holds just the four NationalCard_Behind keys, and the
            // server receives nothing for the other three slots.
            if(NationalCard_Front_Ch){tmpMaster.addProperty("NationalCard_Front_FileBody", filesData.getNationalCard_Front_FileBody());}
            if(NationalCard_Front_Ch){tmpMaster.addProperty("NationalCard_Front_FileName", filesData.getNationalCard_Front_FileName());}
            if(NationalCard_Front_Ch){tmpMaster.addProperty("NationalCard_Front_FileSize", filesData.getNationalCard_Front_FileSize());}
            if(NationalCard_Front_Ch){tmpMaster.addProperty("NationalCard_Front_FileMime", filesData.getNationalCard_Front_FileMime());}
            if(NationalCard_Behind_Ch){tmpMaster.addProperty("NationalCard_Behind_FileBody", filesData.getNationalCard_Behind_FileBody());}
            if(NationalCard_Behind_Ch){tmpMaster.addProperty("NationalCard_Behind_FileName", filesData.getNationalCard_Behind_FileName());}
            if(NationalCard_Behind_Ch){tmpMaster.addProperty("NationalCard_Behind_FileSize", filesData.getNationalCard_Behind_FileSize());}
            if(NationalCard_Behind_Ch){tmpMaster.addProperty("NationalCard_Behind_FileMime", filesData.getNationalCard_Behind_FileMime());}
            if(NakhebCard_Front_Ch){tmpMaster.addProperty("NakhebCard_Front_FileBody", filesData.getNakhebCard_Front_FileBody());}
            if(NakhebCard_Front_Ch){tmpMaster.addProperty("NakhebCard_Front_FileName", filesData.getNakhebCard_Front_FileName());}
            if(NakhebCard_Front_Ch){tmpMaster.addProperty("NakhebCard_Front_FileSize", filesData.getNakhebCard_Front_FileSize());}
            if(NakhebCard_Front_Ch){tmpMaster.addProperty("NakhebCard_Front_FileMime", filesData.getNakhebCard_Front_FileMime());}
            if(MaskanCard_Front_Ch){tmpMaster.addProperty("MaskanCard_Front_FileBody", filesData.getMaskanCard_Front_FileBody());}
            if(MaskanCard_Front_Ch){tmpMaster.addProperty("MaskanCard_Front_FileName", filesData.getMaskanCard_Front_FileName());}
            if(MaskanCard_Front_Ch){tmpMaster.addProperty("MaskanCard_Front_FileSize", filesData.getMaskanCard_Front_FileSize());}
            if(MaskanCard_Front_Ch){tmpMaster.addProperty("MaskanCard_Front_FileMime", filesData.getMaskanCard_Front_FileMime());}
            // The resulting body is an array with one object: Id, Controller, the update method
            // name, and Inputs holding a Master object with the changed fields.
            tmpInputs.add("Master", tmpMaster);
            tmpItem.add("Inputs", tmpInputs);
            JsonArray tmpRequest = new JsonArray();
            tmpRequest.add(tmpItem);
            // This call is local and is not cancelled by onDestroy, unlike the read request.
            Call<ProfileEditModel> call = apiService.getProfileEditDataJSON(token, tmpRequest);
            call.enqueue(new Callback<ProfileEditModel>() {
                @Override
                public void onResponse(Call<ProfileEditModel> call, Response<ProfileEditModel> response) {
                    // The dialog is dismissed first on every response path so it never outlives
                    // the request.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body().Result) {
                            if (response.body().Responses.get(0).Result) {
                                // The first response's Body must be exactly the string "True"; any
                                // other value is reported as a failed update, not a server error.
                                if(response.body().Responses.get(0).Body.equals("True")){
                                    // Reloading before showing the success snack bar resets
                                    // filesData and the flags from the server. The snack bar is
                                    // attached to parentLayout, which ReadData does not hide.
                                    ReadData(context);
                                    alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.successfully_alert),1);
                                }else {
                                    alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.failed_alert),0);
                                }
                            } else { alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0); }
                        } else { alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0); }
                    } else { alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0); }
                }
                @Override
                public void onFailure(Call<ProfileEditModel> call, Throwable t) {
                    // A network failure leaves the picked images and flags as they were, so
                    // tapping OK retries the same upload.
                    progressDialog.dismiss();
                    alert_snack_bar(findViewById(R.id.parentLayout),context,getString(R.string.something_wrong),0);
                }
            });
        }
    }
    /**
     * Switches between the two non-content states. true hides the main screen and spinner and
     * shows the error box with its refresh button; false hides both the main screen and the error
     * box and shows the spinner.
     */
    public void alert_box(Boolean connection_error, String errMsg){
        if(connection_error){
            main_screen.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            con_err_box.setVisibility(View.VISIBLE);
        }else {
            main_screen.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            con_err_box.setVisibility(View.GONE);
        }
    }
    /**
     * Shows msg in a custom layout inside a Snackbar. type 1 gives a long, blue-text message on
     * the rounded_box_snack1 background; any other type gives a short message in red text on
     * my_snackbar's own background.
     */
    public void alert_snack_bar(View parentLayout, Context context, String msg, int type){
        // Create the Snackbar
        Snackbar snackbar = Snackbar.make(parentLayout, "", Snackbar.LENGTH_SHORT);
        // The Snackbar is created again rather than changed, because the duration is passed to
        // make().
        if(type==1){
            snackbar = Snackbar.make(parentLayout, "", Snackbar.LENGTH_LONG);
        }
        // Get the Snackbar's layout view
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        // Hide the text
        TextView textView = layout.findViewById(R.id.snackbar_text);
        // The built-in text view is made invisible, not removed, so the custom view inserted below
        // carries the message.
        textView.setVisibility(View.INVISIBLE);
        // Inflate our custom view
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added at index 0 of the Snackbar layout so it sits
        // before the hidden default text.
        View snackView = inflater.inflate(R.layout.my_snackbar, null);
        // Configure the view
        snackbar.getView().setPadding(0,0,0,0);
        RelativeLayout bg = snackView.findViewById(R.id.bg);
        TextView text = snackView.findViewById(R.id.text);
        text.setText(msg);
        text.setTextColor(Color.RED);
        // Red is the default for errors; type 1 switches both the text colour and the background.
        if(type==1){
            text.setTextColor(Color.BLUE);
            bg.setBackground(getResources().getDrawable(R.drawable.rounded_box_snack1));
        }
        // Add the view to the Snackbar's layout
        layout.addView(snackView, 0);
        // Show the Snackbar
        snackbar.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results (request code 1) that completed with data are handled; a cancelled
        // picker leaves the slots and flags unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            mediaFiles.clear();
            // The picker returns the chosen files in the MEDIA_FILES extra; with a maximum of one
            // selection only the first entry is used.
            mediaFiles.addAll(data.<MediaFile>getParcelableArrayListExtra("MEDIA_FILES"));
            if(mediaFiles.size()>0) {
                try {
                    // The file is read from the path the picker reports; any failure from here to
                    // the slot update falls into the catch below and shows a generic error.
                    File imgFile = new File(mediaFiles.get(0).getPath());
                    Compressor compressor = new Compressor(ProfileAttachmentActivity.this);
                    // The picked image is scaled to fit within 1500×1500 and re-encoded as JPEG at
                    // quality 70. It is then Base64 encoded with Base64.DEFAULT, the flag the
                    // decode calls in this class also use.
                    compressor.setMaxWidth(1500);
                    compressor.setMaxHeight(1500);
                    compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    final String path =
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES
                            ).getAbsolutePath();
                    // The result is both shown in the slot's ImageView and encoded for upload, so
                    // the preview matches what is sent.
                    Bitmap compressedImage = compressor.compressToBitmap(imgFile);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    compressedImage.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                    byte[] byteArray = stream.toByteArray();
                    String encodedFile = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    String fileName = mediaFiles.get(0).getName();
                    // The reported size is the bitmap's in-memory byte count, not the length of
                    // the encoded JPEG. For example, a 1500×1000 bitmap at 4 bytes per pixel
                    // reports 6000000. From KitKat on, getAllocationByteCount is used, which can
                    // be larger than getByteCount when the bitmap buffer is reused.
                    int bitmapByteCount = compressedImage.getByteCount();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        bitmapByteCount = compressedImage.getAllocationByteCount();
                    }
                    // Exactly one of the four branches matches, chosen by the slot number set when
                    // its container was tapped. The slot shows the preview and its delete icon,
                    // filesData receives the body, name, size and a fixed image/jpeg type, and the
                    // slot's flag is set so SendData includes it.
                    if (select_image_capture == 1) {
                        NationalCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                        NationalCard_Front_FileBody_box.setVisibility(View.GONE);
                        NationalCard_Front_FileBody_delete.setVisibility(View.VISIBLE);
                        NationalCard_Front_FileBody_img.setImageBitmap(compressedImage);
                        filesData.setNationalCard_Front_FileBody(encodedFile);
                        filesData.setNationalCard_Front_FileName(fileName);
                        filesData.setNationalCard_Front_FileSize(String.valueOf(bitmapByteCount));
                        filesData.setNationalCard_Front_FileMime("image/jpeg");
                        NationalCard_Front_Ch=true;
                    }
                    if (select_image_capture == 2) {
                        NationalCard_Behind_FileBody_img.setVisibility(View.VISIBLE);
                        NationalCard_Behind_FileBody_box.setVisibility(View.GONE);
                        NationalCard_Behind_FileBody_delete.setVisibility(View.VISIBLE);
                        NationalCard_Behind_FileBody_img.setImageBitmap(compressedImage);
                        filesData.setNationalCard_Behind_FileBody(encodedFile);
                        filesData.setNationalCard_Behind_FileName(fileName);
                        filesData.setNationalCard_Behind_FileSize(String.valueOf(bitmapByteCount));
                        filesData.setNationalCard_Behind_FileMime("image/jpeg");
                        NationalCard_Behind_Ch=true;
                    }
                    if (select_image_capture == 3) {
                        NakhebCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                        NakhebCard_Front_FileBody_box.setVisibility(View.GONE);
                        NakhebCard_Front_FileBody_delete.setVisibility(View.VISIBLE);
                        NakhebCard_Front_FileBody_img.setImageBitmap(compressedImage);
                        filesData.setNakhebCard_Front_FileBody(encodedFile);
                        filesData.setNakhebCard_Front_FileName(fileName);
                        filesData.setNakhebCard_Front_FileSize(String.valueOf(bitmapByteCount));
                        filesData.setNakhebCard_Front_FileMime("image/jpeg");
                        NakhebCard_Front_Ch=true;
                    }
                    if (select_image_capture == 4) {
                        MaskanCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                        MaskanCard_Front_FileBody_box.setVisibility(View.GONE);
                        MaskanCard_Front_FileBody_delete.setVisibility(View.VISIBLE);
                        MaskanCard_Front_FileBody_img.setImageBitmap(compressedImage);
                        filesData.setMaskanCard_Front_FileBody(encodedFile);
                        filesData.setMaskanCard_Front_FileName(fileName);
                        filesData.setMaskanCard_Front_FileSize(String.valueOf(bitmapByteCount));
                        filesData.setMaskanCard_Front_FileMime("image/jpeg");
                        MaskanCard_Front_Ch=true;
                    }
                    // Any successful pick enables OK. Its visibility still depends on ReadData
                    // having found at least one empty slot.
                    btnOk.setEnabled(true);
                    btnOk.setBackground(getResources().getDrawable(R.drawable.rounded_button2));
                }catch (Exception e){
                    // A failure to read, compress or encode the image leaves the target slot and
                    // its flag unchanged and only shows a red snack bar.
                    alert_snack_bar(findViewById(R.id.parentLayout),ProfileAttachmentActivity.this,getString(R.string.something_wrong),0);
                }
            }
        }
        // Called on every result, handled or not, so the base activity also receives it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns fileName resolved inside the public Pictures directory. The canonical-path check
     * rejects names that climb out of it: "card.jpg" resolves to Pictures/card.jpg and passes,
     * while "../card.jpg" resolves to the Pictures directory's parent and throws IOException.
     */
    private File resolveInPictures(String fileName) throws IOException {
        File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(base, fileName);
        String basePath = base.getCanonicalPath();
        // The separator is appended so a sibling directory whose name merely starts with the same
        // text, such as Pictures2, does not pass the prefix test.
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return file;
    }

    @Override
    public void onDestroy() {
        // Cancelling the read stops its callback from touching views after the activity is gone;
        // any exception from the cancel is ignored.
        super.onDestroy();
        try {
            call.cancel();
        }catch (Exception e){}
    }
}
