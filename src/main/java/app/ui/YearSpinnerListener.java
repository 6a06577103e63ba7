package app.ui;

import app.navigation.BundleAndLogHelpers;
import android.view.View;
import android.widget.AdapterView;

/**
 * Its positions map one-to-one onto the year array that was given to the spinner adapter.
 */
public final class YearSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final String[] years;

    public YearSpinnerListener(String[] arr) {
        this.years = arr;
    }

    /**
     * Callback method to be invoked when an item in this view has been
     * selected. This callback is invoked only when the newly selected
     * position is different from the previously selected position or if
     * there was no selected item.
     * <p>
     * Implementers can call getItemAtPosition(position) if they need to access the
     * data associated with the selected item.
     *
     * @param parent   The AdapterView where the selection happened
     * @param view     The view within the AdapterView that was clicked
     * @param position The position of the view in the adapter
     * @param id       The row id of the item that is selected
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes years directly, so an adapter with more items than the array would
        // throw ArrayIndexOutOfBoundsException. Selecting a year does not reload the list.
        BundleAndLogHelpers.appendAndLog(new StringBuilder("Item selected "), years[position],
                "UserInformation_v1_Payment_ProgressQuery");
    }

    /**
     * Callback method to be invoked when the selection disappears from this
     * view. The selection can disappear for instance when touch is activated
     * or when the adapter becomes empty.
     *
     * @param parent The AdapterView that now contains no selected item.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
