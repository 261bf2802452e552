/*
 * Sizes and places views on any screen from fixed numbers, multiplying them by scale factors held
 * in static fields, and also builds rounded backgrounds, styled text spans, centred images and
 * analytics bundles. setScreenParams turns the device size into scaleX, scaleY and scale, and
 * every static helper reads those fields each time it is called, so helpers called before it use a
 * factor of 1. Several helpers read or write shared state in ExamConstants, such as grade level,
 * section number, plan flags and license labels. Subclasses get an onCreate that applies the
 * locale chosen by ExamConstants.sectionNumber, keeps the screen on and stores device identifiers.
 * onResume hands the activity to LocalDataHelper.initTimeLock each time it returns to the
 * foreground.
 */
package app.base;

import app.analytics.AnalyticsTracker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.alrerio.abrsm8.R;

import app.analytics.AppEventLogger;
import app.local.AppContextProvider2;
import app.local.LocalDataHelper;
import app.logging.AutoLogConfig;
import app.logging.ExecutorHolder;
import app.settings.ExamConstants;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

/**
 * Base activity plus static layout helpers. Every size, margin and text size passed in is in
 * design units and is multiplied by scale, scaleX or scaleY, then cast to int, which truncates
 * toward zero. Each helper casts getLayoutParams() to the type of the view's parent, so a view
 * placed in another kind of parent throws ClassCastException. Params are mutated in place and then
 * passed back through setLayoutParams so that a new layout pass is requested.
 */
public abstract class ScaledActivity extends AppCompatActivity {
    /**
     * All three start at 1, so a helper called before setScreenParams passes its numbers through
     * unchanged. setScreenParams overwrites them, and later calls rescale only the views
     * configured after that.
     */
    public static float scaleX = 1f, scaleY = 1f, scale = 1f;
    /**
     * Pixel size of the screen. Device_Height is written only by setScreenParams. Device_Width is
     * only read in this class: by setScreenParams, the gameScale helpers, centerImageViewX,
     * setImageWidth, configureFrameText and setLottieLayout.
     */
    public static int Device_Height, Device_Width;

    /**
     * A fixed box scaled uniformly by scale, so at scale 1.5 it becomes 1467 by 837. No
     * setLayoutParams call follows, so the new size takes effect at the next layout pass, such as
     * the first one after onCreate.
     */
    public static void setLayoutSize(LinearLayout ll) {
        ll.getLayoutParams().width = (int) (978 * scale);
        ll.getLayoutParams().height = ((int) (558 * scale));
    }

    /**
     * Width, height and margins all use scale, and only the right margin is non-zero: 42 units, or
     * 63 px at scale 1.5. The cast requires rl to sit inside a RelativeLayout.
     */
    public static void setLayoutSizeMargins(RelativeLayout rl) {
        rl.getLayoutParams().width = (int) (300.0 * scale);
        rl.getLayoutParams().height = ((int) (66.0 * scale));
        RelativeLayout.LayoutParams paraGroup = ((RelativeLayout.LayoutParams) rl.getLayoutParams());
        paraGroup.topMargin = (int) (0 * scale);
        paraGroup.leftMargin = (int) (0 * scale);
        paraGroup.rightMargin = (int) (42 * scale);
        paraGroup.bottomMargin = (int) (0 * scale);
        rl.setLayoutParams(paraGroup);
    }

    /**
     * The cast requires rl, itself a RelativeLayout, to sit inside a LinearLayout. The bottom
     * margin is always rewritten, scaled by scaleY.
     */
    public static void setLayoutMargins(RelativeLayout rl, int bt, int lt, int rt) {
        LinearLayout.LayoutParams paraGroup = ((LinearLayout.LayoutParams) rl.getLayoutParams());
        paraGroup.bottomMargin = (int) (bt * scaleY);
        // Left and right change only when both are positive. With lt = 0 and rt = 30 neither side
        // is touched and the margins from the layout stay.
        if(lt > 0 && rt > 0) {
            paraGroup.leftMargin = (int) (lt * scaleX);
            paraGroup.rightMargin = (int) (rt * scaleX);
        }
        rl.setLayoutParams(paraGroup);
    }

    /**
     * Both margins scale by scaleY. A 0 argument sets that margin to 0 instead of keeping the old
     * one, unlike the positive-only size guards in other helpers.
     */
    public static void setVerticalMargins(RelativeLayout rl, int top, int bt) {
        LinearLayout.LayoutParams paraGroup = ((LinearLayout.LayoutParams) rl.getLayoutParams());
        paraGroup.topMargin = (int) (top * scaleY);
        paraGroup.bottomMargin = (int) (bt * scaleY);
        rl.setLayoutParams(paraGroup);
    }

    /**
     * The right margin is negated, so the image extends past the right edge. With right = 20 and
     * scale = 1.333 it becomes -26.
     */
    public static void setImageFrameMargins(ImageView q, int right, int top) {
        float gScale = scale;
        FrameLayout.LayoutParams paragraph = ((FrameLayout.LayoutParams) q.getLayoutParams());
        paragraph.topMargin = (int) (top * gScale);
        paragraph.rightMargin = (int) -(right * gScale);
        q.setLayoutParams(paragraph);
    }

    /**
     * A w or h of 0 or below leaves that dimension alone, so MATCH_PARENT (-1) or WRAP_CONTENT
     * (-2) from the layout survive. The size uses scale but the top margin uses scaleY, so on a
     * screen taller than wide the gap grows faster than the image. The left margin is reset to 0.
     */
    public static void setImageLinearMargins(ImageView q, int top, int w, int h) {
        if (w > 0)
            q.getLayoutParams().width = (int) (w * scale);
        if (h > 0)
            q.getLayoutParams().height = (int) (h * scale);

        LinearLayout.LayoutParams paragraph = ((LinearLayout.LayoutParams) q.getLayoutParams());
        paragraph.topMargin = (int) (top * scaleY);
        paragraph.leftMargin = (int) (0 * scaleX);
        q.setLayoutParams(paragraph);
    }

    /**
     * Same size rule as setImageLinearMargins, but the view must be in a RelativeLayout and every
     * margin uses the single factor scale. Right and bottom are forced to 0.
     */
    public static void setImageViewMargins(ImageView q, int top, int left, int w, int h) {
        if (w > 0)
            q.getLayoutParams().width = (int) (w * scale);
        if (h > 0)
            q.getLayoutParams().height = (int) (h * scale);

        RelativeLayout.LayoutParams paragraph = ((RelativeLayout.LayoutParams) q.getLayoutParams());
        paragraph.topMargin = (int) (top * scale);
        paragraph.leftMargin = (int) (left * scale);
        paragraph.bottomMargin = (int) (0 * scale);
        paragraph.rightMargin = (int) (0*scale);
        q.setLayoutParams(paragraph);
    }

    /**
     * Each margin uses its own axis factor: left and right use scaleX, top and bottom use scaleY,
     * while the size uses scale. With scaleX 1.5, scaleY 2, top 100 and left 100, the margins come
     * out as 200 and 150.
     */
    public static void setImageViewRelativeMargins(ImageView q, int top, int left, int right, int bottom, int w, int h) {
        if (w > 0)
            q.getLayoutParams().width = (int) (w * scale);
        if (h > 0)
            q.getLayoutParams().height = (int) (h * scale);

        RelativeLayout.LayoutParams paragraph = ((RelativeLayout.LayoutParams) q.getLayoutParams());
        paragraph.topMargin = (int) (top * scaleY);
        paragraph.leftMargin = (int) (left * scaleX);
        paragraph.rightMargin = (int) (right * scaleX);
        paragraph.bottomMargin = (int) (bottom * scaleY);
        q.setLayoutParams(paragraph);
    }

    /**
     * Places the view with setX and setY instead of margins, so no cast is made and any parent
     * works. These calls change the view's translation, so the space its layout reserves does not
     * move. The position, like the size, is scaled by scale.
     */
    public static void setImageViewPosition(ImageView q, int y, int x, int w, int h) {
        if (w > 0)
            q.getLayoutParams().width = (int) (w * scale);
        if (h > 0)
            q.getLayoutParams().height = (int) (h * scale);

        q.setX((int) (x * scale));
        q.setY((int) (y * scale));
    }

