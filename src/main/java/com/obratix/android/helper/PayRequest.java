/*
 * Carries a game's payment order as a Parcelable.
 */
package com.obratix.android.helper;

import android.os.Parcel;
import android.os.Parcelable;

/** A game's payment order, handed to PaymentActivity as extra "request". */
public class PayRequest implements Parcelable {
    public long uid;
    public String out_trade_no;
    public String version;
    public long money;
    public String username;
    public String role;
    public long game_money;
    public String item_name;
    public String order_sign;
    public String notify_url;
    public String product_id;

    public PayRequest() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * alone would shift every later field, for example reading money from the version slot.
     */
    protected PayRequest(Parcel in) {
        uid = in.readLong();
        out_trade_no = in.readString();
        version = in.readString();
        money = in.readLong();
        username = in.readString();
        role = in.readString();
        game_money = in.readLong();
        item_name = in.readString();
        order_sign = in.readString();
        notify_url = in.readString();
        product_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads. A field added here must be added at
        // the same position there.
        dest.writeLong(uid);
        dest.writeString(out_trade_no);
        dest.writeString(version);
        dest.writeLong(money);
        dest.writeString(username);
        dest.writeString(role);
        dest.writeLong(game_money);
        dest.writeString(item_name);
        dest.writeString(order_sign);
        dest.writeString(notify_url);
        dest.writeString(product_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a request through the Parcel constructor.
     */
    public static final Creator<PayRequest> CREATOR = new Creator<PayRequest>() {
        @Override
        public PayRequest createFromParcel(Parcel in) {
            return new PayRequest(in);
        }

        @Override
        public PayRequest[] newArray(int size) {
            return new PayRequest[size];
        }
    };
}
