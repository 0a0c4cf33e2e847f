/*
 * Shows the account's mobile, or its e-mail when the mobile is empty, lets the user request a
 * verify code and submit it, and moves between steps by dismissing itself and opening another
 * dialog through the router. The injected init model feeds only the target text. Both server calls
 * go through the presenter, and their failures reach the shared Answer base, which shows them as a
 * toast. A successful apply hands its reply model to the ending step under the key
 * "applyResModel"; back reopens the verify step with this dialog's own arguments.
 */
package com.calvalio.account_unregister;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.account_unregister.presenter.AccountUnregisterPresenter;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.ResultCallback;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.BaseDialogFragment;

/**
 * Verification: sends a code to the account's mobile (else e-mail) and applies for unregistering
 * with the code the user types; the server's answer goes on to the ending step.
 */
@Route(path = "/gsc_account_unregister_library/AccountUnregisterVerifySubmitFragment")
public class AccountUnregisterVerifySubmitFragment extends BaseDialogFragment {

    public ImageView backIv;
    public ImageView closeIv;
    public TextView targetTv;
    public EditText codeEt;
    public TextView sendTv;
    public TextView submitTv;
    /**
     * One presenter per dialog; it reads the stored account's access key itself, so no user data
     * is passed in from here.
     */
    public AccountUnregisterPresenter presenter = new AccountUnregisterPresenter();

    @Autowired(name = "game_role")
    public String gameRole;
    @Autowired(name = "account_unregister_init_model")
    public AccountUnregisterInitResModel initResModel;
    @Autowired(name = "model")
    public UserInfoModel userInfoModel;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setNeedAttchBall(true);
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_verify_submit"), container, false);
    }

    @Override
    public void initFragmentView() {
        backIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_back"));
        closeIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_close"));
        targetTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_verify_target"));
        codeEt = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "et_gsc_account_unregister_verify_code"));
        sendTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_send_code"));
        submitTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_verify_submit"));
        backIv.setOnClickListener(clickListener);
        closeIv.setOnClickListener(clickListener);
        sendTv.setOnClickListener(clickListener);
        submitTv.setOnClickListener(clickListener);
        // Each link of the chain is checked because the init reply may lack its data or contacts,
        // or the argument may be absent; when any link is missing, the target text keeps its
        // layout value.
        if (initResModel != null && initResModel.data != null && initResModel.data.user_info != null) {
            targetTv.setText(!TextUtils.isEmpty(initResModel.data.user_info.mobile)
                    ? initResModel.data.user_info.mobile : initResModel.data.user_info.email);
        }
    }

    @Override
    public void onKeyBackEvent() {
    }

    private void toast(String text) {
        Toast.makeText(CommonUtils.getApplication(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the step through the router with the given extras and shows it on the current
     * activity's fragment manager, tagged with its path; with no current activity the step is
     * built but not shown.
     */
    private void showStep(String path, Bundle extras) {
        DialogFragment fragment = (DialogFragment) Router.getInstance().build(path).with(extras).navigation();
        if (CommonUtils.getCurrentActivity() != null) {
            fragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), path);
        }
    }

    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            if (v.getId() == backIv.getId()) {
                // Dismisses before opening the next step so only one step dialog is on screen;
                // allowing state loss lets the dismiss go through even after the activity has
                // saved its state.
                dismissAllowingStateLoss();
                // Passes this dialog's arguments back unchanged, so the verify step receives the
                // same keys this dialog was opened with.
                showStep("/gsc_account_unregister_library/AccountUnregisterVerifyFragment", getArguments());
            } else if (v.getId() == closeIv.getId()) {
                dismissAllowingStateLoss();
            } else if (v.getId() == sendTv.getId()) {
                presenter.sendVerifyCode(new Answer() {
                    @Override
                    public void onSuccess(Object result) {
                        toast("验证码已发送");
                    }
                });
            } else if (v.getId() == submitTv.getId()) {
                // Trimmed, so a code of only spaces counts as empty and no request is sent.
                String code = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    toast("请输入验证码");
                    return;
                }
                presenter.accountUnregisterApply(code, new Answer() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissAllowingStateLoss();
                        Bundle extras = new Bundle();
                        // The presenter answers an AccountUnregisterApplyResModel for the apply
                        // call, so the cast holds; the model crosses the Bundle through its
                        // JSON-based Parcelable form.
                        extras.putParcelable("applyResModel", (AccountUnregisterApplyResModel) result);
                        showStep("/gsc_account_unregister_library/AccountUnregisterEndingFragment", extras);
                    }
                });
            }
        }
    };

    /** A failed call shows its message. */
    private abstract class Answer implements ResultCallback {
        /**
         * Shows the failure text as a toast for every call made here; for a server reply it is the
         * message the presenter built from the reply's code and messages.
         */
        @Override
        public void onFailure(String errorMessage, int errorCode) {
            toast(errorMessage);
        }

        /**
         * Nothing to undo when a call ends, since this dialog shows no loading state.
         */
        @Override
        public void onComplete() {
        }
    }
}