    /**
     * The text size stays fractional because setTextSize takes a float: 51 units are 76.5 px at
     * scale 1.5. setX(0) and setY(0) draw the view at its parent's top-left corner whatever its
     * layout position.
     */
    public static void setTextPosition(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 51 * scale);
        tv.setY(0 * scaleY);
        tv.setX(0 * scaleX);
    }

    /**
     * The text size is scaled, but tt is used as raw pixels: 40 stays 40 px on every screen. Left
     * and bottom are zeroed, and the right margin keeps its layout value.
     */
    public static void setTextTopMargin(TextView t, int size, int tt) {
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size * scale));

        RelativeLayout.LayoutParams paragraph = ((RelativeLayout.LayoutParams) t.getLayoutParams());
        paragraph.topMargin = tt;
        paragraph.leftMargin = 0;
        paragraph.bottomMargin = 0;
        t.setLayoutParams(paragraph);
    }

    /**
     * The text size keeps fractions (size 15 at scale 1.5 is 22.5 px), while each margin is
     * truncated after scaling by its axis factor. The view must be in a RelativeLayout.
     */
    public static void setRelativeTextLayout(TextView t, int size, int tt, int l, int r, int b) {
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size * scale));

        RelativeLayout.LayoutParams paragraph = ((RelativeLayout.LayoutParams) t.getLayoutParams());
        paragraph.topMargin = (int) (tt * scaleY);
        paragraph.leftMargin = (int) (l * scaleX);
        paragraph.rightMargin = (int) (r * scaleX);
        paragraph.bottomMargin = (int) (b * scaleY);
        t.setLayoutParams(paragraph);
    }

    /**
     * Both margins scale by scale rather than scaleY, unlike configureLinearText, which uses
     * scaleY for the top.
     */
    public static void setLinearTextLayout(TextView t, int size, int tt, int bt) {
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size * scale));

        LinearLayout.LayoutParams paragraph = ((LinearLayout.LayoutParams) t.getLayoutParams());
        paragraph.topMargin = (int) (tt * scale);
        paragraph.bottomMargin = (int) (bt * scale);
        t.setLayoutParams(paragraph);
    }

    /**
     * w and h are doubles, so fractional sizes are allowed: w 150.5 at scale 1.5 gives 225.75,
     * stored as 225. X is pinned to the parent's left edge, and y sets only the vertical offset
     * through translation.
     */
    public static void setTextFrameSize(TextView t, int size, int y, double w, double h) {
        if (w > 0)
            t.getLayoutParams().width = (int) (w * scale);

        if (h > 0)
            t.getLayoutParams().height = (int) (h * scale);

        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size * scale));
        t.setX((int) (0 * scale));
        t.setY((int) (y * scale));
    }

    /**
     * Sets the left, top and bottom margins in a LinearLayout. The height and right margin keep
     * their layout values, and the width changes only for a positive w.
     */
    public static void configureTextMargins(TextView t, int size, int tt, int l, int bt, double w) {
        if (w > 0)
            t.getLayoutParams().width = (int) (w * scale);

        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size * scale));
        LinearLayout.LayoutParams paragraph = ((LinearLayout.LayoutParams) t.getLayoutParams());
        paragraph.topMargin = (int) (tt * scaleY);
        paragraph.leftMargin = (int) (l * scaleX);
        paragraph.bottomMargin = (int) (bt * scaleY);
        t.setLayoutParams(paragraph);
    }

    /**
     * For cells inside a TableRow. The TableRow.LayoutParams cast fails for any other parent, even
     * after the width and height have been changed.
     */
    public static void configureTableText(TextView t, int size, int tt, int l, int r, int b, double w, double h) {
        if (w > 0)
            t.getLayoutParams().width = (int) (w * scale);

        if (h > 0)
            t.getLayoutParams().height = (int) (h * scale);

        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size * scale));
        TableRow.LayoutParams paragraph = ((TableRow.LayoutParams) t.getLayoutParams());
        paragraph.topMargin = (int) (tt * scaleY);
        paragraph.leftMargin = (int) (l * scaleX);
        paragraph.rightMargin = (int) (r * scaleX);
        paragraph.bottomMargin = (int) (b * scaleY);
        t.setLayoutParams(paragraph);
    }

    /**
     * The size changes only when both w and h are positive, so w 200 with h 0 leaves both
     * untouched. The right and bottom margins are forced to 0.
     */
    public static void setButtonRelativeLayout(Button gButton, int tt, int l, int w, int h) {
        if (w > 0 && h > 0) {
            gButton.getLayoutParams().width = (int) (w * scale);
            gButton.getLayoutParams().height = (int) (h * scale);
        }

        RelativeLayout.LayoutParams cp = ((RelativeLayout.LayoutParams) gButton.getLayoutParams());
        cp.topMargin = (int) (tt * scaleY);
        cp.leftMargin = (int) (l * scaleX);
        cp.rightMargin = (int) (0 * scaleX);
        cp.bottomMargin = (int) (0 * scaleY);
        gButton.setLayoutParams(cp);
    }

    /**
     * Button counterpart of setTextFrameSize, but x is also scaled and applied by translation
     * instead of being pinned to 0.
     */
    public static void setButtonPosition(Button gButton, int size, int y, int x, double w, double h) {
        if (w > 0)
            gButton.getLayoutParams().width = (int) (w * scale);

        if (h > 0)
            gButton.getLayoutParams().height = (int) (h * scale);

        gButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size * scale));
        gButton.setX((int) (x * scale));
        gButton.setY((int) (y * scale));
    }

    /**
     * A fixed button in a TableRow: 384 by 114 with 48-unit text and a 30-unit top margin, which
     * at scale 1.5 is 576 by 171 px, 72 px text and a 45 px margin.
     */
    public static void setButtonStyle(Button btn) {
        btn.getLayoutParams().width = (int) (384 * scale);
        btn.getLayoutParams().height = ((int) (114 * scale));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (48 * scale));
        TableRow.LayoutParams pg = (TableRow.LayoutParams) btn.getLayoutParams();
        pg.topMargin = (int) (30 * scale);
        btn.setLayoutParams(pg);
    }

    /**
     * setPadding also sets left and right padding to 0, replacing any the layout gave. Both side
     * margins take the one value computed from 15 units.
     */
    public static void setRadioButtonLayout(RadioButton radioBtn) {
        radioBtn.getLayoutParams().width = (int) (150 * scale);
        radioBtn.getLayoutParams().height = ((int) (280 * scale));
        radioBtn.setPadding(0, (int) (30 * scale), 0, (int) (30 * scale));
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) radioBtn.getLayoutParams();
        p.leftMargin = p.rightMargin = (int) (15 * scale);
        radioBtn.setLayoutParams(p);
    }

    /**
     * Only the top and right margins are set. The size follows the positive-only rule, but the
     * text size is always applied, so size 0 gives a 0 px text size.
     */
    public static void setButtonLinearLayout(Button btn, int w, int h, int size, int r, int tt) {
        if (w > 0)
            btn.getLayoutParams().width = (int) (w * scale);

        if (h > 0)
            btn.getLayoutParams().height = (int) (h * scale);

        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size * scale));
        LinearLayout.LayoutParams pg = (LinearLayout.LayoutParams) btn.getLayoutParams();
        pg.topMargin = (int) (tt * scaleY);
        pg.rightMargin = (int) (r * scaleX);
        btn.setLayoutParams(pg);
    }

    /**
     * The width is always applied, so w must be passed even when it should not change. The
     * background, 125-unit height, text size, padding and drawable padding are set in that order.
     * The LinearLayout cast runs only when tt is non-zero, so with tt = 0 the EditText may sit in
     * any parent.
     */
    public static void setEditTextStyle(EditText et, double w, int tt, int pl) {
        et.getLayoutParams().width = (int) (w * scale);
        et.getLayoutParams().height = (int) (125.0 * scale);
        et.setBackgroundResource(R.drawable.edit_text_round_off);
        if (ExamConstants.isMuted)
            ;
        et.setTextSize((TypedValue.COMPLEX_UNIT_PX), 40 * scale);
        et.setPadding((int) (pl * scale), (int) (22 * scale), (int) (40 * scale), (int) (22 * scale));
        et.setCompoundDrawablePadding((int) (18 * scale));
        // Zero means "keep the current top margin", and it also skips the cast.
        if (tt != 0) {
            LinearLayout.LayoutParams paragraph = (LinearLayout.LayoutParams) et.getLayoutParams();
            paragraph.topMargin = (int) (tt * scaleY);
            et.setLayoutParams(paragraph);
        }
    }

    /**
     * A fixed 306 by 162 box with 135-unit text, drawn at the parent's top-left corner through
     * setX and setY.
     */
    public static void configureTextSize(TextView t) {
        t.getLayoutParams().width = (int) (306.0 * scale);
        t.getLayoutParams().height = ((int) (162.0 * scale));
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (135 * scale));
        t.setX((int) (0 * scaleX));
        t.setY((int) (0 * scaleY));
    }

    /**
     * The top and bottom margins take one scaleY value, the width is fixed at 910 units, and the
     * height keeps its layout value.
     */
    public static void setEditTextLayout(EditText et) {
        et.getLayoutParams().width = (int) (910 * scale);
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, (42 * scale));
        LinearLayout.LayoutParams paragraph = (LinearLayout.LayoutParams) et.getLayoutParams();
        paragraph.topMargin = paragraph.bottomMargin = (int) (20 * scaleY);
        et.setLayoutParams(paragraph);
    }

    /**
     * The top margin mixes axes: y_pos scales by scaleY and y_add by scaleX. With scaleX =
     * 1.333, scaleY = 1.540, y_pos 100 and y_add 10, that is 154.0 + 13.3, giving 167.
     */
    public static void setButtonDefaultLayout(Button button, int y_pos, int y_add, int x_pos) {
        button.getLayoutParams().width = (int) (261 * scale);
        button.getLayoutParams().height = ((int) (261 * scale));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (39 * scale));
        RelativeLayout.LayoutParams cp = ((RelativeLayout.LayoutParams) button.getLayoutParams());
        cp.topMargin = (int) (y_pos * scaleY + y_add * scaleX);
        cp.leftMargin = (int) (x_pos * scaleX);
        cp.rightMargin = (int) (0 * scaleX);
        cp.bottomMargin = (int) (0 * scaleY);
        button.setLayoutParams(cp);
    }

    /**
     * The width and height are always applied, unlike in most helpers here, so w or h of 0 gives 0
     * px. A fontSize of 0 or below keeps the current text size.
     */
    public static void setButtonLayoutTextSize(Button button, int fontSize, int y, int x, int w, int h) {
        button.getLayoutParams().width = (int) (w * scale);
        button.getLayoutParams().height = ((int) (h * scale));
        if(fontSize > 0)
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (fontSize * scale));
        RelativeLayout.LayoutParams cp = ((RelativeLayout.LayoutParams) button.getLayoutParams());
        cp.topMargin = (int) (y * scaleY);
        cp.leftMargin = (int) (x * scaleX);
        cp.rightMargin = (int) (0 * scaleX);
        cp.bottomMargin = (int) (0 * scaleY);
        button.setLayoutParams(cp);
    }

    /**
     * l sets the top margin and is scaled by scaleX. The left margin uses scaleY, which still
     * yields 0.
     */
    public static void setRadioGroupLayout(RadioGroup rgp, int l) {
        rgp.getLayoutParams().width = (int) (860 * scale);
        rgp.getLayoutParams().height = ((int) (320 * scale));
        LinearLayout.LayoutParams npg = (LinearLayout.LayoutParams) rgp.getLayoutParams();
        npg.topMargin = (int) (l * scaleX);
        npg.leftMargin = (int) (0 * scaleY);
        rgp.setLayoutParams(npg);
    }

    /**
     * s is a fraction of the raw screen width, not a scaled unit: s = 0.25 on a 1440 px wide
     * screen gives 360.
     */
    public static void setImageWidth(ImageView q, double s) {
        int value = (int) (Device_Width * s);
        // A result of exactly 0 becomes 1 px, so a very small s still leaves the image a width.
        if (value == 0) value = 1;
        q.getLayoutParams().width = ((int) value);
        System.out.println("!!! setImgSize: " + value);
    }

    /**
     * Each line casts the same params object again, so all four writes land on one
     * RelativeLayout.LayoutParams, and the row must sit in a RelativeLayout. The top margin at
     * scaleY 2 is 1920 px.
     */
    public static void setRowLayout(TableRow tableRow) {
        ((RelativeLayout.LayoutParams) tableRow.getLayoutParams()).topMargin = (int) (960 * scaleY);
        ((RelativeLayout.LayoutParams) tableRow.getLayoutParams()).leftMargin = (int) (0 * scaleX);
        ((RelativeLayout.LayoutParams) tableRow.getLayoutParams()).rightMargin = (int) (0 * scaleX);
        ((RelativeLayout.LayoutParams) tableRow.getLayoutParams()).bottomMargin = (int) (0 * scaleY);
        // Passes the same mutated object back, which is enough to request a new layout pass.
        tableRow.setLayoutParams(tableRow.getLayoutParams());
    }

    /**
     * ImageButton counterpart of setImageViewRelativeMargins: positive-only size scaled by scale,
     * margins scaled per axis, RelativeLayout parent required.
     */
    public static void setImageButtonLayout(ImageButton imageBtn, int tt, int l, int r, int b, int w, int h) {
        if (w > 0)
            imageBtn.getLayoutParams().width = (int) (w * scale);

        if (h > 0)
            imageBtn.getLayoutParams().height = (int) (h * scale);

        RelativeLayout.LayoutParams paragraph = ((RelativeLayout.LayoutParams) imageBtn.getLayoutParams());
        paragraph.topMargin = (int) (tt * scaleY);
        paragraph.leftMargin = (int) (l * scaleX);
        paragraph.rightMargin = (int) (r * scaleX);
        paragraph.bottomMargin = (int) (b * scaleY);
        imageBtn.setLayoutParams(paragraph);
    }

    /**
     * A 225-unit square pinned to the parent's left edge and shifted down 215 units scaled by
     * scaleY, through translation, not margins.
     */
    public static void setImageViewSquare(ImageView imageView) {
        imageView.getLayoutParams().width = (int) (225 * scale);
        imageView.getLayoutParams().height = ((int) (225 * scale));
        imageView.setX((int) (0 * scaleX));
        imageView.setY((int) (215 * scaleY));
    }

    /**
     * A 162-unit square inside a TableRow with equal 45-unit side margins and no top margin.
     */
    public static void setImageButtonTableLayout(ImageButton imageBtn) {
        imageBtn.getLayoutParams().width = (int) (162 * scale);
        imageBtn.getLayoutParams().height = ((int) (162 * scale));
        TableRow.LayoutParams paragraph = ((TableRow.LayoutParams) imageBtn.getLayoutParams());
        paragraph.topMargin = (int) (0 * scaleY);
        paragraph.leftMargin = paragraph.rightMargin = (int) (45 * scaleX);
        imageBtn.setLayoutParams(paragraph);
    }

    /**
     * w and h act only as switches. A dimension that is switched on becomes the raw Device_Width
     * in pixels, with no scale, so both on gives a square as wide as the screen. The top margin
     * still scales by scaleY, and the other margins are zeroed.
     */
    public static void setLottieLayout(LottieAnimationView lv, int tt, int w, int h) {
        if (w > 0)
            lv.getLayoutParams().width = (int) Device_Width;

        if (h > 0)
            lv.getLayoutParams().height = (int) Device_Width;

        RelativeLayout.LayoutParams paragraph = ((RelativeLayout.LayoutParams) lv.getLayoutParams());
        paragraph.topMargin = (int) (tt * scaleY);
        paragraph.leftMargin = paragraph.rightMargin = (int) (0 * scaleX);
        paragraph.bottomMargin = (int) (0 * scaleY);
        lv.setLayoutParams(paragraph);
    }

    /**
     * Unlike setLottieLayout, w and h here are scaled sizes. The left margin is forced to 0, and
     * the right and bottom margins scale per axis.
     */
    public static void setLottieMargins(LottieAnimationView lv, int tt, int r, int b, int w, int h) {
        if (w > 0)
            lv.getLayoutParams().width = (int) (w * scale);

        if (h > 0)
            lv.getLayoutParams().height = (int) (h * scale);

        RelativeLayout.LayoutParams paragraph = ((RelativeLayout.LayoutParams) lv.getLayoutParams());
        paragraph.topMargin = (int) (tt * scaleY);
        paragraph.leftMargin = (int) (0 * scaleX);
        paragraph.rightMargin = (int) (r * scaleX);
        paragraph.bottomMargin = (int) (b * scaleY);
        lv.setLayoutParams(paragraph);
    }

    /**
     * String.matches needs the whole string to match, and + needs at least one character, so ""
     * fails and "abc 123" fails on the space. The '-' at the end of the class is a literal. A null
     * password throws NullPointerException.
     */
    public static boolean isValidPassword(final String password) {
        boolean valid = false;
        final String REGEX = "[A-Za-z0-9!@#$%^&*+=_-]+";
        if (ExamConstants.isMuted)
            ;
        if (password.matches(REGEX)) valid = true;
        return valid;
    }

    /**
     * matches() needs the whole string to fit the platform email pattern, and nothing is trimmed
     * first, so surrounding spaces make a valid address fail. The result is also printed.
     */
    public static boolean isValidEmail(String email) {
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            System.out.println("!!! Valid email");
            return true;
        } else {
            System.out.println("!!! Invalid email");
            return false;
        }
    }

    /**
     * Writes an average for each of the 48 rows (indices 0 to 47) into rowHeights, so every array
     * read needs at least 48 entries. gradeLevel picks the columns. Up to 5 uses four columns. 6
     * adds pageBreaks and divides by 5. 7 adds pageBreaks and fontScales and divides by 6. Above 7
     * uses fontScales instead of pageBreaks and divides by 5. For grade 6 with 80, 2, 1, 0 and 2,
     * the sum 85 is divided by 5.
     */
    public static void computeAverageScores() {
        for (int rows = 1; rows <= 48; rows++) {
            if(ExamConstants.gradeLevel <= 5)
            ExamConstants.rowHeights[rows - 1] = (ExamConstants.accuracyRates[rows - 1] + ExamConstants.pauseCounts[rows - 1] + ExamConstants.replayCounts[rows - 1] + ExamConstants.retryFlags[rows - 1]) / 4;
            else if(ExamConstants.gradeLevel == 6)
                ExamConstants.rowHeights[rows - 1] = (ExamConstants.accuracyRates[rows - 1] + ExamConstants.pauseCounts[rows - 1] + ExamConstants.replayCounts[rows - 1] + ExamConstants.retryFlags[rows - 1] + ExamConstants.pageBreaks[rows - 1]) / 5;
            else if(ExamConstants.gradeLevel == 7)            ExamConstants.rowHeights[rows - 1] = (ExamConstants.accuracyRates[rows - 1] + ExamConstants.pauseCounts[rows - 1] + ExamConstants.replayCounts[rows - 1] + ExamConstants.retryFlags[rows - 1] + ExamConstants.pageBreaks[rows - 1] + ExamConstants.fontScales[rows - 1]) / 6;
            else
                ExamConstants.rowHeights[rows - 1] = (ExamConstants.accuracyRates[rows - 1] + ExamConstants.pauseCounts[rows - 1] + ExamConstants.replayCounts[rows - 1] + ExamConstants.retryFlags[rows - 1] + ExamConstants.fontScales[rows - 1]) / 5;
        }
    }

    /**
     * The row must sit in a TableLayout. setRowLayout needs a RelativeLayout and
     * configureRowMargins a LinearLayout, so choose the helper that matches the row's parent.
     */
    public static void setRowTopMargin(TableRow tableRow, int tt) {
        TableLayout.LayoutParams row_TLP = ((TableLayout.LayoutParams) tableRow.getLayoutParams());
        row_TLP.topMargin = (int) (tt * scaleY);
        tableRow.setLayoutParams(row_TLP);
    }

    /**
     * The position uses the 768 x 1024 gameScale, while the text size uses scale. The two factors
     * differ on most screens. A type other than 0 or 1 keeps the default text color.
     */
    public static TextView createScaledTextView(int x, int y, int type, Context context, String text) {
        float gameScale = Math.min((float) Device_Width / 768, (float) Device_Height / 1024);
        TextView gameText = new TextView(context);
        gameText.setText(text);

        switch (type) {
            case 0:
                gameText.setTextColor(Color.BLACK);
                break;
            case 1:
                gameText.setTextColor(Color.BLUE);
                break;
        }
        gameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
        // WRAP_CONTENT RelativeLayout params let the text size itself, and they make the
        // RelativeLayout casts in the helpers above succeed on this view.
        gameText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        gameText.setX((int) (x * gameScale));
        gameText.setY((int) (y * gameScale));

        return gameText;
    }

    /**
     * 1, 2 and 3 map to "A", "B" and "C". Any other value is shifted down by 3 and written as a
     * decimal: 4 gives "1", 10 gives "7", and 0 gives "-3".
     */
    public static String toGradeLabel(int value) {
        String result = "";
        if(value == 1)
            result = "A";
        else if(value == 2)
            result = "B";
        else if(value == 3)
            result = "C";
        else
            result = Integer.toString(value - 3);

        return result;
    }

    /**
     * Sorts maxScore into bands: 3 or less is "trail", above 3 up to 18 is "beginner", above 18 up
     * to 33 is "intermediate", and anything higher is "advance". So 18 gives beginner and 19 gives
     * intermediate. The lower-bound tests repeat what the earlier branch already excluded.
     */
    public static void updateLevelLabel() {
        if (ExamConstants.maxScore <= 3)
            ExamConstants.licenseType = "trail";
        else if (ExamConstants.maxScore > 3 && ExamConstants.maxScore <= 18)
            ExamConstants.licenseType = "beginner";
        else if (ExamConstants.maxScore > 18 && ExamConstants.maxScore <= 33)
            ExamConstants.licenseType = "intermediate";
        else
            ExamConstants.licenseType = "advance";
    }

    /**
     * The flags are checked in priority order. isCorrectionMode wins over isFinished, which wins
     * over isStarted, and when all three are false the name is "Free trial".
     */
    public static String getPlanName() {
        String planName = "";
        if(ExamConstants.isCorrectionMode)
            planName = "Advance";
        else if(ExamConstants.isFinished)
            planName = "Intermediate";
        else if(ExamConstants.isStarted)
            planName = "Beginner";
        else
            planName = "Free trial";

        return planName;
    }

    /**
     * The time lock's words, buttons and picture in the text language, for the screens whose
     * shared layouts carry them blank (Clap, Echo, Note, Score), as Feature's lock sets them.
     */
    public static void setTimeLockWords(Activity a) {
        // Each pair maps a view id to a string resource read through the activity, so the text
        // follows the locale applyLocale set. findViewById returns null when the current layout
        // lacks an id, and setText then throws NullPointerException. For the picture,
        // sectionNumber 1 selects the first drawable, 2 the _tc one, and any other value the _sc
        // one.
        for (int[] words : new int[][]{{R.id.timelock_msg01, R.string.timelock_msg_01}, {R.id.timelock_msg03, R.string.timelock_msg_03},
                {R.id.timelock_msg04, R.string.timelock_msg_04}, {R.id.timelock_later_btn, R.string.popup_later_btn},
                {R.id.timelock_buy_btn, R.string.timelockbuy_btn}}) {
            ((TextView) a.findViewById(words[0])).setText(a.getString(words[1]));
        }
        ((ImageView) a.findViewById(R.id.timelock_content_img)).setImageResource(ExamConstants.sectionNumber == 1 ? R.drawable.ic_timelock_content_img
                : ExamConstants.sectionNumber == 2 ? R.drawable.ic_timelock_content_img_tc : R.drawable.ic_timelock_content_img_sc);
    }

    /** The time lock's wait left (ExamConstants.pageStart) as HH:MM:SS, hours up to 99, as Feature's countdown shows it. */
    public static void showWaitLeft(Activity a) {
        // For left = 3725 this shows 01:02:05. Only the hours field is capped, so 400000 shows
        // 99:06:40. Locale.US keeps the digits ASCII whatever the device locale.
        int left = ExamConstants.pageStart;
        ((TextView) a.findViewById(R.id.timelock_msg02)).setText(
                String.format(Locale.US, "%02d:%02d:%02d", Math.min(99, left / 3600), left / 60 % 60, left % 60));
    }

    /**
     * "1" gives Student, "2" gives Teacher, and any other value, including "", gives Parent.
     * equals is called on selectedVersion, so it must not be null.
     */
    public static String getFbUserType() {
        System.out.println("!!! getUserTypeForFBsdk, GlobalVar.userType: " + ExamConstants.selectedVersion);
        String userType = "";
        if (ExamConstants.selectedVersion.equals("1")) userType = "Student";
        else if (ExamConstants.selectedVersion.equals("2")) userType = "Teacher";
        else userType = "Parent";

        return userType;
    }

    /**
     * Like setImageWidth, w is a fraction of the raw screen width, but there is no 1 px floor
     * here. The text size is fixed at 55 units, and the parent must be a FrameLayout.
     */
    public static void configureFrameText(TextView t, double w) {
        if (w > 0)
            t.getLayoutParams().width = (int) (Device_Width * w);

        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (55 * scale));
        FrameLayout.LayoutParams paragraph = ((FrameLayout.LayoutParams) t.getLayoutParams());
        paragraph.topMargin = (int) (0 * scaleY);
        paragraph.leftMargin = (int) (0 * scaleX);
        t.setLayoutParams(paragraph);
    }

    /**
     * (x, y) is the image's centre in a 768 by 1024 space. gameScale is the smaller of width/768
     * and height/1024, so a 1440 by 2560 screen gives min(1.875, 2.5) = 1.875.
     */
    public static ImageView createOnTopImage(Context context, int ref, int x, int y) {
        System.out.println("!!! newOnTopImage2()");
        float gameScale = Math.min((float) Device_Width / 768, (float) Device_Height / 1024);

        ImageView gameImage2 = new ImageView(context);
        gameImage2.setImageResource(ref);

        // The size is the drawable's intrinsic size times gameScale, so a 200 px drawable becomes
        // 375 px at 1.875.
        int imgWidth2 = (int) (gameImage2.getDrawable().getIntrinsicWidth() * gameScale);
        int imgHieght2 = (int) (gameImage2.getDrawable().getIntrinsicHeight() * gameScale);

        // A zero result is raised to 1 px, so a tiny drawable or a zero gameScale still yields a
        // valid size.
        if (imgHieght2 == 0) imgHieght2 = 1;
        if (imgWidth2 == 0) imgWidth2 = 1;

        RelativeLayout.LayoutParams imageViewParams2 = new RelativeLayout.LayoutParams(imgWidth2, imgHieght2);

        // Half the size is subtracted to centre the image. imgWidth2 / 2 is integer division, so
        // 375 gives 187, and x = 384 yields (int)(720.0 - 187) = 533. The + 0 terms leave the
        // value unchanged.
        int imgX2 = (int) (x * gameScale + 0 - imgWidth2 / 2);
        int imgY2 = (int) (y * gameScale + 0 - imgHieght2 / 2);

        gameImage2.setX(imgX2);
        gameImage2.setY(imgY2);

        gameImage2.setLayoutParams(imageViewParams2);
        gameImage2.setScaleType(ImageView.ScaleType.FIT_XY);
        return gameImage2;
    }

    /**
     * A fixed 229-unit square centred horizontally at 386 in game space. At gameScale 1.875 the
     * side is 429 px and x is (int)(723.75 - 214) = 509. Only the vertical centre y comes from the
     * caller.
     */
    public static ImageView createOnTopImageSmall(Context context, int ref, int y) {
        System.out.println("!!! newOnTopImage2()");
        float gameScale = Math.min((float) Device_Width / 768, (float) Device_Height / 1024);

        ImageView gameImage2 = new ImageView(context);
        gameImage2.setImageResource(ref);

        int imgWidth2 = (int) (229*gameScale);
        int imgHieght2 = (int) (229*gameScale);

        if (imgHieght2 == 0) imgHieght2 = 1;
        if (imgWidth2 == 0) imgWidth2 = 1;

        RelativeLayout.LayoutParams imageViewParams2 = new RelativeLayout.LayoutParams(imgWidth2, imgHieght2);

        int imgX2 = (int) (386 * gameScale + 0 - imgWidth2 / 2);
        int imgY2 = (int) (y * gameScale + 0 - imgHieght2 / 2);

        gameImage2.setX(imgX2);
        gameImage2.setY(imgY2);

        gameImage2.setLayoutParams(imageViewParams2);
        gameImage2.setScaleType(ImageView.ScaleType.FIT_XY);
        return gameImage2;
    }

    /**
     * Centred at x = 386 like createOnTopImageSmall, but sized at half the drawable's intrinsic
     * size times gameScale: a 200 px drawable at 1.875 becomes (int)187.5 = 187.
     */
    public static ImageView createOnTopScore(Context context, int ref, int y) {
        System.out.println("!!! newOnTopScore2()");
        float gameScale = Math.min((float) Device_Width / 768, (float) Device_Height / 1024);

        ImageView gameImage2 = new ImageView(context);
        gameImage2.setImageResource(ref);

        int imgWidth2 = (int) (gameImage2.getDrawable().getIntrinsicWidth() * .5 * gameScale);
        int imgHieght2 = (int) (gameImage2.getDrawable().getIntrinsicHeight() * .5 * gameScale);

        if (imgHieght2 == 0) imgHieght2 = 1;
        if (imgWidth2 == 0) imgWidth2 = 1;

        RelativeLayout.LayoutParams imageViewParams2 = new RelativeLayout.LayoutParams(imgWidth2, imgHieght2);

        int imgX2 = (int) (386 * gameScale + 0 - imgWidth2 / 2);
        int imgY2 = (int) (y * gameScale + 0 - imgHieght2 / 2);

        gameImage2.setX(imgX2);
        gameImage2.setY(imgY2);

        gameImage2.setLayoutParams(imageViewParams2);
        gameImage2.setScaleType(ImageView.ScaleType.FIT_XY);
        return gameImage2;
    }

    /**
     * Unlike the createOnTop helpers, size and position here are scaled by scale and are not
     * centred.
     */
    public static ImageView createScaledImageView(Context context, int ref, int x, int y, int w, int h) {
        ImageView gameImageA = new ImageView(context);
        gameImageA.setImageResource(ref);
        gameImageA.setLayoutParams(new RelativeLayout.LayoutParams((int) (w * scale), (int) (h * scale)));
        gameImageA.setX((int) (x * scale));
        gameImageA.setY((int) (y * scale));

        return gameImageA;
    }

    /**
     * Uses only the width ratio, not the min() of the other game-space helpers. getWidth() is 0
     * until the view has been laid out, so a call before layout puts the left edge, not the
     * centre, at x.
     */
    public static void centerImageViewX(ImageView image, int x) {
        float gameScale = (float) Device_Width / 768;
        System.out.println("!!! cx(ImageView view, int x)");
        image.setX((int) (x * gameScale - image.getWidth() / 2));
    }

    /**
     * In a LinearLayout, the top margin scales by scaleY and the left margin is reset. The right
     * and bottom margins and the height keep their layout values.
     */
    public static void configureLinearText(TextView t, int size, int tt, double w) {
        if (w > 0)
            t.getLayoutParams().width = (int) (w * scale);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size * scale));
        LinearLayout.LayoutParams paragraph = ((LinearLayout.LayoutParams) t.getLayoutParams());
        paragraph.topMargin = (int) (tt * scaleY);
        paragraph.leftMargin = (int) (0 * scaleX);
        t.setLayoutParams(paragraph);
    }

    /**
     * RelativeLayout counterpart of configureLinearText. Bottom and left are zeroed, and the right
     * margin is untouched.
     */
    public static void configureRelativeTextWidth(TextView t, int size, int tt, double w) {
        if (w > 0)
            t.getLayoutParams().width = (int) (w * scale);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size * scale));
        RelativeLayout.LayoutParams paragraph = ((RelativeLayout.LayoutParams) t.getLayoutParams());
        // the top margin of this layout scales horizontally
        paragraph.topMargin = (int) (tt * scaleX);
        paragraph.bottomMargin = paragraph.leftMargin = (int) (0 * scaleX);
        t.setLayoutParams(paragraph);
    }

    /**
     * Sets the height rather than the width, and scales every margin by the single factor scale.
     * The bottom margin is forced to 0.
     */
    public static void configureRelativeText(TextView t, int size, int tt, int l, int r, double h) {
        if (h > 0)
            t.getLayoutParams().height = (int) (h * scale);

        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (size * scale));
        RelativeLayout.LayoutParams paragraph = ((RelativeLayout.LayoutParams) t.getLayoutParams());
        paragraph.topMargin = (int) (tt * scale);
        paragraph.leftMargin = (int) (l * scale);
        paragraph.rightMargin = (int) (r * scale);
        paragraph.bottomMargin = (int) (0 * scale);
        t.setLayoutParams(paragraph);
    }

    /**
     * A fixed 700-unit width with a 108-unit left indent. The TableRow must sit in a LinearLayout,
     * not a TableLayout.
     */
    public static void configureRowMargins(TableRow row, int tt, int bt) {
        row.getLayoutParams().width = (int) (700 * scale);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) row.getLayoutParams();
        p.topMargin = (int) (tt * scaleY);
        p.leftMargin = (int) (108 * scaleX);
        p.rightMargin = (int) (0 * scaleX);
        p.bottomMargin = (int) (bt * scaleY);
        row.setLayoutParams(p);
    }

    /**
     * Compares errorValue with the first nine errorMessages entries in order, and the first equal
     * one wins. No match shows modify_info_error_10. A null errorValue throws
     * NullPointerException, and an array shorter than nine throws once the comparisons reach the
     * missing index. Passing a resource id lets the text follow the current locale.
     */
    public static void setErrorMessage(TextView messages, String errorValue) {
        if(errorValue.equals(ExamConstants.errorMessages[0]))
            messages.setText(R.string.modify_info_error_01);
        else if (errorValue.equals(ExamConstants.errorMessages[1]))
            messages.setText(R.string.modify_info_error_02);
        else if (errorValue.equals(ExamConstants.errorMessages[2]))
            messages.setText(R.string.modify_info_error_03);
        else if (errorValue.equals(ExamConstants.errorMessages[3]))
            messages.setText(R.string.modify_info_error_04);
        else if (errorValue.equals(ExamConstants.errorMessages[4]))
            messages.setText(R.string.modify_info_error_05);
        else if (errorValue.equals(ExamConstants.errorMessages[5]))
            messages.setText(R.string.modify_info_error_06);
        else if (errorValue.equals(ExamConstants.errorMessages[6]))
            messages.setText(R.string.modify_info_error_07);
        else if (errorValue.equals(ExamConstants.errorMessages[7]))
            messages.setText(R.string.modify_info_error_08);
        else if (errorValue.equals(ExamConstants.errorMessages[8]))
            messages.setText(R.string.modify_info_error_09);
        else
            messages.setText(R.string.modify_info_error_10);
    }

    /**
     * Grade 3 and below get 420, and every higher grade gets 600.
     */
    public static void setTimeLimit() {
        if(ExamConstants.gradeLevel <= 3)
            ExamConstants.secondaryLimit = 420;
        else
            ExamConstants.secondaryLimit = 600;
    }

    /**
     * Device_Width must already be set before this runs. Otherwise scaleX is 0 and every scaled
     * size comes out 0. For a 1440 x 2560 screen, scaleX = 1.333 and scaleY = 1.540, so scale =
     * 1.333. The smaller factor is used so that uniformly scaled items fit both ways.
     */
    public static void setScreenParams(int deviceHeight) {
        Device_Height = deviceHeight;
        scaleX = ((float) Device_Width / 1080);
        scaleY = ((float) deviceHeight / 1662);
        scale = (scaleX < scaleY) ? scaleX : scaleY;

        System.out.println("!!! setNewScreenPara");
        System.out.println("!!! Device_Width: " + Device_Width + " / Device_Height: " + Device_Height);
        System.out.println("!!! scaleX: " + scaleX + " / scaleY: " + scaleY);
        System.out.println("!!! scale: "+ scale);
    }

    /**
     * Every log helper builds a fresh Bundle and passes it with an event name to
     * AnalyticsTracker.logEvent. The key names are string literals repeated in each helper, so
     * renaming a key means editing every helper that sends it.
     */
    public static void logLevelAchieved(AnalyticsTracker mLogger, String contentId, String contentType, String description, String subscription, String userType, String question, int star, int grade) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        params.putString("fb_content", contentType);
        params.putString("fb_description", description);
        params.putString("Subscription", subscription);
        params.putString("Usertype", userType);
        params.putString("Question", question);
        params.putInt("Star", star);
        params.putInt("Grade", grade);
        mLogger.logEvent(params, "fb_mobile_level_achieved");
    }

    /**
     * Same keys as logLevelAchieved without Question and Star, under the payment-info event.
     */
    public static void logAddPaymentInfo(AnalyticsTracker mLogger, String contentId, String contentType, String description, String subscription, String userType, int grade) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        params.putString("fb_content", contentType);
        params.putString("fb_description", description);
        params.putString("Subscription", subscription);
        params.putString("Usertype", userType);
        params.putInt("Grade", grade);
        mLogger.logEvent(params, "fb_mobile_add_payment_info");
    }

    /**
     * Same bundle shape as logAddPaymentInfo, sent under the wishlist event name.
     */
    public static void logAddToWishlist(AnalyticsTracker mLogger, String contentId, String contentType, String description, String subscription, String userType, int grade) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        params.putString("fb_content", contentType);
        params.putString("fb_description", description);
        params.putString("Subscription", subscription);
        params.putString("Usertype", userType);
        params.putInt("Grade", grade);
        mLogger.logEvent(params, "fb_mobile_add_to_wishlist");
    }

    /**
     * Same bundle shape as logAddPaymentInfo, under the literal event name "CustomizeProduct".
     */
    public static void logCustomizeProduct(AnalyticsTracker mLogger, String contentId, String contentType, String description, String subscription, String userType, int grade) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        params.putString("fb_content", contentType);
        params.putString("fb_description", description);
        params.putString("Subscription", subscription);
        params.putString("Usertype" , userType);
        params.putInt("Grade", grade);
        mLogger.logEvent(params, "CustomizeProduct");
    }

    /**
     * Appends a discount tag to contentType, adds currency and product keys, and sends the parsed
     * price as the event's value.
     */
    public static void logInitiatedCheckout(AnalyticsTracker mLogger, String contentId, String contentType, String subscription, String userType, int grade, String currency, String price) {
        Bundle params = new Bundle();
        // selectedIndex 1 appends ", referral", 2 or 3 appends ", discount", and any other value
        // appends ", no discount". So "Yearly" with index 3 becomes "Yearly, discount".
        int discount_selected = ExamConstants.selectedIndex;
        if(discount_selected == 1) contentType += ", referral";
        else if(discount_selected == 2 || discount_selected == 3) contentType += ", discount";
        else contentType += ", no discount";
        params.putString("fb_content", contentType);
        params.putString("fb_content_id", contentId);
        params.putString("fb_description", "Store page - Order");
        params.putString("Subscription", subscription);
        params.putString("Usertype", userType);
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // code. toString returns the code itself, so the stored value is the input once it has
        // been validated.
        params.putString("fb_currency", Currency.getInstance(currency).toString());
        params.putInt("fb_num_items", 1);
        params.putString("fb_content_type", "product");
        params.putInt("Grade", grade);

        String amount;
        // Keeps only digits and dots, so "HK$1,234.50" becomes "1234.50". An empty result or one
        // with two dots makes parseDouble throw NumberFormatException.
        price = price.replaceAll("[^\\.0123456789]", "");
        amount = price;
        double value = Double.parseDouble(amount);
        AppEventLogger logger = mLogger.logger;
        // Calls the inner AppEventLogger directly rather than AnalyticsTracker.logEvent, so that
        // the numeric value and the session id from ExecutorHolder can be passed along.
        logger.logEvent("fb_mobile_initiated_checkout", value, params, false, ExecutorHolder.getCurrentSessionId());
    }

    /**
     * grade comes first here, unlike in most of these helpers, so callers must keep the argument
     * order straight.
     */
    public static void logStartTrial(int grade, AnalyticsTracker mLogger, String contentId, String contentType, String description, String subscription, String userType, String question) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        params.putString("fb_content", contentType);
        params.putString("fb_description", description);
        params.putString("Subscription", subscription);
        params.putString("Usertype" , userType);
        params.putString("Question", question);
        params.putInt("Grade", grade);
        mLogger.logEvent(params, "StartTrial");
    }

    /**
     * Same bundle shape as logAddPaymentInfo, under the literal event name "Subscribe".
     */
    public static void logSubscribe(AnalyticsTracker mLogger, String contentId, String contentType, String description, String subscription, String userType, int grade) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        params.putString("fb_content", contentType);
        params.putString("fb_description", description);
        params.putString("Subscription", subscription);
        params.putString("Usertype" , userType);
        params.putInt("Grade", grade);
        mLogger.logEvent(params, "Subscribe");
    }

    /**
     * When grade is 0, "Grade" is stored as an empty string; otherwise it is an int, so the key's
     * type depends on the grade.
     */
    public static void logContentView(AnalyticsTracker mLogger, String contentId, String contentType, String description, String subscription, String userType, int grade) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        params.putString("fb_content", contentType);
        params.putString("fb_description", description);
        params.putString("Subscription", subscription);
        params.putString("Usertype", userType);

        if (grade == 0)
            params.putString("Grade", "");
        else
            params.putInt("Grade", grade);

        mLogger.logEvent(params, "fb_mobile_content_view");
    }

    /**
     * A reduced content-view event carrying only id, content and description, with no
     * subscription, user type or grade.
     */
    public static void logContentViewSimple(AnalyticsTracker mLogger, String contentId, String contentType, String description) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        params.putString("fb_content", contentType);
        params.putString("fb_description", description);
        mLogger.logEvent(params, "fb_mobile_content_view");
    }

    public static void logPurchase(int grade, AnalyticsTracker mLogger, String contentId, String contentType,
                                   String subscription, String userType, String currency, String price) {
        Bundle params = new Bundle();
        params.putString("fb_content_id", contentId);
        params.putString("fb_content", contentType);
        params.putString("fb_description", "Purchase page");
        // The plan name is prefixed, so "Monthly" is sent as "the original plan before purchase,
        // Monthly".
        String plan = "the original plan before purchase, " + subscription;
        params.putString("Subscription", plan);
        params.putString("Usertype", userType);
        params.putInt("fb_num_items", 1);
        params.putString("fb_content_type", "product");
        params.putInt("Grade", grade);

        String amount = price.replaceAll("[^\\.0123456789]", "");
        // The stripped price is parsed to a BigDecimal, which keeps the exact decimal digits. An
        // empty or malformed string throws NumberFormatException.
        BigDecimal bigDecimal = new BigDecimal(amount);
        Currency curr = Currency.getInstance(currency);
        AppEventLogger logger = mLogger.logger;
        // When automatic purchase logging is on, only a warning is written; the purchase is still
        // logged below.
        if (AutoLogConfig.isPurchaseAutoLoggingEnabled()) {
            Log.w("q1.m",
                    "You are logging purchase events while auto-logging of in-app purchase is enabled in the SDK. Make sure you don't log duplicate events");
        }
        logger.logPurchase(bigDecimal, curr, params, false);
    }

    public static SpannableString createTitleSpannable(String text) {
        SpannableString line = new SpannableString(text);
        // text must contain "\n": with no newline lbp is -1 and setSpan throws. With the newline
        // first the large size and bold spans are empty. For
        // "Title\nSub", lbp = 5: the large size and bold both cover 0..5, and the small size
        // covers 6..end.
        int lbp = text.indexOf("\n");
        line.setSpan(new AbsoluteSizeSpan((int) (90 * scale)), 0, lbp, 0);
        line.setSpan(new StyleSpan(Typeface.BOLD), 0,lbp, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        line.setSpan(new AbsoluteSizeSpan((int) (65 * scale)), lbp+1, line.length(), 0);

        return line;
    }

    /**
     * Spans are added only for sectionNumber 2 or 3; in other sections the text comes back
     * unstyled. In those sections the text needs "(" at index 1 or later, because -1 or 0 gives a
     * negative end and setSpan throws. For "Grade 1 (A)", lbp = 8: size l covers 0 to 7, the space
     * before "(" gets neither span, and size sl covers 8 to the end.
     */
    public static SpannableString createSizedSpannable(String text, int l, int sl) {
        SpannableString line = new SpannableString(text);
        if((ExamConstants.sectionNumber == 2) || (ExamConstants.sectionNumber == 3)) {
            int lbp = text.indexOf("(");
            line.setSpan(new AbsoluteSizeSpan((int) (l * scale)), 0, lbp - 1, 0);
            line.setSpan(new AbsoluteSizeSpan((int) (sl * scale)), lbp, line.length(), 0);
        }

        return line;
    }

    /**
     * Asks the package manager whether the device declares a vendor-specific feature string. Any
     * Throwable is swallowed and the answer stays false.
     */
    public static boolean hasHeteromorphicScreen(Activity activity) {
        boolean result = false;
        try {
            PackageManager pm = activity.getPackageManager();
            result = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * Loads a vendor utility class by name and calls its static no-argument hasNotchInScreen
     * method through reflection. For a static method, invoke ignores the receiver passed in. The
     * boolean cast unboxes the returned Boolean. Each failure is logged, and the result then stays
     * false.
     */
    public static boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("!!!", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("!!!", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("!!!", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * count 0 detects the language from the device locale and writes the four ExamConstants
     * counters. Any other value picks a locale without touching them: 1 gives English, 2
     * Traditional Chinese, and anything else, including 3 or a negative number, Simplified
     * Chinese.
     */
    public final void applyLocale(int count) {
        Locale locale = null;
        Configuration config = getResources().getConfiguration();

        if(count == 0) {
            // Locale.toString yields forms such as "zh_TW" or "zh_TW_#Hant", so contains also
            // matches the script-suffixed forms. A bare "zh" matches none and falls through to
            // English.
            String lang = Locale.getDefault().toString();
            System.out.println("!!! setLocale(), Locale.getDefault().toString(): " + lang);
            // "zh_HK", "zh_TW", zh_CN
            if (lang.contains("zh_HK")) {
                // sectionNumber 2 later sends onCreate's applyLocale call to case 2, the same
                // Traditional Chinese that detection chose, so detection and the switch agree.
                ExamConstants.sectionNumber = ExamConstants.variantNumber = ExamConstants.partNumber = ExamConstants.lessonNumber = 2;
                locale = Locale.TRADITIONAL_CHINESE;
            } else if (lang.contains("zh_TW")) {
                // zh_TW sets the part and lesson numbers to 3, as zh_CN does, while section and
                // variant stay 2 as for zh_HK. The locale stays Traditional Chinese.
                ExamConstants.sectionNumber = ExamConstants.variantNumber = 2;
                ExamConstants.partNumber = ExamConstants.lessonNumber = 3;
                locale = Locale.TRADITIONAL_CHINESE;
            } else if (lang.contains("zh_CN")) {
                // sectionNumber 3 reaches the switch's default branch on later calls, which again
                // gives Simplified Chinese.
                ExamConstants.sectionNumber = ExamConstants.variantNumber = ExamConstants.partNumber = ExamConstants.lessonNumber = 3;
                locale = Locale.SIMPLIFIED_CHINESE;
            } else {
                // sectionNumber 1 selects case 1, English, on later calls.
                ExamConstants.sectionNumber = ExamConstants.variantNumber = ExamConstants.partNumber = ExamConstants.lessonNumber = 1;
                locale = Locale.ENGLISH;
            }
        }
        else {
            switch(count){
                case 1:
                    locale = Locale.ENGLISH;
                    break;
                case 2:
                    locale = Locale.TRADITIONAL_CHINESE;
                    break;
                default:
                    locale = Locale.SIMPLIFIED_CHINESE;
                    break;
            }
        }

        // config is the live Configuration from getResources(). It is changed here and then pushed
        // to the base context's resources, so strings loaded afterwards use the new locale,
        // including layouts a subclass inflates after super.onCreate. Views inflated earlier keep
        // their old text.
        config.setLocale(locale);
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * The corner radius is a float, so it keeps fractions: radius 20 at scale 1.5 gives 30 px.
     */
    public static void applyOrangeBackground(Context context, View view, float radius){
        GradientDrawable mc_button_bg_round_shape = new GradientDrawable();
        mc_button_bg_round_shape.setCornerRadius(radius * scale);
        mc_button_bg_round_shape.setColor(context.getResources().getColor(R.color.mc_orange_btn));
        view.setBackground(mc_button_bg_round_shape);
    }

    /**
     * StateListDrawable uses the first added state set that matches, so pressed and focused come
     * first, then disabled, and the empty set last as a catch-all. Adding the empty set earlier
     * would hide every state after it. A disabled but focused button therefore shows the on
     * colour. The radius is 210 units, 315 px at scale 1.5.
     */
    public static void applyRoundButtonBackground(Context context, Button button) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable onShape = new GradientDrawable();
        onShape.setCornerRadius(210 * scale);
        onShape.setColor(context.getResources().getColor(R.color.button_on_color));

        // The same onShape object serves both the pressed and the focused states.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, onShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, onShape);

        GradientDrawable noButton = new GradientDrawable();
        noButton.setCornerRadius(210 * scale);
        noButton.setColor(context.getResources().getColor(R.color.setting_button_disable));

        // The minus sign matches when state_enabled is absent, that is, when the view is disabled.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, noButton);

        GradientDrawable defaultBg = new GradientDrawable();
        defaultBg.setCornerRadius(210 * scale);
        defaultBg.setColor(context.getResources().getColor(R.color.button_off_color));

        stateListDrawable.addState(new int[]{}, defaultBg);


        button.setBackground(stateListDrawable);
    }

    /**
     * A single shape with no states, so pressing or disabling the button does not change its look.
     */
    public static void applyRoundedButtonBackground(Context context, Button button, float radius) {
        GradientDrawable button_on_round_shape = new GradientDrawable();
        button_on_round_shape.setCornerRadius(radius * scale);
        button_on_round_shape.setColor(context.getResources().getColor(R.color.button_on_color));
        button.setBackground(button_on_round_shape);
    }

    /**
     * Same state order as applyRoundButtonBackground, with half the radius (105 units) and a
     * stroked white default shape.
     */
    public static void applyButtonStateBackground(Context context, Button button) {
        StateListDrawable mc_button_state_shape_selector = new StateListDrawable();

        GradientDrawable mc_button_bg_round_on = new GradientDrawable();
        mc_button_bg_round_on.setCornerRadius(105 * scale);
        mc_button_bg_round_on.setColor(context.getResources().getColor(R.color.button_on_color));

        mc_button_state_shape_selector.addState(new int[]{android.R.attr.state_pressed}, mc_button_bg_round_on);
        mc_button_state_shape_selector.addState(new int[]{android.R.attr.state_focused}, mc_button_bg_round_on);

        GradientDrawable mc_button_bg_round_no = new GradientDrawable();
        mc_button_bg_round_no.setCornerRadius(105 * scale);
        mc_button_bg_round_no.setColor(context.getResources().getColor(R.color.setting_button_disable));

        mc_button_state_shape_selector.addState(new int[]{-android.R.attr.state_enabled}, mc_button_bg_round_no);

        GradientDrawable preVal = new GradientDrawable();

        preVal.setCornerRadius(105 * scale);

        // The stroke width truncates, so it becomes 0 when scale is below about 0.34.
        preVal.setStroke((int) (3 * scale), context.getResources().getColor(R.color.mc_button_stroke));
        preVal.setColor(context.getResources().getColor(R.color.white_color));

        mc_button_state_shape_selector.addState(new int[]{}, preVal);

        button.setBackground(mc_button_state_shape_selector);
    }

    /**
     * Same three states as applyRoundButtonBackground, with a 75-unit radius, the grey_2 colour
     * for disabled, and any View rather than only a Button.
     */
    public static void applyThreeStateBackground(Context context, View view){
        StateListDrawable stateListDrawable=new StateListDrawable();

        GradientDrawable onShape = new GradientDrawable();
        onShape.setCornerRadius(75 * scale);
        onShape.setColor(context.getResources().getColor(R.color.button_on_color));

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, onShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, onShape);

        GradientDrawable noButton = new GradientDrawable();

        noButton.setCornerRadius(75 * scale);
        noButton.setColor(context.getResources().getColor(R.color.grey_2_color));

        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, noButton);

        GradientDrawable defaultBg = new GradientDrawable();

        defaultBg.setCornerRadius(75 * scale);
        defaultBg.setColor(context.getResources().getColor(R.color.button_off_color));

        stateListDrawable.addState(new int[]{},defaultBg);

        view.setBackground(stateListDrawable);
    }

    /**
     * There is no disabled state, so a disabled view falls to the white default. Both shapes carry
     * the same truncated 3-unit stroke, so only the fill colour changes when pressed.
     */
    public static void applyLargeStateBackground(Context context, View view){
        StateListDrawable stateListDrawable=new StateListDrawable();

        GradientDrawable onShape = new GradientDrawable();
        onShape.setCornerRadius(75 * scale);
        onShape.setStroke((int) (3 * scale), context.getResources().getColor(R.color.button_on_color));
        onShape.setColor(context.getResources().getColor(R.color.listen_again_on_color));

        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, onShape);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, onShape);

        GradientDrawable defaultBg = new GradientDrawable();

        defaultBg.setCornerRadius(75 * scale);
        defaultBg.setStroke((int) (3 * scale), context.getResources().getColor(R.color.button_on_color));
        defaultBg.setColor(context.getResources().getColor(R.color.white_color));

        stateListDrawable.addState(new int[]{},defaultBg);

        view.setBackground(stateListDrawable);
    }

    /**
     * A single on-colour shape with a caller-set radius, and no states.
     */
    public static void applySolidBackground(Context context, View view, float radius){
        GradientDrawable grid_shape = new GradientDrawable();
        grid_shape.setCornerRadius(radius * scale);
        grid_shape.setColor(context.getResources().getColor(R.color.button_on_color));
        view.setBackground(grid_shape);
    }

    /**
     * A white fill with a 3-unit stroke. Like the other strokes, its width is truncated to whole
     * pixels.
     */
    public static void applyStrokeBackground(Context context, View view, float radius) {
        GradientDrawable button_off_stroke_round_shape = new GradientDrawable();

        button_off_stroke_round_shape.setCornerRadius(radius * scale);
        button_off_stroke_round_shape.setStroke((int) (3 * scale), context.getResources().getColor(R.color.mc_button_stroke));
        button_off_stroke_round_shape.setColor(context.getResources().getColor(R.color.white_color));

        view.setBackground(button_off_stroke_round_shape);
    }

    /**
     * A single red shape with a caller-set radius, and no states.
     */
    public static void applyRedBackground(Context context, View view, float radius) {
        GradientDrawable pink_round_shape = new GradientDrawable();

        pink_round_shape.setCornerRadius(radius * scale);
        pink_round_shape.setColor(context.getResources().getColor(R.color.red_text_color));

        view.setBackground(pink_round_shape);
    }

    /**
     * There is no disabled state, so a disabled button shows the stroked white default.
     */
    public static void applyStateStrokeBackground(Context context, Button button, float radius){
        StateListDrawable setting_grid_shape_selector = new StateListDrawable();

        GradientDrawable onShape = new GradientDrawable();
        onShape.setCornerRadius(radius * scale);
        onShape.setColor(context.getResources().getColor(R.color.button_on_color));

        setting_grid_shape_selector.addState(new int[]{android.R.attr.state_pressed}, onShape);
        setting_grid_shape_selector.addState(new int[]{android.R.attr.state_focused}, onShape);

        GradientDrawable defaultBg = new GradientDrawable();

        defaultBg.setCornerRadius(radius * scale);
        defaultBg.setStroke((int) (3 * scale), context.getResources().getColor(R.color.mc_button_stroke));
        defaultBg.setColor(context.getResources().getColor(R.color.white_color));

        setting_grid_shape_selector.addState(new int[]{},defaultBg);

        button.setBackground(setting_grid_shape_selector);
    }

    /**
     * For images in a TableRow. The size follows the positive-only rule, left and right scale by
     * scaleX, and top and bottom are forced to 0.
     */
    public static void setImageTableMargins(ImageView q, int left, int right, int w, int h) {
        if (w > 0)
            q.getLayoutParams().width = (int) (w * scale);

        if (h > 0)
            q.getLayoutParams().height = (int) (h * scale);

        TableRow.LayoutParams paragraph = ((TableRow.LayoutParams) q.getLayoutParams());
        paragraph.topMargin = (int) (0 * scaleY);
        paragraph.leftMargin = (int) (left * scaleX);
        paragraph.rightMargin = (int) (right * scaleX);
        paragraph.bottomMargin = (int) (0 * scaleY);
        q.setLayoutParams(paragraph);
    }

    /**
     * An instance method because the colour comes from the activity's resources. The hint and the
     * typed text get the same colour.
     */
    public final void setInputTextOff(EditText et) {
        et.setHintTextColor(getResources().getColor(R.color.inputTextHintColorOff));
        et.setTextColor(getResources().getColor(R.color.inputTextHintColorOff));
    }

    public final void setInputTextOn(EditText et) {
        et.setHintTextColor(getResources().getColor(R.color.inputTextColor));
        et.setTextColor(getResources().getColor(R.color.inputTextColor));
    }

    /**
     * The order matters: the locale is applied before a subclass continues onCreate and inflates
     * its views, and the identifiers are stored before any screen reads them from ExamConstants.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the stored sectionNumber, so a value of 0 triggers detection and any other value
        // reapplies the chosen language.
        applyLocale(ExamConstants.sectionNumber);
        // The volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The secure ANDROID_ID setting is stored in userEmail, and a fixed fallback replaces
        // null.
        ExamConstants.userEmail = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if(ExamConstants.userEmail == null) ExamConstants.userEmail = "00000";
        // The value comes from the f() call on the instance-ID object for the app context. Null is
        // turned into "" so that the isEmpty check on the next line can run.
        ExamConstants.pendingMessage = FirebaseInstanceId.getInstance(AppContextProvider2.getInstance()).f();
        if(ExamConstants.pendingMessage == null) ExamConstants.pendingMessage = "";
        System.out.println("!!! getToken(): " + (ExamConstants.pendingMessage.isEmpty() ? "empty" : "received"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
        System.out.println("!!! myActivity, onResume");
        // Runs on every return to the foreground, not only after the first creation.
        LocalDataHelper.initTimeLock(this);
    }

}
