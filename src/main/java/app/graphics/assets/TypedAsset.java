/*
 * Specialises Asset with a type argument and forwards path and class; dispose only delegates.
 */
package app.graphics.assets;

import assets.Asset;

public class TypedAsset<T> extends Asset<T> {

    public TypedAsset(String path, Class<T> type) {
        super(path, type);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
