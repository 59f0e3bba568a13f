package touch;

/**
 * What one finger touches: the item, the touch point in world units and the cell index on the
 * item. Active while the finger is down on the item.
 */
public class Pointer<T> {
    public T item;
    public int x;
    public int y;
    public int index;
    public boolean active;

    public void reset() {
        item = null;
        x = 0;
        y = 0;
        index = 0;
        active = false;
    }

    public void set(T item, int x, int y, int index) {
        this.item = item;
        this.x = x;
        this.y = y;
        this.index = index;
        this.active = true;
    }

    public void copyFrom(Pointer<T> other) {
        item = other.item;
        x = other.x;
        y = other.y;
        index = other.index;
        active = other.active;
    }
}
