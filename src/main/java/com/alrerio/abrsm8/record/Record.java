/*
 * Builds the record screen, which has a bottom navigation bar and two swipeable tabs: a record
 * summary and a calendar. In onCreate it applies the locale and adjusts the window for cutout
 * screens. It then reads book ownership rows from local SQLite storage into static ExamConstants
 * flags, logs an analytics view event, and sizes the header views by the activity's scale. Last,
 * it loads both fragments into a ViewPager tied to the TabLayout, hides the pager and posts a task
 * on the handler 300 ms later.
 */
package com.alrerio.abrsm8.record;

import app.ui.AssetLoader;

import app.audio.paths.ActivityCallbacks;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.alrerio.abrsm8.R;


import app.base.ScaledActivity;

import app.settings.ExamConstants;

import app.analytics.AnalyticsTracker;

import app.dispatch2.RunnableTask;

import app.calendar.RecordFragment;
import app.calendar.CalendarPagerAdapter;
import app.calendar.CalendarFragment;

import levels.LevelPageListener;

import app.data.AppStorage;

import display.WindowUtils;

public class Record extends ScaledActivity {

	public ImageView waveBg;
	public ImageView bkLogo;
	public View indicator;
	public TabLayout tabBg, tab;
	public ViewPager viewPager;

	public MenuItem menuFullJourney, menuBySection, menuShop, menuProfile, menuRecord;
	public BottomNavigationView bottomMenu ;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so the
	 * posted task runs on that thread.
	 */
	public final Handler handler = new Handler();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		
		applyLocale(ExamConstants.sectionNumber);
		setContentView(R.layout.activity_record);
		System.out.println(
				"!!! Record onCreate" + "\n" +
				"!!! hasNotchOPPO: " + hasHeteromorphicScreen(Record.this));

