/*
 * Two self-removing pre-draw steps for the SignIn screen. Mode 0 stores the wave background's
 * measured height in touchStartX. Any other mode stores the logo's height in touchStartY, then
 * places the logo and offsets the email input using both values. The logo step reads touchStartX,
 * so it needs the wave step to have run first.
 */
package app.dispatch2;

import android.view.ViewTreeObserver;

import app.base.ScaledActivity;
import com.alrerio.abrsm8.login.SignIn;

import java.io.PrintStream;

public final class LogoPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int mode;
    public final SignIn owner;

    public LogoPreDrawListener(SignIn owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public boolean onPreDraw() {
        switch (mode) {
        case 0: return onPreDraw0();
        default: return onPreDraw1();
        }
    }

    // wave bg pre draw
    private boolean onPreDraw0() {
        SignIn current = owner;
        current.touchStartX = current.waveBg.getMeasuredHeight();
        current.waveBg.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

    // logo pre draw
    private boolean onPreDraw1() {
        SignIn current = owner;
        current.touchStartY = current.logo.getMeasuredHeight();
        PrintStream out = System.out;
        out.println("!!! companyLogoHeight: " + current.touchStartY);

        // position logo within the upper part of the wave background
        float baseTotalHeight = (0.72f * current.touchStartX);
        float logoYpos = (baseTotalHeight / 2) - (current.touchStartY / 2.0f);

        current.logo.setY(logoYpos);

        // adjust emailInput editText
        float emailMarginHt = -((current.touchStartX * 0.28f) / 2);
        ScaledActivity.setEditTextStyle(SignIn.emailInput, 830.0, (int) emailMarginHt, 40);
        current.resetEmailStyle();

        current.logo.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
