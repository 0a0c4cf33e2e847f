/*
 * Holds a login answer: the account, the session tokens and expiries, the limit notices, a coupon
 * and an RSA model. It is passed between components as a Parcelable through ParcelJson's creator.
 * mergeMyInfo folds a newer answer into this one. The two static factories rebuild an answer from
 * a cached account or tourist record, turning numeric ids and expiries into strings.
 */
package com.obratix.android.api;

import android.text.TextUtils;

import com.obratix.android.model.Coupon;
import com.obratix.android.model.ParcelJson;
import com.obratix.android.model.RSAModel;
import com.obratix.android.model.TouristUserParceable;
import com.obratix.android.model.UserParcelable;

/**
 * The account server's answer to a login: who signed in, the session and the notices that go with it.
 */
public class ObraTixAuth extends ParcelJson {
    /**
     * The Parcelable creator comes from ParcelJson.creator for this class.
     */
    public static final Creator<ObraTixAuth> CREATOR = creator(ObraTixAuth.class);
    public String mMid;
    public String mUName;
    public String mAccessKey;
    public String mExpires;
    public String mLongExpires;
    public String mAvatar;
    public String mBig_Avatar;
    public String open_id;
    public String auth_name;
    public String remind_status;
    public String user_limit_status;
    public String limit_alert_message;
    public String tour_limit_message;
    public String redirect_url;
    public String apple_web_client_id;
    /**
     * True until an answer or a merge sets it otherwise.
     */
    public boolean mActivate = true;
    public int tour_limit_status;
    public int realname_verified;
    public String h5_paid_download;
    public String h5_paid_download_sameSign;
    public Coupon mCoupon;
    public RSAModel mRsa;

    public ObraTixAuth() {
    }

    /** Takes over the fields the other answer holds. */
    public void mergeMyInfo(ObraTixAuth other) {
        // A null answer leaves this object unchanged.
        if (other == null) {
            return;
        }
        // Null or empty strings never overwrite a value. mActivate and realname_verified are
        // always copied, however: merging a bare new ObraTixAuth() keeps the names but resets
        // mActivate to true and realname_verified to 0.
        if (!TextUtils.isEmpty(other.mMid)) {
            mMid = other.mMid;
        }
        if (!TextUtils.isEmpty(other.mUName)) {
            mUName = other.mUName;
        }
        if (!TextUtils.isEmpty(other.mAvatar)) {
            mAvatar = other.mAvatar;
        }
        if (!TextUtils.isEmpty(other.mBig_Avatar)) {
            mBig_Avatar = other.mBig_Avatar;
        }
        mActivate = other.mActivate;
        realname_verified = other.realname_verified;
    }

    public static ObraTixAuth mergeMyUserinfoCache(UserParcelable user) {
        ObraTixAuth auth = new ObraTixAuth();
        // "" + long gives the decimal text, so uid 42 becomes "42". mCoupon and mRsa stay null. A
        // null user throws NullPointerException.
        auth.mMid = "" + user.uid_long;
        auth.mUName = user.username;
        auth.mAccessKey = user.access_token;
        auth.mExpires = "" + user.expire_in;
        auth.mLongExpires = "" + user.long_expire_in;
        auth.mAvatar = user.s_avatar;
        auth.mBig_Avatar = user.avatar;
        auth.realname_verified = user.realname_verified;
        return auth;
    }

    /**
     * Same mapping as mergeMyUserinfoCache, applied to the tourist record.
     */
    public static ObraTixAuth mergeTouristUserinfoCacheWithUser(TouristUserParceable user) {
        ObraTixAuth auth = new ObraTixAuth();
        auth.mMid = "" + user.uid_long;
        auth.mUName = user.username;
        auth.mAccessKey = user.access_token;
        auth.mExpires = "" + user.expire_in;
        auth.mLongExpires = "" + user.long_expire_in;
        auth.mAvatar = user.s_avatar;
        auth.mBig_Avatar = user.avatar;
        auth.realname_verified = user.realname_verified;
        return auth;
    }
}
