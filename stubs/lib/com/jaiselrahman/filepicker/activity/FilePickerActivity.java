// Stand-in for the filepicker library's com.jaiselrahman.filepicker.activity.FilePickerActivity
// (the library is not served here). A plain list built in code: it lists the images (and, as the
// Configurations ask, videos and documents) found on the device's external storage and in the
// app's external files dirs, newest first, after the files already selected; the user checks up to
// the configured maximum and taps OK, which returns RESULT_OK with an ArrayList<MediaFile> under
// MEDIA_FILES. Back returns RESULT_CANCELED. With image capture enabled, a Camera button takes a
// photo into the app's external pictures dir and selects it.
package com.jaiselrahman.filepicker.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FilePickerActivity extends Activity {
    public static final String CONFIGS = "CONFIGS";
    public static final String MEDIA_FILES = "MEDIA_FILES";

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;
    /**
     * In this stub the walk has caps: folders nested more than 8 levels below a root are never
     * listed, and collecting stops at 2000 files. On a full device some files are therefore never
     * offered. The library reads its list from MediaStore and has no such caps.
     */
    private static final int MAX_DEPTH = 8;
    private static final int MAX_FILES = 2000;
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");
    private static final List<String> DOCUMENTS = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "zip", "rar");

    private Configurations configs;
    private final ArrayList<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView list;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        intent.setExtrasClassLoader(Configurations.class.getClassLoader());
        configs = intent.getParcelableExtra(CONFIGS);
        if (configs == null) {
            configs = new Configurations.Builder().build();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        if (configs.isImageCaptureEnabled()) {
            Button camera = new Button(this);
            camera.setText("Camera");
            camera.setOnClickListener(v -> capture());
            bar.addView(camera);
        }
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> returnSelection());
        bar.addView(ok);
        root.addView(bar);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onItemToggled(position));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        Set<String> checked = new LinkedHashSet<>();
        if (savedInstanceState != null) {
            checked.addAll(savedInstanceState.getStringArrayList("checked"));
            String camera = savedInstanceState.getString("cameraFile");
            cameraFile = camera == null ? null : new File(camera);
        } else {
            for (MediaFile f : configs.getSelectedMediaFiles()) {
                checked.add(f.getPath());
            }
        }
        load(checked);

        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (savedInstanceState == null && configs.isCheckPermission() && Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("checked", new ArrayList<>(checkedPaths()));
        outState.putString("cameraFile", cameraFile == null ? null : cameraFile.getAbsolutePath());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            load(checkedPaths());
        }
    }

    /**
     * Lists the given checked files that exist first (checked), then the other files found on
     * storage, newest first (unchecked).
     */
    private void load(Set<String> checked) {
        Map<String, File> found = new LinkedHashMap<>();
        // In this stub the list comes from walking the folders on disk, unlike the library, which
        // queries MediaStore. So files the media scanner never indexed still show here. Whether a
        // file is listed depends only on the extension lists above, not on its MIME type.
        walk(Environment.getExternalStorageDirectory(), 0, found);
        for (File dir : getExternalFilesDirs(null)) {
            walk(dir, 0, found);
        }
        List<File> walked = new ArrayList<>(found.values());
        walked.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        files.clear();
        Set<String> listed = new LinkedHashSet<>();
        for (String path : checked) {
            File f = canonical(new File(path));
            if (f.isFile() && listed.add(f.getAbsolutePath())) {
                files.add(f);
            }
        }
        int checkedCount = files.size();
        for (File f : walked) {
            if (listed.add(f.getAbsolutePath())) {
                files.add(f);
            }
        }
        adapter.clear();
        list.clearChoices();
        for (int i = 0; i < files.size(); i++) {
            adapter.add(files.get(i).getAbsolutePath());
            list.setItemChecked(i, i < checkedCount);
        }
    }

    private static File canonical(File f) {
        try {
            return f.getCanonicalFile();
        } catch (IOException e) {
            return f.getAbsoluteFile();
        }
    }

    private void walk(File dir, int depth, Map<String, File> found) {
        if (dir == null || depth > MAX_DEPTH || found.size() >= MAX_FILES) {
            return;
        }
        if (depth == 0) {
            dir = canonical(dir);
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, depth + 1, found);
            } else if (accepts(child) && found.size() < MAX_FILES) {
                found.put(child.getAbsolutePath(), child);
            }
        }
    }

    private boolean accepts(File f) {
        String name = f.getName();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (configs.isSkipZeroSizeFiles() && f.length() == 0) {
            return false;
        }
        return IMAGES.contains(ext) || (configs.isShowVideos() && VIDEOS.contains(ext))
                || (configs.isShowFiles() && DOCUMENTS.contains(ext));
    }

    /** Keeps the selection within the maximum: with a maximum of 1 the new pick replaces the old. */
    private void onItemToggled(int position) {
        int max = configs.getMaxSelection();
        if (!list.isItemChecked(position) || max <= 0 || list.getCheckedItemCount() <= max) {
            return;
        }
        if (max == 1) {
            for (int i = 0; i < files.size(); i++) {
                list.setItemChecked(i, i == position);
            }
        } else {
            list.setItemChecked(position, false);
            Toast.makeText(this, "You can select up to " + max + " files", Toast.LENGTH_SHORT).show();
        }
    }

    private Set<String> checkedPaths() {
        Set<String> paths = new LinkedHashSet<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked.get(i)) {
                paths.add(files.get(i).getAbsolutePath());
            }
        }
        return paths;
    }

    private void returnSelection() {
        ArrayList<MediaFile> selected = new ArrayList<>();
        for (String path : checkedPaths()) {
            selected.add(new MediaFile(new File(path)));
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(MEDIA_FILES, selected));
        finish();
    }

    private void capture() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            Toast.makeText(this, "No storage for the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        cameraFile = new File(canonical(dir), name + ".jpg");
        for (int i = 1; cameraFile.exists(); i++) {
            cameraFile = new File(cameraFile.getParentFile(), name + "_" + i + ".jpg");
        }
        Uri output = outputUri(cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Setting the ClipData here, as the framework would, grants the camera the Uri and keeps
        // the framework from trying to turn a file: Uri into a MediaStore one.
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            cameraFile = null;
            Toast.makeText(this, "Cannot open the camera", Toast.LENGTH_SHORT).show();
        } finally {
            StrictMode.setVmPolicy(policy);
        }
    }

    /**
     * A content: Uri from the app's own androidx FileProvider when it declares one that covers the
     * file (the library declared its own provider; this stand-in declares none), else a file: Uri,
     * which capture() lets out of the process by relaxing StrictMode around the one call.
     */
    private Uri outputUri(File file) {
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                if (FileProvider.class.getName().equals(provider.name)) {
                    try {
                        return FileProvider.getUriForFile(this, provider.authority.split(";")[0], file);
                    } catch (IllegalArgumentException notCovered) {
                        // try the next provider
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // fall back to a file: Uri
        }
        return Uri.fromFile(file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || cameraFile == null) {
            return;
        }
        if (cameraFile.length() == 0 && data != null) {
            // The camera could not write the file: keep the thumbnail it returned instead.
            Bitmap thumbnail = data.getParcelableExtra("data");
            if (thumbnail != null) {
                try (OutputStream out = new FileOutputStream(cameraFile)) {
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 95, out);
                } catch (IOException ignored) {
                    // reported below as a missing photo
                }
            }
        }
        if (cameraFile.length() == 0) {
            Toast.makeText(this, "The photo was not saved", Toast.LENGTH_SHORT).show();
            return;
        }
        Set<String> checked = checkedPaths();
        int max = configs.getMaxSelection();
        if (max == 1) {
            checked.clear();
        }
        if (max <= 0 || checked.size() < max) {
            checked.add(cameraFile.getAbsolutePath());
        } else {
            Toast.makeText(this, "You can select up to " + max + " files", Toast.LENGTH_SHORT).show();
        }
        load(checked);
    }
}
