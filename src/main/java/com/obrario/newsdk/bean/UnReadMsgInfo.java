/*
 * Message bean filled by Gson from JSON and copied between screens through Parcelable;
 * writeToParcel and createFromParcel move the same five fields in the same order, so the two must
 * always change together.
 */
package com.obrario.newsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gson-mapped message; status 0 is unread, inputtime is epoch seconds, content is HTML.
 * Parcelable so the list can hand it to the detail screen.
 */
public class UnReadMsgInfo implements Parcelable {
    private String id;
    private String subject;
    private String content;
    private int status;
    private String inputtime;

    public String getId() {
        return this.id;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getContent() {
        return this.content;
    }

    public int getStatus() {
        return this.status;
    }

    public String getInputtime() {
        return this.inputtime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null; Parcel writes a null string and reads it back as null, so missing JSON
     * keys survive the copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(subject);
        dest.writeString(content);
        dest.writeInt(status);
        dest.writeString(inputtime);
    }

    public static final Parcelable.Creator<UnReadMsgInfo> CREATOR = new Parcelable.Creator<UnReadMsgInfo>() {
        @Override
        public UnReadMsgInfo createFromParcel(Parcel source) {
            // Uses the default constructor and assigns the private fields directly, which compiles
            // because the creator is nested inside the class.
            UnReadMsgInfo info = new UnReadMsgInfo();
            info.id = source.readString();
            info.subject = source.readString();
            info.content = source.readString();
            info.status = source.readInt();
            info.inputtime = source.readString();
            return info;
        }

        // Required by Parcelable for typed arrays; the returned elements all start as null.
        @Override
        public UnReadMsgInfo[] newArray(int size) {
            return new UnReadMsgInfo[size];
        }
    };
}
