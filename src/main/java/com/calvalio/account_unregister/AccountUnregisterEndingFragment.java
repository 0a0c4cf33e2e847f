/*
 * Shows the tips text from an unregister apply result, and as soon as the view is created wipes
 * the local login state: the agreement flag, the stored user info, the cloud-storage login data
 * and the cookies, along with two tracking calls. The back and close icons are hidden, so the
 * continue button is the visible way forward. Tapping it dismisses the dialog and builds a bundle
 * whose "data" entry is a JSON string holding "enabled" and the voucher number. That bundle goes
 * to the injected route service when one is present, then to the shared callback under
 * "key_account_unregister".
 */
package com.calvalio.account_unregister;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.base.commonlib.callback.CallbackManager;
import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.phone_login.utils.CookieUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GSCloudStorageManager;

@Route(path = "/gsc_account_unregister_library/AccountUnregisterEndingFragment")
public class AccountUnregisterEndingFragment extends BaseDialogFragment {

    public TextView warningTv;
    public TextView continueTv;
    public ImageView backIv;
    public ImageView closeIv;
    @Autowired
    public RouteProcessService routeProcessService;
    @Autowired
    public AccountUnregisterApplyResModel applyResModel;

    /**
     * Reads the views bound in initFragmentView, so those views must be bound before this runs.
     * When the apply model or its data is null, the warning keeps its layout text.
     */
    private void initEvent() {
        backIv.setVisibility(View.GONE);
        closeIv.setVisibility(View.GONE);
        if (applyResModel != null && applyResModel.data != null) {
            AccountUnregisterApplyResModel.AccountUnregisterApplyData applyData = applyResModel.data;
            warningTv.setText(Html.fromHtml(applyData.tips));
        }
        // The account is gone: clear local login state
        try {
            // All cleanup steps share one try block, so an exception in any step skips every step
            // after it; for example, a failure while clearing cookies means trackLogin("0") is not
            // called.
            TagUtils.clearAgreementState();
            UserInfoUtils.trackData("sdk_offline");
            UserInfoDbHelper.getInstance().clearUserInfo();
            GSCloudStorageManager.getInstance().setLoginInfo(null, null, null);
            CookieUtils.clearCookies(getDialog().getContext());
            BaseSDKConnectManager.getInstance().trackLogin("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initFragmentView() {
        backIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_back"));
        closeIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_close"));
        warningTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_ending_warning"));
        continueTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_ending_continue"));
        continueTv.setOnClickListener(clickListener);
        backIv.setVisibility(View.GONE);
    }

    @Override
    public View getRootView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setNeedAttchBall(true);
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_ending"), container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    @Override
    public void onKeyBackEvent() {
    }


    /**
     * Dismisses first, then builds the result. voucher_no stays "" when there is no apply data;
     * with a voucher of V1 the "data" string is {"enabled":"true","voucher_no":"V1"}.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            if (v.getId() == continueTv.getId()) {
                dismissAllowingStateLoss();
                Bundle bundle = new Bundle();
                JSONObject json = new JSONObject();
                String voucher_no = "";
                if (applyResModel != null && applyResModel.data != null) {
                    AccountUnregisterApplyResModel.AccountUnregisterApplyData applyData = applyResModel.data;
                    voucher_no = applyData.voucher_no;
                }
                try {
                    json.put("enabled", "true");
                    // In org.json, putting a null value removes the key, so a null voucher_no in
                    // the apply data leaves "voucher_no" out of the JSON.
                    json.put("voucher_no", voucher_no);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = json.toString();
                bundle.putString("data", result);
                // The route service is optional, but the shared callback is sent the same bundle
                // either way.
                if (null != routeProcessService) {
                    routeProcessService.notifyFinish(bundle);
                }
                CallbackManager.getInstance().getCallback().callback("key_account_unregister", bundle);
            }
        }
    };

}
