package app.ui;

/**
 * Told when a row of CategoryAdapter3 is selected for the first time; its listener is cast to this
 * on the click.
 */
public interface CategoryMainSelectionHandler {
    void onItemSelected();
}
