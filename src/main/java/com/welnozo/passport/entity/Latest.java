/*
 * Pairs a Sub with its Msg as one Parcelable list entry. Natural ordering puts newer messages
 * first and entries without a message last. When parceled, both fields are packed into a single
 * Bundle and read back with this class's loader.
 */
package com.welnozo.passport.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class Latest implements Parcelable, Comparable<Latest> {

    private static final String KEY_SUB = "sub";
    private static final String KEY_MSG = "msg";

    public Sub sub;
    public Msg msg;

    protected Latest(Parcel in) {
        // Uses this class's loader so the Bundle can rebuild the Sub and Msg parcelables.
        Bundle bundle = in.readBundle(Latest.class.getClassLoader());
        sub = bundle.getParcelable(KEY_SUB);
        msg = bundle.getParcelable(KEY_MSG);
    }

    public Latest(Sub sub, Msg msg) {
        this.sub = sub;
        this.msg = msg;
    }

    @Override
    public int compareTo(Latest o) {
        if (msg == null && o.msg == null) {
            return 0;
        } else if (msg == null && o.msg != null) {
            return 1;
        } else if (msg != null && o.msg == null) {
            return -1;
        } else {
            // The arguments are reversed to give descending order: for sendTime 200 against 100,
            // o.msg holds 100, so the result is negative and the newer entry sorts first.
            return Long.compare(o.msg.sendTime, msg.sendTime);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Latest{" +
                "sub=" + sub +
                ", msg=" + msg +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These keys must match the ones read in the Parcel constructor.
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SUB, sub);
        bundle.putParcelable(KEY_MSG, msg);
        dest.writeBundle(bundle);
    }

    public static final Creator<Latest> CREATOR = new Creator<Latest>() {
        @Override
        public Latest createFromParcel(Parcel in) {
            return new Latest(in);
        }

        @Override
        public Latest[] newArray(int size) {
            return new Latest[size];
        }
    };

}
