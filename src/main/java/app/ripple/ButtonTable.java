/*
 * A scene2d Table that lays out ItemButtons in one line: side by side when horizontal, stacked one
 * per row when vertical. Each newly accepted button triggers a full rebuild from the list, so
 * cells always follow insertion order.
 */
package app.ripple;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.ArrayList;
import java.util.List;

class ButtonTable  extends Table {
    private final List<ItemButton> buttons;
    private Orientation orientation;
    ButtonTable(Orientation orientation)  {
        super(new Skin());
        this.orientation = orientation;
        buttons = new ArrayList<>();
        left();
    }

    private void placeButton(ItemButton button) {
        int count = buttons.size();
        float w = button.getWidth();
        float h = button.getHeight();
        boolean vertical = Orientation.VERTICAL == orientation;
        if (vertical && count > 0) {
            row();
        }
        super.add(button).width(w).height(h).expand().center();
    }

    public void addButton(ItemButton button) {
        // A button already in the list is ignored, so it never gets a second cell.
        if (!buttons.contains(button)) {
            buttons.add(button);
            // reset drops every cell and the table defaults, so left alignment is set again before
            // all buttons are placed anew.
            reset();
            left();
            for (ItemButton addResult : buttons) {
                placeButton(addResult);
            }
        }
    }

    public List<ItemButton> getButtons() {
        return buttons;
    }
}
