/*
 * Base fragment that reports page views and clicks under the name returned by getPageName and
 * manages a single loading dialog for its view. The dialog is created in onViewCreated, so
 * showLoading and hideLoading do nothing before then, and it is dismissed when the view is
 * destroyed.
 */
package unnamed;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.obratix.android.utils.ToastUtils2;

public abstract class ReportingFragment extends Fragment implements LoadingDialogView {

    public Dialog loadingDialog;

    public abstract String getPageName();

    public void reportClick(String event, String position) {
        // Mind the argument order: position is passed before event.
        BaseSDKConnectManager.getInstance().reportClickEvent(true, getPageName(), position, event, "1", null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingDialog = LoadingDialogFactory.create(getActivity());
    }

    @Override
    public void showLoading() {
        // The isShowing check keeps repeated calls from showing the dialog a second time.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils2.showToast(getActivity(), msg);
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes away, so the dialog does not stay on screen for a
        // fragment that no longer has a view.
        hideLoading();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reported each time the hint turns true, not once per creation.
        if (isVisibleToUser) {
            BaseSDKConnectManager.getInstance().reportPageViewEvent(true, getPageName(), "", "", "1", null);
        }
    }
}
