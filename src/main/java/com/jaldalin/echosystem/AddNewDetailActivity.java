/*
 * Collects a text note and up to six attachments and posts them as one JSON request to a messaging
 * endpoint. onCreate reads the type ids and send mode from the intent, takes the stored account id
 * as the request token, and wires the picker and buttons. onActivityResult turns each picked file
 * into a Base64 NewFileObj in filesData; the grid adapter shows that list and SendData serialises
 * it. fileCount is the shared count of free slots: picks subtract from it and RemoveFiles adds
 * back. It also sets the picker's maximum and whether the add-file area shows. The Realm instance
 * opened in onCreate is closed in onDestroy.
 */
package com.jaldalin.echosystem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaldalin.echosystem.api.ApiService;
import com.jaldalin.echosystem.model.NewFileObj;
import com.jaldalin.echosystem.model.ProfileEditModel;
import com.jaldalin.echosystem.realm.RAccountModel;
import com.jaldalin.echosystem.realm.RTestServerModel;
import com.jaldalin.echosystem.view.GridNewFilesAdapter;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import id.zelory.compressor.Compressor;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("all")
public class AddNewDetailActivity extends AppCompatActivity {


    /**
     * Opened in onCreate and closed in onDestroy; the account lookup in onCreate and the
     * test-server lookup in SendData both run on it.
     */
    public Realm realm;
    public ImageButton btnClose;
    public TextView act_title, Desc;
    public Button ok_btn, btn_cancel;
    public RelativeLayout FileBody;
    /**
     * Selection handed to the picker. It is cleared before each launch and refilled from the
     * result, so it only holds the latest pick.
     */
    public ArrayList<MediaFile> mediaFiles = new ArrayList<>();
    public RecyclerView recyclerView;
    public GridNewFilesAdapter adapter;
    /**
     * Encoded attachments, shared with the grid adapter by reference; changes here show only after
     * notifyDataSetChanged.
     */
    public ArrayList<NewFileObj> filesData = new ArrayList<>();
    /**
     * Free attachment slots out of six. It caps each picker launch, and FileBody is hidden when it
     * reaches zero.
     */
    public int fileCount = 6;
    /**
     * A focused view is needed for its window token; when nothing has focus, a new detached View
     * is used instead. Any exception is swallowed, so a background tap never ends in a crash from
     * here.
     */
    public static void forceHideKeyboard(Activity activity) {
        try{
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = new View(activity);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }catch (Exception e){}
    }

