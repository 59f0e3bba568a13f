/*
 * Lays out one row per string, stacked so row 0 at the bottom holds the last item, each row
 * showing the item's first character plus a "#" label when the item contains one, with a
 * background image moved onto the selected row. Touches and drags map y to a row and call
 * setSelectedIndex, which moves the image and, when asked, reports the item to the listener;
 * selectValue and accept2 reach it by value. The size vector holds the width and row height used
 * by hit, indexAt and sizeChanged.
 */
package app.chord.ui;

import shaders.DistanceFieldShader;
import app.label.EllipsisLabel;
import app.chord2.Callback2;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class WheelPicker extends Group implements Callback2<String> {
    /**
     * A row index counted from the bottom, not an index into items: row r shows items[items.length
     * - r - 1].
     */
    private int selectedIndex = 0;
    private final Vector2 size;
    private final Image image;
    private final String[] items;
    /**
     * Indexed by row like selectedIndex; markLabel stays null for items without "#".
     */
    private final ItemLabels[] labels;
    private ValueListener listener;

    public interface ValueListener {
        void onValueChanged(String value);
    }

    /**
     * items must be non-empty and each entry non-empty, since the last item is read and charAt(0)
     * is called on every value.
     */
    public WheelPicker(PickerStyle style, String[] items) {
        this.items = items;

        this.image = new Image(style.background);
        this.size = new Vector2();
        this.labels = new ItemLabels[items.length];

        this.size.set(image.getPrefWidth(), image.getPrefHeight());

        addActor(image);

        EllipsisLabel.EllipsisLabelStyle textStyle = new EllipsisLabel.EllipsisLabelStyle(style.font, style.fontColor);
        EllipsisLabel.EllipsisLabelStyle markStyle = new EllipsisLabel.EllipsisLabelStyle(style.markFont, style.fontColor);

        // Rows are stacked bottom-up: row 0 shows the last item
        for (int i = 0; i < items.length; i++) {
            labels[i] = new ItemLabels();
            String value = items[items.length - i - 1];

            EllipsisLabel textLabel = new EllipsisLabel("", textStyle);
            textLabel.setShader(style.tint);
            textLabel.setText("" + value.charAt(0));
            textLabel.setPosition(5F, i * size.y);
            labels[i].textLabel = textLabel;
            addActor(textLabel);

            if (value.contains("#")) {
                EllipsisLabel markLabel = new EllipsisLabel("", markStyle);
                markLabel.setShader(style.tint);
                markLabel.setText("#");
                markLabel.setPosition(25F, i * size.y);
                labels[i].markLabel = markLabel;
                addActor(markLabel);
            }
        }

        addListener(new TouchHandler());

        // Select the last item initially
        selectValue(items[items.length - 1], false);
    }

    /**
     * Divides y by the row height and truncates, e.g. rows 40 high and y 95 give row 2; y below 0
     * or past the top clamps to row 0 or the last row.
     */
    int indexAt(float y) {
        int index = (int)(y / size.y);
        return MathUtils.clamp(index, 0, items.length - 1);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() == Touchable.disabled) return null;
        // Returns the group, never a child label, so every touch inside the rows reaches
        // TouchHandler.
        if (x < 0 || x >= size.x || y < 0 || y >= size.y * items.length) return null;
        return this;
    }

    /**
     * On duplicates the first matching item wins; -1 means no match.
     */
    int indexOf(String value) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(value)) {
                return items.length - i - 1;
            }
        }
        return -1;
    }

    @Override
    public void accept2(String result) {
        // An unknown value yields -1, which setSelectedIndex ignores; the listener is not told
        // either way.
        int index = indexOf(result);
        setSelectedIndex(index, false);
    }

    private static class ItemLabels {
        Label textLabel;
        Label markLabel;
    }

    private class TouchHandler extends InputListener {
        private boolean handleTouch(float y) {
            int index = indexAt(y);
            setSelectedIndex(index, true);
            return true;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            return handleTouch(y);
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            handleTouch(y);
        }
    }

    public void setListener(ValueListener l) {
        this.listener = l;
    }

    public void setSelectedIndex(int index, boolean notify) {
        if (index == -1) return;
        // Same-row calls stop here, so a drag notifies once per row change, and the constructor's
        // initial select of the last item (row 0 when that item is unique) moves nothing.
        if (index == selectedIndex) return;

        this.selectedIndex = index;
        // The image's bottom edge lands on the row's bottom, e.g. row 2 with rows 40 high puts it
        // at y 80.
        image.setPosition(image.getX(), index * size.y);

        if (notify && listener != null) {
            String value = items[items.length - index - 1];
            listener.onValueChanged(value);
        }
    }

    public void selectValue(String value, boolean notify) {
        int index = indexOf(value);
        setSelectedIndex(index, notify);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();

        float w = getWidth();
        float h = getHeight() / items.length;

        image.setPosition(image.getX(), selectedIndex * h);

        for (int i = 0; i < labels.length; i++) {
            Label textLabel = labels[i].textLabel;
            // With w 60 and height 480 over 12 items (rows 40 high) the text sits at x 23 and a
            // mark at x 44, both at the row's middle (row 3 at y 140), the mark 4 lower.
            float x = (w - 14F) * 0.5F;
            textLabel.setPosition(x, (i + 0.5F) * h);

            Label markLabel = labels[i].markLabel;
            if (markLabel != null) {
                markLabel.setPosition(w * 0.5F + 14F, (i + 0.5F) * h - 4F);
            }
        }

        image.setSize(w, h);
        // Stored last so indexAt and hit use the new row size from here on.
        size.set(w, h);
    }

    public static class PickerStyle extends Label.LabelStyle {
        public Drawable background;
        public BitmapFont markFont;
        public DistanceFieldShader tint;
    }

}
