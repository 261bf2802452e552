/*
 * An auto-complete text field that adds background tinting and compound-drawable tinting through
 * two helper objects. The constructor applies any popupBackground attribute to the dropdown, then
 * builds the background helper and the text helper in that order, each loading the same attribute
 * set and default style. Later background and drawable-state changes are forwarded to the helpers
 * so tints are reapplied, and the tint getters and setters simply delegate. The null checks on
 * both helpers matter because the superclass constructor can call overridden methods such as
 * setBackgroundDrawable or drawableStateChanged before the helper fields are assigned.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AutoCompleteTextView;

import com.alrerio.abrsm8.R;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.widget.TextViewCompat;
import androidx.core.content.ContextCompat;

public class TintedAutoCompleteTextView extends AutoCompleteTextView {

    public final BackgroundTintHelper backgroundTintHelper;
    public final TextHelper textHelper;

    /**
     * Index 0 of the obtained attributes refers to the only entry here, popupBackground.
     */
    public static final int[] POPUP_BACKGROUND_ATTRS = { android.R.attr.popupBackground };

    public TintedAutoCompleteTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.autoCompleteTextViewStyle);
        // ThemeChecker.checkContext runs on the raw context before any attributes are read.
        ThemeChecker.checkContext(context);
        TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(getContext(), attributeSet, POPUP_BACKGROUND_ATTRS, R.attr.autoCompleteTextViewStyle, 0);
        // Without a popupBackground value, the dropdown keeps whatever background the superclass
        // set.
        if (attributes.hasValue(0)) setDropDownBackgroundDrawable(attributes.getDrawable(0));
        // Recycling hands the typed array back, so it must not be read after this line.
        attributes.recycle();
        BackgroundTintHelper backgroundTintHelper = new BackgroundTintHelper(this);
        this.backgroundTintHelper = backgroundTintHelper;
        backgroundTintHelper.loadFromAttributes(attributeSet, R.attr.autoCompleteTextViewStyle);
        TextHelper textHelper = new TextHelper(this);
        this.textHelper = textHelper;
        textHelper.loadFromAttributes(attributeSet, R.attr.autoCompleteTextViewStyle);
        // Applies compound drawable tints once the attributes are loaded; drawableStateChanged
        // reapplies them on later state changes.
        textHelper.applyCompoundDrawablesTints();
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        BackgroundTintHelper backgroundTintHelper = this.backgroundTintHelper;
        if (backgroundTintHelper != null) backgroundTintHelper.applySupportBackgroundTint();
        TextHelper textHelper = this.textHelper;
        if (textHelper != null) textHelper.applyCompoundDrawablesTints();
    }

    public ColorStateList getSupportBackgroundTintList() {
        BackgroundTintHelper backgroundTintHelper = this.backgroundTintHelper;
        // Returns null, not a default list, while no helper exists.
        return backgroundTintHelper != null ? backgroundTintHelper.getSupportBackgroundTintList() : null;
    }

    public PorterDuff.Mode getSupportBackgroundTintMode() {
        BackgroundTintHelper backgroundTintHelper = this.backgroundTintHelper;
        return backgroundTintHelper != null ? backgroundTintHelper.getSupportBackgroundTintMode() : null;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        InputConnection onCreateInputConnection = super.onCreateInputConnection(editorInfo);
        // The helper gets the connection already built by the superclass, together with the editor
        // info and this view, and that same connection object is returned.
        noteAccidentalImage16.InputConnectionHelper.onCreateInputConnection(onCreateInputConnection, editorInfo, this);
        return onCreateInputConnection;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        BackgroundTintHelper backgroundTintHelper = this.backgroundTintHelper;
        if (backgroundTintHelper != null) backgroundTintHelper.onSetBackgroundDrawable();
    }

    @Override
    public void setBackgroundResource(int resourceId) {
        super.setBackgroundResource(resourceId);
        BackgroundTintHelper backgroundTintHelper = this.backgroundTintHelper;
        // Both background setters report to the helper; during the superclass constructor the
        // helper is still null and the report is skipped.
        if (backgroundTintHelper != null) backgroundTintHelper.onSetBackgroundResource(resourceId);
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback callback) {
        // Any callback set here is wrapped by TextViewCompat rather than installed directly.
        super.setCustomSelectionActionModeCallback(TextViewCompat.wrapCustomSelectionActionModeCallback(this, callback));
    }

    @Override
    public void setDropDownBackgroundResource(int resourceId) {
        // The resource is resolved through ContextCompat and passed to
        // setDropDownBackgroundDrawable, so both ways of setting the dropdown background end in
        // the same call.
        setDropDownBackgroundDrawable(ContextCompat.getDrawable(getContext(), resourceId));
    }

    public void setSupportBackgroundTintList(ColorStateList colorStateList) {
        BackgroundTintHelper backgroundTintHelper = this.backgroundTintHelper;
        if (backgroundTintHelper != null) backgroundTintHelper.setSupportBackgroundTintList(colorStateList);
    }

    public void setSupportBackgroundTintMode(PorterDuff.Mode mode) {
        BackgroundTintHelper backgroundTintHelper = this.backgroundTintHelper;
        if (backgroundTintHelper != null) backgroundTintHelper.setSupportBackgroundTintMode(mode);
    }

    @Override
    public final void setTextAppearance(Context context, int i) {
        super.setTextAppearance(context, i);
        TextHelper textHelper = this.textHelper;
        // The text helper is told about the new appearance only after the superclass has applied
        // it.
        if (textHelper != null) textHelper.onSetTextAppearance(context, i);
    }
}
