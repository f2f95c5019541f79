/*
 * Second registration screen: a Fragment that collects a profile picture, name fields, birth date
 * parts and a gender choice. Each value is written straight into the shared static
 * RegActivity.registerData as the user edits, with no separate save step. onCreateView binds the
 * views, restores any picture and gender already held in that shared object, and attaches the
 * listeners. Tapping the picture area opens a single-image picker with request code 1, and
 * onActivityResult compresses the chosen image, Base64-encodes it and stores its body, name, size
 * and MIME type. The delete button clears those four values, and onStart decides whether the
 * delete button is visible.
 */
package com.jaldalin.echosystem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class RegFrag2 extends Fragment {

    // ALL FIELDS
    public CircleImageView Picture_FileBody_img;
    public ImageView Picture_FileBody_ico;
    public ImageView Picture_FileBody_delete;
    public RelativeLayout Picture_FileBody;
    public TextInputEditText FirstName;
    public TextInputEditText LastName;
    public TextInputEditText FatherName;
    public TextInputEditText GrandFatherName;
    public TextInputEditText BirthYear;
    public TextInputEditText BirthMonth;
    public TextInputEditText BirthDay;
    /**
     * The unsuffixed gender_btn, _img, _txt and _bg views make up the first gender option, and the
     * views ending in 1 make up the second. Each click handler restyles both sets together, so
     * only one option looks selected at a time.
     */
    public CardView gender_btn;
    public CardView gender_btn1;
    public ImageView gender_btn_img;
    public ImageView gender_btn_img1;
    public TextView gender_btn_txt;
    public TextView gender_btn_txt1;
    public LinearLayout gender_btn_bg;
    public LinearLayout gender_btn_bg1;

    /**
     * Hides the soft keyboard for the activity's window. When nothing has focus, a new View built
     * on the activity is passed instead, so there is still a view to take a window token from. Any
     * exception is caught and ignored, including a null activity when the fragment is detached, so
     * click handlers can call this freely.
     */
    public static void forceHideKeyboard(Activity activity) {
        try {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View focus = activity.getCurrentFocus();
            if (focus == null) focus = new View(activity);
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(),
                    0);
        } catch (Exception e) {
        }
    }

    /**
     * Holds the picker's selection. It is cleared and handed to the picker config before launch,
     * then cleared again and refilled from the result intent, so index 0 is the single chosen
     * image.
     */
    public ArrayList<MediaFile> mediaFiles = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1, the code used when the picker is started below, are
        // handled here. A cancelled pick or a missing intent leaves the stored picture untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            mediaFiles.clear();
            mediaFiles.addAll(data.getParcelableArrayListExtra(FilePickerActivity.MEDIA_FILES));

            // setMaxSelection(1) means at most one file comes back, and an empty list skips all
            // processing.
            if (mediaFiles.size() > 0) {
                // Any failure while reading, compressing or encoding is caught and reported with a
                // generic snack bar on the activity's parentLayout. A failure before the
                // registerData writes below leaves the earlier picture values as they were.
                try {
                    File pickedFile = new File(mediaFiles.get(0).getPath());

                    // Compressor scales the picked file to fit within 700 by 700 pixels as a JPEG
                    // bitmap. That bitmap is then re-encoded at quality 70 to produce the bytes
                    // that are stored.
                    Compressor compressor = new Compressor(getActivity());
                    compressor.setMaxWidth(700);
                    compressor.setMaxHeight(700);
                    compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);

                    String SAVE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

                    Bitmap compressedImageBitmap = compressor.compressToBitmap(pickedFile);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    compressedImageBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                    byte[] imageBytes = baos.toByteArray();
                    // Base64.DEFAULT output wraps lines, and the text is about four thirds of the
                    // byte length. For example, a 30,000-byte JPEG becomes roughly 40,000
                    // characters. onCreateView decodes it with the same flag.
                    String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    // The name comes from the file the picker returned, not the compressed output.
                    // The MIME type written below is always image/jpeg because of the re-encoding.
                    String Picture_FileName = mediaFiles.get(0).getName();
                    // The recorded size is the length of the JPEG bytes that the body encodes.
                    int bytesize=imageBytes.length;

                    // The preview shows the compressed bitmap, which is the same image the stored
                    // body encodes.
                    Picture_FileBody_img.setImageBitmap(compressedImageBitmap);

                    // All four picture values go into the shared registration object, so they
                    // outlive this fragment's view and are restored by onCreateView.
                    RegActivity.registerData.setPicture_FileBody(encodedImage);
                    RegActivity.registerData.setPicture_FileName(Picture_FileName);
                    RegActivity.registerData.setPicture_FileSize(String.valueOf(bytesize));
                    RegActivity.registerData.setPicture_FileMime("image/jpeg");

                    // The switch from placeholder icon to image, with delete shown, is the exact
                    // reverse of what the delete handler does.
                    Picture_FileBody_img.setVisibility(View.VISIBLE);
                    Picture_FileBody_ico.setVisibility(View.GONE);
                    Picture_FileBody_delete.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ((RegActivity) getActivity()).alert_snack_bar(getActivity().findViewById(R.id.parentLayout), getActivity(), getString(R.string.something_wrong));
                }
            }
        }

        // The superclass call runs for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.frag_reg2, container, false);

        // SET ALL FIELDS
        Picture_FileBody = v.findViewById(R.id.Picture_FileBody);
        Picture_FileBody_img = v.findViewById(R.id.Picture_FileBody_img);
        Picture_FileBody_ico = v.findViewById(R.id.Picture_FileBody_ico);
        Picture_FileBody_delete = v.findViewById(R.id.Picture_FileBody_delete);
        FirstName = v.findViewById(R.id.FirstName);
        LastName = v.findViewById(R.id.LastName);
        FatherName = v.findViewById(R.id.FatherName);
        GrandFatherName = v.findViewById(R.id.GrandFatherName);
        BirthYear = v.findViewById(R.id.BirthYear);
        BirthMonth = v.findViewById(R.id.BirthMonth);
        BirthDay = v.findViewById(R.id.BirthDay);
        gender_btn = v.findViewById(R.id.gender_btn);
        gender_btn1 = v.findViewById(R.id.gender_btn1);
        gender_btn_img = v.findViewById(R.id.gender_btn_img);
        gender_btn_img1 = v.findViewById(R.id.gender_btn_img1);
        gender_btn_txt = v.findViewById(R.id.gender_btn_txt);
        gender_btn_txt1 = v.findViewById(R.id.gender_btn_txt1);
        gender_btn_bg = v.findViewById(R.id.gender_btn_bg);
        gender_btn_bg1 = v.findViewById(R.id.gender_btn_bg1);

        // Clearing sets all four picture values to null, which is what the restore check below and
        // onStart test for. It then returns the UI to the empty state with the icon showing.
        // Exceptions are swallowed, so a failure partway leaves the remaining steps undone.
        Picture_FileBody_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    RegActivity.registerData.setPicture_FileBody(null);
                    RegActivity.registerData.setPicture_FileMime(null);
                    RegActivity.registerData.setPicture_FileSize(null);
                    RegActivity.registerData.setPicture_FileName(null);

                    Picture_FileBody_img.setImageBitmap(null);

                    Picture_FileBody_img.setVisibility(View.GONE);
                    Picture_FileBody_ico.setVisibility(View.VISIBLE);
                    Picture_FileBody_delete.setVisibility(View.GONE);
                }catch (Exception e){
                }
            }
        });

        // Restores a picture stored earlier, for example after leaving this step and coming back.
        // The body is decoded with the same Base64 flag used when it was written, and a decoding
        // exception is ignored, leaving the empty layout. The delete button is not shown here;
        // onStart handles that.
        if (RegActivity.registerData.getPicture_FileBody() != null) {
            Picture_FileBody_img.setImageBitmap(null);
            try {
                byte[] decodedBytes = Base64.decode(RegActivity.registerData.getPicture_FileBody(), Base64.DEFAULT);
                Bitmap imageBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

                Picture_FileBody_img.setImageBitmap(imageBitmap);

                Picture_FileBody_img.setVisibility(View.VISIBLE);
                Picture_FileBody_ico.setVisibility(View.GONE);
            } catch (Exception e) {
            }

        }

        // Launches the picker for images only. Files and videos are hidden, camera capture is
        // allowed, zero-size files are skipped, at most one item may be chosen, and the library is
        // asked to check permissions itself.
        Picture_FileBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceHideKeyboard(getActivity());
                Intent intent = new Intent(getActivity(), FilePickerActivity.class);

                // mediaFiles is emptied before it is passed as the preselection, so the picker
                // opens with nothing selected.
                mediaFiles.clear();
                Configurations configs = new Configurations.Builder()
                        .setCheckPermission(true)
                        .setSelectedMediaFiles(mediaFiles)
                        .enableImageCapture(true)
                        .setShowFiles(false)
                        .setShowVideos(false)
                        .setSkipZeroSizeFiles(true)
                        .setMaxSelection(1)
                        .build();

                intent.putExtra(FilePickerActivity.CONFIGS, configs);
                // Request code 1 must match the check in onActivityResult. Calling the fragment's
                // own startActivityForResult routes the result back to this fragment.
                startActivityForResult(intent, 1);
            }
        });

        // Only the second option's selected look is restored from stored data. For any other
        // stored id, or none, the views keep the styling from the layout. The null check comes
        // first because calling equals on a missing id would throw.
        if(RegActivity.registerData.getGenderId()!=null) {
            if (RegActivity.registerData.getGenderId().equals("10012")) {
                gender_btn_img1.setColorFilter(ContextCompat.getColor(getActivity(), R.color.bg_white));
                gender_btn_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.bg_black));
                gender_btn_txt1.setTextColor(getResources().getColor(R.color.bg_white));
                gender_btn_txt.setTextColor(getResources().getColor(R.color.bg_black));
                gender_btn_bg1.setBackgroundResource(R.drawable.shape_gender_selected2);
                gender_btn_bg.setBackgroundResource(R.drawable.shape_gender_unselected);
            }
        }

        // Selecting the first option whitens its icon and text, blackens the other option's, swaps
        // the backgrounds and stores id 10011. The second handler does the mirror image, storing
        // 10012 and using a different selected shape.
        gender_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gender_btn_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.bg_white));
                gender_btn_img1.setColorFilter(ContextCompat.getColor(getActivity(), R.color.bg_black));
                gender_btn_txt.setTextColor(getResources().getColor(R.color.bg_white));
                gender_btn_txt1.setTextColor(getResources().getColor(R.color.bg_black));
                gender_btn_bg.setBackgroundResource(R.drawable.shape_gender_selected);
                gender_btn_bg1.setBackgroundResource(R.drawable.shape_gender_unselected);
                RegActivity.registerData.setGenderId("10011");
                forceHideKeyboard(getActivity());
            }
        });

        gender_btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gender_btn_img1.setColorFilter(ContextCompat.getColor(getActivity(), R.color.bg_white));
                gender_btn_img.setColorFilter(ContextCompat.getColor(getActivity(), R.color.bg_black));
                gender_btn_txt1.setTextColor(getResources().getColor(R.color.bg_white));
                gender_btn_txt.setTextColor(getResources().getColor(R.color.bg_black));
                gender_btn_bg1.setBackgroundResource(R.drawable.shape_gender_selected2);
                gender_btn_bg.setBackgroundResource(R.drawable.shape_gender_unselected);
                RegActivity.registerData.setGenderId("10012");
                forceHideKeyboard(getActivity());
            }
        });


        // Each text watcher copies the whole field into the matching registerData setter after
        // every edit. The shared object therefore always holds the current text, and an empty
        // string once a field is cleared. No trimming or validation happens here.
        FirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable cs) {
                RegActivity.registerData.setFirstName(FirstName.getText().toString());
            }
        });


        LastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable cs) {
                RegActivity.registerData.setLastName(LastName.getText().toString());
            }
        });


        FatherName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable cs) {
                RegActivity.registerData.setFatherName(FatherName.getText().toString());
            }
        });

        GrandFatherName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable cs) {
                RegActivity.registerData.setGrandFatherName(GrandFatherName.getText().toString());
            }
        });


        // Birth year, month and day are stored as three separate raw strings, with nothing here
        // checking that they form a real date.
        BirthYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable cs) {
                RegActivity.registerData.setBirthYear(BirthYear.getText().toString());
            }
        });

        BirthMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable cs) {
                RegActivity.registerData.setBirthMonth(BirthMonth.getText().toString());
            }
        });

        BirthDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable cs) {
                RegActivity.registerData.setBirthDay(BirthDay.getText().toString());
            }
        });

        // When the finger lifts, the whole year text is selected so that typing replaces it.
        // Returning false leaves the event unconsumed, so the field's normal touch handling still
        // runs.
        BirthYear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        BirthYear.selectAll();

                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Taps on the touch_screen and top_screen areas do nothing except dismiss the keyboard.
        v.findViewById(R.id.touch_screen).setOnClickListener(new View.OnClickListener() {
                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     forceHideKeyboard(getActivity());

                                                                 }
                                                             }
        );
        v.findViewById(R.id.top_screen).setOnClickListener(new View.OnClickListener() {
                                                               @Override
                                                               public void onClick(View v) {
                                                                   forceHideKeyboard(getActivity());
                                                               }
                                                           }
        );

        return v;
    }

    /**
     * onStart runs after onCreateView, so the views are already bound here. The delete button is
     * shown only when the stored body is longer than ten characters. It is never hidden here, so
     * hiding it is left to the delete handler.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (RegActivity.registerData.getPicture_FileBody() != null) {
            if (RegActivity.registerData.getPicture_FileBody().length() > 10) {
                Picture_FileBody_delete.setVisibility(View.VISIBLE);
            }
        }
    }
}
