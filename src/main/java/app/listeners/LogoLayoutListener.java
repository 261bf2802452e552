/*
 * Two one-shot pre-draw callbacks share state through SwitchLogin. Mode 0 stores the wave
 * background's measured height in offsetX, and any other mode uses that height to place the logo
 * and the email field. Each one removes itself after its first pass and returns true so the frame
 * still draws.
 */
package app.listeners;

import android.view.ViewTreeObserver;

import com.alrerio.abrsm8.setting.SwitchLogin;

import app.base.ScaledActivity;

public final class LogoLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    public final int mode;
    public final SwitchLogin login;

    public LogoLayoutListener(final SwitchLogin login, final int mode) {
        this.mode = mode;
        this.login = login;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.mode) {
            case 0: this.login.offsetX = this.login.waveBg.getMeasuredHeight();
                this.login.waveBg.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            default: this.login.offsetY = this.login.logo.getMeasuredHeight();
                System.out.println("!!! companyLogoHeight: " + this.login.offsetY);
                // The logo is centred in the top 72% of the wave. With a 1000 px wave and a 200 px
                // logo, Y = 360 − 100 = 260, and the email field gets −(1000 × 0.28 / 2) = −140.
                final float offsetX = this.login.offsetX * 0.72f;
                this.login.logo.setY(0 + (offsetX / 2 - this.login.offsetY / 2f));
                ScaledActivity.setEditTextStyle(SwitchLogin.emailInputField, 830, -((int) (this.login.offsetX * 0.28f / 2f)), 40);
                this.login.showEmailOffIcon();
                this.login.logo.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
        }
    }
}
