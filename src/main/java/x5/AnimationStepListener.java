package x5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.section.SelectSection;

/**
 * Ends one step of a section row's press animation on SelectSection. Kinds 0 to 5 belong to the
 * "on" animations of rows 01 to 06, which onTouch starts on each press: when one ends, the row
 * changes to its "off" animation. Kinds 6 to 11 belong to the "off" animations: when one ends
 * and the finger was lifted inside the row, the chosen section is applied.
 */
public final class AnimationStepListener extends AnimatorListenerAdapter {
    public final SelectSection section;
    public final int kind;

    public AnimationStepListener(SelectSection section, int kind) {
        this.section = section;
        this.kind = kind;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (kind < 6) {
            LottieAnimationView[] on = {section.section01AnimOn, section.section02AnimOn, section.section03AnimOn,
                    section.section04AnimOn, section.section05AnimOn, section.section06AnimOn};
            LottieAnimationView[] off = {section.section01AnimOff, section.section02AnimOff, section.section03AnimOff,
                    section.section04AnimOff, section.section05AnimOff, section.section06AnimOff};
            // onTouch adds a new listener on every press, so each one is removed once it has run.
            on[kind].removeAnimatorListener(this);
            on[kind].setVisibility(View.GONE);
            off[kind].setVisibility(View.VISIBLE);
            off[kind].setProgress(0);
            off[kind].playAnimation();
        } else if (section.tapConfirmed) {
            // The tap is used up here, so the next press has to confirm its own.
            section.tapConfirmed = false;
            SelectSection.applySectionAndCheckPermissions(section, section.selectedSectionIndex);
        }
    }
}
