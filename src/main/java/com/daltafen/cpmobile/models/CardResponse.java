/*
 * Card details that Android can pass between components as a Parcelable. writeToParcel flattens
 * the five strings, and the protected constructor, reached through CREATOR, reads them back. Write
 * order and read order must match field for field, because a Parcel stores values by position, not
 * by name.
 */
package com.daltafen.cpmobile.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CardResponse implements Parcelable{

    private String card_num;
    private String card_type;
    private String expiry_date;
    private String account_type;
    private String name_on_card;

    /**
     * The only constructor shown, so instances come from a Parcel. Each readString takes the next
     * value in the order writeToParcel wrote it.
     */
    protected CardResponse(Parcel in) {
        card_num = in.readString();
        card_type = in.readString();
        expiry_date = in.readString();
        account_type = in.readString();
        name_on_card = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and typed arrays; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<CardResponse> CREATOR = new Creator<CardResponse>() {
        @Override
        public CardResponse createFromParcel(Parcel in) {
            return new CardResponse(in);
        }

        @Override
        public CardResponse[] newArray(int size) {
            return new CardResponse[size];
        }
    };

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getName_on_card() {
        return name_on_card;
    }

    public void setName_on_card(String name_on_card) {
        this.name_on_card = name_on_card;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(card_num);
        parcel.writeString(card_type);
        parcel.writeString(expiry_date);
        parcel.writeString(account_type);
        parcel.writeString(name_on_card);
    }

}
