/*
 * Shows the account-unregister agreement in a floating dialog and, on agreement, moves on to the
 * game-record step. The router injects the user model, game role and init model. initEvent fills
 * the title and content from initResModel.data.agreement_info, and each link in the HTML content
 * is turned into a span that opens the web container. Refuse only dismisses the dialog. Agree
 * dismisses it and passes the same three arguments to AccountUnregisterGameRecordFragment. On a
 * configuration change the layout is inflated again for the new orientation, so initFragmentView
 * must rebind the views before initEvent fills them again.
 */
package com.calvalio.account_unregister;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.webcontainer.WebContainerConfig;
import com.calvalio.webcontainer.outer.WebContainer;

/**
 * The route path is the key other screens build this fragment by, as AccountUnregisterDescFragment
 * does with the same string.
 */
@Route(path = "/gsc_account_unregister_library/AccountUnregisterAgreementFragment")
public class AccountUnregisterAgreementFragment extends BaseDialogFragment {
    /**
     * Passed to every PatchProxy.proxy call in this class. When the proxy reports a call as
     * supported, the method returns at once with the proxy's result and skips its own body. Each
     * anonymous class below declares its own field of this kind.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 标题
     */
    public TextView titleTv;
    /**
     * 协议内容
     */
    public TextView titleContent;
    /**
     * 拒绝
     */
    public TextView refuseTv;
    /**
     * 同意
     */
    public TextView agreeTv;
    /**
     * 滚动布局
     */
    public ScrollView scrollView;
    /**
     * 用户信息
     */
    @Autowired(name = "model")
    public UserInfoModel infoModel;
    /**
     * 游戏角色
     */
    @Autowired(name = "game_role")
    public String gameRole;
    /**
     * 初始化数据
     */
    @Autowired(name = "account_unregister_init_model")
    public AccountUnregisterInitResModel initResModel;

    @Autowired
    public RouteProcessService routeProcessService;


    /**
     * Shared by the refuse and agree buttons and told apart by view id, so initFragmentView must
     * have bound both views before any click arrives.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCustomClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3754, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (v.getId() == refuseTv.getId()) {
                dismissAllowingStateLoss();
            } else if (v.getId() == agreeTv.getId()) {
                // This dialog closes first. The next step is then built with the same keys under
                // which this fragment received its own arguments, so the record fragment gets the
                // user model, init model and role unchanged.
                dismissAllowingStateLoss();
                DialogFragment recordQueryFragment = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterGameRecordFragment")
                        .withParcelable("model", infoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .withString("game_role", gameRole)
                        .navigation();
                // With no current activity there is no fragment manager to show on, so the built
                // fragment is never shown and the flow ends with this dialog closed.
                if (CommonUtils.getCurrentActivity() != null) {
                    recordQueryFragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterGameRecordFragment");
                }
            }
        }
    };

    @Override
    public void onKeyBackEvent() {

    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3746, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        setNeedAttchBall(true);
        // The layout is picked by the current orientation. Both layouts must carry the view ids
        // that initFragmentView looks up by name.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_agreement_land"), container, false);
        } else {
            return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_agreement"), container, false);
        }
    }

    @Override
    public void initFragmentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ids are resolved by name at runtime through ResourceUtil against the dialog's context,
        // so getDialog() must already exist when this runs.
        titleTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_agreement_title"));
        titleContent = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_agreement_content"));
        refuseTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_agreement_refuse"));
        agreeTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_agreement_agree"));
        scrollView = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "sc_gsc_account_unregister_layout"));

        refuseTv.setOnClickListener(clickListener);
        agreeTv.setOnClickListener(clickListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 3748, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initEvent writes into titleTv and titleContent, so it depends on the views already bound
        // by initFragmentView.
        initEvent();
    }

    private void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3749, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no init model, data or agreement_info, the layout's default text stays and no
        // movement method is set.
        if (initResModel != null && initResModel.data != null && initResModel.data.agreement_info != null) {
            // An empty title or content leaves whatever the layout shows in that view.
            if (!TextUtils.isEmpty(initResModel.data.agreement_info.agreement_title)) {
                titleTv.setText(Html.fromHtml(initResModel.data.agreement_info.agreement_title));
            }
            if (!TextUtils.isEmpty(initResModel.data.agreement_info.agreement_content)) {
                titleContent.setText(getClickableHtml(initResModel.data.agreement_info.agreement_content));
            }
            // LinkMovementMethod is what lets the ClickableSpans in the content react to taps. It
            // is set even when the content was empty.
            titleContent.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    /**
     * 将富文本变成能点击的文本
     */
    private CharSequence getClickableHtml(String html) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{html}, this, changeQuickRedirect, false, 3750, new Class[]{String.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // The parsed HTML is copied into a mutable builder so its URLSpans can be swapped. For
        // example, an anchor whose text is "terms" yields one URLSpan over those five characters,
        // which setLinkClickable then replaces in place.
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * 处理URLSpan类
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        if (PatchProxy.proxy(new Object[]{clickableHtmlBuilder, urlSpan}, this, changeQuickRedirect, false, 3751, new Class[]{SpannableStringBuilder.class, URLSpan.class}, Void.TYPE).isSupported) {
            return;
        }
        // Start, end and flags are read before the URLSpan is removed, because the builder no
        // longer reports them afterwards. The new span reuses them, so it covers exactly the same
        // text.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3755, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                WebContainerConfig config = new WebContainerConfig() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean enableClose() {
                        return true;
                    }

                    @Override
                    public int sizeModel() {
                        return 1;
                    }
                };
                // Opens the href carried by the original URLSpan, not the visible link text, in a
                // web container built with the config above.
                WebContainer.open(urlSpan.getURL(), config);
            }
        };
        // Removing the URLSpan leaves only the new ClickableSpan on that range, so a tap runs only
        // the web container handler.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 3752, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Reads the orientation through getResources(), which is taken here to reflect newConfig
        // after super has run.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView = LayoutInflater.from(getDialog().getContext())
                    .inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_agreement_land"), null, false);
        } else {
            rootView = LayoutInflater.from(getDialog().getContext())
                    .inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_agreement"), null, false);
        }
        // Replacing the dialog's content drops the old view tree. initFragmentView therefore
        // rebinds the fields and listeners to the new tree, and initEvent fills them again.
        // Skipping either step leaves fields pointing at detached views.
        getDialog().setContentView(rootView);
        initFragmentView();
        initEvent();
    }
}
