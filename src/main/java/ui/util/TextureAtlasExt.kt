/*
 * Wraps an atlas region in a sprite drawable via an AtlasSprite.
 */
package ui.util

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable

fun TextureAtlas.AtlasRegion.toSpriteDrawable() = SpriteDrawable(TextureAtlas.AtlasSprite(this))
