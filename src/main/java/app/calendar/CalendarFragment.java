/*
 * Builds a five-week calendar grid whose bottom row is the current week of the year, and marks
 * each day by the practice records stored for it. onCreateView does all the work in one pass. It
 * binds the label, cell and note views from the layout into the arrays and reads today's date
 * fields from a Calendar. For each of the 35 cells it then moves that Calendar to the cell's week
 * and weekday, queries the TrackRecord table for that date and the current grade, and styles the
 * cell's background, text color and today marker from the result. Last, it styles the weekday
 * header, highlighting today's column, and the legend box below the grid.
 */
package app.calendar;

import app.base.ScaledActivity;
import app.data.AppStorage;
import app.audio.paths.DebugLog;
import app.settings.ExamConstants;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alrerio.abrsm8.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class CalendarFragment extends Fragment
{
    /**
     * Day of month shown in each cell, indexed [week row][weekday column], with column 0 for
     * Sunday.
     */
    public int[][] dayNumbers;
    
    /**
     * Week-of-year number for each of the five rows, running from firstWeek up to firstWeek + 4.
     */
    public int[] weekNumbers;
    
    public TextView[][] dayTexts;
    
    public ImageView[][] dayBackgrounds;
    
    /**
     * One today marker per weekday column, bound to the views of the last grid row.
     */
    public ImageView[] todayMarkers;
    
    /**
     * Number of days in each month of the current year, with index 0 for January; in a leap year
     * index 1 holds 29.
     */
    public int[] monthLengths = new int[12];
    
    /**
     * Current week of year modulo 5, so week 23 gives 3; it is only printed with the other date
     * fields.
     */
    public int weekRemainder;
    
    public TextView[] weekdayLabels = new TextView[7];
    
    public TextView noteText1;
    
    public TextView noteText2;
    
    public TextView noteText3;
    
    public ImageView noteImage1;
    
    public ImageView noteImage2;
    
    public ImageView noteImage3;
    
    public TableLayout descriptionBox;
    
    /**
     * Used by both the month-length loop and the grid loop; after the grid loop it holds the date
     * of the last cell filled.
     */
    public Calendar calendar;
    
    /**
     * Year used to resolve week numbers; around New Year it can be moved one year forward or back
     * from the clock's year.
     */
    public int currentYear;
    
    public int currentWeekOfYear;
    
    public int currentMonth;
    
    /**
     * Week of year shown in the top row, four weeks before the current one.
     */
    public int firstWeek;
    
    public int currentDayOfWeek;
    
    public int currentDayOfMonth;
    
    public View rootView;
    

    
    /**
     * Allocates the grid arrays for five weeks of seven days before any view is bound;
     * onCreateView fills them.
     */
    public CalendarFragment()
    {
        super();
        dayNumbers = new int[5][7];
        weekNumbers = new int[5];
        dayTexts = new TextView[5][7];
        dayBackgrounds = new ImageView[5][7];
        todayMarkers = new ImageView[7];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without being attached to the container, because the fragment
        // host attaches the returned view itself.
        rootView = inflater.inflate(R.layout.calendar_frag, container, false);

        // Header labels run Sunday to Saturday, which matches the Calendar.SUNDAY to SATURDAY
        // values 1 to 7 used for the columns below.
        weekdayLabels[0] = rootView.findViewById(R.id.day_1);
        weekdayLabels[0].setText(getString(R.string.sun));
        weekdayLabels[1] = rootView.findViewById(R.id.day_2);
        weekdayLabels[1].setText(getString(R.string.mon));
        weekdayLabels[2] = rootView.findViewById(R.id.day_3);
        weekdayLabels[2].setText(getString(R.string.tue));
        weekdayLabels[3] = rootView.findViewById(R.id.day_4);
        weekdayLabels[3].setText(getString(R.string.wen));
        weekdayLabels[4] = rootView.findViewById(R.id.day_5);
        weekdayLabels[4].setText(getString(R.string.thu));
        weekdayLabels[5] = rootView.findViewById(R.id.day_6);
        weekdayLabels[5].setText(getString(R.string.fri));
        weekdayLabels[6] = rootView.findViewById(R.id.day_7);
        weekdayLabels[6].setText(getString(R.string.sat));

        // Cells are bound row by row, so layout id dN maps to row (N-1)/7 and column (N-1)%7; for
        // example, d16 is row 2, column 1.
        dayBackgrounds[0][0] = rootView.findViewById(R.id.d1_bg);
        dayBackgrounds[0][1] = rootView.findViewById(R.id.d2_bg);
        dayBackgrounds[0][2] = rootView.findViewById(R.id.d3_bg);
        dayBackgrounds[0][3] = rootView.findViewById(R.id.d4_bg);
        dayBackgrounds[0][4] = rootView.findViewById(R.id.d5_bg);
        dayBackgrounds[0][5] = rootView.findViewById(R.id.d6_bg);
        dayBackgrounds[0][6] = rootView.findViewById(R.id.d7_bg);
        dayBackgrounds[1][0] = rootView.findViewById(R.id.d8_bg);
        dayBackgrounds[1][1] = rootView.findViewById(R.id.d9_bg);
        dayBackgrounds[1][2] = rootView.findViewById(R.id.d10_bg);
        dayBackgrounds[1][3] = rootView.findViewById(R.id.d11_bg);
        dayBackgrounds[1][4] = rootView.findViewById(R.id.d12_bg);
        dayBackgrounds[1][5] = rootView.findViewById(R.id.d13_bg);
        dayBackgrounds[1][6] = rootView.findViewById(R.id.d14_bg);
        dayBackgrounds[2][0] = rootView.findViewById(R.id.d15_bg);
        dayBackgrounds[2][1] = rootView.findViewById(R.id.d16_bg);
        dayBackgrounds[2][2] = rootView.findViewById(R.id.d17_bg);
        dayBackgrounds[2][3] = rootView.findViewById(R.id.d18_bg);
        dayBackgrounds[2][4] = rootView.findViewById(R.id.d19_bg);
        dayBackgrounds[2][5] = rootView.findViewById(R.id.d20_bg);
        dayBackgrounds[2][6] = rootView.findViewById(R.id.d21_bg);
        dayBackgrounds[3][0] = rootView.findViewById(R.id.d22_bg);
        dayBackgrounds[3][1] = rootView.findViewById(R.id.d23_bg);
        dayBackgrounds[3][2] = rootView.findViewById(R.id.d24_bg);
        dayBackgrounds[3][3] = rootView.findViewById(R.id.d25_bg);
        dayBackgrounds[3][4] = rootView.findViewById(R.id.d26_bg);
        dayBackgrounds[3][5] = rootView.findViewById(R.id.d27_bg);
        dayBackgrounds[3][6] = rootView.findViewById(R.id.d28_bg);
        dayBackgrounds[4][0] = rootView.findViewById(R.id.d29_bg);
        dayBackgrounds[4][1] = rootView.findViewById(R.id.d30_bg);
        dayBackgrounds[4][2] = rootView.findViewById(R.id.d31_bg);
        dayBackgrounds[4][3] = rootView.findViewById(R.id.d32_bg);
        dayBackgrounds[4][4] = rootView.findViewById(R.id.d33_bg);
        dayBackgrounds[4][5] = rootView.findViewById(R.id.d34_bg);
        dayBackgrounds[4][6] = rootView.findViewById(R.id.d35_bg);

        // Only the markers of the last row (d29 to d35) are bound, one per column, and every row
        // reuses them.
        this.todayMarkers[0] = rootView.findViewById(R.id.d29_today);
        this.todayMarkers[1] = rootView.findViewById(R.id.d30_today);
        this.todayMarkers[2] = rootView.findViewById(R.id.d31_today);
        this.todayMarkers[3] = rootView.findViewById(R.id.d32_today);
        this.todayMarkers[4] = rootView.findViewById(R.id.d33_today);
        this.todayMarkers[5] = rootView.findViewById(R.id.d34_today);
        this.todayMarkers[6] = rootView.findViewById(R.id.d35_today);

        this.dayTexts[0][0] = rootView.findViewById(R.id.d1_t);
        this.dayTexts[0][1] = rootView.findViewById(R.id.d2_t);
        this.dayTexts[0][2] = rootView.findViewById(R.id.d3_t);
        this.dayTexts[0][3] = rootView.findViewById(R.id.d4_t);
        this.dayTexts[0][4] = rootView.findViewById(R.id.d5_t);
        this.dayTexts[0][5] = rootView.findViewById(R.id.d6_t);
        this.dayTexts[0][6] = rootView.findViewById(R.id.d7_t);
        this.dayTexts[1][0] = rootView.findViewById(R.id.d8_t);
        this.dayTexts[1][1] = rootView.findViewById(R.id.d9_t);
        this.dayTexts[1][2] = rootView.findViewById(R.id.d10_t);
        this.dayTexts[1][3] = rootView.findViewById(R.id.d11_t);
        this.dayTexts[1][4] = rootView.findViewById(R.id.d12_t);
        this.dayTexts[1][5] = rootView.findViewById(R.id.d13_t);
        this.dayTexts[1][6] = rootView.findViewById(R.id.d14_t);
        this.dayTexts[2][0] = rootView.findViewById(R.id.d15_t);
        this.dayTexts[2][1] = rootView.findViewById(R.id.d16_t);
        this.dayTexts[2][2] = rootView.findViewById(R.id.d17_t);
        this.dayTexts[2][3] = rootView.findViewById(R.id.d18_t);
        this.dayTexts[2][4] = rootView.findViewById(R.id.d19_t);
        this.dayTexts[2][5] = rootView.findViewById(R.id.d20_t);
        this.dayTexts[2][6] = rootView.findViewById(R.id.d21_t);
        this.dayTexts[3][0] = rootView.findViewById(R.id.d22_t);
        this.dayTexts[3][1] = rootView.findViewById(R.id.d23_t);
        this.dayTexts[3][2] = rootView.findViewById(R.id.d24_t);
        this.dayTexts[3][3] = rootView.findViewById(R.id.d25_t);
        this.dayTexts[3][4] = rootView.findViewById(R.id.d26_t);
        this.dayTexts[3][5] = rootView.findViewById(R.id.d27_t);
        this.dayTexts[3][6] = rootView.findViewById(R.id.d28_t);
        this.dayTexts[4][0] = rootView.findViewById(R.id.d29_t);
        this.dayTexts[4][1] = rootView.findViewById(R.id.d30_t);
        this.dayTexts[4][2] = rootView.findViewById(R.id.d31_t);
        this.dayTexts[4][3] = rootView.findViewById(R.id.d32_t);
        this.dayTexts[4][4] = rootView.findViewById(R.id.d33_t);
        this.dayTexts[4][5] = rootView.findViewById(R.id.d34_t);
        this.dayTexts[4][6] = rootView.findViewById(R.id.d35_t);

        this.descriptionBox = rootView.findViewById(R.id.description_box);
        this.noteText1 = rootView.findViewById(R.id.note_text_1);
        this.noteText2 = rootView.findViewById(R.id.note_text_2);
        this.noteText3 = rootView.findViewById(R.id.note_text_3);
        this.noteImage1 = rootView.findViewById(R.id.note_img_1);
        this.noteImage2 = rootView.findViewById(R.id.note_img_2);
        this.noteImage3 = rootView.findViewById(R.id.note_img_3);
        // Calendar field 1 is YEAR, read from the device clock.
        this.currentYear = Calendar.getInstance().get(1);
        // getActualMaximum of field 5, DAY_OF_MONTH, on the first of each month gives that month's
        // length, such as 28 or 29 for February depending on the year.
        for (int i = 0; i < 12; ++i) {
            this.calendar = new GregorianCalendar(this.currentYear, i, 1);
            this.monthLengths[i] = this.calendar.getActualMaximum(5);
        }
        // A fresh instance replaces the one left by the loop, so the fields below read the current
        // moment.
        this.calendar = Calendar.getInstance();
        // Rows run Sunday to Saturday to match the column labels, whatever the locale's first day.
        this.calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // Fields 3, 7, 5 and 2 are WEEK_OF_YEAR, DAY_OF_WEEK (1 for Sunday), DAY_OF_MONTH and the
        // zero-based MONTH.
        this.weekRemainder = this.calendar.get(3) % 5;
        this.currentDayOfWeek = this.calendar.get(7);
        this.currentDayOfMonth = this.calendar.get(5);
        this.currentWeekOfYear = this.calendar.get(3);
        this.currentMonth = this.calendar.get(2);
        // Writes the week, month, date, day and remainder values, each after its label, to
        // System.out.
        DebugLog.printThenLine(DebugLog.printAndStart(DebugLog.printAndStart(DebugLog.printAndStart(
                DebugLog.printAndStart(new StringBuilder("!!! Current Week: "), this.currentWeekOfYear, System.out,
                        "!!! Current month: "), this.currentMonth, System.out, "!!! Current Date: "),
                this.currentDayOfMonth, System.out, "!!! Current Day: "), this.currentDayOfWeek, System.out,
                "!!! remainder: "), this.weekRemainder, System.out, "!!! ===================================================");
        // The grid ends at the current week, so the top row starts four weeks earlier; in week 10
        // the rows are weeks 6 to 10.
        this.firstWeek = this.currentWeekOfYear - 4;
        // week 1 seen in December belongs to the following year
        if (this.currentWeekOfYear == 1 && this.currentMonth == 11) {
            // Without this, pairing week 1 with the clock's year would resolve to early January of
            // that year, eleven months away from the December date being shown.
            ++this.currentYear;
        }
        // week 52 or 53 seen in January belongs to the previous year
        else if (this.currentWeekOfYear >= 52 && this.currentMonth == 0) {
            --this.currentYear;
        }
        // Each cell finds its date by setting weekday, year and week of year on the shared
        // calendar and reading it back; d runs 1 to 7, so it is the Calendar weekday value and d -
        // 1 is the column index.
        for (int w = 0; w < 5; ++w) {
            for (int d = 1; d <= 7; ++d) {
                System.out.println("!!! ===================================");
                System.out.println(new StringBuilder().append("!!! d : ").append(d).toString());
                DebugLog.printValue(new StringBuilder("!!! w : "), w, System.out);
                // Field 7 is DAY_OF_WEEK and field 1 is YEAR; because Sunday was set as the first
                // day, d = 1 lands on the row's Sunday.
                this.calendar.set(7, d);
                this.calendar.set(1, this.currentYear);
                this.weekNumbers[w] = this.firstWeek + w;
                DebugLog.printValue("!!! startWeek, w: ", this.weekNumbers[w], System.out);
                // Field 3 is WEEK_OF_YEAR; for example, week 10 with d = 4 gives the Wednesday of
                // week 10 of currentYear.
                this.calendar.set(3, this.weekNumbers[w]);
                Date date = this.calendar.getTime();
                System.out.println("!!! date : " + date);
                System.out.println("!!! getDate : " + date.getDate());
                System.out.println("!!! getMonth : " + date.getMonth());
                System.out.println("!!! getYear : " + (date.getYear() + 1900));

                // The cell's date is matched against the Date column as yyyy-MM-dd text, so a row
                // is found only if its date is stored in that form.
                String pattern = "yyyy-MM-dd";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                String selectDate = simpleDateFormat.format(date);
                FragmentActivity activity = this.getActivity();
                String grade = ExamConstants.currentLabel;
                System.out.println("!!! get30dRecord");
                String tableName = "TrackRecord";
                // Each cell opens its own storage and closes it after reading, so one view
                // creation opens it 35 times.
                AppStorage dds = new AppStorage(7, activity, "LoginDB_8in1.sqlite");
                dds.openDatabase();
                String where = "Date=? AND Grade=?";
                // Selects all columns of the TrackRecord rows whose Date equals the cell's date
                // and whose Grade equals the current label.
                Cursor cursor = ((SQLiteDatabase) dds.third).query(tableName, null, where,
                        new String[] {selectDate, String.valueOf(grade)}, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                // An empty string means no record of that kind was seen; it becomes "true" once
                // one is.
                String exam = "";
                String practice = "";
                // Practice "1" marks a section record, "2" a journey record
                if (cursor.moveToFirst()) do {
                    // A day with several rows can set both flags, one per Practice value; any
                    // other value sets neither.
                    final String practice2 = cursor.getString(cursor.getColumnIndex("Practice"));
                    if (practice2.equals("1")) {
                        practice = "true";
                    }
                    else if (practice2.equals("2")) {
                        exam = "true";
                    }
                } while (cursor.moveToNext());
                // The flags map to four cell types: neither gives none, practice alone gives
                // section, exam alone gives journey, and both give both, since the last branch is
                // reached only when practice is non-empty.
                String cellType;
                if (practice.equals("") && exam.equals("")) {
                    cellType = "none";
                }
                else if (!practice.equals("") && exam.equals("")) {
                    cellType = "section";
                }
                else if (practice.equals("") && !exam.equals("")) {
                    cellType = "journey";
                }
                else {
                    cellType = (practice.equals("") ? "" : "both");
                }
                cursor.close();
                dds.close();
                // Date.getDate returns the day of the month, so a cell from the previous month
                // shows its own number, such as 30.
                this.dayNumbers[w][d - 1] = date.getDate();
                final ImageView calendarBgV = this.dayBackgrounds[w][d - 1];
                final ImageView calendarDotV = this.todayMarkers[d - 1];
                final TextView calendarNumV = this.dayTexts[w][d - 1];
                // Dates outside the clock's current month get the grey background and text color;
                // a record found below replaces both with its own drawable and white text.
                if (date.getMonth() != Calendar.getInstance().get(Calendar.MONTH)) {
                    calendarBgV.setBackground(this.getResources().getDrawable(R.drawable.ic_not_current_month_date));
                    final Resources resources = this.getResources();
                    final String colorText = resources.getString(R.color.not_current_month_text_color);
                    final int color = Color.parseColor(colorText);
                    calendarNumV.setTextColor(color);
                }
                // The cell background and that column's today marker are given the same margin
                // values (6) and size values (120).
                final double cellMargin = 6.0;
                ScaledActivity.setImageViewRelativeMargins(calendarBgV, 0, (int)cellMargin, (int)cellMargin, (int)cellMargin, 120, 120);
                ScaledActivity.setImageViewRelativeMargins(calendarDotV, 0, (int)cellMargin, (int)cellMargin, (int)cellMargin, 120, 120);
                if (cellType.equals("section")) {
                    System.out.println("!!! section on");
                    calendarBgV.setBackground(this.getResources().getDrawable(R.drawable.ic_section_month_date));
                    final Resources resources = this.getResources();
                    final String colorText = resources.getString(R.color.white_color);
                    final int color = Color.parseColor(colorText);
                    calendarNumV.setTextColor(color);
                } else if (cellType.equals("journey")) {
                    calendarBgV.setBackground(this.getResources().getDrawable(R.drawable.ic_journey_month_date));
                    final Resources resources = this.getResources();
                    final String colorText = resources.getString(R.color.white_color);
                    final int color = Color.parseColor(colorText);
                    calendarNumV.setTextColor(color);
                } else if (cellType.equals("both")) {
                    calendarBgV.setBackground(this.getResources().getDrawable(R.drawable.ic_full_month_date));
                    final Resources resources = this.getResources();
                    final String colorText = resources.getString(R.color.white_color);
                    final int color = Color.parseColor(colorText);
                    calendarNumV.setTextColor(color);
                }

                // The marker shows when the cell's day and month match today's; the year is not
                // compared.
                if ((this.currentDayOfMonth == date.getDate()) && (this.currentMonth == date.getMonth())) {
                    calendarDotV.setVisibility(View.VISIBLE);
                }
                else {
                    calendarDotV.setVisibility(View.INVISIBLE);
                }

                final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy");
                final int parsedYear = Integer.valueOf(simpleDateFormat2.format(date));
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 42 raw pixels multiplied by
                // ScaledActivity.scale.
                calendarNumV.setTextSize(0, ScaledActivity.scale * 42.0f);
                final String dayText = Integer.toString(this.dayNumbers[w][d - 1]);
                calendarNumV.setText((CharSequence)dayText);
            }
        }
        // In the header, the label where i + 1 equals DAY_OF_WEEK keeps its layout background and
        // turns white, and every other label loses its background; on a Wednesday (4), label 3 is
        // highlighted.
        for (int i = 0; i < 7; ++i) {
            final TextView timeText = this.weekdayLabels[i];
            ScaledActivity.configureTableText(timeText, 30, 45, 6, 6, 42, 120.0, 120.0);
            if (i + 1 == this.currentDayOfWeek) {
                final Resources resources = this.getResources();
                final String colorText = resources.getString(R.color.white_color);
                final int color = Color.parseColor(colorText);
                timeText.setTextColor(color);
            }
            else {
                timeText.setBackground(null);
            }
        }
        final TableLayout descBox = this.descriptionBox;
        final float scaleX = ScaledActivity.scaleX;
        // The legend box gets a top margin of 60 scaled by scaleY and no left margin; the cast
        // requires its layout params to be RelativeLayout ones.
        final RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)descBox.getLayoutParams();
        layout.topMargin = (int)(60 * ScaledActivity.scaleY);
        layout.leftMargin = (int)(0 * ScaledActivity.scaleX);
        descBox.setLayoutParams((ViewGroup.LayoutParams)layout);
        // Each of the three legend rows pairs a subtitle string with an image, and all three are
        // sized alike.
        ScaledActivity.configureTableText(this.noteText1, 42, 20, 30, 0, 20, 0.0, 0.0);
        this.noteText1.setText(getString(R.string.record_subtitle_1));
        ScaledActivity.configureTableText(this.noteText2, 42, 20, 30, 0, 20, 0.0, 0.0);
        this.noteText2.setText(getString(R.string.record_subtitle_2));
        ScaledActivity.configureTableText(this.noteText3, 42, 20, 30, 0, 20, 0.0, 0.0);
        this.noteText3.setText(getString(R.string.record_subtitle_3));
        ScaledActivity.setImageTableMargins(this.noteImage1, 0, 0, 50, 50);
        ScaledActivity.setImageTableMargins(this.noteImage2, 0, 0, 50, 50);
        ScaledActivity.setImageTableMargins(this.noteImage3, 0, 0, 50, 50);
        return this.rootView;
    }
}
