/*
 * Shows the exit confirmation screen and reports the player's choice through callbackGameLoginOut,
 * which is inherited from BaseActivity. The cancel button closes the screen and reports "-1", and
 * the submit button reports "0". Views and the layout are looked up by resource name through
 * ResourceUtil rather than by generated ids.
 */
package com.calvalio.exit;

import android.view.View;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSTextView;

@Route(path = "/gsc_login_out_library/LoginOutActivity")
public class ExitActivity extends BaseActivity {
    public TextView cancelText;
    public GSTextView submitText;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_exit");
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initView() {
        cancelText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_exit_cancel"));
        submitText = (GSTextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_exit_submit"));
    }

    @Override
    public void initEvent() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // finish() only requests that the activity close and does not destroy this object
                // at once, so the cancel result can still be reported through it.
                notifyLoginOutCancel(ExitActivity.this, "-1");
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit reports "0" but does not call finish() here, so this listener leaves the
                // screen open.
                notifyLoginOutSubmit(ExitActivity.this, "0");
            }
        });
    }

    /**
     * The empty override swallows the back key, so on this screen the buttons are the way to
     * leave.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Both notify helpers make the same call and differ only in the code their caller passes.
     */
    public static void notifyLoginOutCancel(ExitActivity activity, String code) {
        activity.callbackGameLoginOut(code);
    }

    public static void notifyLoginOutSubmit(ExitActivity activity, String code) {
        activity.callbackGameLoginOut(code);
    }

}
