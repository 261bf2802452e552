/*
 * Bottom sheet for picking one of eight grades. onAttach requires the host to implement
 * GradeSheetListener. onCreateView inflates the layout, sizes every view from
 * ScaledActivity.scale, marks the grade in ExamConstants.gradeLevel and selects its button, then
 * posts RunnableTask 17 on a Handler. OK clicks go to IndexedClickListener 7, and onDismiss
 * removes the posted runnable. Sizes are pixel values times scale, so the layout follows whatever
 * scale holds when the sheet opens.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import app.base.ScaledActivity;
import app.dispatch2.RunnableTask;
import app.feature.steps.SequenceUtil;
import app.handler.IndexedClickListener;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.ToggleButtonGroupTableLayout;

public final class GradeSelectSheet extends BottomSheetDialogFragment {
    /**
     * One radio button per grade, looked up in onCreateView; they stay null until the view is
     * created.
     */
    public RadioButton grade1Button;
    public RadioButton grade2Button;
    public RadioButton grade3Button;
    public RadioButton grade4Button;
    public RadioButton grade5Button;
    public RadioButton grade6Button;
    public RadioButton grade7Button;
    public RadioButton grade8Button;

    /**
     * Created in onCreateView and used again in onDismiss to remove dismissRunnable.
     */
    public Handler handler;
    /**
     * Kept in a field because removeCallbacks needs the same instance that was posted.
     */
    public RunnableTask dismissRunnable;
    /**
     * The host activity, cast in onAttach; the cast fails unless the host implements
     * GradeSheetListener.
     */
    public GradeSheetListener listener;
    public Button okButton;
    public TextView panelTitle;
    /**
     * Table that holds the grade buttons; only its top margin and width are set here.
     */
    public ToggleButtonGroupTableLayout toggleTable;
    public View rootView;

    /**
     * Sizes one grade button from scale: text 75 px, 300 by 180 px, and 10 px margins on every
     * side. With scale 0.5 that is 37.5 px text, 150 by 90, margin 5. The button's parent must be
     * a TableRow, since its layout params are cast to TableRow.LayoutParams.
     */
    public static void styleGradeButton(RadioButton button) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 75);

        TableRow.LayoutParams params = (TableRow.LayoutParams) button.getLayoutParams();
        // Casting to int truncates, so scale 0.333 gives 99.9 and a width of 99.
        params.width = (int) (ScaledActivity.scale * 300);
        params.height = (int) (ScaledActivity.scale * 180);
        int margin = (int) (ScaledActivity.scale * 10);
        params.setMargins(margin, margin, margin, margin);

        // Setting the params again makes the view apply the changed sizes.
        button.setLayoutParams(params);
    }

    /**
     * Removes the icon refresh posted at the end of onCreateView so it does not run after the sheet
     * is closed, whether cancelled or dismissed by its OK button.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass runs first, so the dialog finishes its own dismissal before the pending
        // runnable is removed.
        super.onDismiss(dialog);
        handler.removeCallbacks(dismissRunnable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The ClassCastException is replaced by one naming the context. A host that does not
            // implement GradeSheetListener fails here on attach rather than later.
            listener = (GradeSheetListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement BottomSheetListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.grade_sheet_layout, container, false);

        panelTitle = rootView.findViewById(R.id.panel_title);
        panelTitle.setText(getString(R.string.grade_panel_title));
        // Title text is 60 px and its top margin 100 px at scale 1.
        panelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 60);
        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) panelTitle.getLayoutParams();
        titleParams.topMargin = (int) (ScaledActivity.scale * 100);
        panelTitle.setLayoutParams(titleParams);

        // findViewById searches the newly inflated rootView, not the activity.
        toggleTable = rootView.findViewById(R.id.toggle_table);
        LinearLayout.LayoutParams tableParams = (LinearLayout.LayoutParams) toggleTable.getLayoutParams();
        tableParams.topMargin = (int) (ScaledActivity.scale * 100);
        // The table gets the same 100 px top margin and an 800 px width at scale 1.
        tableParams.width = (int) (ScaledActivity.scale * 800);
        toggleTable.setLayoutParams(tableParams);

        // Buttons g1 to g8 are found in grade order, and each is sized by styleGradeButton.
        grade1Button = rootView.findViewById(R.id.g1);
        styleGradeButton(grade1Button);

        grade2Button = rootView.findViewById(R.id.g2);
        styleGradeButton(grade2Button);

        grade3Button = rootView.findViewById(R.id.g3);
        styleGradeButton(grade3Button);

        grade4Button = rootView.findViewById(R.id.g4);
        styleGradeButton(grade4Button);

        grade5Button = rootView.findViewById(R.id.g5);
        styleGradeButton(grade5Button);

        grade6Button = rootView.findViewById(R.id.g6);
        styleGradeButton(grade6Button);

        grade7Button = rootView.findViewById(R.id.g7);
        styleGradeButton(grade7Button);

        grade8Button = rootView.findViewById(R.id.g8);
        styleGradeButton(grade8Button);

        okButton = rootView.findViewById(R.id.ok_btn);
        // The OK button gets a rounded background, a 780 by 125 px size and 45 px text at scale 1.
        ScaledActivity.applyRoundButtonBackground(requireContext(), okButton);
        // Width and height are written straight into the existing params; they take effect with
        // the setLayoutParams call below.
        okButton.getLayoutParams().width = (int) (ScaledActivity.scale * 780);
        okButton.getLayoutParams().height = (int) (ScaledActivity.scale * 125);
        okButton.setText(getString(R.string.ok_button));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 45);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okButton.getLayoutParams();
        // At scale 1 this leaves 80 px above the button, 100 px below it and none at the sides.
        params.setMargins(0, (int) (ScaledActivity.scale * 80), 0, (int) (ScaledActivity.scale * 100));
        okButton.setLayoutParams(params);
        // Click handling is delegated to IndexedClickListener with index 7 and this sheet.
        okButton.setOnClickListener(new IndexedClickListener(7, this));

        // Each case gives the current grade's button the downloaded icon and clicks it so it
        // starts selected, and gives the other seven the plain icon. A gradeLevel outside 1 to 8,
        // such as 0, matches no case, so no button is selected and the icons stay as the layout
        // defines them.
        switch (ExamConstants.gradeLevel) {
            case 1:
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select_downloaded, grade1Button);
                // performClick runs the button's click handling, checking it as a tap would.
                grade1Button.performClick();
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade2Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade3Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade4Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade5Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade6Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade7Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade8Button);
                break;
            case 2:
                // Same pattern for grade 2: its button is marked and clicked, and the other seven
                // get the plain icon.
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select_downloaded, grade2Button);
                grade2Button.performClick();
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade1Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade3Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade4Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade5Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade6Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade7Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade8Button);
                break;
            case 3:
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select_downloaded, grade3Button);
                grade3Button.performClick();
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade2Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade1Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade4Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade5Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade6Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade7Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade8Button);
                break;
            case 4:
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select_downloaded, grade4Button);
                grade4Button.performClick();
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade2Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade3Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade1Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade5Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade6Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade7Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade8Button);
                break;
            case 5:
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select_downloaded, grade5Button);
                grade5Button.performClick();
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade2Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade3Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade4Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade1Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade6Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade7Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade8Button);
                break;
            case 6:
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select_downloaded, grade6Button);
                grade6Button.performClick();
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade2Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade3Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade4Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade5Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade1Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade7Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade8Button);
                break;
            case 7:
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select_downloaded, grade7Button);
                grade7Button.performClick();
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade2Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade3Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade4Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade5Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade6Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade1Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade8Button);
                break;
            case 8:
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select_downloaded, grade8Button);
                grade8Button.performClick();
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade2Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade3Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade4Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade5Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade6Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade7Button);
                SequenceUtil.setScreenButtonDrawable(this, R.drawable.ic_grade_select, grade1Button);
                break;
        }

        // new Handler() binds to the looper of the calling thread, which is the main thread for
        // onCreateView.
        handler = new Handler();
        dismissRunnable = new RunnableTask(17, this);
        // A zero delay still defers the run until onCreateView has returned and the main thread
        // takes its next message, so the view exists by then.
        handler.postDelayed(dismissRunnable, 0);

        // The returned view becomes the sheet's content; the fields above keep references into it.
        return rootView;
    }
}
