package com.branovio.app.andoird.clean.space.boost;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose users override only onAnimationEnd.
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
}
