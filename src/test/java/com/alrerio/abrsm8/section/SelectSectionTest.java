package com.alrerio.abrsm8.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import app.settings.ExamConstants;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.Clap;
import com.alrerio.abrsm8.feature.Feature;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.store.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** From the section list through a level to a question, as a grade 1 user without a book. */
@RunWith(RobolectricTestRunner.class)
public class SelectSectionTest {

    @Before
    public void setUp() throws Exception {
        // A signed-in grade 1 user who has granted the microphone, as ChooseGrade leaves the app.
        new ExerciseSession(1, "", 0);
        ExamConstants.teacherName = "A"; // the user's first name, as LocalDataHelper loads it at sign-in
        // Frames 50 ms apart: the rows' animations still end, with fewer drawings.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(50));
    }

    /** The screen started by the activity, its window shown so its animations run. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        assertTrue(ExerciseSession.idleUntil(10, () -> shadowOf(from).peekNextStartedActivity() != null));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        screen.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        return screen;
    }

    static void tap(View row) {
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The section screen, shown. */
    static SelectSection sectionScreen() {
        SelectSection section = Robolectric.buildActivity(SelectSection.class).setup().get();
        section.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // A scroll bar's fade redraws without end under Robolectric's clock.
        section.sectionScroll.setVerticalScrollBarEnabled(false);
        return section;
    }

    @Test
    public void clapSectionTrialQuestionOpensClapAndABookQuestionTheStore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT);
        SelectSection section = sectionScreen();
        tap(section.section04Row);
        SelectLevel level = next(section, SelectLevel.class);
        assertEquals("Clap", ExamConstants.apiKey);
        // No trial time runs for this user: the countdown does not show.
        assertFalse(level.findViewById(R.id.countdown_timer_bg).isShown());

        level.trialButton.performClick();
        SelectQuestion questions = next(level, SelectQuestion.class);
        // Question 4 opens the first book, which this user has not bought.
        ExamConstants.answerButtons[3].performClick();
        assertEquals(Store.class.getName(), shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
        ExamConstants.answerButtons[1].performClick();
        assertEquals(Clap.class.getName(), shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ExamConstants.maxScore);
    }

    /**
     * The grade's first free feature question, opened as SelectQuestion opens it: the start page
     * shows, and none of the popups (their texts set at creation), the answer buttons or the result
     * texts shows before the code shows it.
     */
    @Test
    public void exerciseOpensOnItsStartPageWithItsPopupsHidden() throws Exception {
        ExamConstants.apiKey = "Feature";
        ExamConstants.maxScore = 1;
        Feature feature = Robolectric.buildActivity(Feature.class).setup().get();
        ExerciseSession.idleUntil(1, () -> false);
        assertTrue(feature.findViewById(R.id.section_start_button).isShown());
        for (int id : new int[]{R.id.internet_popup_msg_01, R.id.internet_popup_confirm_btn, R.id.timelock_msg01,
                R.id.timelock_buy_btn, R.id.buy_more_msg01, R.id.buy_more_btn, R.id.deduct_score_text, R.id.instruction,
                R.id.qType00aA01, R.id.repeat_button, R.id.mc_correct_text, R.id.show_result_btn, R.id.next_ques_btn_text}) {
            assertFalse(feature.getResources().getResourceEntryName(id), feature.findViewById(id).isShown());
        }
    }

    /** Recreated from its saved state, as after a rotation, the screen builds its rows again. */
    @Test
    public void recreatedScreenShowsItsRowsAgain() throws Exception {
        SelectSection section = Robolectric.buildActivity(SelectSection.class).setup().recreate().get();
        assertTrue(section.findViewById(R.id.bottom_menu).isShown());
        assertEquals(View.VISIBLE, section.section03Row.getVisibility());
    }

    /** The question list recreated, as after a rotation, shows the trial's rows again. */
    @Test
    public void recreatedQuestionListShowsItsRowsAgain() throws Exception {
        ExamConstants.apiKey = "Clap";
        ExamConstants.licenseType = "trail";
        SelectQuestion questions = Robolectric.buildActivity(SelectQuestion.class).setup().recreate().get();
        questions.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        assertEquals(0, questions.viewPager.getCurrentItem());
        assertTrue(ExamConstants.answerButtons[1].isShown());
        assertEquals("2", ExamConstants.answerButtons[1].getText().toString());
    }

    static void shownWithText(TextView... views) {
        for (TextView view : views) {
            assertTrue(view.getResources().getResourceEntryName(view.getId()), view.isShown() && view.getText().length() > 0);
        }
    }

    /**
     * Without the microphone the first choice explains and asks; a refusal offers the settings,
     * and the grant opens the levels.
     */
    @Test
    public void missingPermissionsAreExplainedAskedAndGrantedBeforeTheLevels() throws Exception {
        SelectSection section = sectionScreen();
        tap(section.section03Row);
        assertTrue(ExerciseSession.idleUntil(10, () -> section.permissionPopupBody01.isShown()));
        assertEquals("Echo", ExamConstants.apiKey);
        shownWithText(section.popup01Title, section.popup01Msg01, section.popup01LaterButton, section.popup01OkButton);
        section.popup01OkButton.performClick();
        String[] asked = shadowOf(section).getLastRequestedPermission().requestedPermissions;
        shadowOf(section).getNextStartedActivity(); // the system's permission dialog
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.RECORD_AUDIO));
        int[] results = new int[asked.length];
        results[asked.length - 1] = android.content.pm.PackageManager.PERMISSION_DENIED;
        section.onRequestPermissionsResult(1, asked, results);
        assertTrue(section.permissionPopupBody02.isShown());
        shownWithText(section.popup02Title, section.popup02Msg01, section.popup02Msg02, section.popup02LaterButton, section.popup02OkButton);
        assertFalse(section.popup01Title.isShown());
        assertEquals(null, shadowOf(section).peekNextStartedActivity());

        section.onRequestPermissionsResult(1, asked, new int[asked.length]);
        assertEquals(SelectLevel.class.getName(), shadowOf(section).getNextStartedActivity().getComponent().getClassName());
    }
}
