/*
 * Carries one app's package name, version, label and usage times across a Parcel; CREATOR rebuilds
 * instances through the protected Parcel constructor.
 */
package com.garrilix.wnjb.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageLocal implements Parcelable {
    /**
     * Used by the framework to unparcel single objects and to create arrays of them.
     */
    public static final Creator<PackageLocal> CREATOR = new Creator<PackageLocal>() {
        public PackageLocal createFromParcel(Parcel parcel) {
            return new PackageLocal(parcel);
        }

        public PackageLocal[] newArray(int size) {
            return new PackageLocal[size];
        }
    };

    /**
     * 应用包名
     */
    private String packageName;
    /**
     * 应用的版本名称
     */
    private String versionName;
    /**
     * 应用的版本号
     */
    private int versionCode;
    /**
     * 应用的名称
     */
    private String appLabel;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 使用时长
     */
    private long duration;
    /**
     * 上次使用时间
     */
    private long lastUsed;
    /**
     * 使用时长total
     */
    private long totalTime;

    /**
     * Leaves strings null and numbers zero.
     */
    public PackageLocal() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly: three strings, five longs,
     * then versionCode last, even though it is declared third. Moving one field on one side alone
     * shifts every value read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.versionName);
        dest.writeString(this.appLabel);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.duration);
        dest.writeLong(this.lastUsed);
        dest.writeLong(this.totalTime);
        dest.writeInt(this.versionCode);
    }

    protected PackageLocal(Parcel in) {
        this.packageName = in.readString();
        this.versionName = in.readString();
        this.appLabel = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.duration = in.readLong();
        this.lastUsed = in.readLong();
        this.totalTime = in.readLong();
        this.versionCode = in.readInt();
    }
}
