/*
 * Lets the user pick a text language and a voice language, then either applies them at once or
 * first downloads the voice packs they need. The three buttons in each drop-down change dia_id or
 * vo_id, and refreshDialect and refreshVoIcon relabel the buttons from those ids. changeLangDone
 * checks the common VO.zip and reads the per-language flags; when a pack is missing,
 * startDownloadZip checks free space, sets downloadState to 1 and starts a FileDownloader task,
 * and updateDownloadZip keeps posting ChangeLanguageTask on updateBarHandler until downloadState
 * becomes 2 or -1. Both paths that apply a choice end in endUpdate2, which stores the ids in
 * ExamConstants, refreshes the language pack flags and returns to Setting. Much of the state lives
 * in static fields of ExamConstants and in the public static downloadState and zipExists, so other
 * code can change it between polls.
 */
package com.alrerio.abrsm8.setting;

import app.ui.AssetLoader;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.download.FileDownloader;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.internal.play_billing.h0_2;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;
import com.white.progressview.CircleProgressView;

import app.purchase.DialogDismissListener;


import java.io.File;

import app.base.ScaledActivity;

import app.settings.ExamConstants;
import app.local.LocalDataHelper;
import app.audio.paths.ActivityCallbacks;
import app.listeners.ChangeLanguageTask;
import display.WindowUtils;

/**
 * Registers itself as the prepared and completion listener of every player made in playSound.
 */
public class ChangeLanguage extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
{

 /**
  * Lottie view for the unstable-network animation; netUpdateAnim shows it, and the idle branch of
  * updateDownloadZip or closeDownload hides it again.
  */
 public LottieAnimationView net_anim;


    public TextView languageTitle;

    public TextView textPanelTitle;
    public Button cntTextBtn;
    public Button selectTextBtn02;
    public Button selectTextBtn03;
    public RelativeLayout selectTextPane;
    /**
     * Text language chosen on screen, 1 to 3; it starts from ExamConstants.sectionNumber and is
     * written back only in endUpdate2.
     */
    public int dia_id;

    public TextView voPanelTitle;
    public Button cntVoBtn;
    public Button selectVoBtn02;
    public Button selectVoBtn03;
    public RelativeLayout selectVoPane;
    /**
     * Voice language chosen on screen, 1 to 3; endUpdate2 pairs 1 with VO_ENG.zip, 2 with
     * VO_Cantonese.zip and 3 with VO_Mandarin.zip, and the same number goes to FileDownloader as
     * text for a single-pack download.
     */
    public int vo_id;

    /**
     * Result of the last no-argument checkFileExist: true only when VO.zip is present at its exact
     * size.
     */
    public boolean vo_obb_exist = false;
    /**
     * Whether the chosen voice pack is present; changeLangDone sets it from the ExamConstants flag
     * for vo_id, and the finished-download branch of updateDownloadZip reads it without
     * rechecking.
     */
    public static boolean zipExists = false;
    // download state: 1 running, 2 finished, 9 handled, -1 failed
    public static int downloadState = 0;
    /**
     * When true the download sends "0" as its id and needs 400,000,000 free bytes instead of
     * 100,000,000.
     */
    public boolean download_whole = false;
    /**
     * Free bytes on the app's external files storage, measured each time startDownloadZip runs.
     */
    public double availSize;
    public double targetFileSize = 0;

    /**
     * While false, onBackPressed does nothing; it is cleared during a download or while a language
     * change is applied.
     */
    public boolean backEnable = true;

    public RelativeLayout popup_display;
    public ImageView download_popup;
    public TextView popup_title;
    public TextView popup_bottom_msg;
    public CircleProgressView progressbar;

    public BottomNavigationView bottomMenu;

    public RelativeLayout popup_display_error;
    public ImageView download_popup_error;
    public TextView popup_title_error;
    public TextView popup_bottom_error_msg;

    public RelativeLayout downloadPopParent;

    public Button OKBtn;
    public Button tryAgain;

    /**
     * Carries every delayed ChangeLanguageTask post; onDestroy clears whatever is still queued on
     * it.
     */
    public Handler updateBarHandler;
    /**
     * Player of the last sound started by playSound, or null once that sound has completed.
     */
    public MediaPlayer mp;

    /**
     * Timestamps in whole seconds used by updateDownloadZip: slowTimer02 marks when a run of polls
     * with playbackSpeedIndex below 500 began and idleTimer02 when a run at 500 or above began; 0
     * means not started.
     */
    public double slowTimer02 = 0;
    public double idleTimer02 = 0;
    /**
     * Once set, every later poll below 500 calls netUpdateAnim at once instead of waiting over 5
     * seconds; only closeDownload clears it.
     */
    public boolean popUpShown=false;

