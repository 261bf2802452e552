package x5;

import android.view.View;

import com.alrerio.abrsm8.section.SelectSection;

/**
 * The two steps SelectSection posts after onCreate, once the list has been laid out. Kind 0 (at
 * 100 ms) shows the down hint only when the section list reaches below its view, and hides the up
 * hint, since the list starts at its top. Kind 1 (at 200 ms) starts the hint that is shown.
 */
public final class DelayedRunnable implements Runnable {
    public final SelectSection section;
    public final int kind;

    public DelayedRunnable(SelectSection section, int kind) {
        this.section = section;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            boolean more = section.sectionScroll.canScrollVertically(1);
            section.scrollDownAnim.setVisibility(more ? View.VISIBLE : View.GONE);
            section.scrollUpAnim.setVisibility(View.GONE);
        } else if (section.scrollDownAnim.getVisibility() == View.VISIBLE) {
            section.scrollDownAnim.playAnimation();
        }
    }
}
