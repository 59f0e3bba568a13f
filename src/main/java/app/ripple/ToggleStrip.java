/*
 * Shows up to two rows of toggle ItemButtons, one per Chord, above a background image that slides
 * open or shut. The first singleRowCount items go into firstRow and further ones into secondRow,
 * all buttons join one ButtonGroup for selection, and the background expands whenever the second
 * row is used. Check changes reach the selection listener through ChangeRelay, while itemListener
 * and setListener let other code select a chord or replace the whole list. Removal and replacement
 * both clear the rows and re-add every item through add, which applies the row split and the item
 * cap.
 */
package app.ripple;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import app.chord2.Callback2;
import app.chord2.Chord;
import app.chord2.ChordSet;
import chords.ChangeListener2;
import shaders.DistanceFieldShader;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class ToggleStrip extends Group implements ChangeListener2<Chord> {
    private int singleRowCount = 5;
    /**
     * Upper bound on items; add ignores chords once the list holds this many.
     */
    private int maxCount = singleRowCount * 2;
    /**
     * -1 before the first layout, 1 expanded, 0 collapsed; setSize re-applies 1 or 0 after a
     * resize.
     */
    private int panelState = -1;
    private Orientation orientation;
    private int align = Align.right;
    /**
     * Chords in display order; get hands out this list itself.
     */
    private final List<Chord> items;
    private final ToggleGroup group;
    private final ItemButton.ItemButtonStyle buttonStyle;
    private final ChangeRelay changeRelay;
    private final ButtonTable secondRow;
    private final ButtonTable firstRow;
    private final Image background;
    private ClickListener clickListener;
    private final Callback2<Chord> itemListener;
    private final Callback2<ChordSet> setListener;

    public ToggleStrip(StripStyle style) {
        this(null, style);
    }

    /**
     * The minimum check count drops to zero before rebuilding so no button has to stay checked; a
     * null set changes nothing.
     */
    private void applySet(ChordSet set) {
        if (null != set) {
            setMinChecked(0);
            setItems(set.getChords());
        }
    }

    /**
     * Earlier slides are cleared so only this one runs; expanded means 0 on the moving axis (X
     * when vertical, Y when horizontal) with the other coordinate kept.
     */
    private void expandPanel(float duration) {
        background.clearActions();
        float newX = 0f;
        float newY = 0f;
        if (Orientation.VERTICAL == orientation) {
            newY = background.getY();
        } else {
            newX = background.getX();
        }
        background.addAction(sequence(moveTo(newX, newY, duration, Interpolation.sineOut)));
        panelState = 1;
    }

    private void selectItem(Chord chord) {
        group.checkItem(chord);
    }

    private void onSetChanged(ChordSet chordSet) {
        applySet(chordSet);
    }

    /**
     * Vertical strips slide right when right-aligned and left otherwise; horizontal ones slide
     * down. A zero duration still goes through an action, so the jump lands on the next act.
     */
    private void collapsePanel(float duration) {
        background.clearActions();
        float newX = 0f;
        float newY = 0f;
        // slide the background by a fixed offset out of the rows' area
        if (Orientation.VERTICAL == orientation) {
            newX = (align & Align.right) != 0 ? 138f : -138f;
            newY = background.getY();
        } else {
            newX = background.getX();
            newY = -160f;
        }
        background.addAction(sequence(moveTo(newX, newY, duration, Interpolation.sineOut)));
        panelState = 0;
    }

    public Image getBackground() {
        return background;
    }

    public Callback2<Chord> getItemListener() {
        return itemListener;
    }

    public Callback2<ChordSet> getSetListener() {
        return setListener;
    }

    /**
     * setHeight, setSize and setWidth keep the background the same size as the group, since
     * getWidth and getHeight read the background.
     */
    @Override
    public void setHeight(float height) {
        super.setHeight(height);
        background.setHeight(height);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        background.setSize(width, height);
        // The current panel state is re-applied instantly so the background's offset matches the
        // new size; state -1 leaves it in place.
        if (1 == panelState) {
            expandPanel(0f);
        }
        if (0 == panelState) {
            collapsePanel(0f);
        }
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        background.setWidth(width);
    }

    /**
     * Null is ignored. Rows, button lists and group are emptied, each chord goes back through add,
     * and the count then decides the panel: with singleRowCount 5, seven chords fill firstRow, put
     * two in secondRow and expand.
     */
    public void setItems(List<? extends Chord> newItems) {
        if (null != newItems) {
            items.clear();
            firstRow.reset();
            secondRow.reset();
            // reset only drops cells, so the rows' own lists are cleared too; otherwise the next
            // addButton would place the old buttons again.
            firstRow.getButtons().clear();
            secondRow.getButtons().clear();
            group.clear();
            for (Chord chord : newItems) {
                add(chord);
            }
            if (items.size() > singleRowCount) {
                expandPanel(0f);
            } else {
                collapsePanel(0f);
            }
        }
    }

    public void setMinChecked(int count) {
        group.setMinCheckCount(count);
    }

    public void clearSelection() {
        group.uncheckAll();
    }

    @Override
    public List<Chord> get() {
        return items;
    }

    @Override
    public float getHeight() {
        return background.getHeight();
    }

    @Override
    public float getWidth() {
        return background.getWidth();
    }

    /**
     * The item count after insertion picks the row: up to singleRowCount goes to firstRow and
     * collapses an expanded panel, up to twice that goes to secondRow and expands it.
     */
    @Override
    public void add(Chord chord) {
        if (items.size() < maxCount) {
            ItemButton button = new ItemButton(chord, buttonStyle);
            // The relay reports this button's check changes, and the current click listener, if
            // any, is attached as well.
            button.addListener(changeRelay);
            if (null != clickListener) {
                button.addListener(clickListener);
            }

            if (!items.contains(chord)){
                items.add(chord);
            }
            group.add(button);
            if (items.size() <= singleRowCount) {
                if (1 == panelState) {
                    collapsePanel(0f);
                }
                firstRow.addButton(button);
            } else if (items.size() <= (singleRowCount * 2)) {
                if (1 != panelState) {
                    expandPanel(0f);
                }
                secondRow.addButton(button);
            }
        }
    }

    /**
     * Unlike checkItem, a chord not in the strip leaves the current selection untouched.
     */
    public void checkIfPresent(Chord chord) {
        if(containsItem(chord)){
            group.checkItem(chord);
        }
    }

    public boolean containsItem(Chord chord){
        Array<ItemButton> buttons = group.getButtons();
        for(ItemButton button : buttons){
            if(button.getChord().equals(chord)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void remove(Chord value) {
        // Nothing happens when no button holds this chord.
        ItemButton button = group.findButton(value);
        if (null != button) {
            firstRow.reset();
            secondRow.reset();
            firstRow.getButtons().clear();
            secondRow.getButtons().clear();
            group.remove(button);
            items.remove(value);
            // A 0.3 s slide shut starts when the panel was not collapsed and the remaining items
            // fit one row; setItems then re-applies the panel state for the rebuilt list.
            if (0 != panelState) {
                if (items.size() <= singleRowCount) {
                    collapsePanel(0.3f);
                }
            }
            // setItems clears items before reading its argument, so it is given a copy; passing
            // items itself would rebuild from an emptied list.
            List<Chord> newItems = new ArrayList<>(items);
            setItems(newItems);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        // The old listener is detached from every current button before the new one is attached;
        // passing null only detaches.
        if (null != this.clickListener) {
            for (ItemButton button : group.getButtons()) {
                button.removeListener(this.clickListener);
            }
        }
        this.clickListener = clickListener;
        if (null != clickListener) {
            for (ItemButton button : group.getButtons()) {
                button.addListener(clickListener);
            }
        }
    }

    public void setSelectionListener(Callback2<Chord> listener) {
        changeRelay.setListener(listener);
    }

    /**
     * Background image that accepts every touchDown so touches stop at it, and writes its size
     * into its drawable's min size so its preferred size follows its actual size.
     */
    private static class StripImage extends Image {
        StripImage(Drawable drawable) {
            super(drawable);
            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    return true;
                }
            });
        }

        @Override
        protected void sizeChanged() {
            super.sizeChanged();
            float w = getWidth();
            float h = getHeight();
            getDrawable().setMinWidth(w);
            getDrawable().setMinHeight(h);
        }
    }

    private static class ToggleGroup extends ButtonGroup<ItemButton> {
        /**
         * Linear search by Chord.equals; the first matching button wins, and null means none
         * matched.
         */
        ItemButton findButton(Chord chord) {
            Array<ItemButton> arr = getButtons();
            for (ItemButton button : arr) {
                if (button.getChord().equals(chord)) {
                    return button;
                }
            }
            return null;
        }

        void checkItem(Chord chord) {
            Button button = findButton(chord);
            if (null != button) {
                button.setChecked(true);
            } else {
                uncheckAll();
            }
        }
    }

    private static class ChangeRelay extends ChangeListener {
        private Callback2<Chord> listener;

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            if (actor instanceof ItemButton) {
                ItemButton button = (ItemButton) actor;
                if (null != listener) {
                    // A checked button passes its chord and an unchecked one passes null; other
                    // actors and a missing listener are ignored.
                    listener.accept2(button.isChecked() ? button.getChord() : null);
                }
            }
        }

        void setListener(Callback2<Chord> listener) {
            this.listener = listener;
        }
    }

    /**
     * Style values are read once; the background is added first so both rows draw above it, with
     * firstRow on top.
     */
    public ToggleStrip(List<Chord> chords, StripStyle style) {
        this.singleRowCount = style.singleRowCount;
        orientation = style.orientation;
        align = style.align;
        items = new ArrayList<>();
        group = new ToggleGroup();
        buttonStyle = new ItemButton.ItemButtonStyle();
        changeRelay = new ChangeRelay();
        setMinChecked(style.minCheckCount);
        secondRow = new ButtonTable(orientation);
        firstRow = new ButtonTable(orientation);
        background = new StripImage(style.background);
        itemListener = this::selectItem;
        setListener = this::onSetChanged;
        addActor(background);
        addActor(secondRow);
        addActor(firstRow);

        buttonStyle.up = style.up;
        buttonStyle.checked = style.checked;
        buttonStyle.font = style.font;
        buttonStyle.checkedFont = style.checkedFont;
        buttonStyle.textStyle = style.textStyle;
        Bounds bounds = style.bounds;

        // Vertical strips split the bounds into two side-by-side columns, and right alignment puts
        // firstRow in the right half: x 0 and width 200 place secondRow at 0 and firstRow at 100.
        // Horizontal strips stack secondRow above firstRow.
        if(Orientation.VERTICAL == orientation){
            firstRow.setSize(bounds.width / 2, bounds.height);
            secondRow.setSize(bounds.width / 2, bounds.height);
            if ((align & Align.right) != 0) {
                firstRow.setPosition(bounds.x + secondRow.getWidth(), bounds.y);
                secondRow.setPosition(bounds.x, bounds.y);
            } else {
                firstRow.setPosition(bounds.x, bounds.y);
                secondRow.setPosition(bounds.x + firstRow.getWidth(), bounds.y);
            }
        } else {
            firstRow.setSize(bounds.width, bounds.height / 2);
            secondRow.setSize(bounds.width, bounds.height / 2);
            firstRow.setPosition(bounds.x, bounds.y);
            secondRow.setPosition(bounds.x, bounds.y + firstRow.getHeight());
        }

        // Initial chords go through setItems so the panel state is set for them; with null the
        // strip starts empty and panelState stays -1.
        if(null != chords){
            setItems(chords);
        }
    }

    /**
     * Encapsulates the parameters necessary to build the toggle strip
     */
    public static class StripStyle {
        public Drawable background;
        public Drawable up;
        public Drawable checked;
        public BitmapFont font;
        public BitmapFont checkedFont;
        public Bounds bounds;
        public DistanceFieldShader textStyle;
        public Orientation orientation;
        /**
         * Buttons per row; more items than this expand the panel.
         */
        public int singleRowCount;
        public int minCheckCount;
        /**
         * Align bit flags; only the right bit is tested, choosing the column order and the
         * collapse direction.
         */
        public int align;
    }

    /**
     * Defines the bounding box in which the button rows are laid out.
     */
    public static class Bounds {
        public float x;
        public float y;
        public float width;
        public float height;
    }
}
