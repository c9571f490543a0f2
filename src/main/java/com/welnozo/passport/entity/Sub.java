/*
 * Holds a server Subscription's circle fields for the screens and passes them between components
 * as a Parcelable. Its type id stays private and is exposed only as whether the user may stop
 * following the circle.
 */
package com.welnozo.passport.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welnozo.passport.passportcore.Subscription;

/**
 * A circle as the screens show it.
 */
public class Sub implements Parcelable {
    /** The type of the system's own circles, which every user follows for good. */
    private static final int TYPE_SYSTEM = 0;

    public int circleId;
    public String circleName;
    public String logoImageUrl;
    public String description;
    /**
     * Final and private: set once from the Subscription or the Parcel, and read only by
     * isCancelable.
     */
    private final int typeId;

    public Sub(Subscription subscription) {
        circleId = subscription.circle_id;
        circleName = subscription.circle_name;
        logoImageUrl = subscription.logo_image_url;
        description = subscription.description;
        typeId = subscription.type_id;
    }

    /**
     * Must read in the order writeToParcel writes: one int, three strings, then another int.
     */
    protected Sub(Parcel in) {
        circleId = in.readInt();
        circleName = in.readString();
        logoImageUrl = in.readString();
        description = in.readString();
        typeId = in.readInt();
    }

    /** Whether the user may stop following it. */
    public boolean isCancelable() {
        // Only type 0 is locked. Any other type id, including unknown ones, can be unfollowed.
        return typeId != TYPE_SYSTEM;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(circleId);
        dest.writeString(circleName);
        dest.writeString(logoImageUrl);
        dest.writeString(description);
        dest.writeInt(typeId);
    }

    @Override
    public String toString() {
        // Shows only the id and name.
        return "Sub{circleId=" + circleId + ", circleName='" + circleName + "'}";
    }

    public static final Creator<Sub> CREATOR = new Creator<Sub>() {
        @Override
        public Sub createFromParcel(Parcel in) {
            return new Sub(in);
        }

        @Override
        public Sub[] newArray(int size) {
            return new Sub[size];
        }
    };
}
