// Stand-in for the filepicker library's com.jaiselrahman.filepicker.model.MediaFile (the library is
// not served here). One picked file: its absolute path and its file name.
package com.jaiselrahman.filepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class MediaFile implements Parcelable {
    /** Absolute path of the file (the app reads this field directly). */
    public String path;
    private String name;

    public MediaFile(File file) {
        path = file.getAbsolutePath();
        name = file.getName();
    }

    protected MediaFile(Parcel in) {
        path = in.readString();
        name = in.readString();
    }

    public String getPath() {
        return path;
    }

    /** The file name, with its extension. */
    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