		// On screens reported as heteromorphic, the fullscreen flag is swapped for
		// force-not-fullscreen, so content is laid out with the status bar showing.
		if (hasHeteromorphicScreen(Record.this)) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}

		// Cutout attributes exist only from API 28 (P) onward, so older devices skip this block.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			WindowUtils.applyCutoutMode(lp);
			getWindow().setAttributes(lp);
		}

		// These two global flags are reset on every creation of this screen, whatever earlier
		// screens left in them.
		ExamConstants.isDebugMode = false;
		ExamConstants.isTutorialShown = false;

		// Check Purchased Book
		System.out.println("!!! Setting, fetchBookList");
		// Any exception here is swallowed, so flags whose rows were not read keep their previous
		// values and onCreate goes on with the layout.
		try {
			String dbStr = "LoginDB_8in1.sqlite";
			AppStorage storage = new AppStorage(7, Record.this, dbStr);
			storage.openDatabase();
			Cursor cursor = storage.queryBookList(ExamConstants.currentLabel);
			int count = cursor.getCount();
			System.out.println("!!! Store, fetchBookList: " + count);
			// Each row's title is matched without regard to case; an Owned value of "yes" sets
			// that title's flag true and any other value sets it false. Rows with other titles
			// change nothing.
			for (int i = 0; i < count; i++) {
				String bookTitle = cursor.getString(cursor.getColumnIndex("BookTitle"));
				String bookOwned = cursor.getString(cursor.getColumnIndex("Owned"));
				if (bookTitle.equalsIgnoreCase("book1")) {
					if (bookOwned.equalsIgnoreCase("yes")) ExamConstants.isStarted = true;
					else ExamConstants.isStarted = false;
				} else if (bookTitle.equalsIgnoreCase("book2")) {
					if (bookOwned.equalsIgnoreCase("yes")) ExamConstants.isFinished = true;
					else ExamConstants.isFinished = false;
				} else if (bookTitle.equalsIgnoreCase("book3")) {
					if (bookOwned.equalsIgnoreCase("yes")) ExamConstants.isCorrectionMode = true;
					else ExamConstants.isCorrectionMode = false;
				}
				cursor.moveToNext();
			}

			cursor.close();
			storage.close();
		} catch (Exception e) {
		}

		AnalyticsTracker analytics = AnalyticsTracker.getInstance(this);
		logContentView(analytics, "Aurabook_ABRSM_20", "Record", "Record page", getPlanName(), getFbUserType(),ExamConstants.gradeLevel);

		/* ===== Bottom Bar ===== */
		bottomMenu = findViewById(R.id.bottom_menu);
		bottomMenu.setItemIconTintList(null);
		menuFullJourney = bottomMenu.getMenu().findItem(R.id.m1);
		menuBySection = bottomMenu.getMenu().findItem(R.id.m2);
		menuRecord = bottomMenu.getMenu().findItem(R.id.m3);
		menuShop = bottomMenu.getMenu().findItem(R.id.m4);
		menuProfile = bottomMenu.getMenu().findItem(R.id.m5);
		menuFullJourney.setTitle(getString(R.string.full_journey));
		menuBySection.setTitle(getString(R.string.by_section));
		menuRecord.setTitle(getString(R.string.record));
		menuShop.setTitle(getString(R.string.shop));
		menuProfile.setTitle(getString(R.string.profile));
		AssetLoader.setMenuItemChecked(bottomMenu, R.id.m3, true);
		bottomMenu.setOnNavigationItemSelectedListener(new ActivityCallbacks(2, Record.this));

		RelativeLayout layout = findViewById(R.id.record_top);
		waveBg = findViewById(R.id.wave_bg);
		bkLogo = findViewById(R.id.bk_logo);
		tabBg = findViewById(R.id.tab_bg);
		indicator = findViewById(R.id.indicator);
		tab = findViewById(R.id.tab);
		viewPager = findViewById(R.id.viewPager);

		System.out.println("!!! contentPosition");
		// Sizes are design pixels times scale, cut to int; for example, with scale 0.75 the height
		// is 380 × 0.75 = 285.
		waveBg.getLayoutParams().height = (int) (380 * scale);
		setImageWidth(bkLogo, 0.35);
		setImageFrameMargins(bkLogo, -20, 20);
		tabBg.getLayoutParams().width = (int) (620 * scale);
		tabBg.getLayoutParams().height = (int) (102 * scale);
		// The indicator is 310 wide, half the 620-wide tab strip, so it spans exactly one of the
		// two tabs.
		indicator.getLayoutParams().width = (int) (310 * scale);
		indicator.getLayoutParams().height = (int) (102 * scale);
		tab.getLayoutParams().width = (int) (620 * scale);
		tab.getLayoutParams().height = (int) (102 * scale);

		//Add Tab
		CalendarPagerAdapter adapter = new CalendarPagerAdapter(getSupportFragmentManager());

		RecordFragment recordFragment = new RecordFragment();
		// Maxima are preset to 15 and every earned count to 0 before the fragment is added to the
		// adapter.
		recordFragment.journeyMax = 15;
		recordFragment.journeyEarned = 0;
		recordFragment.sectionMax = 15;
		recordFragment.sectionEarned = 0;
		recordFragment.course01Earned = 0;
		recordFragment.course02Earned = 0;
		recordFragment.course03Earned = 0;
		recordFragment.course04Earned = 0;
		recordFragment.section01Earned = 0;
		recordFragment.section02Earned = 0;
		recordFragment.section03Earned = 0;
		recordFragment.section04Earned = 0;
		recordFragment.section05Earned = 0;
		recordFragment.section06Earned = 0;
		String courseS = getString(R.string.record_section);
		// fragmentList and titleList are filled in step, so index 0 is the record page and its
		// title.
		adapter.fragmentList.add(recordFragment);
		adapter.titleList.add(courseS);

		CalendarFragment calendarFragment = new CalendarFragment();
		// The calendar arrays are allocated here: a 5-row by 7-column day grid, 7 weekday labels
		// and 12 month lengths.
		calendarFragment.weekdayLabels = new TextView[7];
		calendarFragment.monthLengths = new int[12];
		calendarFragment.dayNumbers = new int[5][7];
		calendarFragment.weekNumbers = new int[5];
		calendarFragment.dayBackgrounds = new ImageView[5][7];
		calendarFragment.todayMarkers = new ImageView[7];
		calendarFragment.dayTexts = new TextView[5][7];
		courseS = getString(R.string.calendar_section);
		adapter.fragmentList.add(calendarFragment);
		adapter.titleList.add(courseS);
		viewPager.setAdapter(adapter);

		// The tabs take their labels from the adapter's titles, so this must follow setAdapter.
		tab.setupWithViewPager(viewPager);
		// The pager starts invisible; whatever changes that happens after this point, such as in
		// the task posted 300 ms later.
		viewPager.setVisibility(View.INVISIBLE);
		viewPager.addOnPageChangeListener(new LevelPageListener(Record.this, 1));
		handler.postDelayed(new RunnableTask(13, Record.this), 300);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		System.out.println("!!! Record, onDestroy");
	}

	/**
	 * super is not called, so pressing back only logs and the screen stays open.
	 */
	@Override
	public final void onBackPressed() {
		System.out.println("!!! Record, onBackPressed");
	}
	
}
