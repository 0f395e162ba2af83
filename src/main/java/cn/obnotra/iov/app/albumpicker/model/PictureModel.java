/*
 * Holds a picture path and a chosen flag; implements Parcelable so it can be put into Intents and
 * Bundles.
 */
package cn.obnotra.iov.app.albumpicker.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the album picker: its local path and whether it is chosen.
 */
public class PictureModel implements Parcelable {

    private String picUrl;
    private boolean isChoosed;

    public PictureModel(String picUrl, boolean isChoosed) {
        this.picUrl = picUrl;
        this.isChoosed = isChoosed;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, the string first and then one byte;
     * changing the order in only one of the two methods breaks restoring.
     */
    protected PictureModel(Parcel in) {
        picUrl = in.readString();
        isChoosed = in.readByte() != 0;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picUrl);
        // The boolean is written as one byte, 1 for chosen and 0 otherwise, and the reading
        // constructor treats any non-zero byte as true.
        dest.writeByte((byte) (isChoosed ? 1 : 0));
    }

    public static final Creator<PictureModel> CREATOR = new Creator<PictureModel>() {
        @Override
        public PictureModel createFromParcel(Parcel in) {
            return new PictureModel(in);
        }

        @Override
        public PictureModel[] newArray(int size) {
            return new PictureModel[size];
        }
    };
}
