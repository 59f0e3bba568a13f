@file:JvmName("ActorUtilsKt")

package app.ui3

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Scaling
import app.ripple.ActorConsumer
import layout.ActorModel
import layout.ImageModel
import scene.util.NinePatchDrawables
import ui.util.toSpriteDrawable
import textures.AtlasHolder

/** Adds all non-null actors to this group, if the group is not null. */
fun Group?.addActors(vararg actors: Actor?) {
    // A null group ignores the call, and null actors are skipped, so optional children can be
    // passed directly.
    this?.run {
        actors.forEach { actor ->
            if (actor != null) addActor(actor)
        }
    }
}

/** Applies width/height/x/y from an ActorModel. */
fun applyModelBounds(model: ActorModel, actor: Actor) {
    actor.setSize(model.width, model.height)
    actor.setPosition(model.x, model.y)
}

/** Creates a nine-patch drawable or an atlas region drawable for the model. */
fun createDrawable(model: ImageModel, atlas: AtlasHolder): Drawable =
    if (model.isNinePatch) {
        NinePatchDrawables.createFromAtlas(model, atlas.textureAtlas())
    } else {
        val region = atlas.findRegion(model.regionName)
        region.toSpriteDrawable()
    }

/**
 * The model's size replaces the image's own preferred size, and the drawable is then fitted by
 * scaling and align.
 */
fun createImage(
    model: ActorModel,
    drawable: Drawable?,
    scaling: Scaling,
    align: Int
): Image {
    return Image(drawable, scaling, align).also { image ->
        applyModelBounds(model, image)
    }
}

/** Creates a group sized and placed by the model. */
fun createGroup(model: ActorModel): Group {
    return Group().also { applyModelBounds(model, it) }
}

/** Creates an image from the model's drawable in the atlas. */
fun createImageFromAtlas(
    model: ImageModel,
    atlas: AtlasHolder,
    scaling: Scaling = Scaling.stretch,
    align: Int = Align.center
): Image {
    val drawable = createDrawable(model, atlas)
    return createImage(model, drawable, scaling, align)
}

/**
 * Only position is applied, so the label keeps the size derived from its text and font.
 */
fun createLabel(model: ActorModel, font: BitmapFont, color: Color?, text: String): Label {
    // Color may be null and is handed to LabelStyle unchanged.
    val style = Label.LabelStyle(font, color)
    return Label(text, style).also {
        it.setPosition(model.x, model.y)
    }
}

/**
 * Adds a click listener that ignores clicks while `Gdx.input.justTouched()` is true.
 */
fun Actor?.onClick(clicked: () -> Unit) {
    this?.run {
        addListener(ActorClickListener(clicked))
    }
}

/**
 * The consumer receives event.target, which can be a child hit inside this actor rather than the
 * actor itself. A null consumer still adds a listener that does nothing.
 */
fun Actor?.onTouchClick(consumer: ActorConsumer?) {
    this?.addListener(object : ClickListener() {
        override fun clicked(event: InputEvent, x: Float, y: Float) {
            // justTouched is true only in the frame a touch went down, so a click delivered in
            // that same frame is dropped.
            if (!Gdx.input.justTouched()) {
                consumer?.accept(event.target)
            }
        }
    })
}
