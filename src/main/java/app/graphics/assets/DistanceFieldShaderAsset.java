/*
 * Builds a distance-field shader from inline GLSL sources under the asset path df_shader and hands
 * them to ShaderAsset, which compiles them through createShader on load. The vertex stage projects
 * positions and passes texture coordinates and colour through unchanged.
 */
package app.graphics.assets;

import shaders.DistanceFieldShader;

public class DistanceFieldShaderAsset extends ShaderAsset<DistanceFieldShader> {

    public DistanceFieldShaderAsset() {
        // The fragment stage reads the texture's alpha as a distance and maps it through
        // smoothstep. With u_lower 0.4 and u_upper 0.6, a distance of 0.5 gives alpha 0.5, one at
        // or below 0.4 gives 0, and one at or above 0.6 gives 1; u_alpha then scales the result.
        // Under GL_ES, LOWP becomes lowp and floats default to mediump, while elsewhere LOWP
        // expands to nothing.
        super("df_shader", "" +
                "uniform mat4 u_projTrans;\r\n" +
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
                "}", "" +
                "#ifdef GL_ES\r\n" +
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
                "}", DistanceFieldShader.class);
    }

    @Override
    protected void onPathChanged(String path) {

    }

    @Override
    protected DistanceFieldShader createShader() {
        return new DistanceFieldShader(vertexSource, fragmentSource);
    }
}
