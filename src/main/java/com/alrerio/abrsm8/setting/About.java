/*
 * Builds the About screen under settings. After the locale and window setup, it wires the shared
 * bottom navigation bar with the profile item checked. It then sizes the banner, title, back
 * button, logo and text blocks through the scaled layout helpers inherited from ScaledActivity,
 * and fills in the static text and a version label. Leaving goes through onBackPressed or
 * returnSetting, which both start Setting with no transition animation and finish this activity,
 * so the screen is replaced rather than stacked. Last, a sound is played from SoundPlayer's shared
 * pool.
 */
package com.alrerio.abrsm8.setting;

import app.ui.AssetLoader;

import app.audio.paths.ActivityCallbacks;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;


import app.base.SoundPlayer;
import app.base.ScaledActivity;

import app.settings.ExamConstants;

import display.WindowUtils;

public class About extends ScaledActivity {

    public TextView title, topText, bottomText, versionText;
    public ImageView logo;

    public BottomNavigationView bottomMenu;
    public MenuItem menuFullJourney, menuBySection, menuRecord, menuShop, menuProfile;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyLocale(ExamConstants.sectionNumber);

        setContentView(R.layout.activity_about);
        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));
        // On screens this check reports as having a cutout, fullscreen is dropped and forced off,
        // so content is laid out below the status bar instead of under the notch.
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        }

        /* Set the screen to extend to the non-colored cutout area available for the Android version */
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            // Only on API 28 (P) and up; the attributes are adjusted by WindowUtils and then
            // written back with setAttributes, which is what makes the window take up the changed
            // cutout mode.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(params);
            getWindow().setAttributes(params);

        }
        /* End Setting */

        // Bottom Menu
        bottomMenu = (BottomNavigationView) findViewById(R.id.bottom_menu);
        // A null tint list lets each menu icon keep its own drawable colours instead of the
        // default tint.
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

        // Marks the m5 item, the one also held in menuProfile, as the current tab.
        AssetLoader.setMenuItemChecked(bottomMenu, R.id.m5, true);

        bottomMenu.setOnNavigationItemSelectedListener(new ActivityCallbacks(6,this));
        // Bottom Menu

        // Banner Setting
        ImageView banner = (ImageView) findViewById(R.id.about_banner);
        // The banner height scales with the device factor, for example a scale of 2.0 gives (int)
        // 299.52 = 299 pixels.
        banner.getLayoutParams().height = (int) (149.76 * scale);
        // End Banner Setting

        // Title Setting
        title = findViewById(R.id.about_title);
        title.setText(getString(R.string.setting_about));
        setTextFrameSize(title, 54, 0, 0, 0);
        // End Title Setting

        // Back Button Setting
        ImageView back_icon = (ImageView) findViewById(R.id.about_back_icon);
        setImageViewPosition(back_icon, 0, 40, 65, 65);

        Button back_button = (Button) findViewById(R.id.about_back_button);
        setButtonRelativeLayout(back_button, 0, 0, 120, 120);
        // End Back Button Setting

        // Logo
        logo = findViewById(R.id.playnote_logo_blue);
        setImageLinearMargins(logo, 105, 0, 0);
        // Width is about 46% of the device width, and height keeps a 0.196 ratio to that width:
        // with Device_Width 1080, width is (int) 499.932 = 499 and height is (int) 97.99 = 97.
        logo.getLayoutParams().width = (int)(Device_Width * 0.4629);
        logo.getLayoutParams().height = (int)((Device_Width * 0.4629) * 0.196);
        // End of Logo

        // Text Message Setting
        topText = findViewById(R.id.about_top_text);
        topText.setText(getString(R.string.about_top_msg));
        configureTextMargins(topText, 39, 90,0 ,0, 910);

        //Spacing Line
        ImageView line = findViewById(R.id.line);
        setImageLinearMargins(line, 30, 910, 10);

        bottomText = findViewById(R.id.about_btm_text);
        bottomText.setText(getText(R.string.about_btm_msg));
        configureTextMargins(bottomText, 27, 60,0 ,100, 910);

        versionText = findViewById(R.id.about_btm_text_2);
        configureTextMargins(versionText, 33, 60,0 ,100, 910);
        // The label shows ExamConstants.lastSessionId prefixed with "Ver. ".
        String text = "Ver. " + ExamConstants.lastSessionId;
        versionText.setText(text);
        // End Text Message Setting

        SoundPlayer.soundPool.play(SoundPlayer.musicSoundId, 1, 1, 1, 0, 1);
    }

    @Override
    public final void onBackPressed() {
        // Starting Setting and then calling finish removes this screen from the back stack, and
        // overridePendingTransition(0,0) suppresses the switch animation.
        Intent intent = new Intent(getApplicationContext(), Setting.class);

        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Does the same as onBackPressed, but takes a View so it can serve as a click handler.
     */
    public void returnSetting(View v) {
        Intent intent = new Intent(getApplicationContext(), Setting.class);

        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }
}
