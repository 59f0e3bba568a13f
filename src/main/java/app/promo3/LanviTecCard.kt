/*
 * Builds a promo card from scene2d actors: a solid background, title and description labels, an
 * action button, a hidden badge and a small banner, with the card's size taken from the
 * "crossSection" layout model. At construction it looks for a promo image: a bundled asset for two
 * package names when the URL is empty, otherwise the disk cache, otherwise an HTTP download that
 * calls back into showImage. Each size change resizes the background and reruns the layout, which
 * can compact the card once when its content is too wide. The card creates the image texture and
 * frees it only in dispose.
 */
package app.promo3

import layout.XmlLayoutLoader
import layout.ButtonDef
import layout.LabelDef
import app.diskcache.DiskCache
import app.download.HttpDownloader
import app.ui3.ActorClickListener
import app.ui3.applyModelBounds
import app.ui3.createLabel
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Interpolation
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.utils.Scaling
import ui.starrating.LabelGroup
import ui.util.DrawableFactory
import java.io.File
import kotlin.math.max

class LanviTecCard(
    private val diskCache: DiskCache,
    private val actorDesigner: XmlLayoutLoader,
    private val style: LanviTecStyle,
    private val onClick: () -> Unit
) : Group(), HttpDownloader.DownloadCallback {

    private val titleLabel: Label
    private val descriptionLabel: LabelGroup
    private val backgroundImage: Image
    private val button: Button
    /**
     * Null until showImage decodes an image; dispose releases it.
     */
    private var texture: Texture? = null
    private var promoImage: Image? = null
    private val badge: Button
    private var banner: TitledBanner

    init {
        titleLabel = createLabelFromModel("crossTitle", style.title, style.titleFont)
        descriptionLabel = LabelGroup(createLabelFromModel("crossDescription", style.description, style.descriptionFont))
        backgroundImage = Image(DrawableFactory.createSolid(style.bgColor))
        button = createButton()
        badge = createBadge()
        banner = TitledBanner(style.adLabelStyle)
        addActor(backgroundImage)
        addActor(titleLabel)
        addActor(descriptionLabel)
        addActor(button)
        addActor(badge)
        addActor(banner)
        // The badge is attached but hidden, and layoutCross uses whether it is still attached to
        // decide whether to compact.
        badge.isVisible = false
        val crossSectionModel = actorDesigner.getModel("crossSection") as ButtonDef
        // Changing the size triggers sizeChanged and a full layout, so every child must already
        // exist at this point.
        setSize(crossSectionModel.width, crossSectionModel.height)
        addListener(ActorClickListener(onClick))
        // Runs after setSize, because showImage sizes the image to the card's height.
        loadPromoImage()
    }

    private fun createButton(): Button {
        val model = actorDesigner.getModel("crossButton")
        val button = Button(style.buttonBg)
        applyModelBounds(model, button)
        button.addListener(CrossClickListener())
        val label = createLabel(style.buttonTitle, style.buttonFont, style.bgColor)
        button.add(label)
        return button
    }

    private fun createBadge(): Button {
        val label = createLabel(style.badgeTitle, style.descriptionFont, style.bgColor)
        label.setFontScale(0.83f)
        val badge = Button(style.buttonBg)
        val model = actorDesigner.getModel("crossBadge")
        // The badge is at least the model's size and grows to fit the label at 0.83 scale.
        val width = maxOf(model.width, label.prefWidth)
        val height = maxOf(model.height, label.prefHeight)
        badge.setSize(width, height)
        badge.add(label)
        return badge
    }

    private fun createLabel(title: String, font: BitmapFont, color: Color): Label {
        val labelStyle = Label.LabelStyle(font, color)
        val label = Label(title, labelStyle)
        return label
    }

    private fun createLabelFromModel(modelName: String, text: String, font: BitmapFont): Label {
        val model = actorDesigner.getModel(modelName) as LabelDef
        return createLabel(model, font, Color.WHITE, text)
    }

    private fun showImage(fileHandle: FileHandle) {
        val loaded = try {
            Texture(fileHandle)
        } catch (e: GdxRuntimeException) {
            // A file that fails to decode is deleted and the card shows no image.
            fileHandle.delete()
            return
        }
        texture = loaded
        loaded.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
        // fillY scales the image to the card's height; it fades in from alpha 0 over 0.3 s.
        promoImage = Image(texture).also {
            it.setScaling(Scaling.fillY)
            it.height = height
            addActor(it)
            it.color.a = 0f
            it.addAction(Actions.fadeIn(0.3f, Interpolation.sineIn))
        }
        // The new image was added last and would sit on top, so text and button are raised above
        // it; the badge and banner are not raised, so the image can cover them.
        descriptionLabel.toFront()
        titleLabel.toFront()
        button.toFront()
        positionImage()
    }

    private fun loadPromoImage() {
        val imageUrl = style.imageUrl
        // Without an image URL, these two packages fall back to bundled images.
        val handle: FileHandle? = when {
            imageUrl.length == 0 && style.packageName == "com.dradario.guitar.game.player" -> Gdx.files.internal("gfx/main_screen/mediator.png")
            imageUrl.length == 0 && style.packageName == "com.dradario.karaoke" -> Gdx.files.internal("gfx/main_screen/cross_main_promo_karaoke.png")
            else -> diskCache.get(imageUrl)?.let { FileHandle(it) }
        }
        if (handle != null) {
            showImage(handle)
        } else {
            // On success, onSuccess passes the cached file to showImage.
            HttpDownloader.requestToCache(imageUrl, diskCache, this)
        }
    }

    private fun layoutChildren() {
        badge.setPosition(titleLabel.x / 2, height / 2, Align.center)
        layoutCross()
        positionImage()
        banner.setPosition(20f, height - banner.height)
    }

    private fun positionImage() {
        // Centres the image between the title's right edge and the button's left edge, e.g. title
        // x 100, width 200 and button x 500 give a centre x of 400.
        promoImage?.setPosition((button.x + titleLabel.x + titleLabel.width) / 2, height / 2, Align.center)
    }

    private fun layoutCross() {
        val titleWidth = max(titleLabel.width, descriptionLabel.width)
        // Reads titleLabel.x each time it runs but keeps the titleWidth captured above; it leaves
        // 40 units of slack.
        fun fitsWidth() = titleLabel.x + titleWidth + button.width + 40 < width
        // Compacts only while the badge is still attached, so later resizes never shrink the
        // button or banner again.
        if (!fitsWidth() && badge.hasParent()) {
            badge.remove()
            titleLabel.x = this.style.leftMargin
            descriptionLabel.x = this.style.leftMargin
            button.width -= 40
            banner.setSize(banner.width, banner.height * 0.64f)
            banner.setFontScale(0.9f)
        }
        val rightMargin = 20f
        // Right-aligns the button with a 20-unit margin.
        button.x = width - button.width - rightMargin
        if (!fitsWidth()) {
            val paddingLeft = this.style.leftMargin
            val allowedWidth = button.x - rightMargin - paddingLeft
            // Only the description is scaled. For example, width 600 and button width 160 put the
            // button at 420; with leftMargin 20 the allowed width is 380, and a titleWidth of 475
            // gives a scale of 0.8.
            val rate = allowedWidth / titleWidth
            descriptionLabel.setScale(rate)
        }
    }

    override fun sizeChanged() {
        super.sizeChanged()
        backgroundImage.setSize(width, height)
        layoutChildren()
    }

    override fun onSuccess(file: File) {
        showImage(FileHandle(file))
    }

    override fun onError(error: Throwable) {
        // The error is only printed; nothing retries, and the card stays without an image.
        error.printStackTrace()
    }

    /**
     * Must be called by the owner; the Image actor still refers to the texture afterward.
     */
    fun dispose() {
        texture?.dispose()
    }

    private companion object

    class CrossClickListener : ClickListener() {
        override fun clicked(event: InputEvent, x: Float, y: Float) {
            Gdx.input.justTouched()
        }
    }

    /**
     * Every lateinit field must be set before the card is built; leftMargin matters only when
     * layoutCross compacts or scales.
     */
    class LanviTecStyle {
        lateinit var title: String
        lateinit var titleFont: BitmapFont
        lateinit var description: String
        lateinit var descriptionFont: BitmapFont
        lateinit var buttonTitle: String
        lateinit var buttonFont: BitmapFont
        lateinit var buttonBg: Drawable
        lateinit var badgeTitle: String
        lateinit var imageUrl: String
        lateinit var packageName: String
        lateinit var adLabelStyle: TitledBanner.BannerStyle
        lateinit var bgColor: Color
        var leftMargin = 0f
    }
}
