package unnamed;

/**
 * Told of the side menu item that was chosen.
 */
public interface MenuItemListener {
    void onMenuItemClicked(MenuItem item);
}
