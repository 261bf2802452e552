/*
 * Shows the first-run onboarding pages and then sends the user on. onCreate applies the locale and
 * window flags, then builds a ViewPager whose page count matches the tabs in the layout, and links
 * tabs and pages in both directions. startSection stores a flag saying onboarding was done and
 * opens FirstPageActivity or SignIn depending on ExamConstants.isVoiceMode. It then finishes this
 * screen. The back key is ignored, so startSection is the only way out shown here.
 */
package com.alrerio.abrsm8.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;
import app.dispatch2.OnBoardingPagerAdapter;
import app.settings.ExamConstants;
import app.data.AppStorage;
import display.WindowUtils;

public class OnBoardingScreen extends ScaledActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_on_boarding_screen);

        System.out.println("!!! hasNotchOPPO: "+ hasHeteromorphicScreen(this));
        // When hasHeteromorphicScreen reports true, fullscreen is cleared and forced off so the
        // content is laid out below the status bar.
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

// align in the camera area
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The attributes are changed by WindowUtils.applyCutoutMode and must be written back
            // with setAttributes, or the change is not applied to the window.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        tabLayout = findViewById(R.id.tabLayout);
        TabItem tabItem01 = findViewById(R.id.tabItem01);
        TabItem tabItem02 = findViewById(R.id.tabItem02);
        TabItem tabItem03 = findViewById(R.id.tabItem03);

        viewPager = findViewById(R.id.viewPager);

        FragmentManager myFragmentManager = getSupportFragmentManager();
        // The page count is taken from the tabs declared in the layout: the three TabItems give
        // three pages, and adding a TabItem there adds a page.
        int tabCount = tabLayout.getTabCount();
        OnBoardingPagerAdapter pagerAdapter = new OnBoardingPagerAdapter(myFragmentManager);
        pagerAdapter.count = tabCount;
        viewPager.setAdapter(pagerAdapter);
        // The two listeners keep both widgets in step: tapping a tab moves the pager, and swiping
        // the pager selects the matching tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    }
    // disable the onBackPressed
    @Override
    public final void onBackPressed() {}
    public void startSection(View v) {

        System.out.println("!!! OnBoardingScreen, GlobalVar.startAutoLogin: "+ExamConstants.isVoiceMode);

        String dbName = "OnBoardingScreen.sqlite";
        // The flag is written and the store closed before the next activity starts, so the record
        // exists whichever screen follows.
        AppStorage storage = new AppStorage(7, OnBoardingScreen.this, dbName);

        storage.openDatabase();
        storage.updateColumn("OnBoarding","On_Boarding", "true");
        storage.close();

        Intent intent;

        if (ExamConstants.isVoiceMode) {
            intent = new Intent(this, FirstPageActivity.class);
        } else {
            intent = new Intent(this, SignIn.class);
        }

        startActivity(intent);
        // The transition animation is disabled, and finish removes this screen, so back from the
        // next activity does not return to onboarding.
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
