/*
 * Base for shader assets that keep their GLSL source strings and build the program lazily: load
 * calls the subclass's createShader once, unload disposes it, and get returns the current program.
 */
package app.graphics.assets;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public abstract class ShaderAsset<T extends ShaderProgram> extends TypedAsset<T> {
    protected T shader;
    protected String vertexSource;
    protected String fragmentSource;

    public ShaderAsset(String path, String vertexSource, String fragmentSource, Class<T> type) {
        super(path, type);
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }

    protected abstract T createShader();

    @Override
    public void load() {
        if (loaded) return;

        shader = createShader();

        // A failed compile disposes the program and throws with its log, leaving the loaded flag
        // false.
        if (!shader.isCompiled()) {
            String log = shader.getLog();
            shader.dispose();
            throw new RuntimeException("Shader compilation failed:\n" + log);
        }

        loaded = true;
    }

    @Override
    public void unload() {
        if (loaded) {
            loaded = false;
            shader.dispose();
        }
    }

    @Override
    public T get() {
        return shader;
    }
}