    public MenuItem m1;
    public MenuItem m2;
    public MenuItem m3;
    public MenuItem m4;
    public MenuItem m5;
    /**
     * True only when the file under ExamConstants.currentAudioUrl exists and its length equals
     * size exactly; a partial or longer file, e.g. 255940271 bytes against a 255940272 check,
     * counts as absent. The int size widens to long for the comparison.
     */
    public static boolean checkFileExist(String fileName, int size)
    {
        String vo_path = ExamConstants.currentAudioUrl + "/" + fileName;
        System.out.println("!!! checkFileExist path: " + vo_path);
        File f = new File(vo_path);

        if (f.exists())
        {
            System.out.println("!!! checkFileExist TRUE");
            long zip_size = f.length();
            if (zip_size == size)
            {
                return true;
            } else {
                System.out.println("!!! checkFileSize FALSE");
            }
        }
        return false;
    }



    /**
     * Checks the common pack VO.zip and mirrors the result into both vo_obb_exist and
     * ExamConstants.isLoggedIn; they become true only for a file of exactly 255940272 bytes.
     */
    public final void checkFileExist() {
        boolean FileWhiteDot = ExamConstants.fileWhiteDot;
        boolean commonVO_exist = checkFileExist("VO.zip", 255940272);

        if (commonVO_exist) {
            System.out.println("!!! common VO Do exist");
            try {
                vo_obb_exist = true;
                ExamConstants.isLoggedIn = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("!!! common VO zip Not exist");
            vo_obb_exist = false;
            ExamConstants.isLoggedIn = false;
        }
    }

    /**
     * Queues ChangeLanguageTask(this, 3) 100 ms later unless downloadState is 9, so these posts
     * stop once a finished download has been handled.
     */
    public final void sendTimerToUpdate() {
        if (downloadState != 9) {
            updateBarHandler.postDelayed(new ChangeLanguageTask(this,3), 100);
        }
    }


    @Override
    public final void onPrepared(MediaPlayer mediaPlayer){
    mediaPlayer.start();
    }

    /**
     * Releases each finished player but clears mp only when it is still the current one, so a
     * newer player started by playSound keeps its reference.
     */
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer){
    mediaPlayer.release();
    if(mp == mediaPlayer){
    mp = null;
    }
    }

    /**
     * Any previous player is released first, so at most one sound from this screen plays at a time
     * and a quick second tap cuts off the first sound.
     */
    public final void playSound(int soundID){
    if(mp != null){
    mp.release();
    }
    mp = MediaPlayer.create(ChangeLanguage.this, soundID);
    mp.setOnPreparedListener(this);
    mp.setOnCompletionListener(this);
    mp.start();
    }

    /**
     * Shows and starts the animation only while it is not visible, so the repeated calls from
     * polling do not restart it. The asset gets "_tablet" when isCountdownDone is set and "_tc" or
     * "_sc" for sectionNumber 2 or 3; e.g. isCountdownDone with sectionNumber 3 loads
     * json_animation/network_unstable_tablet_sc.json.
     */
    public final void netUpdateAnim(){

        if (net_anim.getVisibility()!= View.VISIBLE){

            net_anim.setVisibility(View.VISIBLE);
            String tablet = "";

            if(ExamConstants.isCountdownDone){
                tablet = "_tablet";
            }
            switch (ExamConstants.sectionNumber) {
                case 2:
                    net_anim.setAnimation("json_animation/network_unstable"+tablet+"_tc.json");
                    break;
                case 3:
                    net_anim.setAnimation("json_animation/network_unstable"+tablet+"_sc.json");
                    break;
                default:
                    net_anim.setAnimation("json_animation/network_unstable"+tablet+".json");
            }

            net_anim.playAnimation();
        }
    }


