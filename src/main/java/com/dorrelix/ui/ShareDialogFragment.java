/*
 * Builds its view in code as an image, a notice and a share button in a vertical column. A
 * main-thread handler carries the delayed self-dismiss, and tapping share or destroying the view
 * clears it. Tapping share looks up IShareService through the router, shares the image file found
 * at the "path" argument, and then closes the dialog.
 */
package com.dorrelix.ui;

import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.ShareImage;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.calvalio.base.utils.ResourceUtil;
import com.dorrelix.service.IShareService;

import java.io.File;

/**
 * Shows a saved image (arg "path") with a notice (arg "notice") and a share button, and closes
 * itself after a while unless touched. Share opens the share panel for the image.
 */
@Route(path = "/share/share_image_dialog")
public class ShareDialogFragment extends DialogFragment {
    /**
     * Five seconds pass between building the view and the automatic dismiss.
     */
    public static final long AUTO_DISMISS_MS = 5000L;

    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread. Each fragment has
     * its own handler, which lets removeCallbacksAndMessages(null) clear only this dialog's work.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Exposes the fragment's handler to code outside the fragment.
     */
    public static Handler getHandler(ShareDialogFragment fragment) {
        return fragment.handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments. The same path is used for both the preview
        // bitmap and the shared file.
        final String path = getArguments().getString("path");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(getActivity());
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        TextView notice = new TextView(getActivity());
        notice.setText(getArguments().getString("notice"));
        Button share = new Button(getActivity());
        share.setText(ResourceUtil.getStringId(getActivity(), "share_image_dialog_share"));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every pending callback on this handler, including the auto dismiss,
                // before the share starts.
                handler.removeCallbacksAndMessages(null);
                IShareService service = Router.getInstance().navigation(IShareService.class);
                service.share(getActivity(), new ShareParamImage(null, null, null, new ShareImage(new File(path))), new ShareLisener() {
                    @Override
                    public void onSuccess(String media, int code) {
                    }

                    @Override
                    public void onFailure(String media, int code, String msg) {
                    }

                    @Override
                    public void onCancel(String media, int code) {
                    }
                });
                // dismissAllowingStateLoss does not throw if the activity has already saved its
                // state, which can happen once the share flow has taken the screen.
                dismissAllowingStateLoss();
            }
        });
        root.addView(image);
        root.addView(notice);
        root.addView(share);
        // Touches on the root go to ShareDialogFragmentTouchListener, which is handed this
        // fragment.
        root.setOnTouchListener(new ShareDialogFragmentTouchListener(this));
        // Posted each time onCreateView runs. If nothing clears it first, the dialog closes itself
        // after AUTO_DISMISS_MS.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, AUTO_DISMISS_MS);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Removes the pending dismiss before the view goes away, so that dismiss cannot run
        // against a torn-down dialog.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
