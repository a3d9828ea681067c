/*
 * Carries four sign-in strings from a JSON reply in a Parcelable object that can be put in an
 * Intent and rebuilt on the other side. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, since a Parcel has no keys. Adding a field means adding it at the same
 * position in both.
 */
package com.daltafen.cpmobile.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Apple sign-in result that the sign-in web page hands to the app (JSON, parsed with a plain
 * Gson, so the field names are the keys). Parcelable so it can travel back in the result Intent.
 */
public class AppleResponse implements Parcelable {

    private String email;
    private String givenName;
    private String userId;
    private String identityToken;

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected AppleResponse(Parcel in) {
        email = in.readString();
        givenName = in.readString();
        userId = in.readString();
        identityToken = in.readString();
    }

    /**
     * CREATOR is the field the Parcelable machinery looks up by name to rebuild instances;
     * newArray only allocates, leaving null slots.
     */
    public static final Creator<AppleResponse> CREATOR = new Creator<AppleResponse>() {
        @Override
        public AppleResponse createFromParcel(Parcel in) {
            return new AppleResponse(in);
        }

        @Override
        public AppleResponse[] newArray(int size) {
            return new AppleResponse[size];
        }
    };

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdentityToken() {
        return identityToken;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(givenName);
        dest.writeString(userId);
        dest.writeString(identityToken);
    }
}
