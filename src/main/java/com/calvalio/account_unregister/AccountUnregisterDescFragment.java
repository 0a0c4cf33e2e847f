/*
 * Shows the account-unregister description screen. It reads the stored user, asks
 * AccountUnregisterPresenter for the unregister init data, and shows a loading bar until the
 * answer arrives. When unregistering is enabled and the account has a mobile number or email, the
 * tips are shown and the init model is kept for the apply button. That button routes to
 * AccountUnregisterAgreementFragment with the user model, init model and game role. When
 * unregistering is disabled, the dialog closes and a result bundle goes to routeProcessService and
 * to the CallbackManager callback under key_account_unregister. Request failures toast and close;
 * with no stored user or access key only a toast is shown.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.account_unregister.presenter.AccountUnregisterPresenter;
import com.calvalio.base.db.UserInfoDbHelper;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.ResultCallback;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;

@Route(path = "/gsc_account_unregister_library/AccountUnregisterDescFragment")
public class AccountUnregisterDescFragment extends BaseDialogFragment {
    /**
     * Checked by every PatchProxy.proxy call here. A supported result makes the method return at
     * once without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 申请注销按钮
     */
    public TextView applyUnregisterTv;
    /**
     * 注销描述
     */
    public TextView unregisterDescTv;
    /**
     * 内容布局
     */
    public LinearLayout contentLayout;
    /**
     * loading
     */
    public ProgressBar loadingPb;
    /**
     * 标题布局
     */
    public RelativeLayout titleLayout;
    /**
     * 返回
     */
    public ImageView backIv;
    /**
     * 关闭
     */
    public ImageView closeIv;
    /**
     * 用户信息
     */
    public UserInfoModel userInfoModel;
    /**
     * 初始化数据
     */
    public AccountUnregisterInitResModel initResModel;
    /**
     * 游戏角色
     */
    @Autowired
    public String gameRole;

    /**
     * It can be null, and is checked before notifyFinish is called.
     */
    @Autowired
    public RouteProcessService routeProcessService;


    /**
     * Handles the apply and close buttons by view id. backIv is hidden and has no listener.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCustomClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3764, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (v.getId() == applyUnregisterTv.getId()) {
                // The dialog closes before the login check, so with no user the toast shows and no
                // further step follows.
                dismissAllowingStateLoss();
                // userInfoModel holds what initEvent read from UserInfoDbHelper, and is null when
                // no stored user was found.
                if (userInfoModel == null) {
                    Toast.makeText(CommonUtils.getApplication(), "请登录后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The keys match the @Autowired names of AccountUnregisterAgreementFragment.
                // initResModel is whatever onSuccess stored, or null if nothing was stored. The
                // agreement screen then leaves its text as laid out.
                DialogFragment recordQueryFragment = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterAgreementFragment")
                        .withParcelable("model", userInfoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .withString("game_role", gameRole)
                        .navigation();
                // With no current activity the built fragment is never shown.
                if (CommonUtils.getCurrentActivity() != null) {
                    recordQueryFragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterAgreementFragment");
                }
            } else if (v.getId() == closeIv.getId()) {
                dismissAllowingStateLoss();
            }
        }
    };

    @Override
    public void onKeyBackEvent() {

    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3756, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        setNeedAttchBall(true);
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_desc"), container, false);
    }

    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3757, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        titleLayout = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "lay_gsc_account_unregister_desc_title"));
        contentLayout = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "ll_gsc_account_unregister_desc_content"));
        // Back and close are looked up inside the title layout, so titleLayout must be bound
        // before them.
        backIv = titleLayout.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_back"));
        closeIv = titleLayout.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_close"));
        applyUnregisterTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tc_gsc_account_unregister_apply"));
        unregisterDescTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_desc"));
        loadingPb = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "pb_gsc_account_unregister_loading"));

        applyUnregisterTv.setOnClickListener(clickListener);
        closeIv.setOnClickListener(clickListener);
        // Back is hidden and gets no listener, so only close and apply react to taps.
        backIv.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3758, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //显示loading
        loadingPb.setVisibility(View.VISIBLE);
        // The content stays hidden until onSuccess accepts a response, so a partly filled screen
        // never shows.
        contentLayout.setVisibility(View.GONE);

        // The user is read again each time initEvent runs, and the result is kept in the field for
        // the apply button's check.
        userInfoModel = UserInfoDbHelper.getInstance().getUserInfo();
        AccountUnregisterPresenter accountUnregisterPresenter = new AccountUnregisterPresenter();
        // A user and a non-empty access_key are both needed before any request is sent.
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.access_key)) {
            accountUnregisterPresenter.accountUnregisterInit(new ResultCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // The typed handler is reached through onSuccess(Object), which casts the result
                // to this type.
                public void onSuccess(AccountUnregisterInitResModel model) {
                    if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 3761, new Class[]{AccountUnregisterInitResModel.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The response can arrive after the dialog is gone, so views are touched only
                    // while the dialog is still showing.
                    if (getDialog() != null && getDialog().isShowing()) {
                        if (getDialog().getContext() != null) {
                            loadingPb.setVisibility(View.GONE);
                            if (model != null && model.data != null && model.data.user_info != null) {
                                // enabled is compared as the string "true". Any other value,
                                // including null, takes the disabled branch.
                                if ("true".equals(model.data.enabled)) {
                                    // An account with neither a mobile number nor an email is
                                    // rejected before anything is shown. For example, mobile ""
                                    // with email null toasts and closes the dialog.
                                    if (TextUtils.isEmpty(model.data.user_info.mobile) && TextUtils.isEmpty(model.data.user_info.email)) {
                                        Toast.makeText(CommonUtils.getApplication(), "账号异常请重试", Toast.LENGTH_SHORT).show();
                                        dismissAllowingStateLoss();
                                        return;
                                    }
                                    // Stored only on this accepted path, so the apply button
                                    // forwards a model that is enabled and has a contact.
                                    initResModel = model;
                                    contentLayout.setVisibility(View.VISIBLE);
                                    unregisterDescTv.setText(Html.fromHtml(model.data.tips));
                                } else {
                                    dismissAllowingStateLoss();

                                    // The bundle carries a fixed JSON string reporting enabled as
                                    // false, and both receivers get the same bundle.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", "{\"enabled\":\"false\"}");
                                    if (routeProcessService != null) {
                                        routeProcessService.notifyFinish(bundle);
                                    }
                                    CallbackManager.getInstance().getCallback().callback("key_account_unregister", bundle);
                                }
                            } else {
                                // A null model, data or user_info only toasts. Loading is already
                                // hidden, the content stays hidden and the dialog stays open.
                                Toast.makeText(CommonUtils.getApplication(), "数据异常请重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 3763, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onSuccess((AccountUnregisterInitResModel) o);
                }

                @Override
                public void onFailure(String errorMsg, int errorCode) {
                    if (PatchProxy.proxy(new Object[]{errorMsg, errorCode}, this, changeQuickRedirect, false, 3762, new Class[]{String.class, int.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (getDialog() != null && getDialog().isShowing()) {
                        if (getDialog().getContext() != null) {
                            // Hides the loading bar and the content, shows the server's message
                            // through the dialog's context, then closes.
                            loadingPb.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.GONE);
                            Toast.makeText(getDialog().getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            dismissAllowingStateLoss();
                        }
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // With no login no request is sent. Loading is hidden and the content stays hidden
            // while the dialog stays open.
            loadingPb.setVisibility(View.GONE);
            Toast.makeText(CommonUtils.getApplication(), "请登录后重试", Toast.LENGTH_SHORT).show();
        }

    }
}
