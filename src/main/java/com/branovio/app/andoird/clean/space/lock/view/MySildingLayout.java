package com.branovio.app.andoird.clean.space.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Lock page root that follows a sideways drag; a drag past half its width finishes it, a shorter
 * one springs back. It is its own touch listener.
 */
public class MySildingLayout extends RelativeLayout implements View.OnTouchListener {

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    private OnSildingFinishListener onSildingFinishListener;
    private float downX;

    public MySildingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollTo((int) (downX - event.getRawX()), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean finished = Math.abs(event.getRawX() - downX) > getWidth() / 2;
                // The same view shows again on the next lock, so it always goes back in place.
                scrollTo(0, 0);
                if (finished && onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish();
                }
                break;
        }
        return true;
    }
}
