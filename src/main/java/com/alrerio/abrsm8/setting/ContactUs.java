/*
 * Shows a contact screen with a logo, a subtitle, a row of three icon buttons and a table of
 * contact rows, all sized from the inherited scale values in onCreate. Each button is bound by
 * name from the layout and starts an outside activity. One opens an email chooser whose body is
 * built from the device model and ExamConstants values; the other two open fixed web addresses.
 * The back button and the back key both open Setting and finish this screen. The bottom menu gets
 * the same titles and checked item as in ChangePassword, with selection handled by
 * ActivityCallbacks.
 */
package com.alrerio.abrsm8.setting;

import app.ui.AssetLoader;

import app.audio.paths.ActivityCallbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;

import app.base.ScaledActivity;
import app.settings.ExamConstants;
import display.WindowUtils;

public class ContactUs extends ScaledActivity {

    public BottomNavigationView mBottomMenu;
    public TextView contactTitle;
    public TextView contactSubtitle;
    public TableRow buttonRow;
    public TableLayout contactTable;
    public ImageView logoImage;

    // Bottom menu items //
    public MenuItem fullJourneyItem;
    public MenuItem bySectionItem;
    public MenuItem recordItem;
    public MenuItem shopItem;
    public MenuItem profileItem;

    /**
     * Read once per instance from Build.MODEL and placed in the support email body.
     */
    public final String deviceModel = Build.MODEL;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        applyLocale(ExamConstants.sectionNumber);
        setContentView(R.layout.activity_contact_us);

        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this));
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // Support display cutout on Android P and above //
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        // Bottom Menu //
        mBottomMenu = findViewById(R.id.bottom_menu);
        mBottomMenu.setItemIconTintList(null);

        fullJourneyItem = mBottomMenu.getMenu().findItem(R.id.m1);
        bySectionItem = mBottomMenu.getMenu().findItem(R.id.m2);
        recordItem = mBottomMenu.getMenu().findItem(R.id.m3);
        shopItem = mBottomMenu.getMenu().findItem(R.id.m4);
        profileItem = mBottomMenu.getMenu().findItem(R.id.m5);

        fullJourneyItem.setTitle(getString(R.string.full_journey));
        bySectionItem.setTitle(getString(R.string.by_section));
        recordItem.setTitle(getString(R.string.record));
        shopItem.setTitle(getString(R.string.shop));
        profileItem.setTitle(getString(R.string.profile));

        AssetLoader.setMenuItemChecked(mBottomMenu, R.id.m5, true);

        // Selection is handled by ActivityCallbacks, given 8 and this activity; the number is
        // passed as it stands.
        mBottomMenu.setOnNavigationItemSelectedListener(new ActivityCallbacks(8, this));

        // top banner //
        ImageView contactUsBanner = findViewById(R.id.contact_us_banner);
        LayoutParams contactUsBannerLayout = contactUsBanner.getLayoutParams();
        contactUsBannerLayout.height = (int)(149.76 * scale);

        // top title text //
        contactTitle = findViewById(R.id.contact_us_title);
        contactTitle.setText(getString(R.string.contact_us_title));
        ScaledActivity.setTextFrameSize(contactTitle, 54, 0, 0, 0);

        // back button //
        ImageView contactUsBackIc = findViewById(R.id.contact_us_back_icon);
        ScaledActivity.setImageViewPosition(contactUsBackIc, 0, 40, 65, 65);

        Button contactUsBack = findViewById(R.id.contact_us_back_button);
        ScaledActivity.setButtonRelativeLayout(contactUsBack, 0, 0, 120, 120);

        // logo //
        logoImage = findViewById(R.id.playnote_logo_blue);
        ScaledActivity.setImageLinearMargins(logoImage, 110, 0, 0);
        // The logo width is 0.4629 of Device_Width, and the height is 0.196 of the unrounded
        // width. With 1080 px the width is (int) 499.932 = 499 and the height is (int) 97.99 = 97.
        logoImage.getLayoutParams().width = (int)(0.4629 * Device_Width);
        logoImage.getLayoutParams().height = (int)(0.4629 * Device_Width * 0.196);

        // contact us subtitle //
        contactSubtitle = findViewById(R.id.contact_subtitle);
        contactSubtitle.setText(getString(R.string.contact_subtitle));
        ScaledActivity.configureTextMargins(contactSubtitle, 60, 100, 0, 0, 0);

        // icons //
        buttonRow = findViewById(R.id.btn_table_row);
        // The cast holds only while the row's parent is a LinearLayout; setLayoutParams then
        // applies the change.
        LinearLayout.LayoutParams buttonRowParams = (LinearLayout.LayoutParams) buttonRow.getLayoutParams();
        // Uses the vertical factor scaleY rather than scale, so 70 units at scaleY 1.5 become 105
        // px.
        buttonRowParams.topMargin = (int)(scaleY * 70.0F);
        buttonRow.setLayoutParams(buttonRowParams);

        ImageView emialIcon = findViewById(R.id.email_small_ic);
        ScaledActivity.setImageTableMargins(emialIcon, 0, 0, 60, 54);

        ImageView webIcon = findViewById(R.id.web_small_ic);
        ScaledActivity.setImageTableMargins(webIcon, 0, 0, 60, 54);

        ImageView phoneIcon = findViewById(R.id.phone_small_ic);
        ScaledActivity.setImageTableMargins(phoneIcon, 0, 0, 60, 54);

        ImageButton contactEmailBtn = findViewById(R.id.contact_email_btn);
        ScaledActivity.setImageButtonTableLayout(contactEmailBtn);

        ImageButton contactWebBtn = findViewById(R.id.contact_web_btn);
        ScaledActivity.setImageButtonTableLayout(contactWebBtn);

        ImageButton contactFbBtn = findViewById(R.id.contact_fb_btn);
        ScaledActivity.setImageButtonTableLayout(contactFbBtn);

        // Contact info //
        contactTable = findViewById(R.id.display_contact_table);
        LinearLayout.LayoutParams contactTableParams = (LinearLayout.LayoutParams) contactTable.getLayoutParams();
        contactTableParams.topMargin = (int)(scaleY * 80.0F);
        contactTable.setLayoutParams(contactTableParams);

        TableRow emailDisplayRow = findViewById(R.id.email_display_row);
        // The first row has no top margin and the next two get 36 units, so space appears only
        // between rows.
        ScaledActivity.setRowTopMargin(emailDisplayRow, 0);

        TableRow webDisplayRow = findViewById(R.id.web_display_row);
        ScaledActivity.setRowTopMargin(webDisplayRow, 36);

        TableRow phoneDisplayRow = findViewById(R.id.phone_display_row);
        ScaledActivity.setRowTopMargin(phoneDisplayRow, 36);

        TextView emailText = findViewById(R.id.email_text);
        ScaledActivity.configureTextMargins(emailText, 46, 0, 30, 0, 0);

        TextView webText = findViewById(R.id.web_text);
        ScaledActivity.configureTextMargins(webText, 46, 0, 30, 0, 0);

        TextView phoneText = findViewById(R.id.phone_text);
        ScaledActivity.configureTextMargins(phoneText, 46, 0, 30, 0, 0);
     }

    @Override
    public final void onResume() {

        super.onResume();
    }

    @Override
    public final void onPause() {

        super.onPause();
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
    }

    /********** Callback registered via the XML layout file for click **********/

    public void returnSetting(View view) {

        Intent intent = new Intent(getApplicationContext(), Setting.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public void contactEmailClick(View view) {

        Intent sendMail = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type asks for apps that handle email messages.
        sendMail.setType("message/rfc822");
        sendMail.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        sendMail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_email_subject));
        // The body joins contact_email_text_01, a space, the model, contact_email_text_02,
        // lastSessionId, contact_email_text_03, a space and gradeLevel, with no other separators.
        String content = getString(R.string.contact_email_text_01) + " " + deviceModel + getString(R.string.contact_email_text_02) + ExamConstants.lastSessionId + getString(R.string.contact_email_text_03) + " " + ExamConstants.gradeLevel;
        sendMail.putExtra(Intent.EXTRA_TEXT, content);

        // If no app can take the chooser, the exception is caught and only logged, and the user
        // sees nothing.
        try {
            startActivity(Intent.createChooser(sendMail, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            System.out.println("!!! Cannot start. No email is set.");
        }

        return;
    }

    public void contactWebClick(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.app.example"));
        // This call has no try block, so with no app for the address ActivityNotFoundException is
        // thrown from the click.
        startActivity(intent);

        return;
    }

    public void contactFbClick(View view) {

        // Works like contactWebClick, with a second fixed address.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.facebook.com/exampleapp"));
        startActivity(intent);

        return;
    }

    @Override
    public final void onBackPressed() {

        // The back key follows the same path as returnSetting: it opens Setting, skips the
        // animation and finishes.
        Intent intent = new Intent(getApplicationContext(), Setting.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}
