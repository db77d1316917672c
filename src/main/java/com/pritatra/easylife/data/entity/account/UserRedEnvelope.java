/*
 * Holds one red envelope of a user (owner id, int type and status, a description and the envelope
 * id) and parcels it so that UserInfo can carry a list of them. The class is also declared
 * Serializable. Writing and reading follow the same interleaved order of strings and ints.
 */
package com.pritatra.easylife.data.entity.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserRedEnvelope implements Parcelable, Serializable {
    private String userId;
    /**
     * type and status are raw ints with no constants defined here; both default to 0 when never
     * set.
     */
    private int type;
    private String description;
    private int status;
    private String redEnvelopeId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRedEnvelopeId(String redEnvelopeId) {
        this.redEnvelopeId = redEnvelopeId;
    }

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public String getRedEnvelopeId() {
        return redEnvelopeId;
    }

    public UserRedEnvelope() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is userId, type, description, status, redEnvelopeId, so strings and ints
        // alternate. Moving one field on only one side shifts every later read.
        dest.writeString(this.userId);
        dest.writeInt(this.type);
        dest.writeString(this.description);
        dest.writeInt(this.status);
        dest.writeString(this.redEnvelopeId);
    }

    /**
     * Mirrors writeToParcel read for read. Reading type as a string instead of an int would
     * misalign every value after it.
     */
    protected UserRedEnvelope(Parcel in) {
        this.userId = in.readString();
        this.type = in.readInt();
        this.description = in.readString();
        this.status = in.readInt();
        this.redEnvelopeId = in.readString();
    }

    /**
     * UserInfo uses this through createTypedArrayList to rebuild userRedEnvelopeVoList.
     */
    public static final Creator<UserRedEnvelope> CREATOR = new Creator<UserRedEnvelope>() {
        public UserRedEnvelope createFromParcel(Parcel source) {
            return new UserRedEnvelope(source);
        }

        public UserRedEnvelope[] newArray(int size) {
            return new UserRedEnvelope[size];
        }
    };
}
