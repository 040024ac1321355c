/*
 * A FrameLayout that inflates a two-icon layout and animates both icons in a linked loop. The
 * inner icon pulses 1 → 0.6 → 1 every 2000 ms. On each frame where its scale is 0.65 or lower, the
 * outer icon's 0 → 1 → 0 fade animator is started and its update listener is swapped. Both
 * animators are created and the pulse is started in the constructor. They pause and resume as the
 * view leaves and rejoins its window.
 */
package com.branovio.app.andoird.clean.space.main;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.branovio.app.andoird.clean.space.R;

public class AdButton extends FrameLayout{
    private View adView;
    private ImageView outerIcon;
    private ImageView innerIcon;
    private ValueAnimator fadeAnimator;
    private ValueAnimator pulseAnimator;
    private float fadeScale;
    private float pulseScale;

    public AdButton(Context context) {
        this(context, null);
    }

    public AdButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("InflateParams")
    public AdButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without a parent, so the layout's root params are not applied until addView
        // attaches it with FrameLayout defaults.
        adView = LayoutInflater.from(context).inflate(R.layout.spalshzuhe, null);
        outerIcon = (ImageView) adView.findViewById(R.id.child);
        innerIcon = (ImageView) adView.findViewById(R.id.childh);
        addView(adView);
        // Zero specs are UNSPECIFIED with size 0, so the child measures to its own wrap size; the
        // pivots below need that size, and before this they would read 0.
        measureChildren(0,0);

        // Both icons pivot on the layout's centre; with a 100 by 80 layout the inner pivot is (50,
        // 40) and the outer one (50, 45), 5 px lower.
        innerIcon.setPivotX(adView.getMeasuredWidth()/2);
        innerIcon.setPivotY(adView.getMeasuredHeight()/2);
        outerIcon.setPivotX(adView.getMeasuredWidth()/2);
        outerIcon.setPivotY(adView.getMeasuredHeight()/2+5);

        // The outer icon starts collapsed and appears only once the fade animator drives its
        // scale.
        outerIcon.setScaleX(0);
        outerIcon.setScaleX(0);

        fadeAnimator = ValueAnimator.ofFloat(0, 1, 0);
        fadeAnimator.setDuration(2000);
        // 1000 repeats of a 2000 ms cycle give 1001 plays, about 2002 seconds in total before the
        // animation ends.
        fadeAnimator.setRepeatCount(1000);
        pulseAnimator = ValueAnimator.ofFloat(1, 0.6f, 1);
        pulseAnimator.setDuration(2000);
        pulseAnimator.setRepeatCount(1000);
        pulseAnimator.start();
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pulseScale = (float)animation.getAnimatedValue();
                innerIcon.setScaleX(pulseScale);
                innerIcon.setScaleY(pulseScale);
                // The 0.65 threshold is crossed only near the bottom of each pulse, so the fade is
                // tied to the inner icon's smallest size.
                if(pulseScale<=0.65f){
                    fadeAnimator.start();
                    // Only the listener added last stays, so they do not pile up frame by frame.
                    fadeAnimator.removeAllUpdateListeners();
                    fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            fadeScale = (float) animation.getAnimatedValue();
                            outerIcon.setScaleX(fadeScale);
                            outerIcon.setScaleY(fadeScale);
                        }
                    });
                }
            }
        });
    }

    /** The animations stand still while the view is off its window and go on when it is back. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        pulseAnimator.resume();
        fadeAnimator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // pause and resume are ValueAnimator methods from API 19; the fade animator may not have
        // been started yet, in which case these calls change nothing.
        pulseAnimator.pause();
        fadeAnimator.pause();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
