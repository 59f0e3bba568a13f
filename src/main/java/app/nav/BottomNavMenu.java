/*
 * Menu for a bottom navigation bar that caps items at five, makes each added item
 * exclusive-checkable and refuses submenus.
 */
package app.nav;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * 底部栏菜单自定义：<br>
 * 1. 个数限制5个 <br>
 * 2. 菜单项互斥可选 <br>
 */
public final class BottomNavMenu extends MenuBuilder {

    public BottomNavMenu(Context context) {
        super(context);
    }

    @Override
    protected MenuItem addInternal(
            final int group, final int index,
            final int order, final CharSequence text) {
        // Example: with five items already present addedCount is 6, so the sixth add throws before
        // the menu changes.
        final int addedCount = this.size() + 1;
        if (addedCount > 5) {
            throw new IllegalArgumentException(
                    "Maximum number of items supported by "
                            + "BottomNavigationView is 5. Limit can be checked "
                            + "with BottomNavigationView#getMaxItemCount()");
        }
        // Change notifications are held back until the item has been marked exclusive-checkable,
        // so observers only see it in its final state.
        stopDispatchingItemsChanged();
        MenuItem item = super.addInternal(group, index, order, text);
        // Items of other MenuItem types are added without the exclusive flag.
        if (item instanceof MenuItemImpl) {
            ((MenuItemImpl) item).setExclusiveCheckable(true);
        }
        startDispatchingItemsChanged();
        return item;
    }

    /**
     * 重写该方法以防止子菜单的添加
     */
    @NonNull
    @Override
    public SubMenu addSubMenu(int group, int id, int categoryOrder, CharSequence title) {
        // Every call throws, so no submenu can be created.
        throw new UnsupportedOperationException(
                "BottomNavigationView does not support submenus");
    }

}
