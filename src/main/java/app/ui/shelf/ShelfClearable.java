/*
 * Declares a single no-argument clear operation for implementers to provide.
 */
package app.ui.shelf;

public interface ShelfClearable {

    void clear();
}
