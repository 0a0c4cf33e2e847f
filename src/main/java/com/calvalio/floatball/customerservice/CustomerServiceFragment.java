/*
 * Customer-service dialog of the floating menu: it inflates its layout with the floating context,
 * and both its close button and the back key end in onKeyBackEvent.
 */
package com.calvalio.floatball.customerservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.annotation.annotation.Route;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.FloatingContext;
import com.calvalio.floatball.FloatingManager;
import com.calvalio.floatball.R;

/**
 * The customer-service page of the floating menu. Closing it shows the ball again.
 */
@Route(path = "/gsc_float_ball_library/CustomerServiceFragment")
public class CustomerServiceFragment extends BaseDialogFragment {

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates from the Application rather than the dialog's own context, so the layout takes
        // the Application's theme.
        return LayoutInflater.from(FloatingContext.get()).inflate(R.layout.gsc_floating_customer_service, container, false);
    }

    @Override
    public void initFragmentView() {
        rootView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBackEvent();
            }
        });
    }

    @Override
    public void onKeyBackEvent() {
        // Shows the ball before dismissing; hold is false because this is not a hide made for an
        // SDK task.
        FloatingManager.get().setBallVisibility(true, false);
        dismissAllowingStateLoss();
    }
}
