/*
 * Callback for a tap on a list item, given the item's position.
 */
package app.ui.listeners;

public interface ItemClickListener {
    void onItemClick(int position);
}