    /**
     * Opens the download popup, blocks back, and starts the download and its polling only when
     * storage has room for it.
     */
    public final void startDownloadZip(){
        backEnable = false;
        popup_display.setVisibility(View.VISIBLE);
        popup_display_error.setVisibility(View.GONE);
        downloadPopParent.setVisibility(View.VISIBLE);


        // Block size and block count are multiplied as doubles: e.g. 4096-byte blocks times
        // 1,000,000 free blocks is 4,096,000,000 bytes, more than an int product can hold.
        StatFs downloadFreeSpace = new StatFs(getExternalFilesDir(null).getPath());

        double blockSize = downloadFreeSpace.getBlockSize();
        double availBlocks = downloadFreeSpace.getAvailableBlocks();
        availSize = availBlocks*blockSize;
        System.out.println("!!! sdAvailSize: "+availSize);

        if(download_whole){
            System.out.println("!!! startDownloadZip, case 1");
            boolean FileWhiteDot = ExamConstants.fileWhiteDot;
            targetFileSize = 400000000;
        } else {
            System.out.println("!!! startDownloadZip, case 2");
            boolean FileWhiteDot = ExamConstants.fileWhiteDot;
            targetFileSize = 100000000;
        }

        // Below the threshold only an alert appears; downloadState is not changed, so no polling
        // or download starts.
        if(availSize<targetFileSize){
            AlertDialog alertDialog3 = new AlertDialog.Builder(ChangeLanguage.this).create();
            alertDialog3.setMessage(getString(R.string.download_memory_error_msg));
            alertDialog3.setButton("OK", new DialogDismissListener(2));
            alertDialog3.show();
        } else {

            // downloadState must be 1 before updateDownloadZip runs, or its polling branch is skipped.
            downloadState = 1;
            // Runs the first poll directly, before the download task is handed to the executor.
            updateDownloadZip();
            System.out.println("!!! GlobalVar.LoginEmail: "+ExamConstants.selectedStyle);
            System.out.println("!!! GlobalVar.Password: ****");
            System.out.println("!!! tempVOid: "+ vo_id);



            FileDownloader down02 = new FileDownloader();
            if (download_whole == true) {
                // The third argument is "0" when download_whole is set and otherwise vo_id as
                // text, e.g. "2" for vo_id 2.
                down02.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ExamConstants.selectedStyle, ExamConstants.schoolName, "0");
            } else {
                down02.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ExamConstants.selectedStyle, ExamConstants.schoolName, vo_id+"");
            }
            updateBarHandler.postDelayed(new ChangeLanguageTask(this,0), 1);

        }
    }

/**
 * Applies the chosen text language, rechecks the voice packs when the field paired with vo_id is
 * still null, then opens Setting and finishes this screen.
 */
