/*
 * A bottom sheet for choosing between student, teacher and parent, with every size and margin
 * scaled by ScaledActivity.scale. Its host must implement ActivityCallback, which is checked on
 * attach. The preselected button follows ExamConstants.selectedVersion, and OK clicks go to
 * IndexedClickListener with index 8. The warning and progress bar start invisible so
 * SettingCallbacks can show them when the change returns.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.setting.Setting;

import app.base.ScaledActivity;
import app.handler.IndexedClickListener;
import app.settings.ExamConstants;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class UserTypeSheet extends BottomSheetDialogFragment {
    /**
     * Set in onAttach from the host context.
     */
    public ActivityCallback listener;
    public Button okButton;
    public RadioButton parentRadio;
    public RadioGroup radioGroup;
    public View rootView;
    public RadioButton studentRadio;
    public RadioButton teacherRadio;
    public TextView titleView;
    public TextView warningView;
    public ProgressBar progressBar;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public UserTypeSheet() {
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        // Re-enables the settings user icon when the sheet is cancelled; a successful change
        // re-enables it in SettingCallbacks instead.
        Setting.userIconButton.setEnabled(true);
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        try {
            this.listener = (ActivityCallback) context;
        } catch (ClassCastException ex) {
            // The cast failure is rethrown with a message naming the host context, so a host that
            // does not implement ActivityCallback fails at attach time rather than on first use.
            throw new ClassCastException(context.toString() + " must implement BottomSheetListener");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.usertype_sheet_layout, viewGroup, false);
        (this.titleView = this.rootView.findViewById(R.id.panel_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 48f * ScaledActivity.scale);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.titleView.getLayoutParams();
        // The chained assignment gives the top and bottom margins one value, 100 × scale, for
        // example 50 px each at scale 0.5.
        final int n = layoutParams.topMargin = (int) (100f * ScaledActivity.scale);
        layoutParams.bottomMargin = n;
        this.titleView.setLayoutParams(layoutParams);
        this.radioGroup = this.rootView.findViewById(R.id.radioGroup);
        this.teacherRadio = this.rootView.findViewById(R.id.radio_teacher);
        this.studentRadio = this.rootView.findViewById(R.id.radio_stud);
        this.parentRadio = this.rootView.findViewById(R.id.radio_parent);
        this.teacherRadio.getId();
        this.studentRadio.getId();
        this.parentRadio.getId();
        // Uses the same mapping as SettingCallbacks: "1" is student, "2" is teacher and anything
        // else is parent. selectedVersion must not be null.
        if (ExamConstants.selectedVersion.equals("1")) {
            this.radioGroup.check(this.studentRadio.getId());
        } else if (ExamConstants.selectedVersion.equals("2")) {
            this.radioGroup.check(this.teacherRadio.getId());
        } else {
            this.radioGroup.check(this.parentRadio.getId());
        }
        ScaledActivity.setRadioGroupLayout(this.radioGroup, 0);
        final Drawable defaultValue = requireActivity().getDrawable(R.drawable.ic_teacher);
        final int n2 = (int) (ScaledActivity.scale * 162f);
        // setCompoundDrawables draws with the drawable's current bounds, so each icon gets a 162 ×
        // scale px square first (81 px at scale 0.5). Without bounds it would draw at zero size.
        defaultValue.setBounds(0, 0, n2, n2);
        final Drawable defaultValue2 = requireActivity().getDrawable(R.drawable.ic_student);
        final int n3 = (int) (ScaledActivity.scale * 162f);
        defaultValue2.setBounds(0, 0, n3, n3);
        final Drawable defaultValue3 = requireActivity().getDrawable(R.drawable.ic_parent);
        final int n4 = (int) (ScaledActivity.scale * 162f);
        defaultValue3.setBounds(0, 0, n4, n4);
        ScaledActivity.setRadioButtonLayout(this.teacherRadio);
        this.teacherRadio.setCompoundDrawables(null, defaultValue, null, null);
        // Padding puts 15 scaled px above the icon and 30 scaled px below the label.
        this.teacherRadio.setPadding(0, (int) (ScaledActivity.scale * 15f), 0, (int) (ScaledActivity.scale * 30f));
        this.teacherRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * ScaledActivity.scale);
        ScaledActivity.setRadioButtonLayout(this.studentRadio);
        this.studentRadio.setCompoundDrawables(null, defaultValue2, null, null);
        this.studentRadio.setPadding(0, (int) (ScaledActivity.scale * 15f), 0, (int) (ScaledActivity.scale * 30f));
        this.studentRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * ScaledActivity.scale);
        ScaledActivity.setRadioButtonLayout(this.parentRadio);
        this.parentRadio.setCompoundDrawables(null, defaultValue3, null, null);
        this.parentRadio.setPadding(0, (int) (ScaledActivity.scale * 15f), 0, (int) (ScaledActivity.scale * 30f));
        this.parentRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * ScaledActivity.scale);
        (this.okButton = this.rootView.findViewById(R.id.ok_btn)).getLayoutParams().width = (int) (ScaledActivity.scale * 780f);
        final ViewGroup.LayoutParams layoutParams2 = this.okButton.getLayoutParams();
        layoutParams2.height = (int) (ScaledActivity.scale * 125f);
        this.okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45f * ScaledActivity.scale);
        ScaledActivity.applyRoundButtonBackground(requireContext(), this.okButton);
        // The cast assumes the button's parent is a LinearLayout; any other parent type would
        // throw here.
        final ViewGroup.MarginLayoutParams marginLayoutParams = (LinearLayout.LayoutParams) this.okButton.getLayoutParams();
        marginLayoutParams.setMargins(0, (int) (80f * ScaledActivity.scale), 0, 0);
        this.okButton.setLayoutParams(marginLayoutParams);
        this.okButton.setOnClickListener(new IndexedClickListener(8, this));
        ScaledActivity.configureLinearText(this.warningView = this.rootView.findViewById(R.id.warning), 32, 0, 0);
        final LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) this.warningView.getLayoutParams();
        final int n5 = (int) (ScaledActivity.scale * 27f);
        layoutParams3.setMargins(0, n5, 0, n5);
        this.warningView.setLayoutParams(layoutParams3);
        // INVISIBLE rather than GONE keeps the warning's space reserved, so showing it later does
        // not change the sheet's layout.
        this.warningView.setVisibility(View.INVISIBLE);
        (this.progressBar = this.rootView.findViewById(R.id.progressBar)).setVisibility(View.INVISIBLE);
        return this.rootView;
    }
}