    /**
     * Account id from the first RAccountModel row, sent as the request token; it stays empty when
     * no account row exists.
     */
    public String token;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_detail);

        realm = Realm.getDefaultInstance();

        this.btnClose = findViewById(R.id.btn_close);
        this.act_title = findViewById(R.id.act_title);
        this.Desc = findViewById(R.id.Desc);
        this.ok_btn = findViewById(R.id.ok_btn);
        this.FileBody = findViewById(R.id.FileBody);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.scrollView = findViewById(R.id.scrollView);
        this.answer_screen = findViewById(R.id.answer_screen);
        this.msg_text = findViewById(R.id.msg_text);
        this.btn_cancel = findViewById(R.id.btn_cancel);


        // Any exception while reading the title extra is ignored and the title view is left
        // unchanged.
        try {
            act_title.setText(getIntent().getStringExtra("cTitle"));
        } catch (Exception e) {
        }

        // Defaults used if the intent reads below throw. cSubTypeId is read as an int and turned
        // into text, so a missing extra becomes "0".
        cTypeId = "";
        cSubTypeId = "";
        send_type = 0;

        try {
            cTypeId = getIntent().getStringExtra("cTypeId");
            cSubTypeId = String.valueOf(getIntent().getIntExtra("cSubTypeId", 0));
            send_type = getIntent().getIntExtra("type", 0);
        } catch (Exception e) {

        }


        // Mode 1 prefills the note with a fixed text; in ok_btn it also requires at least one
        // attachment.
        if (send_type == 1) {
            Desc.setText("السلام عليكم\n" +
                    "ادناه استمارة بيان النقاط السابقة\n" +
                    "يرجى عرضها على لجنة احتساب النقاط.");
        }

        // The list and slot count are reset here, so each creation starts with six free slots.
        filesData.clear();
        fileCount = 6;
        // Two columns. Vertical scrolling is turned off so the grid lays out at full height inside
        // the outer NestedScrollView.
        GridLayoutManager lLayout = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // The adapter holds filesData itself, so later adds and removals need only a notify call.
        adapter = new GridNewFilesAdapter(this, 0, R.layout.list_item_new_files, filesData);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(adapter);


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        token = "";
        RAccountModel rAccountModel = realm.where(RAccountModel.class).findFirst();
        if (rAccountModel != null) {
            token = rAccountModel.getId();
        }

        // mediaFiles is cleared before the picker starts, so no earlier pick is shown as
        // preselected. The maximum selection is the current free slot count: for example, 6 minus
        // 2 kept files gives 4. Request code 1 is matched in onActivityResult.
        FileBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddNewDetailActivity.this, FilePickerActivity.class);
                mediaFiles.clear();
                intent.putExtra(FilePickerActivity.CONFIGS, new Configurations.Builder()
                        .setCheckPermission(true)
                        .setSelectedMediaFiles(mediaFiles)
                        .enableImageCapture(true)
                        .showVideos(true)
                        .showFiles(true)
                        .skipZeroSizeFiles(true)
                        .setMaxSelection(fileCount)
                        .build());
                startActivityForResult(intent, 1);
            }
        });

        // The note must be longer than three characters; mode 1 also needs at least one file. A
        // failed check shows the short red snackbar instead of sending.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (send_type == 1) {
                    if (Desc.getText().length() > 3 && filesData.size() > 0) {
                        SendData(AddNewDetailActivity.this);
                    } else {
                        alert_snack_bar(findViewById(R.id.parentLayout), AddNewDetailActivity.this, getString(R.string.form_alert), 0);
                    }
                } else {
                    if (Desc.getText().length() > 3) {
                        SendData(AddNewDetailActivity.this);
                    } else {
                        alert_snack_bar(findViewById(R.id.parentLayout), AddNewDetailActivity.this, getString(R.string.form_alert), 0);
                    }
                }
            }
        });

        // Taps on the background areas and on the grid hide the soft keyboard.
        findViewById(R.id.main_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(AddNewDetailActivity.this);
            }
        }); findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(AddNewDetailActivity.this);
            }
        });
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(AddNewDetailActivity.this);
            }
        });

    }

    /**
     * Called with an adapter position. It frees one slot and shows FileBody again, since at least
     * one slot is now open. A position out of range throws from ArrayList.remove.
     */
    public void RemoveFiles(int position) {
        filesData.remove(position);
        adapter.notifyDataSetChanged();
        FileBody.setVisibility(View.VISIBLE);
        fileCount += 1;
    }

    /**
     * Set from the intent in onCreate. send_type 1 selects the old-activities method and its
     * stricter check; any other value selects the plain Create.
     */
    public String cTypeId, cSubTypeId;
    public int send_type;

    /**
     * Builds a snackbar with empty text, hides its stock text view and inserts the my_snackbar
     * layout at index 0 of its frame. type_ 1 gives a long, blue message on the rounded_box_snack1
     * background; any other value gives a short red message.
     */
    public void alert_snack_bar(View view, Context context, String msg, int type_) {

        Snackbar snack_bar = Snackbar.make(view, "", Snackbar.LENGTH_SHORT);
        if (type_ == 1) {
            snack_bar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
        }

        FrameLayout group = (Snackbar.SnackbarLayout) snack_bar.getView();
        TextView tv = group.findViewById(R.id.snackbar_text);
        tv.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.my_snackbar, null);
        snack_bar.getView().setPadding(0, 0, 0, 0);

        RelativeLayout layout_bg = layout.findViewById(R.id.bg);
        TextView txt = layout.findViewById(R.id.text);
        txt.setText(msg);
        txt.setTextColor(Color.RED);
        if (type_ == 1) {
            txt.setTextColor(Color.BLUE);
            layout_bg.setBackground(getResources().getDrawable(R.drawable.rounded_box_snack1));
        }
        group.addView(layout, 0);
        snack_bar.show();
    }

    /**
     * Checks connectivity, shows a cancelable progress dialog, and posts one request whose reply
     * is handled in a Retrofit callback. Every callback path dismisses the dialog before it shows
     * a message.
     */
    public void SendData(Context context) {


        if (MySetting.checkConnection(context)) {

            final ProgressDialog pd = ProgressDialog.show(context, "", context.getResources().getString(R.string.loading_msg), true, true);

            // The default base URL is used unless the first RTestServerModel row holds the value
            // "1", which switches to the training host.
            String URL = "https://app-portal.example/talk-to-me/";
            RTestServerModel rTestServerModel = realm.where(RTestServerModel.class).findFirst();
            if (rTestServerModel != null) {
                if (rTestServerModel.getValue().equals("1")) {
                    URL = "https://app-portal-training.example/talk-to-me/";
                }
            }

            ApiService apiService = MySetting.getApiService(URL);


            // Request shape: an array holding one object. Its Method names the controller and
            // method; its Inputs hold Master, with the type ids and note, plus OneToManies with
            // the files only when any were attached.
            JsonObject jObjMethod = new JsonObject();
            jObjMethod.addProperty("Id", "");
            jObjMethod.addProperty("Controller", "HWY_Messages");

            if (send_type == 1) {
                jObjMethod.addProperty("Method", "Create_ApplyOldActivities");
            } else {
                jObjMethod.addProperty("Method", "Create");
            }

            JsonObject jObjInput = new JsonObject();
            JsonObject jObjMaster = new JsonObject();

            jObjMaster.addProperty("TypeId", String.valueOf(cTypeId));
            jObjMaster.addProperty("SubTypeId", String.valueOf(cSubTypeId));
            jObjMaster.addProperty("Note", Desc.getText().toString());

            jObjInput.add("Master", jObjMaster);

            // Each attachment becomes one entry with its Base64 body, name, size and MIME type, in
            // filesData order.
            if (filesData.size() > 0) {
                JsonObject jObjInputOneToMany = new JsonObject();
                JsonArray jFiles = new JsonArray();
                for (int i = 0; i < filesData.size(); i++) {
                    JsonObject jObj = new JsonObject();
                    jObj.addProperty("FileBody", filesData.get(i).getFileBody());
                    jObj.addProperty("FileName", filesData.get(i).getFileName());
                    jObj.addProperty("FileSize", filesData.get(i).getFileSize());
                    jObj.addProperty("FileMime", filesData.get(i).getFileMime());
                    jFiles.add(jObj);
                }
                jObjInputOneToMany.add("Messages_R_Files", jFiles);

                jObjInput.add("OneToManies", jObjInputOneToMany);
            }


            JsonObject jObjParam = new JsonObject();
            jObjParam.add("Inputs", jObjInput);
            jObjParam.add("Method", jObjMethod);

            JsonArray jParamArr = new JsonArray();
            jParamArr.add(jObjParam);

            // Success needs an HTTP success, a true top-level Result, and a true Result on the
            // first entry in Responses. Any other outcome shows the generic error snackbar.
            apiService.getProfileEditDataJSON(token, jParamArr).enqueue(new Callback<ProfileEditModel>() {
                @Override
                public void onResponse(Call<ProfileEditModel> call, Response<ProfileEditModel> response) {
                    pd.dismiss();
                    if (response.isSuccessful()) {
                        if (response.body().Result) {
                            if (!response.body().Responses.get(0).Result) {

                                alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong), 0);

                            } else {
                                alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.successfully_alert), 1);


                                // On success the form and send button are hidden and the answer
                                // panel shows the message. In normal mode the first response's
                                // Body follows it; mode 1 shows a different message without the
                                // Body.
                                ok_btn.setVisibility(View.GONE);
                                scrollView.setVisibility(View.GONE);
                                answer_screen.setVisibility(View.VISIBLE);
                                msg_text.setText(getResources().getString(R.string.new_message_successfully_alert) + " \n " + response.body().Responses.get(0).Body);
                                if (send_type == 1) {
                                    msg_text.setText(getResources().getString(R.string.new_message_successfully_alert1) + " \n ");
                                    try {
                                        // Updates the first cached entry in
                                        // MainActivity.ProfileHomeData; a missing or empty list is
                                        // ignored through the catch.
                                        MainActivity.ProfileHomeData.get(0).setIsAppliedOldActivities("true");
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } else {
                            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong), 0);
                        }
                    } else {
                        alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong), 0);
                    }
                }

                @Override
                public void onFailure(Call<ProfileEditModel> call, Throwable t) {
                    pd.dismiss();
                    alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.something_wrong), 0);
                }
            });
        } else {
            alert_snack_bar(findViewById(R.id.parentLayout), context, getString(R.string.internet_connection_not_available), 0);
        }

    }


    public LinearLayout answer_screen;
    public TextView msg_text;
    public NestedScrollView scrollView;

    /**
     * Only request 1 with RESULT_OK and non-null data is handled. Each picked file becomes a
     * NewFileObj appended to filesData, using one slot per file added. Files that fail to load,
     * and non-images over the size limit, are left out.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            mediaFiles.clear();
            mediaFiles.addAll(data.<MediaFile>getParcelableArrayListExtra(FilePickerActivity.MEDIA_FILES));
            if (mediaFiles.size() > 0) {
                // An exception partway through the loop keeps the files already added but skips
                // the clamp and the adapter notify below.
                try {
                    // Picking six or more files uses up all slots at once.
                    if (mediaFiles.size() >= 6) {
                        fileCount = 0;
                        FileBody.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < mediaFiles.size(); i++) {
                        String encodedBase64 = "";
                        String fileName = "";
                        String fileSize = "";
                        String fileMime = "";

                        String file_path = mediaFiles.get(i).path;

                        File file = new File(file_path);

                        fileName = file.getName();
                        fileSize = "" + file.length();


                        // Characters such as spaces can keep getFileExtensionFromUrl from finding
                        // an extension, so the path is URL-encoded first. If no type is found, the
                        // text after the last dot is tried next.
                        String path = URLEncoder.encode(mediaFiles.get(i).path, "UTF-8");


                        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
                        String mimeType = "";
                        if (ext != null) {
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                        }

                        if (mimeType == null) {
                            /* Get the file's extension by indexof . */
                            int pos = path.lastIndexOf('.');
                            if (pos > 0) {
                                ext = path.substring(pos + 1);
                            }
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

                        }
                        // An unknown type becomes the empty string, so the file takes the
                        // non-image branch.
                        if (mimeType == null) {
                            mimeType = "";
                        }

                        fileMime = mimeType;

                        // JPEG and PNG images are scaled to fit 700 by 700, then re-encoded as
                        // JPEG at quality 70 for the Base64 body, so their MIME type becomes
                        // image/jpeg.
                        if (fileMime.equals("image/jpeg") || fileMime.equals("image/png")) {
                            Compressor compressor = new Compressor(this);
                            compressor.setMaxWidth(700);
                            compressor.setMaxHeight(700);
                            compressor.setQuality(80);
                            compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                            compressor.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
                            Bitmap compressedImageBitmap;
                            try {
                                compressedImageBitmap = compressor.compressToBitmap(file);
                            } catch (Exception e) {
                                // An image that cannot be decoded is skipped; the other picks go on.
                                continue;
                            }

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            compressedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);


                            encodedBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                            // The size sent for an image is the bitmap's in-memory byte count, not
                            // the encoded length. For example, a 700 by 525 ARGB_8888 bitmap
                            // reports 700 × 525 × 4 = 1,470,000. On KitKat and later the
                            // allocation size is used, which can be larger when a bitmap's memory
                            // is reused.
                            int len_byte = compressedImageBitmap.getByteCount();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                len_byte = compressedImageBitmap.getAllocationByteCount();
                            }


                            fileSize = "" + len_byte;
                            fileMime = "image/jpeg";

                            filesData.add(new NewFileObj(encodedBase64, fileName, fileSize, fileMime));
                            fileCount -= 1;
                        } else {

                            // Integer division means any file under 4 MiB passes. For example, 3.9
                            // MiB rounds down to 3 and is accepted, while exactly 4 MiB gives 4
                            // and is rejected.
                            if (file.length() / 1024L / 1024L <= 3) {
                                try (InputStream inputStream = new FileInputStream(file.getAbsolutePath())) {
                                    // The file is streamed through a Base64OutputStream in 10 KiB
                                    // reads. Closing it flushes the final padded block, so the
                                    // string is only taken after close.
                                    byte[] buffer = new byte[10240];
                                    int bytesRead;
                                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                                    Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

                                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                                        output64.write(buffer, 0, bytesRead);
                                    }
                                    output64.close();
                                    encodedBase64 = output.toString();
                                } catch (FileNotFoundException e1) {
                                    e1.printStackTrace();
                                    continue;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }

                                // A file that could not be read is skipped above: it is not
                                // added and uses no slot.
                                filesData.add(new NewFileObj(encodedBase64, fileName, fileSize, fileMime));
                                fileCount -= 1;
                            } else {
                                // An oversized file is not added and uses no slot; the red warning
                                // shows once for each such file.
                                fileSize = " " + file.length() / 1024;
                                alert_snack_bar(findViewById(R.id.parentLayout), this, getString(R.string.warning_file_size_limit), 0);
                            }

                        }
                    }
                    // Clamps the count so a pick that overran the slots cannot leave it negative,
                    // and hides the add area when no slot is left.
                    if (fileCount <= 0) {
                        FileBody.setVisibility(View.GONE);
                        fileCount = 0;
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception ex) {
                }
            }
        }

        // super is called for every request code, whether handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes the Realm opened in onCreate, so any later use of realm in this activity would throw.
     * It also drops the adapter and clears the shared list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
        try {
            adapter = null;
            filesData.clear();
        } catch (Exception e) {

        }
    }
}
