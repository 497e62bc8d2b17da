/*
 * Parcelable snapshot of five PanFileInfo fields (id, name, full name, parent id and parent path),
 * so that a file can travel through an Android Parcel. Other PanFileInfo fields are not carried.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

import android.os.Parcel;
import android.os.Parcelable;

public class PanFileInfoParcable implements Parcelable {
    /**
     * Required by Parcelable; Android uses it to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<PanFileInfoParcable> CREATOR = new Creator<PanFileInfoParcable>() {
        @Override
        public PanFileInfoParcable createFromParcel(Parcel in) {
            return new PanFileInfoParcable(in);
        }

        @Override
        public PanFileInfoParcable[] newArray(int size) {
            return new PanFileInfoParcable[size];
        }
    };
    int id = 0;
    String name = "";
    String fullName = "";
    int parentId = 0;
    String parentPath = "";

    /**
     * Reads in exactly the order writeToParcel writes: int, string, string, int, string. Changing
     * one order without the other shifts every later field.
     */
    protected PanFileInfoParcable(Parcel in) {
        id = in.readInt();
        name = in.readString();
        fullName = in.readString();
        parentId = in.readInt();
        parentPath = in.readString();
    }

    public PanFileInfoParcable(PanFileInfo fileInfo) {
        id = fileInfo.id;
        name = fileInfo.name;
        fullName = fileInfo.fullName;
        parentId = fileInfo.parentId;
        parentPath = fileInfo.parentPath;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(fullName);
        dest.writeInt(parentId);
        dest.writeString(parentPath);
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getName() {
        return name;
    }

    public String getParentPath() {
        return parentPath;
    }
}
