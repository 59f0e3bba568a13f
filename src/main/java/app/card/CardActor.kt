/*
 * Builds a card widget from a style. The card holds a background, an icon, a button, a title, a
 * wrapped description, a corner image and an overlay, and sizeChanged lays them out relative to
 * the card's size. At construction, a non-empty icon or background URL is looked up in the disk
 * cache first and fetched over HTTP only on a miss. Both paths end in the same handler, which
 * turns the file into a texture and puts it into the matching image. The card registers as a
 * lifecycle listener so that pause or dispose frees those textures.
 */
package app.card

import app.diskcache.DiskCache
import app.download.HttpDownloader
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.LifecycleListener
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.Texture.TextureFilter
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.GdxRuntimeException
import java.io.File

class CardActor(
    val style: CardStyle,
    val title: String,
    private val description: String,
    private val diskCache: DiskCache
) : Group(), LifecycleListener {
    /**
     * The init block reads every lateinit field, so all of them must be assigned before a card is
     * built; overlay and backgroundDrawable may stay null.
     */
    class CardStyle {
        lateinit var bg: Drawable
        lateinit var icon: Drawable
        lateinit var button: Drawable
        var overlay: Drawable? = null
        var backgroundDrawable: Drawable? = null
        lateinit var titleFont: BitmapFont
        lateinit var descriptionFont: BitmapFont
        lateinit var titleColor: Color
        lateinit var descriptionColor: Color
        lateinit var iconUrl: String
        lateinit var backgroundUrl: String
    }

    val bgImage by lazy { Image(style.bg) }
    val iconImage by lazy { Image(style.icon) }
    val buttonImage by lazy { Image(style.button) }
    val overlayImage by lazy { Image(style.overlay) }
    val altImage by lazy { Image(style.backgroundDrawable) }
    val titleLabel by lazy { Label(title, Label.LabelStyle(style.titleFont, style.titleColor)) }
    val descriptionLabel by lazy {
        Label(description, Label.LabelStyle(style.descriptionFont, style.descriptionColor))
            .apply {
                setAlignment(Align.center)
                setWrap(true)
            }
    }
    /**
     * Holds the background image's size at construction; sizeChanged places the icon against it.
     */
    private val initialSize = Vector2()
    private var iconTexture: Texture? = null
    private var backgroundTexture: Texture? = null

    init {
        // Children are added in this order, so later ones draw on top and the overlay is drawn
        // above everything else.
        addActor(bgImage)
        addActor(iconImage)
        addActor(buttonImage)
        addActor(titleLabel)
        addActor(descriptionLabel)
        addActor(altImage)
        addActor(overlayImage)

        initialSize.set(bgImage.width, bgImage.height)

        setSize(bgImage.width, bgImage.height)
        // Registered so that pause releases the downloaded textures.
        Gdx.app.addLifecycleListener(this)

        if (style.iconUrl.isNotEmpty()) {
            val iconUrl = style.iconUrl
            // A cached file is handled at once; otherwise the same handler runs from the
            // downloader's callback.
            diskCache.get(iconUrl)?.apply(::onDownloadSuccess) ?: HttpDownloader.requestToCache(
                iconUrl,
                diskCache,
                DownloadCallback(::onDownloadSuccess)
            )
        }

        if (style.backgroundUrl.isNotEmpty()) {
            val backgroundUrl = style.backgroundUrl
            diskCache.get(backgroundUrl)?.apply(::onDownloadBackground) ?: HttpDownloader.requestToCache(
                backgroundUrl,
                diskCache,
                DownloadCallback(::onDownloadBackground)
            )
        }
    }

    /**
     * If the file cannot be decoded as a texture, it is deleted and the icon keeps its style
     * drawable.
     */
    private fun onDownloadSuccess(file: File) {
        try {
            val texture = Texture(FileHandle(file))
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear)
            iconTexture = texture
            iconImage.drawable = TextureRegionDrawable(TextureRegion(texture))
        } catch (e: GdxRuntimeException) {
            file.delete()
        }
    }

    /**
     * Requires style.bg to be a CardBgDrawable, because the texture is placed inside it rather
     * than replacing the drawable; a file that cannot be decoded is deleted.
     */
    private fun onDownloadBackground(file: File) {
        try {
            val texture = Texture(FileHandle(file))
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear)
            backgroundTexture = texture
            (bgImage.drawable as CardBgDrawable).setImage(TextureRegionDrawable(TextureRegion(texture)))
        } catch (e: GdxRuntimeException) {
            file.delete()
        }
    }

    /**
     * Disposing acts like pausing: it frees the downloaded textures and unregisters the listener.
     */
    override fun dispose() = pause()

    // Any hit inside the card is reported as a hit on the card itself
    override fun hit(x: Float, y: Float, touchable: Boolean): Actor? {
        return if (super.hit(x, y, touchable) != null) this else null
    }

    override fun pause() {
        // Each texture is set to null after disposal, so a second call does not dispose it again.
        iconTexture?.dispose()
        iconTexture = null
        backgroundTexture?.dispose()
        backgroundTexture = null
        Gdx.app.removeLifecycleListener(this)
    }

    override fun resume() {
        Gdx.app.addLifecycleListener(this)
    }

    override fun sizeChanged() {
        super.sizeChanged()

        bgImage.setSize(width, height)

        // Keeps the icon a fixed distance below the top edge: with an initial height of 400,
        // height 400 gives y 196 and height 300 gives y 96, both 204 below the top.
        iconImage.setPosition((width - iconImage.width) * 0.5f, 0.49f * initialSize.y - (initialSize.y - height))

        buttonImage.setPosition((width - buttonImage.width) * 0.5f, height * 0.05f)

        altImage.setPosition(width - altImage.width, height - altImage.height)

        // The overlay sits over the icon's top-right corner, with a quarter of its width and
        // height reaching past the icon.
        overlayImage.setPosition(
            iconImage.x + iconImage.width - overlayImage.width * 0.75f,
            iconImage.y + iconImage.height - overlayImage.height * 0.75f
        )

        titleLabel.setPosition((width - titleLabel.prefWidth) * 0.5f, height * 0.38f)

        // The width is set before positioning so that centering uses the new width, and wrapping
        // needs an explicit width.
        descriptionLabel.setWidth(width * 0.94f)
        descriptionLabel.setPosition((width - descriptionLabel.width) * 0.5f, height * 0.26f)
    }

    fun moveBy(dx: Float, dy: Float, duration: Float, interpolation: Interpolation) {
        addAction(Actions.moveBy(dx, dy, duration, interpolation))
    }

    fun stopActions() {
        clearActions()
    }

    /**
     * Adapts a file handler to the downloader's callback; an error is only printed and leaves the
     * image unchanged.
     */
    private class DownloadCallback(
        private val action: (File) -> Unit
    ) : HttpDownloader.DownloadCallback {
        override fun onSuccess(file: File) {
            action(file)
        }

        override fun onError(error: Throwable) {
            error.printStackTrace()
        }
    }
}
