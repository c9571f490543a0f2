/*
 * Copies a server Message into public fields the screens read, and can travel inside an Intent or
 * Bundle as a Parcelable. Its natural ordering is by send time, then by message id, which is what
 * sorting relies on. Two helpers format the send time for display.
 */
package com.welnozo.passport.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.welnozo.passport.passportcore.Message;

/**
 * A circle's message as the screens show it; the natural order is the chat order, oldest first.
 */
public class Msg implements Parcelable, Comparable<Msg> {
    public int circleId;
    public long messageId;
    public long sendTime;
    public String contentTitle;
    public String contentText;
    public String contentUrl;
    /** The inline thumbnail, Base64. */
    public String contentImageThumb;

    public Msg(Message message) {
        circleId = message.circle_id;
        messageId = message.message_id;
        sendTime = message.send_time;
        contentTitle = message.content_title;
        contentText = message.content_text;
        contentUrl = message.content_url;
        // The Message's content_image field lands here as the thumbnail.
        contentImageThumb = message.content_image;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other scrambles the values.
     */
    protected Msg(Parcel in) {
        circleId = in.readInt();
        messageId = in.readLong();
        sendTime = in.readLong();
        contentTitle = in.readString();
        contentText = in.readString();
        contentUrl = in.readString();
        contentImageThumb = in.readString();
    }

    /** When it was sent: the time today, else the date and time. */
    public CharSequence getMessageTime() {
        // sendTime is in milliseconds. A message from today shows only hour and minute; an older
        // one has month and day before them.
        return DateFormat.format(DateUtils.isToday(sendTime) ? "HH:mm" : "MM-dd HH:mm", sendTime);
    }

    /** The day the content is of. */
    public CharSequence getContentTime() {
        return DateFormat.format("yyyy-MM-dd", sendTime);
    }

    @Override
    public int compareTo(Msg o) {
        // Compares instead of subtracting, since a long difference cast to int could overflow and
        // flip the sign. Equal send times fall back to messageId, so messages sent in the same
        // millisecond still sort stably.
        if (sendTime != o.sendTime) {
            return sendTime < o.sendTime ? -1 : 1;
        }
        return messageId < o.messageId ? -1 : messageId == o.messageId ? 0 : 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(circleId);
        dest.writeLong(messageId);
        dest.writeLong(sendTime);
        dest.writeString(contentTitle);
        dest.writeString(contentText);
        dest.writeString(contentUrl);
        dest.writeString(contentImageThumb);
    }

    @Override
    public String toString() {
        // Leaves out the text, link and thumbnail, which can be long.
        return "Msg{circleId=" + circleId + ", messageId=" + messageId + ", contentTitle='" + contentTitle + "'}";
    }

    /**
     * The Parcelable creator the platform looks up to rebuild Msg objects.
     */
    public static final Creator<Msg> CREATOR = new Creator<Msg>() {
        @Override
        public Msg createFromParcel(Parcel in) {
            return new Msg(in);
        }

        @Override
        public Msg[] newArray(int size) {
            return new Msg[size];
        }
    };
}
