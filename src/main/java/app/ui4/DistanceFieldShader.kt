/*
 * Supplies a named shader asset. Its vertex stage passes the color and texture coordinates
 * through, and its fragment stage blends two textures by the alpha of a mask texture. The second
 * texture is sampled with its x coordinate shifted by the offsetX uniform, so changing that
 * uniform slides it under the mask. The blend is then tinted by the vertex color.
 */
package app.ui4

import app.graphics.assets.ShaderAsset
import com.badlogic.gdx.graphics.glutils.ShaderProgram

internal class DistanceFieldShader : ShaderAsset<ShaderProgram>(
    "df_shader",
    "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\n \nvarying vec4 vColor;\nvarying vec2 vTexCoord;\nvoid main() {\n\tvColor = a_color;\n\tvTexCoord = a_texCoord0;\n\tgl_Position =  u_projTrans * a_position;\n}",
    "#ifdef GL_ES\n#define LOWP lowp\nprecision mediump float;\n#else\n#define LOWP \n#endif\nvarying LOWP vec4 vColor;\nvarying vec2 vTexCoord;\nuniform sampler2D u_texture;\nuniform sampler2D u_texture1;\nuniform sampler2D u_mask;\nuniform float offsetX;\nvoid main(void) {\n\t//sample the colour from the first texture\n\tvec4 texColor0 = texture2D(u_texture, vTexCoord);\n\nvec2 maskMoveCoord = vTexCoord;\nmaskMoveCoord.x = vTexCoord.x + offsetX;\n\t//sample the colour from the second texture\n\tvec4 texColor1 = texture2D(u_texture1, maskMoveCoord);\n\n\t//get the mask; we will only use the alpha channel\n\tfloat mask = texture2D(u_mask, vTexCoord).a;\n\n\t//interpolate the colours based on the mask\n\tgl_FragColor = vColor * mix(texColor0, texColor1, mask);\n}",
    ShaderProgram::class.java,
) {
    // Nothing to do for this shader.
    override fun onPathChanged(path: String) {}

    /**
     * Compiles straight from the inline sources held by the base asset.
     */
    override fun createShader() = ShaderProgram(vertexSource, fragmentSource)
}
