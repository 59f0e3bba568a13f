/*
 * Draws distance-field textures by treating the texture's alpha channel as a distance and turning
 * it into coverage with smoothstep between two edges. The vertex stage only projects positions and
 * passes texture coordinates and color through. The fragment stage outputs the vertex color with
 * that coverage multiplied by u_alpha. setSmoothing and setAlpha write uniforms, so the program
 * must be bound when they are called.
 */
package shaders;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;

public class DistanceFieldShader extends ShaderProgram {

    public DistanceFieldShader() {
        super("uniform mat4 u_projTrans;\r\n" +
                "\r\n" +
                "attribute vec4 a_position;\r\n" +
                "attribute vec2 a_texCoord0;\r\n" +
                "attribute vec4 a_color;\r\n" +
                "\r\n" +
                "varying vec4 v_color;\r\n" +
                "varying vec2 v_texCoord;\r\n" +
                "\r\n" +
                "void main() {\r\n" +
                "gl_Position = u_projTrans * a_position;\r\n" +
                "v_texCoord = a_texCoord0;\r\n" +
                "v_color = a_color;\r\n" +
                "}", "#ifdef GL_ES\r\n" +
                "#define LOWP lowp\r\n" +
                "precision mediump float;\r\n" +
                "#else\r\n" +
                "#define LOWP\r\n" +
                "#endif\r\n" +
                "\r\n" +
                "uniform sampler2D u_texture;\r\n" +
                "uniform float u_lower;\r\n" +
                "uniform float u_upper;\r\n" +
                "uniform float u_alpha;\r\n" +
                "\r\n" +
                "varying LOWP vec4 v_color;\r\n" +
                "varying vec2 v_texCoord;\r\n" +
                "\r\n" +
                "void main() {\r\n" +
                "float distance = texture2D(u_texture, v_texCoord).a;\r\n" +
                "float alpha = smoothstep(u_lower, u_upper, distance);\r\n" +
                "gl_FragColor = vec4(v_color.rgb, alpha * u_alpha);\r\n" +
                "}");
        // Only the built-in sources are checked here; the two-argument constructor leaves that
        // check to the caller.
        if (!isCompiled()) throw new RuntimeException("Shader compilation failed:\n" + getLog());
    }

    public DistanceFieldShader(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public void setAlpha(float alpha) {
        setUniformf("u_alpha", alpha);
    }

    public void setSmoothing(float smoothing) {
        // The value is clamped to 0..1 and halved, so 0.2 sets the edges to 0.4 and 0.6, and 1
        // widens them to 0 and 1.
        float delta = 0.5f * MathUtils.clamp(smoothing, 0, 1);
        setUniformf("u_lower", 0.5f - delta);
        setUniformf("u_upper", 0.5f + delta);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
