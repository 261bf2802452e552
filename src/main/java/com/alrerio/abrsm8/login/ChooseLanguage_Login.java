/*
 * Shows a screen where the user picks a text language and a voice language, each from a
 * current-choice button plus a two-item drop-down list. Every view is sized and placed in code
 * from the inherited scale factors. The choice is edited in the ExamConstants working copies
 * variantNumber and lessonNumber. The committed sectionNumber and partNumber are changed only when
 * changeLangDone runs, which then opens ChooseGrade. Picking or reopening a voice option plays a
 * matching welcome clip through a single MediaPlayer.
 */
package com.alrerio.abrsm8.login;

import app.base.ScaledActivity;
import app.settings.ExamConstants;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerio.abrsm8.R;

import display.WindowUtils;

public class ChooseLanguage_Login extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    public RelativeLayout downloadMain;
    public Button okButton;
    public TextView textPanelTitle, voPanelTitle;
    public Button currentTextButton, selectTextButton02, selectTextButton03;
    public Button currentVoButton, selectVoButton02, selectVoButton03;
    public RelativeLayout selectTextPanel, selectVoPanel;
    public TextView downloadText;
    /**
     * Holds the most recent preview player; playAudio replaces it and onCompletion releases it
     * once a clip ends.
     */
    public MediaPlayer mediaPlayer;
    public TextView askGradeTitle ;

    /**
     * Each call builds a new player and replaces the field. Any previous player is released first,
     * which also stops it.
     */
    public final void playAudio(int resource) {
        // Releasing here stops a clip that is still playing, so a quick second tap never overlaps
        // two clips.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, resource);
        mediaPlayer.setOnPreparedListener(this);           // 监听媒体文件准备完成事件
        mediaPlayer.setOnCompletionListener(this);          // 监听媒体文件播放完毕事件
        mediaPlayer.start();                                // create returns a prepared player
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated and before any getString call below, using the
        // committed text-language number rather than the working copy.
        applyLocale(ExamConstants.sectionNumber) ;
        setContentView(R.layout.activity_login_change_language);   // 关联布局文件

        System.out.println("!!! hasNotchOPPO: " + hasHeteromorphicScreen(this)) ;

        // When this check returns true, the full-screen flag is dropped and the window is forced
        // out of full screen; otherwise the window flags are left as they are.
        if (hasHeteromorphicScreen(this) == true) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //取消设置全屏的Flag
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }

        // The cutout mode only exists from API 28. The attributes object is changed and then
        // written back with setAttributes so the window applies it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            WindowUtils.applyCutoutMode(lp);
            getWindow().setAttributes(lp);
        }

        //背景波浪
        ImageView AskGrade_Wave = (ImageView) findViewById(R.id.wave_bg);
        // The wave height is Device_Width times 0.7027, truncated; for example, 1080 gives 758.
        AskGrade_Wave.getLayoutParams().height = (int) ((Device_Width * 0.7027));        // 设定背景高度

        //选择语言标题
        askGradeTitle = findViewById(R.id.ask_grade_title);
        askGradeTitle.setText(getString(R.string.language_panel_title));
        askGradeTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);        // 设置字体大小
        askGradeTitle.setY((int) (260 * scale));          // 设置标题位置

        //遮罩上边距
        downloadMain =  findViewById(R.id.download_main);
        RelativeLayout.LayoutParams downloadMainLayoutParams = (RelativeLayout.LayoutParams) downloadMain.getLayoutParams() ;
        // Pulls the panel up over the wave by 15% of the wave height; with Device_Width 1080 that
        // is -(758.9 × 0.15), which truncates to -113.
        downloadMainLayoutParams.topMargin = (int) (-(Device_Width * 0.7027) * 0.15) ;
        downloadMain.setLayoutParams(downloadMainLayoutParams) ;

        //选择口音标题
        textPanelTitle = findViewById(R.id.text_panel_title);
        textPanelTitle.setText(getString(R.string.text_language_title));
        textPanelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);        // 设置字体大小
        RelativeLayout.LayoutParams textPanelTitleLayoutParams = (RelativeLayout.LayoutParams) textPanelTitle.getLayoutParams() ;
        textPanelTitleLayoutParams.bottomMargin = (int) (42 * scale) ;
        textPanelTitle.setLayoutParams(textPanelTitleLayoutParams) ;

        //口音选框下按钮
        ImageView dropDownTri = (ImageView) findViewById(R.id.drop_down_tri);
        setImageViewRelativeMargins(dropDownTri, 0, 0, 42, 0, 36, 24);

        //当前口音选框
        currentTextButton = (Button) findViewById(R.id.current_text_button);
        setButtonLayoutTextSize(currentTextButton, 42, 0, 0, 555, 123);

        selectTextButton02 = (Button) findViewById(R.id.select_text_btn02);
        setButtonLayoutTextSize(selectTextButton02, 42, 0, 0, 555, 123);

        selectTextButton03 = (Button) findViewById(R.id.select_text_btn03);
        setButtonLayoutTextSize(selectTextButton03, 42, 0, 0, 555, 123);

        //可选口音选框
        selectTextPanel = (RelativeLayout) findViewById(R.id.select_text);
        RelativeLayout.LayoutParams selectTextLayoutParams = (RelativeLayout.LayoutParams) selectTextPanel.getLayoutParams();
        selectTextLayoutParams.topMargin = (int) (9 * scale) ;
        selectTextPanel.setLayoutParams(selectTextLayoutParams);

        // Both option lists start hidden; dialectClick and voClick toggle them.
        selectTextPanel.setVisibility(View.GONE) ;

        //配音标题
        voPanelTitle = findViewById(R.id.vo_panel_title);
        voPanelTitle.setText(getString(R.string.vo_language_title));
        voPanelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 54 * scale);        // 设置字体大小
        RelativeLayout.LayoutParams voPanelTitleLayoutParams = (RelativeLayout.LayoutParams) voPanelTitle.getLayoutParams() ;
        // The voice title is pushed below the text selector by a mix of vertical (scaleY) and
        // uniform (scale) offsets.
        voPanelTitleLayoutParams.topMargin = (int) (180 * scaleY + 228 * scale);
        voPanelTitleLayoutParams.bottomMargin = (int) (42 * scale) ;
        voPanelTitle.setLayoutParams(voPanelTitleLayoutParams) ;

        //配音选框下按钮
        ImageView vo_dropDownTri = (ImageView) findViewById(R.id.drop_down_tri_vo);
        setImageViewRelativeMargins(vo_dropDownTri, 0, 0, 42, 0, 36, 24);

        //当前配音选框
        currentVoButton = (Button) findViewById(R.id.current_vo_button);
        setButtonLayoutTextSize(currentVoButton, 42, 0, 0, 555, 123);

        selectVoButton02 = (Button) findViewById(R.id.select_vo_btn02);
        setButtonLayoutTextSize(selectVoButton02, 42, 0, 0, 555, 123);

        selectVoButton03 = (Button) findViewById(R.id.select_vo_btn03);
        setButtonLayoutTextSize(selectVoButton03, 42, 0, 0, 555, 123);

        //可选配音选框
        selectVoPanel = (RelativeLayout) findViewById(R.id.select_vo);
        RelativeLayout.LayoutParams selectVoLayoutParams = (RelativeLayout.LayoutParams) selectVoPanel.getLayoutParams();
        selectVoLayoutParams.topMargin = (int) (9 * scale) ;
        selectVoPanel.setLayoutParams(selectVoLayoutParams);
        selectVoPanel.setVisibility(View.GONE) ;

        //下载按钮说明
        downloadText = (TextView) findViewById(R.id.download_text);
        downloadText.setText(getString(R.string.download_text_01));
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);        // 设置字体大小
        RelativeLayout.LayoutParams downloadTextLayoutParams = (RelativeLayout.LayoutParams) downloadText.getLayoutParams() ;
        downloadTextLayoutParams.topMargin = (int) (219 * scaleY + 456 * scale);
        downloadTextLayoutParams.bottomMargin = (int) (42 * scale) ;
        downloadText.setLayoutParams(downloadTextLayoutParams) ;

        //下载按钮
        okButton = (Button) findViewById(R.id.ok_Btn);
        setButtonRelativeLayout(okButton,0, 0, 552, 126);
        okButton.setText(this.getString(R.string.ok_button));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * scale);        // 设置字体大小
        applyRoundButtonBackground(this, okButton);
        RelativeLayout.LayoutParams okButtonLayoutParams = (RelativeLayout.LayoutParams) okButton.getLayoutParams() ;
        okButtonLayoutParams.topMargin = (int) (393 * scaleY + 456 * scale);
        okButton.setLayoutParams(okButtonLayoutParams) ;

        // The selection is edited in these working copies. Both are copied back in
        // changeLangDone.
        ExamConstants.variantNumber = ExamConstants.sectionNumber;
        ExamConstants.lessonNumber = ExamConstants.partNumber;

        // Fills all six button labels from the working copies and folds any value other than 1 or
        // 2 into 3.
        showTextGroup();
        showVoGroup();
    }

    /**
     * Collapses both option lists without changing either working copy.
     */
    public void hideLanguagePanel(View view) {
        selectTextPanel.setVisibility(View.GONE) ;
        selectVoPanel.setVisibility(View.GONE) ;
    }

    /**
     * The current button shows the chosen text language, and the two list buttons show the other
     * two in ascending order. For example, variantNumber 2 gives current 02, list 01 then 03. Any
     * value other than 1 or 2 is shown and stored as 3.
     */
    public final void showTextGroup() {
        if (ExamConstants.variantNumber == 1) {
            currentTextButton.setText(getString(R.string.text_language_01));
            selectTextButton02.setText(getString(R.string.text_language_02));
            selectTextButton03.setText(getString(R.string.text_language_03));

            ExamConstants.variantNumber = 1;
        } else if (ExamConstants.variantNumber == 2) {
            currentTextButton.setText(getString(R.string.text_language_02));
            selectTextButton02.setText(getString(R.string.text_language_01));
            selectTextButton03.setText(getString(R.string.text_language_03));

            ExamConstants.variantNumber = 2;
        } else {
            currentTextButton.setText(getString(R.string.text_language_03));
            selectTextButton02.setText(getString(R.string.text_language_01));
            selectTextButton03.setText(getString(R.string.text_language_02));

            ExamConstants.variantNumber = 3;
        }
    }

    /**
     * Same layout rule as showTextGroup, applied to the voice buttons and lessonNumber.
     */
    public final void showVoGroup() {
        if (ExamConstants.lessonNumber == 1) {
            currentVoButton.setText(getString(R.string.vo_language_01));
            selectVoButton02.setText(getString(R.string.vo_language_02));
            selectVoButton03.setText(getString(R.string.vo_language_03));

            ExamConstants.lessonNumber = 1;
        } else if (ExamConstants.lessonNumber == 2) {
            currentVoButton.setText(getString(R.string.vo_language_02));
            selectVoButton02.setText(getString(R.string.vo_language_01));
            selectVoButton03.setText(getString(R.string.vo_language_03));

            ExamConstants.lessonNumber = 2;
        } else {
            currentVoButton.setText(getString(R.string.vo_language_03));
            selectVoButton02.setText(getString(R.string.vo_language_01));
            selectVoButton03.setText(getString(R.string.vo_language_02));

            ExamConstants.lessonNumber = 3;
        }
    }

    public void changeLangDone(View view) {
        System.out.println("!!! GlobalVar.tempTextLanguageCode: " + ExamConstants.variantNumber) ;
        System.out.println("!!! GlobalVar.tempLanguageCode: " + ExamConstants.lessonNumber) ;
        // This commits the text- and voice-language choices only after the user confirms.
        ExamConstants.sectionNumber = ExamConstants.variantNumber ;   // 将临时变量的值赋给实际变量
        ExamConstants.partNumber = ExamConstants.lessonNumber ;

        // finish() removes this screen, so going back from ChooseGrade does not return here. The
        // zero animations make the switch instant.
        Intent intent = new Intent(this.getApplicationContext(), ChooseGrade.class);
        startActivity(intent);
        overridePendingTransition(0,0) ;        // 取消切换动画
        finish();
    }

    // 选择文本语言按钮
    public void dialectClick(View view) {
        // Sets variantNumber to whichever language the tapped list button is showing, as laid out
        // by showTextGroup. With 1, btn02 shows 2 and btn03 shows 3. With 2, btn02 shows 1 and
        // btn03 shows 3. With 3, btn02 shows 1 and btn03 shows 2.
        if (view != currentTextButton) {
            if (view == selectTextButton02) {
                if (ExamConstants.variantNumber != 1) {
                    ExamConstants.variantNumber = 1;
                } else {
                    ExamConstants.variantNumber = 2;
                }
            } else {
                if (ExamConstants.variantNumber == 1 || ExamConstants.variantNumber == 2) {
                    ExamConstants.variantNumber = 3;
                } else {
                    ExamConstants.variantNumber = 2;
                }
            }
        }
        // Every tap flips the list: tapping the current button opens it, and tapping an option
        // closes it. The labels are then refreshed to show the new choice.
        selectTextPanel.setVisibility(selectTextPanel.getVisibility() == View.VISIBLE  ? View.GONE : View.VISIBLE) ;
        showTextGroup();
    }

    public void voClick(View view) {
        // Picks the voice the tapped list button is showing, using the same mapping as
        // dialectClick, and plays that voice's welcome clip.
        if (view != currentVoButton) {
            if (view == selectVoButton02) {
                if (ExamConstants.lessonNumber != 1) {
                    ExamConstants.lessonNumber = 1;
                    playAudio(R.raw.welcome_1);
                } else {
                    ExamConstants.lessonNumber = 2;
                    playAudio(R.raw.welcome_2);
                }
            } else {
                if (ExamConstants.lessonNumber == 1 || ExamConstants.lessonNumber == 2) {
                    ExamConstants.lessonNumber = 3;
                    playAudio(R.raw.welcome_3);
                } else {
                    ExamConstants.lessonNumber = 2;
                    playAudio(R.raw.welcome_2);
                }
            }
        } else if (selectVoPanel.getVisibility() == View.VISIBLE) {
            if (ExamConstants.lessonNumber == 1) {
                playAudio(R.raw.welcome_1);
            } else if (ExamConstants.lessonNumber == 2) {
                playAudio(R.raw.welcome_2);
            } else {
                playAudio(R.raw.welcome_3);
            }
        }
        selectVoPanel.setVisibility(selectVoPanel.getVisibility() == View.VISIBLE  ? View.GONE : View.VISIBLE) ;
        showVoGroup();
    }

    // 重写back键，失效
    @Override
    public final void onBackPressed() {
    }

    /**
     * The pause, resume and destroy overrides only call the superclass; the preview player is not
     * touched here.
     */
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
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        mp.start();                 // 播放音频文件
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // 播放完毕后释放播放资源
        mp.release();
    }

}
