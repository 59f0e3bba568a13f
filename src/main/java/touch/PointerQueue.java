package touch;

import com.badlogic.gdx.utils.Array;

/**
 * One Pointer per touch pointer id, made on first use. Pushing a pointer back releases it.
 */
public class PointerQueue<T> {
    private final Array<Pointer<T>> pointers = new Array<>();

    public Pointer<T> get(int pointer) {
        while (pointers.size <= pointer) {
            pointers.add(new Pointer<T>());
        }
        return pointers.get(pointer);
    }

    public void push(Pointer<T> pointer) {
        pointer.reset();
    }

    public Array<Pointer<T>> getAll() {
        return pointers;
    }
}
