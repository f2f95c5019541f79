// Stand-in for the filepicker library's com.jaiselrahman.filepicker.config.Configurations (the
// library is not served here). The picker's options, passed to FilePickerActivity under
// FilePickerActivity.CONFIGS. The Builder offers both the library's set* names and the short
// names and public fields the app also uses for the same options.
package com.jaiselrahman.filepicker.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaiselrahman.filepicker.model.MediaFile;

import java.util.ArrayList;

public class Configurations implements Parcelable {
    private final boolean checkPermission, imageCapture, showVideos, showFiles, skipZeroSizeFiles;
    private final int maxSelection;
    private final ArrayList<MediaFile> selectedMediaFiles;

    private Configurations(Builder b) {
        checkPermission = b.checkPermission;
        imageCapture = b.imageCapture;
        showVideos = b.showVideos;
        showFiles = b.showFiles;
        skipZeroSizeFiles = b.skipZeroSizeFiles;
        maxSelection = b.maxSelection;
        selectedMediaFiles = b.selectedMediaFiles == null ? new ArrayList<>() : new ArrayList<>(b.selectedMediaFiles);
    }

    protected Configurations(Parcel in) {
        checkPermission = in.readInt() != 0;
        imageCapture = in.readInt() != 0;
        showVideos = in.readInt() != 0;
        showFiles = in.readInt() != 0;
        skipZeroSizeFiles = in.readInt() != 0;
        maxSelection = in.readInt();
        selectedMediaFiles = in.createTypedArrayList(MediaFile.CREATOR);
    }

    /** Whether the picker asks for the storage-reading permission. */
    public boolean isCheckPermission() {
        return checkPermission;
    }

    /** Whether the picker offers a Camera button. */
    public boolean isImageCaptureEnabled() {
        return imageCapture;
    }

    /** Images are always listed; videos only when this is set. */
    public boolean isShowVideos() {
        return showVideos;
    }

    /** Whether documents (pdf, office, text, zip) are listed too. */
    public boolean isShowFiles() {
        return showFiles;
    }

    public boolean isSkipZeroSizeFiles() {
        return skipZeroSizeFiles;
    }

    /** Most files the user may select; -1 (the default) for no limit. */
    public int getMaxSelection() {
        return maxSelection;
    }

    /** Files shown as selected when the picker opens. */
    public ArrayList<MediaFile> getSelectedMediaFiles() {
        return selectedMediaFiles;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(checkPermission ? 1 : 0);
        dest.writeInt(imageCapture ? 1 : 0);
        dest.writeInt(showVideos ? 1 : 0);
        dest.writeInt(showFiles ? 1 : 0);
        dest.writeInt(skipZeroSizeFiles ? 1 : 0);
        dest.writeInt(maxSelection);
        dest.writeTypedList(selectedMediaFiles);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Configurations> CREATOR = new Creator<Configurations>() {
        @Override
        public Configurations createFromParcel(Parcel in) {
            return new Configurations(in);
        }

        @Override
        public Configurations[] newArray(int size) {
            return new Configurations[size];
        }
    };

    public static class Builder {
        public boolean checkPermission;
        public boolean imageCapture;
        public boolean showVideos;
        public boolean showFiles;
        public boolean skipZeroSizeFiles;
        private int maxSelection = -1;
        private ArrayList<MediaFile> selectedMediaFiles;

        public Builder setCheckPermission(boolean checkPermission) {
            this.checkPermission = checkPermission;
            return this;
        }

        public Builder checkPermission(boolean checkPermission) {
            return setCheckPermission(checkPermission);
        }

        public Builder enableImageCapture(boolean imageCapture) {
            this.imageCapture = imageCapture;
            return this;
        }

        public Builder setShowVideos(boolean showVideos) {
            this.showVideos = showVideos;
            return this;
        }

        public Builder showVideos(boolean showVideos) {
            return setShowVideos(showVideos);
        }

        public Builder setShowFiles(boolean showFiles) {
            this.showFiles = showFiles;
            return this;
        }

        public Builder showFiles(boolean showFiles) {
            return setShowFiles(showFiles);
        }

        public Builder setSkipZeroSizeFiles(boolean skipZeroSizeFiles) {
            this.skipZeroSizeFiles = skipZeroSizeFiles;
            return this;
        }

        public Builder skipZeroSizeFiles(boolean skipZeroSizeFiles) {
            return setSkipZeroSizeFiles(skipZeroSizeFiles);
        }

        public Builder setMaxSelection(int maxSelection) {
            this.maxSelection = maxSelection;
            return this;
        }

        public Builder setSelectedMediaFiles(ArrayList<MediaFile> selectedMediaFiles) {
            this.selectedMediaFiles = selectedMediaFiles;
            return this;
        }

        public Configurations build() {
            return new Configurations(this);
        }
    }
}
