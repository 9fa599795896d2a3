package com.obdario.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ban choice of the room's prohibit_tips (filled by Gson, handed between fragments as a
 * Parcelable): remark is shown, tp is sent back with the ban request, type 1 asks for a reason.
 */
public class LiveProhibitEntity implements Parcelable {
    private String remark;
    private String tp;
    private int type;

    public LiveProhibitEntity() {
    }

    protected LiveProhibitEntity(Parcel in) {
        remark = in.readString();
        tp = in.readString();
        type = in.readInt();
    }

    public String getRemark() {
        return remark;
    }

    public String getTp() {
        return tp;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(remark);
        dest.writeString(tp);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveProhibitEntity> CREATOR = new Creator<LiveProhibitEntity>() {
        @Override
        public LiveProhibitEntity createFromParcel(Parcel in) {
            return new LiveProhibitEntity(in);
        }

        @Override
        public LiveProhibitEntity[] newArray(int size) {
            return new LiveProhibitEntity[size];
        }
    };
}
