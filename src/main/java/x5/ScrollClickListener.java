package x5;

import android.view.View;

import com.alrerio.abrsm8.section.SelectSection;

/**
 * Click listener of SelectSection's scroll hints: kind 0, the down hint, scrolls the section list
 * to its end and leaves the up hint in its place; kind 1, the up hint, does the reverse.
 */
public final class ScrollClickListener implements View.OnClickListener {
    public final SelectSection section;
    public final int kind;

    public ScrollClickListener(SelectSection section, int kind) {
        this.section = section;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        boolean down = kind == 0;
        section.sectionScroll.fullScroll(down ? View.FOCUS_DOWN : View.FOCUS_UP);
        section.scrollDownAnim.setVisibility(down ? View.GONE : View.VISIBLE);
        section.scrollUpAnim.setVisibility(down ? View.VISIBLE : View.GONE);
    }
}
