/*
 * Wraps an atlas region in an atlas sprite so it can be drawn as a drawable.
 */
package app.ui

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable

fun TextureAtlas.AtlasRegion.toSpriteDrawable() =
    SpriteDrawable(TextureAtlas.AtlasSprite(this))
