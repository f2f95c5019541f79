/*
 * Collects four document photos: national card front, national card back, a Nakheb card and a
 * Maskan card. Each sits in a slot made of a tappable body, a preview image, a delete icon and a
 * placeholder box. Tapping a body records the slot number in select_image_capture and opens
 * FilePickerActivity for one image. onActivityResult then compresses that image, re-encodes it as
 * JPEG, Base64-encodes it and stores body, name, size and MIME type in the static
 * RegActivity.registerData, showing the bitmap as the preview. Deleting nulls those four values
 * again. Because the images live in registerData, onCreateView and onStart rebuild each filled
 * slot's preview and delete icon whenever the view is recreated.
 */
package com.jaldalin.echosystem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Holds four parallel slots. Their views are looked up in onCreateView and then used by the click
 * handlers, onActivityResult and onStart.
 */
public class RegFrag5 extends Fragment {
    /**
     * Views of slot 1: the body opens the picker, and the other three show its state. A filled
     * slot shows img and delete and hides box; an empty one does the reverse. The three groups
     * below repeat this layout for slots 2 to 4.
     */
    public RelativeLayout NationalCard_Front_FileBody;
    public ImageView NationalCard_Front_FileBody_img;
    public ImageView NationalCard_Front_FileBody_delete;
    public LinearLayout NationalCard_Front_FileBody_box;


    public RelativeLayout NationalCard_Behind_FileBody;
    public ImageView NationalCard_Behind_FileBody_img;
    public ImageView NationalCard_Behind_FileBody_delete;
    public LinearLayout NationalCard_Behind_FileBody_box;


    public RelativeLayout NakhebCard_Front_FileBody;
    public ImageView NakhebCard_Front_FileBody_img;
    public ImageView NakhebCard_Front_FileBody_delete;
    public LinearLayout NakhebCard_Front_FileBody_box;


    public RelativeLayout MaskanCard_Front_FileBody;
    public ImageView MaskanCard_Front_FileBody_img;
    public ImageView MaskanCard_Front_FileBody_delete;
    public LinearLayout MaskanCard_Front_FileBody_box;


    /**
     * Slot the next picker result belongs to: 1 national card front, 2 national card back, 3
     * Nakheb card, 4 Maskan card. All four pickers use request code 1, so this field is what
     * routes the result. It is kept in the saved state, so a fragment recreated while the picker
     * is open still routes the result to its slot.
     */
    public int select_image_capture=0;

    /**
     * Writes the pending slot number under the same key that onCreateView reads back; changing one
     * key without the other loses the routing after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("select_image_capture", select_image_capture);
    }

    /**
     * Shared list, reused for every pick: it is cleared before being handed to the picker as the
     * preselection, then cleared and refilled with the picker's result.
     */
    public ArrayList<MediaFile> mediaFiles = new ArrayList<>();

