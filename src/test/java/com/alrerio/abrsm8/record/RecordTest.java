package com.alrerio.abrsm8.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.calendar.CalendarFragment;
import app.calendar.CalendarPagerAdapter;
import app.data.AppStorage;
import app.download.RecordFetchTask;
import app.download.UploadPlayRecordTask;

import com.alrerio.abrsm8.ExerciseSession;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.section.SelectSection;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A play kept by the server comes back through RecordFetchTask into the calendar. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /** The drawable resource a view's background came from, 0 for none. */
    static int art(View v) {
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void playUploadedTodayColoursTodaysCell() throws Exception {
        ExerciseSession session = new ExerciseSession(1, "Echo", 4);
        Context ctx = RuntimeEnvironment.getApplication();
        // A section play (practice "1"), uploaded as Echo uploads it.
        new UploadPlayRecordTask(ctx).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "B", "Sing", "5", "30", "1").get();
        assertTrue(session.records().contains("\"part\":\"Sing\",\"no\":\"4\""));
        // The local table wiped as InfoTask wipes it before fetching, then filled from the server.
        AppStorage table = new AppStorage(7, ctx, "LoginDB_8in1.sqlite");
        table.openDatabase();
        table.clearTable("TrackRecord");
        table.close2();
        RecordFetchTask fetch = new RecordFetchTask();
        fetch.context = ctx;
        assertEquals(Integer.valueOf(1), fetch.fetchRecord());

        // The record screen, opened from the section screen's bottom menu, on its calendar tab.
        SelectSection section = Robolectric.buildActivity(SelectSection.class).setup().get();
        section.bottomMenu.setSelectedItemId(R.id.m3);
        assertEquals(Record.class.getName(), shadowOf(section).getNextStartedActivity().getComponent().getClassName());
        Record record = Robolectric.buildActivity(Record.class).setup().get();
        assertTrue(ExerciseSession.idleUntil(5, () -> record.viewPager.getVisibility() == View.VISIBLE));
        // Grade 1 has four sections: the records tab shows no fifth or sixth row.
        assertTrue(record.findViewById(R.id.section_04_score).isShown());
        assertFalse(record.findViewById(R.id.section_05_score).isShown() || record.findViewById(R.id.section_06_score).isShown());
        record.tab.getTabAt(1).select();
        CalendarFragment calendar = (CalendarFragment) ((CalendarPagerAdapter) record.viewPager.getAdapter()).fragmentList.get(1);
        assertTrue(ExerciseSession.idleUntil(5, () -> calendar.rootView != null));
        // The grid ends with this week: today's cell is in its last row.
        int today = calendar.currentDayOfWeek - 1;
        assertEquals(View.VISIBLE, calendar.todayMarkers[today].getVisibility());
        assertEquals(Integer.toString(calendar.currentDayOfMonth), calendar.dayTexts[4][today].getText().toString());
        assertEquals(R.drawable.ic_section_month_date, art(calendar.dayBackgrounds[4][today]));
        // Yesterday, or the day before in the week before, saw no play.
        int other = today > 0 ? today - 1 : 6;
        int row = today > 0 ? 4 : 3;
        assertTrue(art(calendar.dayBackgrounds[row][other]) != R.drawable.ic_section_month_date);
    }

    /** Where weeks start on Monday (here in Germany), each row still runs Sunday to Saturday, as its labels do. */
    @Test
    public void calendarRowsRunSundayToSaturdayWhereWeeksStartOnMonday() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        new ExerciseSession(1, "Echo", 4);
        Record record = Robolectric.buildActivity(Record.class).setup().get();
        assertTrue(ExerciseSession.idleUntil(5, () -> record.viewPager.getVisibility() == View.VISIBLE));
        record.tab.getTabAt(1).select();
        CalendarFragment calendar = (CalendarFragment) ((CalendarPagerAdapter) record.viewPager.getAdapter()).fragmentList.get(1);
        assertTrue(ExerciseSession.idleUntil(5, () -> calendar.rootView != null));
        // Each cell is the day after the cell before it, or the first of the next month.
        for (int w = 0; w < 5; w++)
            for (int d = 1; d < 7; d++)
                assertTrue(calendar.dayNumbers[w][d] == calendar.dayNumbers[w][d - 1] + 1 || calendar.dayNumbers[w][d] == 1);
    }
}
