/*
 * Recomputes the search view's suggestion dropdown offset and width whenever the watched view is
 * laid out again, from the anchor width, the left padding of another view held by the search view,
 * the dropdown background's padding and an optional icon allowance.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.alrerio.abrsm8.R;

public final class SearchDropdownLayoutListener implements View.OnLayoutChangeListener  {

    public final SearchView searchView;

    public SearchDropdownLayoutListener(SearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Adjust offset and width of auto-complete suggestion dropdown to fit the search bar
     */
    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        SearchView searchView = this.searchView;
        View anchorView = searchView.z;
        // Layouts that leave the anchor 0 or 1 pixels wide are skipped, and the previous offset
        // and width stay in place.
        if (anchorView.getWidth() > 1) {
            Resources resources = searchView.getContext().getResources();
            int anchorPadding = searchView.t.getPaddingLeft();
            Rect dropDownPadding = new Rect();
            boolean isLayoutRtl_ = LayoutDirectionHelper.isLayoutRtl(searchView);
            int iconPadding = 0;
            // When O is set, iconPadding adds the dropdown item icon width and the text left
            // padding, which widens the dropdown and shifts it further left.
            if (searchView.O) {
                int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width);
                iconPadding = dimensionPixelSize + resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left);
            }
            AutoCompleteTextView dropDownView = searchView.r;
            dropDownView.getDropDownBackground().getPadding(dropDownPadding);
            // Example, left to right, with the anchor 300 wide, anchorPadding 16, background
            // padding 8 on each side and no icon: offset is 16 - 8 = 8 and width is 300 + 8 + 8 -
            // 16 = 300. Right to left, the offset is just -8.
            dropDownView.setDropDownHorizontalOffset(isLayoutRtl_ ? -dropDownPadding.left : anchorPadding - (dropDownPadding.left + iconPadding));
            dropDownView.setDropDownWidth(anchorView.getWidth() + dropDownPadding.left + dropDownPadding.right + iconPadding - anchorPadding);
        }
    }
}
