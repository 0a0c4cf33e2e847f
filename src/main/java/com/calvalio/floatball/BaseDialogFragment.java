package com.calvalio.floatball;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.router.launcher.Router;

/**
 * The SDK's full-screen, transparent dialogs: the subclass makes the view in
 * {@link #getRootView}, binds it in {@link #initFragmentView()} and handles back in
 * {@link #onKeyBackEvent()}. Its {@code @Autowired} fields come from its arguments.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public View rootView;
    public boolean needDissmissOnStop;
    public boolean needAttchBall;

    public abstract View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initFragmentView();

    public abstract void onKeyBackEvent();

    /** Whether the dialog goes away when its Activity stops. */
    public void setNeedDissmissOnStop(boolean needDissmissOnStop) {
        this.needDissmissOnStop = needDissmissOnStop;
    }

    /** Whether the floating ball stays attached while the dialog shows. */
    public void setNeedAttchBall(boolean needAttchBall) {
        this.needAttchBall = needAttchBall;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onKeyBackEvent();
                }
                return true;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getRootView(inflater, container, savedInstanceState);
        initFragmentView();
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (needDissmissOnStop) {
            dismissAllowingStateLoss();
        }
    }
}
