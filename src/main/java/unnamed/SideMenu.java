package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradario.guitar.ui.views.VerticalTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The guitar screens' side menu: a panel at one side of the screen (position 1: right, else left),
 * dropped from the anchor view when anchor is 1, listing its items with their icons. On the menu
 * screen (show's mode 1) the items read upright; on the game screens, which are held sideways, they
 * read bottom to top. A chosen item closes the menu and goes to the listener.
 */
public class SideMenu {
    private final Activity activity;
    private final MenuItemListener listener;
    private final List<MenuItem> items = new ArrayList<MenuItem>();
    private PopupWindow popup;
    private boolean enabled;
    private int position;
    private int anchor;

    public SideMenu(Activity activity, MenuItemListener listener, LayoutInflater inflater) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setItems(List<MenuItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public boolean isOpen() {
        return popup != null && popup.isShowing();
    }

    public void close() {
        if (popup != null) popup.dismiss();
    }

    public void show(View anchorView, int mode) {
        if (!enabled) return;
        boolean upright = mode == 1;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(upright ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        panel.setBackgroundColor(Color.rgb(0x3e, 0x1f, 0x11));
        for (final MenuItem item : items) {
            TextView view = upright ? new TextView(activity) : new VerticalTextView(activity);
            view.setText(item.getTitle());
            view.setTextColor(Color.WHITE);
            view.setPadding(24, 24, 24, 24);
            view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                    listener.onMenuItemClicked(item);
                }
            });
            panel.addView(view);
        }
        popup = new PopupWindow(panel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int side = position == 1 ? Gravity.RIGHT : Gravity.LEFT;
        if (anchor == 1) {
            popup.showAsDropDown(anchorView, 0, 0, side);
        } else {
            popup.showAtLocation(anchorView, side | Gravity.CENTER_VERTICAL, 0, 0);
        }
    }
}