    /**
     * Turns the picked image into its stored form. Compressor produces a bitmap, which is written
     * out again as JPEG at quality 70 and Base64-encoded. Body, name, byte count and MIME type
     * then go into the registerData fields of the slot held in select_image_capture, and the same
     * bitmap becomes that slot's preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, and all four pickers use it. A cancelled picker (any
        // result other than RESULT_OK) or a missing intent leaves every slot untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            mediaFiles.clear();
            mediaFiles.addAll(data.<MediaFile>getParcelableArrayListExtra(FilePickerActivity.MEDIA_FILES));
            // An empty selection does nothing. Otherwise only the first file is read, which
            // matches the picker's one-item limit.
            if (mediaFiles.size() > 0) {

                // Any exception from reading, compressing or storing ends in a generic snack bar
                // shown through RegActivity's alert_snack_bar. That call casts the host activity
                // to RegActivity.
                try {
                    String path="";
                    path=mediaFiles.get(0).getPath();


                    File actualImage = null;
                    Bitmap compressedImageBitmap=null;

                    // Source file from the picked path; if the path cannot be read, compression
                    // throws into the catch below.
                    actualImage = new  File (path);

                    // Compress it Smaller
                    Compressor compressor = new Compressor(getActivity());
                    // Gives the compressor 1500-pixel width and height limits for the bitmap it
                    // returns.
                    compressor.setMaxHeight(1500);
                    compressor.setMaxWidth(1500);

                    compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                    compressor.setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath());
                    // This bitmap is both the preview and the input to the second JPEG pass below.
                    compressedImageBitmap = compressor.compressToBitmap(actualImage);


                    // Second encoding pass: the stored bytes come from re-encoding the bitmap, not
                    // from any file on disk.
                    int quality=70;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    compressedImageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    byte[] imageBytes = baos.toByteArray();

                    // Base64.DEFAULT grows the data by about a third and inserts a line break
                    // every 76 characters. For example, 30,000 JPEG bytes become 40,000 Base64
                    // characters plus about 527 newlines. onCreateView decodes with the same flag.
                    String FileBody= Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    // The name comes from the picked file, while the MIME type set below is a
                    // constant, because the bytes were re-encoded as JPEG.
                    String FileName=mediaFiles.get(0).getName();
                    // The JPEG byte count, that is the length of what the body encodes.
                    int FileSize = imageBytes.length;

                    String FileMime="image/jpeg";

                    // At most one of the four blocks runs, for select_image_capture values 1 to 4.
                    // Any other value, such as the initial 0, matches none of them, so the image
                    // is compressed but neither shown nor stored. Every store comes after
                    // compression, so a failure earlier in the method leaves the slot's previous
                    // image in place.
                    if(select_image_capture==1){
                        NationalCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                        NationalCard_Front_FileBody_box.setVisibility(View.GONE);
                        NationalCard_Front_FileBody_delete.setVisibility(View.VISIBLE);
                        NationalCard_Front_FileBody_img.setImageBitmap(compressedImageBitmap);
                        RegActivity.registerData.setNationalCard_Front_FileBody(FileBody);
                        RegActivity.registerData.setNationalCard_Front_FileName(FileName);
                        RegActivity.registerData.setNationalCard_Front_FileSize(String.valueOf(FileSize));
                        RegActivity.registerData.setNationalCard_Front_FileMime(FileMime);

                    }
                    // Slot 2: same steps as slot 1, into the national card back fields.
                    if(select_image_capture==2){
                        NationalCard_Behind_FileBody_img.setVisibility(View.VISIBLE);
                        NationalCard_Behind_FileBody_box.setVisibility(View.GONE);
                        NationalCard_Behind_FileBody_delete.setVisibility(View.VISIBLE);
                        NationalCard_Behind_FileBody_img.setImageBitmap(compressedImageBitmap);
                        RegActivity.registerData.setNationalCard_Behind_FileBody(FileBody);
                        RegActivity.registerData.setNationalCard_Behind_FileName(FileName);
                        RegActivity.registerData.setNationalCard_Behind_FileSize(String.valueOf(FileSize));
                        RegActivity.registerData.setNationalCard_Behind_FileMime(FileMime);
                    }

                    // Slot 3: same steps, into the Nakheb card fields.
                    if(select_image_capture==3){
                        NakhebCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                        NakhebCard_Front_FileBody_box.setVisibility(View.GONE);
                        NakhebCard_Front_FileBody_delete.setVisibility(View.VISIBLE);
                        NakhebCard_Front_FileBody_img.setImageBitmap(compressedImageBitmap);
                        RegActivity.registerData.setNakhebCard_Front_FileBody(FileBody);
                        RegActivity.registerData.setNakhebCard_Front_FileName(FileName);
                        RegActivity.registerData.setNakhebCard_Front_FileSize(String.valueOf(FileSize));
                        RegActivity.registerData.setNakhebCard_Front_FileMime(FileMime);
                    }
                    // Slot 4: same steps, into the Maskan card fields.
                    if(select_image_capture==4){
                        MaskanCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                        MaskanCard_Front_FileBody_box.setVisibility(View.GONE);
                        MaskanCard_Front_FileBody_delete.setVisibility(View.VISIBLE);
                        MaskanCard_Front_FileBody_img.setImageBitmap(compressedImageBitmap);
                        RegActivity.registerData.setMaskanCard_Front_FileBody(FileBody);
                        RegActivity.registerData.setMaskanCard_Front_FileName(FileName);
                        RegActivity.registerData.setMaskanCard_Front_FileSize(String.valueOf(FileSize));
                        RegActivity.registerData.setMaskanCard_Front_FileMime(FileMime);
                    }

                } catch (Exception ex) {
                    ((RegActivity) getActivity()).alert_snack_bar(getActivity().findViewById(R.id.parentLayout), getActivity(), getString(R.string.something_wrong));
                }
            }
        }
        // The superclass call runs after the handling above, and also for results this fragment
        // ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Restores the pending slot number and binds the sixteen slot views. For each slot it then
     * wires the delete icon, redraws any image already held in registerData and wires the body to
     * open the picker.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_reg5, container, false);
        // getInt returns 0 when the key is absent, so no slot is selected.
        if (savedInstanceState != null) {
            select_image_capture = savedInstanceState.getInt("select_image_capture");
        }

        NationalCard_Front_FileBody= view.findViewById(R.id.NationalCard_Front_FileBody);
        NationalCard_Front_FileBody_img= view.findViewById(R.id.NationalCard_Front_FileBody_img);
        NationalCard_Front_FileBody_delete= view.findViewById(R.id.NationalCard_Front_FileBody_delete);
        NationalCard_Front_FileBody_box= view.findViewById(R.id.NationalCard_Front_FileBody_box);

        NationalCard_Behind_FileBody= view.findViewById(R.id.NationalCard_Behind_FileBody);
        NationalCard_Behind_FileBody_img= view.findViewById(R.id.NationalCard_Behind_FileBody_img);
        NationalCard_Behind_FileBody_delete= view.findViewById(R.id.NationalCard_Behind_FileBody_delete);
        NationalCard_Behind_FileBody_box= view.findViewById(R.id.NationalCard_Behind_FileBody_box);

        NakhebCard_Front_FileBody= view.findViewById(R.id.NakhebCard_Front_FileBody);
        NakhebCard_Front_FileBody_img= view.findViewById(R.id.NakhebCard_Front_FileBody_img);
        NakhebCard_Front_FileBody_delete= view.findViewById(R.id.NakhebCard_Front_FileBody_delete);
        NakhebCard_Front_FileBody_box= view.findViewById(R.id.NakhebCard_Front_FileBody_box);


        MaskanCard_Front_FileBody= view.findViewById(R.id.MaskanCard_Front_FileBody);
        MaskanCard_Front_FileBody_img= view.findViewById(R.id.MaskanCard_Front_FileBody_img);
        MaskanCard_Front_FileBody_delete= view.findViewById(R.id.MaskanCard_Front_FileBody_delete);
        MaskanCard_Front_FileBody_box= view.findViewById(R.id.MaskanCard_Front_FileBody_box);




        // Delete for slot 1: shows the placeholder again and nulls all four stored values. Any
        // exception is swallowed. The other three delete handlers do the same for their own slots.
        NationalCard_Front_FileBody_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    NationalCard_Front_FileBody_delete.setVisibility(View.GONE);
                    NationalCard_Front_FileBody_img.setVisibility(View.GONE);
                    NationalCard_Front_FileBody_box.setVisibility(View.VISIBLE);

                    // Drops the preview's reference to the bitmap, not only its visibility.
                    NationalCard_Front_FileBody_img.setImageBitmap(null);

                    // onCreateView and onStart test these fields. If the body stayed set, the
                    // image would come back on the next view rebuild.
                    RegActivity.registerData.setNationalCard_Front_FileBody(null);
                    RegActivity.registerData.setNationalCard_Front_FileName(null);
                    RegActivity.registerData.setNationalCard_Front_FileSize(null);
                    RegActivity.registerData.setNationalCard_Front_FileMime(null);

                } catch (Exception ex) {
                }

            }
        });
        // Redraws a stored slot 1 image when the view is rebuilt. The delete icon is left to
        // onStart.
        if(RegActivity.registerData.getNationalCard_Front_FileBody()!=null) {
            // Clears any earlier bitmap first, so an exception during decoding leaves the preview
            // empty.
            NationalCard_Front_FileBody_img.setImageBitmap(null);
            try {
                // Invalid Base64 throws here and is skipped, leaving the default visibilities.
                byte[] decodedBytes = Base64.decode(RegActivity.registerData.getNationalCard_Front_FileBody(), Base64.DEFAULT);
                // If the bytes are valid Base64 but not an image, this returns null. The preview
                // is then shown blank and the placeholder is hidden.
                Bitmap imageBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                NationalCard_Front_FileBody_img.setImageBitmap(imageBitmap);
                NationalCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                NationalCard_Front_FileBody_box.setVisibility(View.GONE);
            }catch (Exception ex) {
            }
        }

        NationalCard_Behind_FileBody_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    NationalCard_Behind_FileBody_delete.setVisibility(View.GONE);
                    NationalCard_Behind_FileBody_img.setVisibility(View.GONE);
                    NationalCard_Behind_FileBody_box.setVisibility(View.VISIBLE);

                    NationalCard_Behind_FileBody_img.setImageBitmap(null);

                    RegActivity.registerData.setNationalCard_Behind_FileBody(null);
                    RegActivity.registerData.setNationalCard_Behind_FileName(null);
                    RegActivity.registerData.setNationalCard_Behind_FileSize(null);
                    RegActivity.registerData.setNationalCard_Behind_FileMime(null);

                } catch (Exception ex) {
                }

            }
        });
        // Same restore as for slot 1, using the national card back fields.
        if(RegActivity.registerData.getNationalCard_Behind_FileBody()!=null) {
            NationalCard_Behind_FileBody_img.setImageBitmap(null);
            try {
                byte[] decodedBytes = Base64.decode(RegActivity.registerData.getNationalCard_Behind_FileBody(), Base64.DEFAULT);
                Bitmap imageBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                NationalCard_Behind_FileBody_img.setImageBitmap(imageBitmap);
                NationalCard_Behind_FileBody_img.setVisibility(View.VISIBLE);
                NationalCard_Behind_FileBody_box.setVisibility(View.GONE);
            }catch (Exception ex) {
            }
        }
        // Delete for slot 3, with the same steps as slot 1.
        NakhebCard_Front_FileBody_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    NakhebCard_Front_FileBody_delete.setVisibility(View.GONE);
                    NakhebCard_Front_FileBody_img.setVisibility(View.GONE);
                    NakhebCard_Front_FileBody_box.setVisibility(View.VISIBLE);

                    NakhebCard_Front_FileBody_img.setImageBitmap(null);

                    RegActivity.registerData.setNakhebCard_Front_FileBody(null);
                    RegActivity.registerData.setNakhebCard_Front_FileName(null);
                    RegActivity.registerData.setNakhebCard_Front_FileSize(null);
                    RegActivity.registerData.setNakhebCard_Front_FileMime(null);

                } catch (Exception ex) {
                }

            }
        });
        // Same restore as for slot 1, using the Nakheb card fields.
        if(RegActivity.registerData.getNakhebCard_Front_FileBody()!=null) {
            NakhebCard_Front_FileBody_img.setImageBitmap(null);
            try {
                byte[] decodedBytes = Base64.decode(RegActivity.registerData.getNakhebCard_Front_FileBody(), Base64.DEFAULT);
                Bitmap imageBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                NakhebCard_Front_FileBody_img.setImageBitmap(imageBitmap);
                NakhebCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                NakhebCard_Front_FileBody_box.setVisibility(View.GONE);
            }catch (Exception ex) {
            }
        }
        // Delete for slot 4, with the same steps as slot 1.
        MaskanCard_Front_FileBody_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MaskanCard_Front_FileBody_delete.setVisibility(View.GONE);
                    MaskanCard_Front_FileBody_img.setVisibility(View.GONE);
                    MaskanCard_Front_FileBody_box.setVisibility(View.VISIBLE);

                    MaskanCard_Front_FileBody_img.setImageBitmap(null);

                    RegActivity.registerData.setMaskanCard_Front_FileBody(null);
                    RegActivity.registerData.setMaskanCard_Front_FileName(null);
                    RegActivity.registerData.setMaskanCard_Front_FileSize(null);
                    RegActivity.registerData.setMaskanCard_Front_FileMime(null);

                } catch (Exception ex) {
                }

            }
        });
        // Same restore as for slot 1, using the Maskan card fields.
        if(RegActivity.registerData.getMaskanCard_Front_FileBody()!=null) {
            MaskanCard_Front_FileBody_img.setImageBitmap(null);
            try {
                byte[] decodedBytes = Base64.decode(RegActivity.registerData.getMaskanCard_Front_FileBody(), Base64.DEFAULT);
                Bitmap imageBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                MaskanCard_Front_FileBody_img.setImageBitmap(imageBitmap);
                MaskanCard_Front_FileBody_img.setVisibility(View.VISIBLE);
                MaskanCard_Front_FileBody_box.setVisibility(View.GONE);
            }catch (Exception ex) {
            }
        }

        // Body tap for slot 1: records the slot, then opens a single-image picker. The three body
        // handlers below differ only in the slot number they record.
        NationalCard_Front_FileBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_image_capture=1;

                Intent intent = new Intent(getActivity(), FilePickerActivity.class);
                // Cleared before it is passed as the preselection, so nothing from an earlier pick
                // is preselected.
                mediaFiles.clear();
                // Picker options: permission check on, images only (no videos or other files),
                // camera capture offered, zero-size files skipped, and at most one selection.
                Configurations configs = new Configurations.Builder()
                    .checkPermission(true)
                    .setSelectedMediaFiles(mediaFiles)
                    .setShowVideos(false)
                    .setShowFiles(false)
                    .enableImageCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setMaxSelection(1)
                    .build();
                intent.putExtra(FilePickerActivity.CONFIGS, configs);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });




        // Body tap for slot 2; it sets select_image_capture to 2 and opens the same picker.
        NationalCard_Behind_FileBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_image_capture=2;
                Intent intent = new Intent(getActivity(), FilePickerActivity.class);
                mediaFiles.clear();
                Configurations configs = new Configurations.Builder()
                    .checkPermission(true)
                    .setSelectedMediaFiles(mediaFiles)
                    .setShowVideos(false)
                    .setShowFiles(false)
                    .enableImageCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setMaxSelection(1)
                    .build();
                intent.putExtra(FilePickerActivity.CONFIGS, configs);
                startActivityForResult(intent, 1);
            }
        });

        // Body tap for slot 3; it sets select_image_capture to 3 and opens the same picker.
        NakhebCard_Front_FileBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_image_capture=3;
                Intent intent = new Intent(getActivity(), FilePickerActivity.class);
                mediaFiles.clear();
                Configurations configs = new Configurations.Builder()
                    .checkPermission(true)
                    .setSelectedMediaFiles(mediaFiles)
                    .setShowVideos(false)
                    .setShowFiles(false)
                    .enableImageCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setMaxSelection(1)
                    .build();
                intent.putExtra(FilePickerActivity.CONFIGS, configs);
                startActivityForResult(intent, 1);
            }
        });



        // Body tap for slot 4; it sets select_image_capture to 4 and opens the same picker.
        MaskanCard_Front_FileBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_image_capture=4;
                Intent intent = new Intent(getActivity(), FilePickerActivity.class);
                mediaFiles.clear();
                Configurations configs = new Configurations.Builder()
                    .checkPermission(true)
                    .setSelectedMediaFiles(mediaFiles)
                    .setShowVideos(false)
                    .setShowFiles(false)
                    .enableImageCapture(true)
                    .setSkipZeroSizeFiles(true)
                    .setMaxSelection(1)
                    .build();
                intent.putExtra(FilePickerActivity.CONFIGS, configs);
                startActivityForResult(intent, 1);
            }
        });





        return view;
    }


    /**
     * Shows the delete icon of each slot whose stored body is longer than 10 characters.
     * onCreateView restored the preview but not the icon. A null body, or one of 10 characters or
     * fewer, leaves the icon's visibility as it was.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(RegActivity.registerData.getNationalCard_Front_FileBody()!=null&&RegActivity.registerData.getNationalCard_Front_FileBody().length()>10){
            NationalCard_Front_FileBody_delete.setVisibility(View.VISIBLE);
        }
        if(RegActivity.registerData.getNationalCard_Behind_FileBody()!=null&&RegActivity.registerData.getNationalCard_Behind_FileBody().length()>10){
            NationalCard_Behind_FileBody_delete.setVisibility(View.VISIBLE);
        }
        if(RegActivity.registerData.getNakhebCard_Front_FileBody()!=null&&RegActivity.registerData.getNakhebCard_Front_FileBody().length()>10){
            NakhebCard_Front_FileBody_delete.setVisibility(View.VISIBLE);
        }
        if(RegActivity.registerData.getMaskanCard_Front_FileBody()!=null&&RegActivity.registerData.getMaskanCard_Front_FileBody().length()>10){
            MaskanCard_Front_FileBody_delete.setVisibility(View.VISIBLE);
        }
    }

}
