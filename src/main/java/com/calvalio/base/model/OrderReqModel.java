/*
 * Carries the game's order to the cashier: its own trade number and the product. Parcelling goes
 * through JSON, so writeToParcel writes one string holding the whole object and CREATOR rebuilds
 * the object from it.
 */
package com.calvalio.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import copy.google.json.JSON;

/**
 * The game's order for the cashier. It travels in a Parcel as its JSON form.
 */
public class OrderReqModel implements Parcelable {
    public String out_trade_no;
    public String product_id;

    public static final Creator<OrderReqModel> CREATOR = new Creator<OrderReqModel>() {
        @Override
        public OrderReqModel createFromParcel(Parcel in) {
            // Reads back exactly the single string that writeToParcel wrote, which keeps both
            // sides in step.
            return new JSON().fromJson(in.readString(), OrderReqModel.class);
        }

        @Override
        public OrderReqModel[] newArray(int size) {
            return new OrderReqModel[size];
        }
    };

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getProduct_id() {
        return product_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new JSON().toJson(this));
    }
}
