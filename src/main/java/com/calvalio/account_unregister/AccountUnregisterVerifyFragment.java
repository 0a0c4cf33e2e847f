/*
 * Offers the verification step of account unregistering: a warning rendered from an HTML string
 * resource and a verify button whose label depends on whether the account has a phone number or an
 * email. Back reopens the game-record dialog, verify opens the verify-submit dialog, and close
 * only dismisses. Both navigations forward the role JSON, the user model and the init model under
 * the keys they were received with.
 */
package com.calvalio.account_unregister;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.BaseDialogFragment;

@Route(path = "/gsc_account_unregister_library/AccountUnregisterVerifyFragment")
public class AccountUnregisterVerifyFragment extends BaseDialogFragment {

    public ImageView backIv;
    public ImageView closeIv;
    public TextView verifyTv;
    public TextView warningTv;

    @Autowired(name = "game_role")
    public String gameRole;
    @Autowired(name = "account_unregister_init_model")
    public AccountUnregisterInitResModel initResModel;
    @Autowired(name = "model")
    public UserInfoModel userInfoModel;

    /**
     * Mobile takes precedence: when both a mobile and an email are set, the button shows the phone
     * text. When the model, its data or user_info is null, or both fields are empty, the button
     * keeps its layout text.
     */
    public void initEvent() {
        if (null != initResModel && null != initResModel.data && null != initResModel.data.user_info) {
            if (!TextUtils.isEmpty(initResModel.data.user_info.mobile)) {
                verifyTv.setText(getString(ResourceUtil.getStringId(getDialog().getContext(), "gsc_string_account_unregister_verify_phone")));
            } else if (!TextUtils.isEmpty(initResModel.data.user_info.email)) {
                verifyTv.setText(getString(ResourceUtil.getStringId(getDialog().getContext(), "gsc_string_account_unregister_verify_email")));
            } else {
                return;
            }
        }

    }

    /**
     * Binds views by resource name and routes back, close and verify to one listener. The warning
     * text comes from a string resource passed through Html.fromHtml, so its markup is rendered.
     */
    @Override
    public void initFragmentView() {
        backIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_back"));
        closeIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_close"));
        verifyTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_verify"));
        warningTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_verify_warning"));
        backIv.setOnClickListener(clickListener);
        closeIv.setOnClickListener(clickListener);
        verifyTv.setOnClickListener(clickListener);
        warningTv.setText(Html.fromHtml(getResources().getString(ResourceUtil.getStringId(getDialog().getContext(),
                "gsc_string_account_unregister_verify_content"))));
    }

    /**
     * The empty override adds no back-key handling of its own.
     */
    @Override
    public void onKeyBackEvent() {
    }

    @Override
    public View getRootView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setNeedAttchBall(true);
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_verify"), container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    /**
     * Every branch dismisses this dialog before anything else. For back and verify, the next
     * dialog is built through the router and shown only when a current activity exists; otherwise
     * the flow ends with nothing on screen.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            if (v.getId() == backIv.getId()) {
                dismissAllowingStateLoss();
                // The cast requires the route target to be a DialogFragment, and the show tag
                // repeats the route path.
                DialogFragment fragment = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterGameRecordFragment")
                        .withString("game_role", gameRole)
                        .withParcelable("model", userInfoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .navigation();
                if (CommonUtils.getCurrentActivity() == null) {
                    return;
                }
                fragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterGameRecordFragment");
            } else if (v.getId() == closeIv.getId()) {
                dismissAllowingStateLoss();
            } else if (v.getId() == verifyTv.getId()) {
                dismissAllowingStateLoss();
                // This dialog has no injected route service, so it reports nothing itself and only
                // passes the extras on.
                DialogFragment fragment = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterVerifySubmitFragment")
                        .withString("game_role", gameRole)
                        .withParcelable("model", userInfoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .navigation();
                if (CommonUtils.getCurrentActivity() == null) {
                    return;
                }
                fragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterVerifySubmitFragment");
            }
        }
    };

}
