package levels;

import android.os.Handler;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.record.Record;

import app.dispatch2.RunnableTask;

/**
 * Page-change listener of a screen's pager; kind picks the screen. Kind 0 is SelectQuestion's
 * course pager: the page chosen becomes currentPosition, an arrow shows only where there is a
 * page to go to, and RunnableTask 12 then sets the course's background, label and licence type.
 * Kind 1 is Record's tab pager, where the indicator, half the tab width, follows the page.
 * RunnableTask 12 reads the screen back through activity.
 */
public final class LevelPageListener implements ViewPager.OnPageChangeListener {
    public final Object activity;
    public final int kind;

    public LevelPageListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (kind == 1) {
            View indicator = ((Record) activity).indicator;
            indicator.setTranslationX((position + positionOffset) * indicator.getLayoutParams().width);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if (kind != 0) {
            return;
        }
        SelectQuestion screen = (SelectQuestion) activity;
        screen.currentPosition = position;
        int last = screen.viewPager.getAdapter().getCount() - 1;
        screen.leftArrowEnabled = position > 0;
        screen.previousLevelButton.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        screen.nextLevelButton.setVisibility(position < last ? View.VISIBLE : View.INVISIBLE);
        // The screen's handler is created here on first use; onDestroy clears what is left on it.
        if (screen.handler == null) {
            screen.handler = new Handler();
        }
        screen.handler.post(new RunnableTask(12, this));
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
