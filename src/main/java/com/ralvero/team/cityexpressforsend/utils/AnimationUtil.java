/*
 * Plays two short property animations for swapping content on a view. changeIcon pops a view in
 * from 20% scale with overshoot, setting the new background as the scale starts. changeText slides
 * the text up, swaps it, then slides it in from below while fading it in. Each call builds and
 * starts its own AnimatorSet on the view.
 */
package com.ralvero.team.cityexpressforsend.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

public class AnimationUtil {
    public static void changeIcon(final View view, final int bg){
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX",0.2f,1f);
        scaleX.setDuration(300);
        scaleX.setInterpolator(new OvershootInterpolator(4));

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY",0.2f,1f);
        scaleY.setDuration(300);
        scaleY.setInterpolator(new OvershootInterpolator(4));
        // Only one of the two parallel scale animators needs the listener, since both start
        // together, and the background is swapped once, at the shrunken 0.2 scale.
        scaleY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setBackgroundResource(bg);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    public static void changeText(final TextView textView, final String msg){
        AnimatorSet animatorSet = new AnimatorSet();
        // Translation values are in pixels: the old text moves 70 px up, and the new text starts
        // 30 px below its place.
        ObjectAnimator upOut = ObjectAnimator.ofFloat(textView,"translationY",0,-70);
        ObjectAnimator downIn = ObjectAnimator.ofFloat(textView,"translationY",30,0);
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(textView,"alpha",0,1);

        upOut.setDuration(200).setInterpolator(new LinearInterpolator());
        downIn.setDuration(300).setInterpolator(new LinearInterpolator());
        alphaIn.setDuration(300).setInterpolator(new LinearInterpolator());

        // The text is replaced only after the upward slide ends, so the old text stays visible
        // until it has moved out.
        upOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                textView.setText(msg);
                super.onAnimationEnd(animation);
            }
        });

        // downIn and alphaIn run together for 300 ms after the 200 ms upOut, so the whole change
        // takes 500 ms.
        animatorSet.play(downIn).after(upOut).with(alphaIn);
        animatorSet.start();
    }
}
