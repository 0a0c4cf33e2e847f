/*
 * Shows the signed-in user's name and avatar above a list of game roles decoded from the
 * "game_role" JSON string, as one dialog step of account unregistering. The three routed extras
 * (the role JSON, the user model and the init model) arrive under the same keys that the click
 * handler forwards, so whichever neighbouring dialog opens next receives them unchanged. Back
 * reopens the agreement dialog, the abandon button opens the verify dialog, and close only
 * dismisses.
 */
package com.calvalio.account_unregister;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterGameRoleModel;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.account_unregister.view.AccountUnregisterGameRoleListViewAdapter;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.floatball.BaseDialogFragment;

import copy.google.json.JSON;
import copy.google.json.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

@Route(path = "/gsc_account_unregister_library/AccountUnregisterGameRecordFragment")
public class AccountUnregisterGameRecordFragment extends BaseDialogFragment {

    public ImageView backIv;
    public ImageView closeIv;
    public ImageView userIconIv;
    public TextView userNameTv;
    public TextView abandonGameTv;
    public ListView recordListView;
    public TextView roleDescTv;

    @Autowired(name = "game_role")
    public String gameRole;
    @Autowired(name = "account_unregister_init_model")
    public AccountUnregisterInitResModel initResModel;
    @Autowired
    public RouteProcessService routeProcessService;
    @Autowired(name = "model")
    public UserInfoModel userInfoModel;

    /**
     * Depends on the views from initFragmentView. The name falls back to uid when uname is empty,
     * and the avatar view is disabled.
     */
    public void initEvent() {
        if (null != userInfoModel) {
            userIconIv.setEnabled(false);
            userNameTv.setText(!TextUtils.isEmpty(userInfoModel.uname) ? userInfoModel.uname : userInfoModel.uid);
            UserInfoUtils.setImage(userIconIv, userInfoModel, getDialog().getContext());
        }
        // With no role JSON, or when decoding returns null, the description and list are made
        // INVISIBLE rather than GONE, so they still take up their space in the layout.
        if (TextUtils.isEmpty(gameRole)) {
            roleDescTv.setVisibility(View.INVISIBLE);
            recordListView.setVisibility(View.INVISIBLE);
            return;
        }
        // The anonymous TypeToken subclass keeps the generic List<AccountUnregisterGameRoleModel>
        // element type available at runtime, which type erasure would otherwise drop.
        Type type = new TypeToken<List<AccountUnregisterGameRoleModel>>() {
        }.getType();
        List<AccountUnregisterGameRoleModel> roleList = new JSON().fromJson(gameRole, type);
        if (null == roleList) {
            roleDescTv.setVisibility(View.INVISIBLE);
            recordListView.setVisibility(View.INVISIBLE);
            return;
        }

        // Spacing depends on the role count: two roles get a 12dp top padding, three or more get a
        // 3dp divider, and zero or one get neither. applyDimension returns a float that the cast
        // truncates; for example, 3dp at density 1.5 gives 4.5, stored as 4px.
        if (roleList.size() == 2) {
            recordListView.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics()), 0, 0);
        } else if (roleList.size() > 2) {
            recordListView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        }

        AccountUnregisterGameRoleListViewAdapter adapter = new AccountUnregisterGameRoleListViewAdapter(getDialog().getContext(), roleList);
        recordListView.setAdapter(adapter);
    }

    /**
     * Binds views by resource name through ResourceUtil and attaches one shared listener to back,
     * close and abandon; onCustomClick tells them apart by view id.
     */
    @Override
    public void initFragmentView() {
        backIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_back"));
        closeIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_close"));
        userIconIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gsc_account_unregister_user_icon"));
        userNameTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_user_name"));
        abandonGameTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_record_abandon"));
        recordListView = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "lv_gsc_account_unregister_game_record"));
        roleDescTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_desc"));
        abandonGameTv.setOnClickListener(clickListener);
        backIv.setOnClickListener(clickListener);
        closeIv.setOnClickListener(clickListener);
    }

    @Override
    public void onKeyBackEvent() {
    }

    @Override
    public View getRootView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        setNeedAttchBall(true);
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_game_record"), container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    /**
     * Each navigation dismisses this dialog first, then builds the next one through the router
     * with the same three extras. If there is no current activity, the method returns after the
     * dismiss, so no dialog is shown.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            if (v.getId() == backIv.getId()) {
                dismissAllowingStateLoss();
                // The cast requires the route target to be a DialogFragment; the tag passed to
                // show is the route path.
                DialogFragment fragment = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterAgreementFragment")
                        .withString("game_role", gameRole)
                        .withParcelable("model", userInfoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .navigation();
                if (CommonUtils.getCurrentActivity() == null) {
                    return;
                }
                fragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterAgreementFragment");
            } else if (v.getId() == closeIv.getId()) {
                dismissAllowingStateLoss();
            } else if (v.getId() == abandonGameTv.getId()) {
                // Abandon moves forward to the verify dialog and mirrors the back branch except
                // for the route path.
                dismissAllowingStateLoss();
                DialogFragment fragment = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterVerifyFragment")
                        .withString("game_role", gameRole)
                        .withParcelable("model", userInfoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .navigation();
                if (CommonUtils.getCurrentActivity() == null) {
                    return;
                }
                fragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterVerifyFragment");
            }
        }
    };

}
