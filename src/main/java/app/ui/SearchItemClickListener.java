/*
 * Passes each clicked suggestion row's position to the search view's p method; the parent, clicked
 * view and id are ignored.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class SearchItemClickListener implements AdapterView.OnItemClickListener {

    public final SearchView searchView;

    public SearchItemClickListener(SearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Forwards a clicked auto-complete item position to the search view
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        searchView.p(position);
    }
}
