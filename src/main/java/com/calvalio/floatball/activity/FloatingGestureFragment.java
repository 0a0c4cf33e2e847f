/*
 * Plays a short tilt animation on a gesture hint image and dismisses the dialog as soon as that
 * animation ends, so the hint removes itself with no user input. The back key also dismisses it.
 */
package com.calvalio.floatball.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.base.annotation.annotation.Route;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.FloatingContext;
import com.calvalio.floatball.R;

@Route(path = "/gsc_float_ball_library/FloatingGestureFragment")
public class FloatingGestureFragment extends BaseDialogFragment {
    public static final String TAG = "FloatingGestureFragment";
    public ImageView img;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dismiss-on-stop flag is set here because this fragment has no onCreate of its own,
        // unlike the other floating fragments, which set it there.
        super.setNeedDissmissOnStop(true);
        return LayoutInflater.from(FloatingContext.get()).inflate(R.layout.gsc_floating_gesture_layout, container, false);
    }

    @Override
    public void initFragmentView() {
        img = (ImageView) rootView.findViewById(R.id.img);
    }

    @Override
    public void onKeyBackEvent() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        doAnim();
    }

    private void doAnim() {
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5f on both axes the image turns
        // about its own centre, from 0 to -20 degrees.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, -20f,
                1, 0.5f,
                1, 0.5f
        );
        rotateAnimation.setInterpolator(new BounceInterpolator());
        rotateAnimation.setDuration(300);
        // A repeat count of 1 plays the 300 ms swing twice, and with the default restart mode each
        // pass begins again at 0 degrees; fillAfter then holds the final -20 degree tilt until
        // dismissal.
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(500);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal depends on this callback, so if the animation never runs, the dialog
                // stays until the back key is pressed.
                detachFragment();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation only attaches the animation, and it starts when the image is next drawn
        // rather than at this call.
        img.setAnimation(rotateAnimation);
    }

    private void detachFragment() {
        dismissAllowingStateLoss();
    }
}
