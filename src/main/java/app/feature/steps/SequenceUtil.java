/*
 * Static helpers used by step classes and several screens. They do integer and float arithmetic,
 * assemble StringBuilders, set a Resources drawable as a view background, post note tasks on a
 * Handler, and map two small name sets to int codes. The class has no fields, so nothing persists
 * between calls.
 */
package app.feature.steps;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.alrerio.abrsm8.feature.FeatureG8;
import com.alrerio.abrsm8.login.ChooseGrade;
import com.alrerio.abrsm8.note.Note;

import java.io.PrintStream;

import app.calendar.RecordFragment;
import app.listeners.GradeSelectSheet;
import app.note.task.NoteScoreTask;
import app.note.task.NoteTask;

public abstract class SequenceUtil {
    /**
     * Subtracts, multiplies, then divides, so (10 - 4) * 3 / 4 gives 18 / 4 = 4 after integer
     * truncation; a zero denominator throws ArithmeticException and large products wrap around
     * int.
     */
    public static int scaleRatio(int start, int min, int numerator, int denominator) {
        return (start - min) * numerator / denominator;
    }

    public static StringBuilder newBuilder(FeatureG8 feature) {
        // Throws NullPointerException if feature is null; otherwise the feature plays no part in
        // the result.
        feature.getClass();
        return new StringBuilder();
    }

    /**
     * ("a", 2, "_", 5, ".png") yields "a2_5.png".
     */
    public static StringBuilder buildLabel(String prefix, int labelIndex, String middle, int value, String suffix) {
        StringBuilder b = new StringBuilder(prefix);
        b.append(labelIndex);
        b.append(middle);
        b.append(value);
        b.append(suffix);
        return b;
    }

    /**
     * Appends c divided by the quotient a / b: a = 6, b = 3, c = 10 appends 5.0; float division by
     * zero gives Infinity or NaN instead of throwing.
     */
    public static void printRatio(float a, float b, float c, StringBuilder sb, PrintStream out) {
        sb.append(c / (a / b));
        out.println(sb.toString());
    }

    public static void setButtonDrawable(ChooseGrade activity, int drawableId, RadioButton button) {
        button.setBackground(activity.getResources().getDrawable(drawableId));
    }

    public static void postNoteDelayed(Note note, int value, Handler handler, long delay) {
        handler.postDelayed(new NoteTask(note, value), delay);
    }

    /**
     * Throws on every call; the argument is ignored.
     */
    public static void throwCastFailure(Object value) {
        throw new ClassCastException();
    }

    public static void appendFields(StringBuilder sb, int numeric, String format, int value, String str) {
        sb.append(numeric);
        sb.append(format);
        sb.append(value);
        sb.append(str);
    }

    /**
     * Mutates the caller's builder before playing, so it keeps the appended text afterwards.
     */
    public static void sendToFeature(StringBuilder builder, int value, String suffix, FeatureG8 feature) {
        builder.append(value);
        builder.append(suffix);
        feature.playQuestionAudio(builder.toString());
    }

    public static void setViewDrawable(RecordFragment fragment, int drawableId, ImageView imageView) {
        imageView.setBackground(fragment.getResources().getDrawable(drawableId));
    }

    public static void setScreenButtonDrawable(GradeSelectSheet buttons, int drawableId, RadioButton button) {
        button.setBackground(buttons.getResources().getDrawable(drawableId));
    }

    /**
     * (12 - 2) * 5 + 7 gives 57.
     */
    public static int scaleOffset(int start, int min, int delta, int offset) {
        return (start - min) * delta + offset;
    }

    public static void postNoteDelayedAlt(Note note, int value, Handler handler, long delay) {
        handler.postDelayed(new NoteScoreTask(note, value), delay);
    }

    /**
     * Plays through playSecondaryAudio first, then calls startTempWave.
     */
    public static void sendAndFinish(StringBuilder builder, int value, String suffix, FeatureG8 feature) {
        builder.append(value);
        builder.append(suffix);
        feature.playSecondaryAudio(builder.toString());
        feature.startTempWave();
    }

    /**
     * Matches case-sensitively: CLICK gives 1, SELECTED 2, TEXT_CHANGED 3; null throws
     * NullPointerException and any other name IllegalArgumentException ending with that name.
     */
    public static int parseActionType(String name) {
        if (name == null) throw new NullPointerException("Name is null");
        if (name.equals("CLICK")) {
            return 1;
        } else if (name.equals("SELECTED")) {
            return 2;
        } else if (name.equals("TEXT_CHANGED")) {
            return 3;
        } else {
            throw new IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.ActionType." + name);
        }
    }

    /**
     * Same contract with MANUAL as 1 and INFERENCE as 2.
     */
    public static int parseMappingMethod(String name) {
        if (name == null) throw new NullPointerException("Name is null");
        if (name.equals("MANUAL")) {
            return 1;
        } else if (name.equals("INFERENCE")) {
            return 2;
        } else {
            throw new IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.MappingMethod." + name);
        }
    }
}
