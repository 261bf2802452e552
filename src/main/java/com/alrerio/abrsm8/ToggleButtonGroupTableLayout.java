package com.alrerio.abrsm8;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * A table of radio buttons, spread over several rows, that behaves as one radio group: checking
 * one button unchecks the one checked before, which a RadioGroup can't do across rows.
 */
public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {
    private RadioButton activeButton;

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View view) {
        RadioButton button = (RadioButton) view;
        if (activeButton != null && activeButton != button) {
            activeButton.setChecked(false);
        }
        button.setChecked(true);
        activeButton = button;
    }

    /** Hooks each radio button of a row as it is added, from XML or from code. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof TableRow) {
            TableRow row = (TableRow) child;
            for (int i = 0; i < row.getChildCount(); i++) {
                View view = row.getChildAt(i);
                if (view instanceof RadioButton) {
                    view.setOnClickListener(this);
                    if (((RadioButton) view).isChecked()) {
                        activeButton = (RadioButton) view;
                    }
                }
            }
        }
    }
}