public final void endUpdate2(){
        System.out.println("!!! updateDialect");
        backEnable = false;
        boolean FileWhiteDot = ExamConstants.fileWhiteDot;
	    ExamConstants.sectionNumber = dia_id;
        LocalDataHelper.updateTextLanguageCode(this);

        System.out.println("!!! ========= endUpdate =========");
        // Each vo_id pairs with one ExamConstants field: 1 with bannerAd, 2 with rewardedAd, 3
        // with nativeAd. Only when the chosen one is null are all three packs rechecked; otherwise
        // every flag keeps its earlier value.
        if ((vo_id == 1 && ExamConstants.bannerAd == null) || (vo_id == 2 && ExamConstants.rewardedAd == null) || (vo_id == 3 && ExamConstants.nativeAd == null) ){
            System.out.println("!!! endUpdate(), update VO");
            System.out.println("!!! checkDownloadedLanguageZip");
            // Each pack is checked at its own exact size and its flag (isOnline, isRunning or
            // isSubmitted) follows the result; only a present pack fills its field from h0_2.v
            // with the pack number 1, 2 or 3.
            boolean eng_exist = checkFileExist("VO_ENG.zip",52648495);
            if (eng_exist) {
                System.out.println("!!! Eng Do exist");
                try {
                    ExamConstants.isOnline = true;
                    ExamConstants.bannerAd = h0_2.v(getBaseContext(), 1);

                }catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                System.out.println("!!! Eng Not exist, firstPageActivity");
                ExamConstants.isOnline = false;
            }

            boolean FileWhiteDotCant = ExamConstants.fileWhiteDot;
            boolean cant_exist = checkFileExist("VO_Cantonese.zip",51491477);
            if (cant_exist) {
                System.out.println("!!! Cantonese Do exist");
                try {
                    ExamConstants.isRunning = true;
	                ExamConstants.rewardedAd = h0_2.v(getBaseContext(), 2);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                System.out.println("!!! Cantonese Not exist, firstPageActivity");
                ExamConstants.isRunning = false;
            }

            boolean FileWhiteDotMand = ExamConstants.fileWhiteDot;
            boolean mand_exist = checkFileExist("VO_Mandarin.zip",52140838);
            if (mand_exist) {
                System.out.println("!!! Mandarin Do exist");
                try {
                    ExamConstants.isSubmitted = true;

                    ExamConstants.nativeAd = h0_2.v(getBaseContext(), 3);

                }catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                System.out.println("!!! Mandarin Not exist, firstPageActivity");
                ExamConstants.isSubmitted = false;
            }

        } else {
            System.out.println("!!! endUpdate(), VO exists");
        }
        // Opens Setting with no transition animation and finishes this screen, so back from
        // Setting does not return here.
        Intent intent = new Intent(getApplicationContext(), Setting.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
        backEnable = true;
        }


    /**
     * Drives the download popup as a polled state machine keyed on downloadState: 1 keeps polling, 2
     * handles a finished download once, -1 shows the error panel. Any other value does nothing.
     */
    public final void updateDownloadZip(){

        if (downloadState==1){

            // With isMetronomeOn false the animation follows playbackSpeedIndex; retryDownload
            // sets the flag true, which requests the animation on every poll.
            if(ExamConstants.isMetronomeOn == false){

            // At 500 or above the slow run is reset, and the animation is hidden after more than 2
            // whole seconds at that level; e.g. an idle timer set at 200 s hides it on the poll
            // that reads 203 s.
            if(ExamConstants.playbackSpeedIndex >=500){
            slowTimer02 = 0;

                if(idleTimer02<=0){
                idleTimer02 = Math.floor(System.currentTimeMillis() / 1000);
                }

                if (Math.floor(System.currentTimeMillis() / 1000)-idleTimer02 >2){
                    net_anim.setVisibility(View.INVISIBLE);
                    net_anim.clearAnimation();
                }
            }else{
                // Below 500 the idle run resets; after more than 5 seconds below it, e.g. from 100
                // s to 106 s, the animation is shown, the slow timer restarts on the next poll and
                // popUpShown keeps later slow polls showing it.
                idleTimer02 = 0;
                if(slowTimer02<=0){
                slowTimer02 = Math.floor(System.currentTimeMillis() / 1000);
                }
                if (popUpShown==true || Math.floor(System.currentTimeMillis() / 1000) - slowTimer02 >5) {
                    System.out.println("!!! Too Slow !!!!!!!!!!!!!!!!!!!!");
                    netUpdateAnim();
                    slowTimer02 = 0;
                    popUpShown = true;
                }
            }
            }else{
                // netUpdateAnim ignores the call while the animation is already visible, so this
                // only starts it once.
                netUpdateAnim();
                slowTimer02 = 0;
                popUpShown = true;
            }

            // Each poll at state 1 queues the next one 100 ms later, so polling runs until
            // downloadState leaves 1 or onDestroy clears the handler.
            updateBarHandler.sendEmptyMessageDelayed(1, 1);
            updateBarHandler.postDelayed(new ChangeLanguageTask(this,1), 100);

        } else if (downloadState==2) {			//End of downloadState==1


            System.out.println("!!! updateDownloadProgress: done");
            // Touches are blocked while the finished download is handled and unblocked at the end
            // of this branch.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                 WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // downloadState becomes 9 before any further work, so sendTimerToUpdate stops rescheduling
            // and a late poll cannot handle the same finished download twice.
            downloadState = 9;

            // Refreshes vo_obb_exist from disk; zipExists is used as changeLangDone left it.
            checkFileExist();
            System.out.println("!!! zipExists 01: "+ zipExists);
            // When the chosen pack was missing, a second download for vo_id follows: the state
            // returns to 1 and polling resumes before the new task starts.
            if (!zipExists) {
                downloadState = 1;
                updateDownloadZip();
                // The language pack's percentage starts again from 0 (queueSize held the common pack's).
                ExamConstants.queueSize = 0;
                FileDownloader down02 = new FileDownloader();
                down02.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ExamConstants.selectedStyle, ExamConstants.schoolName, vo_id+"");
                updateBarHandler.postDelayed(new ChangeLanguageTask(this,2), 1);

            } else {
                if (zipExists == true) {
                    // Success: play the confirmation sound, store vo_id as partNumber and save it
                    // before endUpdate2 applies the text language.
                    playSound(R.raw.action_good);

                    System.out.println("!!! setVOChangeAfterDownload");
                    backEnable = false;
                    boolean FileWhiteDot = ExamConstants.fileWhiteDot;
	                ExamConstants.partNumber = vo_id;
                    LocalDataHelper.updateLanguageCode(this);
                    endUpdate2();
                }
            }
            // Runs even after endUpdate2 has called finish, because finish does not end this
            // method.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        } else if (downloadState==-1) {
            // Failure swaps to the error panel, resets the ring to 0 and lets back leave the
            // screen again.
            System.out.println("!!! updateDownloadProgress: fail");
            playSound(R.raw.action_error);
            popup_display.setVisibility(View.GONE);
            popup_display_error.setVisibility(View.VISIBLE);
	        progressbar.setProgress(0);
            backEnable = true;
        }

    }

    /**
     * cntTextBtn shows the current text language and the other two buttons show the remaining ones
     * in ascending order; e.g. dia_id 2 labels them 02, 01, 03. Any id other than 1 or 2 is shown
     * and stored as 3.
     */
    public final void refreshDialect(){
        if (dia_id == 1){
            cntTextBtn.setText(getString(R.string.text_language_01));
            selectTextBtn02.setText(getString(R.string.text_language_02));
            selectTextBtn03.setText(getString(R.string.text_language_03));
            dia_id = 1;
        } else if (dia_id == 2){
            cntTextBtn.setText(getString(R.string.text_language_02));
            selectTextBtn02.setText(getString(R.string.text_language_01));
            selectTextBtn03.setText(getString(R.string.text_language_03));
            dia_id = 2;
        } else {
            cntTextBtn.setText(getString(R.string.text_language_03));
            selectTextBtn02.setText(getString(R.string.text_language_01));
            selectTextBtn03.setText(getString(R.string.text_language_02));
            dia_id = 3;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // applyLocale runs before setContentView, so it comes before the layout is inflated and
        // before every getString below.
        applyLocale(ExamConstants.sectionNumber);

        setContentView(R.layout.activity_change_language);

        System.out.println("!!! hasNotchOPPO: "+hasHeteromorphicScreen(this));
        if (hasHeteromorphicScreen(this)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        // The SDK check limits the cutout setting to Android P (API 28) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }


        bottomMenu = findViewById(R.id.bottom_menu);

        // A null tint list leaves the menu icons in their own colours instead of tinting them.
        bottomMenu.setItemIconTintList(null);

        m1 = bottomMenu.getMenu().findItem(R.id.m1);
        m2 = bottomMenu.getMenu().findItem(R.id.m2);
        m3 = bottomMenu.getMenu().findItem(R.id.m3);
        m4 = bottomMenu.getMenu().findItem(R.id.m4);

        m5 = bottomMenu.getMenu().findItem(R.id.m5);
        m1.setTitle(getString(R.string.full_journey));
        m2.setTitle(getString(R.string.by_section));
        m3.setTitle(getString(R.string.record));
        m4.setTitle(getString(R.string.shop));
        m5.setTitle(getString(R.string.profile));

        // The m5 item is marked as checked for this screen, and ActivityCallbacks(7, this)
        // receives the bar's selections.
        AssetLoader.setMenuItemChecked(bottomMenu, R.id.m5, true);
        bottomMenu.setOnNavigationItemSelectedListener(new ActivityCallbacks(7, this));




        getTheme().applyStyle(R.style.settingEditText, true);

        ((ImageView) findViewById(R.id.language_banner)).getLayoutParams().height = (int) (scale * 149.76);

        languageTitle = (TextView) findViewById(R.id.language_title);
        languageTitle.setText(getString(R.string.change_lang_title));
        setTextFrameSize(languageTitle,54,0, 0,0);

        ImageView back_icon = (ImageView) findViewById(R.id.language_back_icon);
        setImageViewPosition(back_icon,0, 40,65, 65);

        Button backBtn = (Button) findViewById(R.id.language_back_button);
        setButtonRelativeLayout(backBtn,0, 0,120, 120);

        // Both panels start from the saved ids, so refreshDialect and refreshVoIcon put the
        // current choice on top.
        dia_id = ExamConstants.sectionNumber;

        textPanelTitle = (TextView) findViewById(R.id.text_panel_title);
        textPanelTitle.setText(getString(R.string.text_language_title));
        // Sizes are raw pixels multiplied by scale; e.g. 54 with scale 1.5 gives 81 px.
        textPanelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*scale);

        RelativeLayout.LayoutParams btnparams1 = (RelativeLayout.LayoutParams) textPanelTitle.getLayoutParams();
        btnparams1.topMargin = (int) (270*scale);
        btnparams1.bottomMargin = (int) (42*scale);
        textPanelTitle.setLayoutParams(btnparams1);

        ImageView drop_down_tri = (ImageView) findViewById(R.id.drop_down_tri);
        setImageViewRelativeMargins(drop_down_tri,0, 0,42, 0, 36, 24);

        cntTextBtn = (Button) findViewById(R.id.current_text_button);
        setButtonLayoutTextSize(cntTextBtn,42, 0,0, 555, 123);
        selectTextBtn02 = (Button) findViewById(R.id.select_text_btn02);
        setButtonLayoutTextSize(selectTextBtn02,42, 0,0, 555, 123);
        selectTextBtn03 = (Button) findViewById(R.id.select_text_btn03);
        setButtonLayoutTextSize(selectTextBtn03,42, 0,0, 555, 123);

        refreshDialect();

        selectTextPane = (RelativeLayout) findViewById(R.id.select_text);
        RelativeLayout.LayoutParams panemargin = (RelativeLayout.LayoutParams) selectTextPane.getLayoutParams();
        panemargin.topMargin = (int) (9 * scale);
        selectTextPane.setLayoutParams(panemargin);
        selectTextPane.setVisibility(View.GONE);

        vo_id = ExamConstants.partNumber;
        voPanelTitle = (TextView) findViewById(R.id.vo_panel_title);
        voPanelTitle.setText(getString(R.string.vo_language_title));
        voPanelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54*scale);

        RelativeLayout.LayoutParams btnparams2 = (RelativeLayout.LayoutParams) voPanelTitle.getLayoutParams();
        // The voice panel mixes both factors: 228*scale + 450*scaleY, e.g. 228 + 450 = 678 px when
        // both are 1.
        btnparams2.topMargin = (int) (228*scale + 450*scaleY);
        btnparams2.bottomMargin = (int) (42*scale);
        voPanelTitle.setLayoutParams(btnparams2);

        ImageView drop_down_tri_vo = (ImageView) findViewById(R.id.drop_down_tri_vo);
        setImageViewRelativeMargins(drop_down_tri_vo,0, 0,42, 0, 36, 24);

        cntVoBtn = (Button) findViewById(R.id.current_vo_button);
        setButtonLayoutTextSize(cntVoBtn,42, 0,0, 555, 123);
        selectVoBtn02 = (Button) findViewById(R.id.select_vo_btn02);
        setButtonLayoutTextSize(selectVoBtn02,42, 0,0, 555, 123);
        selectVoBtn03 = (Button) findViewById(R.id.select_vo_btn03);
        setButtonLayoutTextSize(selectVoBtn03,42, 0,0, 555, 123);

        refreshVoIcon();

        selectVoPane = (RelativeLayout) findViewById(R.id.select_vo);
        RelativeLayout.LayoutParams panemargin2 = (RelativeLayout.LayoutParams) selectVoPane.getLayoutParams();
        panemargin2.topMargin = (int) (9 * scale);
        selectVoPane.setLayoutParams(panemargin2);

        selectVoPane.setVisibility(View.GONE);

        OKBtn = (Button) findViewById(R.id.ok_Btn);
        setButtonRelativeLayout(OKBtn,0, 0,552, 126);
        OKBtn.setText(getString(R.string.ok_button));
        OKBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45*scale);

        applyRoundButtonBackground(ChangeLanguage.this, OKBtn);

        RelativeLayout.LayoutParams panemargin4 = (RelativeLayout.LayoutParams) OKBtn.getLayoutParams();
        panemargin4.topMargin = (int) (456 * scale + 663 * scaleY);
        // Adding 0.0 forces floating division: 1080 by 1920 gives 1.78 and keeps the 663 margin,
        // while 1080 by 2160 gives 2.0 and moves the button to 456*scale + 700*scaleY.
        if((Device_Height/(Device_Width + 0.0))>=1.850){
            System.out.println("!!!  >= 1.85, Device_Width: "+Device_Width+" / Device_Height: "+Device_Height);
            System.out.println("!!!  >= 1.85, Device_Height/(Device_Width+0.0): "+(Device_Height/(Device_Width + 0.0)));
            panemargin4.topMargin = (int) (456 * scale + 700 * scaleY);
        }


        OKBtn.setLayoutParams(panemargin4);

        popup_display = (RelativeLayout) findViewById(R.id.popup_display);
        download_popup = (ImageView) findViewById(R.id.download_popup);
        download_popup.getLayoutParams().width = (int) (970 * scale);
        download_popup.getLayoutParams().height = (int) (825 * scale);

        popup_title = (TextView) findViewById(R.id.popup_title);
        popup_title.setText(getString(R.string.downloading));
        setTextFrameSize(popup_title,55,85, 0,0);

        popup_bottom_msg = (TextView) findViewById(R.id.popup_bottom_msg);
        popup_bottom_msg.setText(getString(R.string.waiting));
        setTextFrameSize(popup_bottom_msg,45,640, 0,0);

        progressbar = (CircleProgressView) findViewById(R.id.download_progressbar);
        // The ring text is 32 instead of 22 when isCountdownDone is set, the same flag that picks
        // the tablet animations.
        progressbar.setTextSize(ExamConstants.isCountdownDone? 32 : 22);
        progressbar.setTextColor(getResources().getColor(R.color.progress_circle_text));
        progressbar.setReachBarColor(getResources().getColor(R.color.progress_circle));
        progressbar.setProgress(0);

        downloadPopParent = (RelativeLayout) findViewById(R.id.download_popup_parent);

        popup_display_error = (RelativeLayout) findViewById(R.id.popup_display_error);
        download_popup_error = (ImageView) findViewById(R.id.download_popup_error);
        download_popup_error.getLayoutParams().width = (int) (970 * scale);
        download_popup_error.getLayoutParams().height = (int) (825 * scale);
        popup_title_error = (TextView) findViewById(R.id.popup_title_error);
        popup_title_error.setText(getString(R.string.error_title));
        setTextFrameSize(popup_title_error,78,50, 0,0);
        ImageView download_error_img = (ImageView) findViewById(R.id.download_error_img);
        setImageViewSquare(download_error_img);
        popup_bottom_error_msg = (TextView) findViewById(R.id.popup_bottom_error_msg);
        popup_bottom_error_msg.setText(getString(R.string.download_error_msg));
        setTextFrameSize(popup_bottom_error_msg,48,520, 0,0);
        ImageButton close = (ImageButton) findViewById(R.id.download_error_close);
        setImageButtonLayout(close,45, 0,48, 0, 72, 72);

        tryAgain = (Button) findViewById(R.id.try_again_btn);
        tryAgain.setText(getString(R.string.redownload_try));
        setButtonPosition(tryAgain,48, 635, 0, 745,126);

        // The popup's parent starts GONE, with the progress panel, not the error panel, selected
        // inside it for when it opens.
        popup_display.setVisibility(View.VISIBLE);
        popup_display_error.setVisibility(View.GONE);
        downloadPopParent.setVisibility(View.GONE);

        // Created on the main thread in onCreate, so the posted ChangeLanguageTask runs on that
        // thread.
        updateBarHandler = new Handler();

        net_anim = (LottieAnimationView) findViewById(R.id.network_unstable_anim);

        // The animation's y is 45*scale + 30 plus popup_bottom_msg's y divided by scaleY.
        int netImageY = (int) (45*scale + popup_bottom_msg.getY()/scaleY + 30);
        setLottieLayout(net_anim,netImageY,0, 0);


    }


    /**
     * Same labelling as refreshDialect for the voice buttons; e.g. vo_id 3 labels them 03, 01, 02,
     * and any id other than 1 or 2 is stored as 3.
     */
    public final void refreshVoIcon(){
        if (vo_id == 1){
            cntVoBtn.setText(getString(R.string.vo_language_01));
            selectVoBtn02.setText(getString(R.string.vo_language_02));
            selectVoBtn03.setText(getString(R.string.vo_language_03));
            vo_id = 1;
        } else if (vo_id == 2){
            cntVoBtn.setText(getString(R.string.vo_language_02));
            selectVoBtn02.setText(getString(R.string.vo_language_01));
            selectVoBtn03.setText(getString(R.string.vo_language_03));
            vo_id = 2;
        } else {
            cntVoBtn.setText(getString(R.string.vo_language_03));
            selectVoBtn02.setText(getString(R.string.vo_language_01));
            selectVoBtn03.setText(getString(R.string.vo_language_02));
            vo_id = 3;
        }
    }

    /**
     * The current button only replays its greeting while the pane is open. selectVoBtn02 holds the
     * lower of the two other ids and any other view is taken as the button with the higher one,
     * matching refreshVoIcon; e.g. with vo_id 2, btn02 picks 1 and the third button picks 3. Each
     * tap toggles the pane.
     */
    public void voClick(View v) {
        if (v == cntVoBtn) {
            if (selectVoPane.getVisibility() == View.VISIBLE) {
                switch (vo_id) {
                    case 1:
                        playSound(R.raw.welcome_1);
                        break;
                    case 2:
                        playSound(R.raw.welcome_2);
                        break;
                    default:
                        playSound(R.raw.welcome_3);
                }
            }
        } else if (v == selectVoBtn02) {
            if (vo_id == 1) {
                vo_id = 2;
                playSound(R.raw.welcome_2);
            } else {
                vo_id = 1;
                playSound(R.raw.welcome_1);
            }
        } else {
            if (vo_id == 1 || vo_id == 2) {
                vo_id = 3;
                playSound(R.raw.welcome_3);
            } else {
                vo_id = 2;
                playSound(R.raw.welcome_2);
            }
        }
        if (selectVoPane.getVisibility() == View.VISIBLE) {
            selectVoPane.setVisibility(View.GONE);
        } else {selectVoPane.setVisibility(View.VISIBLE);}
        refreshVoIcon();
    }


    /**
     * Applies the choice directly when both the common pack and the chosen language pack are
     * present; otherwise starts a download.
     */
    public void changeLangDone(View view) {

	    System.out.println("!!! tempDialectId: " + dia_id);
	    System.out.println("!!! tempVOid: " + vo_id);
        checkFileExist();
        // The flag is picked by vo_id: 1 reads isOnline, 2 isRunning, any other value isSubmitted.
        if (vo_id == 1) {
            // zipExists comes from the flags last set by endUpdate2, not from a fresh file
            // check.
            zipExists = ExamConstants.isOnline;
        } else if (vo_id == 2) {
            zipExists = ExamConstants.isRunning;
        } else {
            zipExists = ExamConstants.isSubmitted;
        }

        System.out.println("!!! obbExists: " + vo_obb_exist);
        System.out.println("!!! zipExists: " + zipExists);


        if (vo_obb_exist && zipExists) {
            System.out.println("!!! setVOChangeAfterDownload");
            backEnable = false;
	        ExamConstants.partNumber = vo_id;
            LocalDataHelper.updateLanguageCode(this);
            endUpdate2();

        } else {
            // download_whole is set here only when both packs are missing, which selects id "0"
            // and the 400,000,000-byte check; in other cases it is left as it is.
            if (!zipExists && !vo_obb_exist) {
                download_whole = true;
            }

            startDownloadZip();

        }


    }

    /**
     * Same choice rules as voClick, without sounds: cntTextBtn only toggles the pane,
     * selectTextBtn02 picks the lower other id and any other view the higher one.
     */
    public void dialectClick(View view){
        if (cntTextBtn != view) {
            if (selectTextBtn02 == view) {
                if (dia_id == 1) {
                    dia_id  = 2;
                } else {
                    dia_id  = 1;
                }
            } else {
                if (dia_id == 1 || dia_id == 2) {
                    dia_id  = 3;
                } else {
                    dia_id  = 2;
                }
            }
        }

        if (selectTextPane.getVisibility() == View.VISIBLE) {
            selectTextPane.setVisibility(View.GONE);
        } else {selectTextPane.setVisibility(View.VISIBLE);}

        refreshDialect();

    }

    /**
     * Closes both drop-downs without changing dia_id or vo_id.
     */
    public void hideLanguagePanel (View view) {
        selectTextPane.setVisibility(View.GONE);
        selectVoPane.setVisibility(View.GONE);
    }

    /**
     * Back opens Setting only while backEnable is set; otherwise the press is ignored.
     */
    @Override
    public final void onBackPressed(){
        if (backEnable) {
            Intent intent = new Intent(getApplicationContext(), Setting.class);
            startActivity(intent);
            overridePendingTransition(0,0);
	        finish();
        }
    }

    /**
     * Hides the download popup and resets queueSize, both timers, popUpShown and isMetronomeOn so
     * a later download starts clean; downloadState is left unchanged.
     */
    public void closeDownload(View view) {
        popup_display.setVisibility(View.VISIBLE);
        popup_display_error.setVisibility(View.GONE);
        downloadPopParent.setVisibility(View.GONE);

        net_anim.setVisibility(View.INVISIBLE);
        net_anim.clearAnimation();
        ExamConstants.queueSize=0;
        idleTimer02 = 0;
        slowTimer02 = 0;
        popUpShown = false;
        ExamConstants.isMetronomeOn = false;
    }


    /**
     * Starts a fresh download, and with isMetronomeOn set each poll requests the network
     * animation, starting with this immediate call.
     */
    public void retryDownload(View v) {
        startDownloadZip();
        ExamConstants.isMetronomeOn = true;
        netUpdateAnim();
    }

    /**
     * Leaves for Setting without applying the choice, whatever backEnable holds.
     */
    public void returnSetting(View v)  {
        Intent intent = new Intent(getApplicationContext(), Setting.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }


    @Override
    public final void onResume(){
        super.onResume();
    }

    /**
     * Removing every callback and message from updateBarHandler ends the ChangeLanguageTask chain
     * once the screen is gone; the shared queueSize and isMetronomeOn are reset as in
     * closeDownload.
     */
    @Override
    public final void onDestroy() {
        System.out.println("!!! Change language onDestroy");
        super.onDestroy();
        updateBarHandler.removeCallbacksAndMessages(null);
        ExamConstants.queueSize=0;
        idleTimer02 = 0;
        slowTimer02 = 0;
        ExamConstants.isMetronomeOn = false;
    }

    @Override
    public final void onPause(){
        super.onPause();
    }





}
