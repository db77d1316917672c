/*
 * Wraps a list of photo paths so it can travel in an Intent or Bundle as a Parcelable; the list is
 * written and rebuilt as a list of strings.
 */
package com.pritatra.easylife.data.entity.file;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Photo paths handed to PhotoPagerActivity.
 */
public class PhotoPagerInfo implements Parcelable {

    private List<String> photoList;

    public PhotoPagerInfo() {
    }

    /**
     * Reads the fields back in the order writeToParcel writes them.
     */
    protected PhotoPagerInfo(Parcel in) {
        // Builds a new ArrayList, so the receiver gets its own list; a null list written by
        // writeStringList comes back null.
        photoList = in.createStringArrayList();
    }

    public static final Creator<PhotoPagerInfo> CREATOR = new Creator<PhotoPagerInfo>() {
        @Override
        public PhotoPagerInfo createFromParcel(Parcel in) {
            return new PhotoPagerInfo(in);
        }

        @Override
        public PhotoPagerInfo[] newArray(int size) {
            return new PhotoPagerInfo[size];
        }
    };

    public List<String> getPhotoList() {
        return photoList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through here.
     */
    public void setPhotoList(List<String> photoList) {
        this.photoList = photoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(photoList);
    }
}
