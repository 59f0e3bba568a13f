/*
 * Builds a libGDX screen that lists other apps as a swipeable carousel of cards, with a page
 * selector, a title label, a full-screen background and an optional back button.
 * MoreAppsPresenterImpl is attached as the presenter on init and on input activation, and is
 * detached on pause. The view methods build the title and the cards, and they move the selection,
 * while the carousel's selection and click callbacks go back to the presenter. Layout sizes and
 * the background atlas depend on an orientation derived from the viewport's world size. Fonts
 * rendered from text are gathered in one list and disposed, together with the cards, on each
 * pause.
 */
package app.moreapps

import analytics4.Analyst
import app.base2.BaseGame
import app.card.CardActor
import app.card.CardBgDrawable
import app.card.CardCarousel
import app.card.cardCarousel
import app.diskcache.DiskCache
import app.diskcache.SizeLimitedDiskCache
import assets.Asset
import textures.AtlasHolder
import app.graphics.assets.BitmapFontLoader
import textures.TextureFile
import app.moreapps2.MoreAppsPresenterImpl
import app.orientation.Orientation
import app.orientation.ViewportAdjusters
import app.screen.AssetScreen
import app.ui.PageSelector
import app.ui.PaddedHitImage
import app.ui.loadFontFromLines
import app.ui.loadFontFromText
import app.ui.toSpriteDrawable
import app.ui.viewport.AspectFitViewport
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.dradario.moreapps.model.entity.AppModel
import moreapps.ui.MoreAppsHost
import moreapps.ui.MoreAppsView
import music.MusicPlayer
import scene.util.NinePatchDrawables
import app.ui3.onClick
import scene.util.addActors
import java.util.Locale

abstract class MoreAppsScreen(game: BaseGame, viewport: AspectFitViewport, val resolver: MoreAppsHost,
                              analyst: Analyst?) : AssetScreen<BaseGame, AspectFitViewport>(game, viewport), MoreAppsView {

    companion object {
        private val LABEL_COLOR = Color.WHITE

        private val APP_TITLE_COLOR = Color.valueOf("#1d1d1d")
        private val APP_DESCRIPTION_COLOR = Color.valueOf("#636363")
    }

    /**
     * Lazy because orientation is declared further down, and property initializers run in order;
     * the value is computed on first read, after construction. For example, portrait cards measure
     * 500 by 800.
     */
    val cardSize: Vector2 by lazy(LazyThreadSafetyMode.NONE) {
        when (orientation) {
            Orientation.PORTRAIT -> Vector2(500F, 800F)
            Orientation.LANDSCAPE -> Vector2(740F, 500F)
        }
    }
    val cardPosition: Vector2 by lazy(LazyThreadSafetyMode.NONE) {
        when (orientation) {
            Orientation.PORTRAIT -> Vector2(0F, 190F)
            Orientation.LANDSCAPE -> Vector2(0F, 30F)
        }
    }
    val cardSpacing: Float by lazy(LazyThreadSafetyMode.NONE) {
        when (orientation) {
            Orientation.PORTRAIT -> 1F
            Orientation.LANDSCAPE -> .9F
        }
    }

    abstract val fontPath: String
    abstract val titleFontPath: String

    abstract val appTitleFontPath: String
    abstract val appDescriptionFontPath: String

    /**
     * Lazy so that assetManager, declared later, is set before any holder is built.
     */
    private val atlasGeneral by lazy(LazyThreadSafetyMode.NONE) { AtlasHolder(assetManager, "gfx/more_apps/v2/general.pack") }
    private val backgroundTexture by lazy(LazyThreadSafetyMode.NONE) { TextureFile(assetManager, "gfx/more_apps/v2/bg.png") }
    private val atlasBg by lazy(LazyThreadSafetyMode.NONE) {
        when (orientation) {
            Orientation.PORTRAIT -> AtlasHolder(assetManager, "gfx/more_apps/v2/portrait.pack")
            Orientation.LANDSCAPE -> AtlasHolder(assetManager, "gfx/more_apps/v2/landscape.pack")
        }
    }

    /**
     * Picks a localized button atlas. Chinese with store country "Hant" gives buttons_zh_TW.pack,
     * and Chinese with any other non-empty country gives buttons_zh.pack, neither checked on disk.
     * Otherwise de_AT tries buttons_de_AT.pack, then buttons_de.pack, then buttons_en.pack.
     */
    private val atlasButtons by lazy(LazyThreadSafetyMode.NONE) {
        val fallback = "en"
        val language = Locale.getDefault().language
        val countryCode = resolver.storeCountry

        val bundleName: String =
                if (language == Locale.CHINESE.language && countryCode.isNotEmpty()) {
                    if (countryCode == "Hant") {
                        java.lang.String.format("gfx/more_apps/v2/buttons_%s.pack", "${language}_TW")
                    } else {
                        java.lang.String.format("gfx/more_apps/v2/buttons_%s.pack", language)
                    }
                } else {
                    val country = Locale.getDefault().country
                    val simple = java.lang.String.format("gfx/more_apps/v2/buttons_%s.pack", language)
                    java.lang.String.format("gfx/more_apps/v2/buttons_%s.pack", "${language}_$country")
                            .takeIf { Gdx.files.internal(it).exists() }
                            ?: simple.takeIf { Gdx.files.internal(it).exists() } ?: "gfx/more_apps/v2/buttons_$fallback.pack"
                }

        AtlasHolder(assetManager, bundleName)
    }

    /**
     * Wraps game.assets and is handed to the presenter as its asset loader.
     */
    private val assetsLoader = MusicPlayer(game.assets)
    private val presenter = MoreAppsPresenterImpl(resolver, assetsLoader, analyst)

    private val worldWidth = viewport.worldWidth
    private val worldHeight = viewport.worldHeight

    private val orientation = Orientation.fromSize(worldWidth, worldHeight)
    private val viewportAdjuster = ViewportAdjusters.create(orientation, this)
    /**
     * One disk cache keyed by the host's sku, shared by every card this screen creates.
     */
    private val fontProvider: DiskCache = SizeLimitedDiskCache(resolver.sku)

    private val assetManager = game.assets

    /**
     * Fonts generated at runtime for the title and the cards; pause disposes them and empties the
     * list.
     */
    private val disposables = mutableListOf<Asset<*>>()

    var cards: CardCarousel? = null
        private set
    private var background: Image? = null
    var selector: PageSelector? = null
        private set
    var titleLabel: Label? = null
        private set

    var backButton: Image? = null
        private set

    data class AppFonts(
            val title: BitmapFontLoader,
            val description: BitmapFontLoader
    )

    /**
     * Safe-call, so this is a no-op until showApps has created the selector.
     */
    override fun openAppAt(index: Int) {
        selector?.select(index)
    }

    override fun showAppAt(index: Int) {
        cards?.focusCardAt(index)
    }

    /**
     * The back button's click also routes here, so both paths ask the presenter.
     */
    override fun onBackKey() = presenter.canShowApps()

    override fun onInit() {
        super.onInit()
        presenter.attachViewOnResume(this)
    }

    /**
     * The multiplexer becomes the input processor before the presenter attaches, so the
     * presenter's first updates arrive with input already live.
     */
    override fun activateInput() {
        Gdx.input.inputProcessor = multiplexer
        presenter.attachView(this)
        super<AssetScreen>.activateInput()
    }

    /**
     * The background is added first so that the back button draws above it; the adjuster then lays
     * out whatever is on the stage.
     */
    override fun populateStage(stage: Stage) {
        background = createBackground()
        backButton = createBackButton()
        stage.root.addActors(background, backButton)
        viewportAdjuster.adjust(viewport)
    }

    /**
     * Blocks until everything queued on the asset manager has loaded, before the base class
     * handles the list.
     */
    override fun loadAssets(assets: Array<Asset<Any>>) {
        assetManager.finishLoading()
        super.loadAssets(assets)
    }

    override fun hideLoading() {
        resolver.close()
    }

    /**
     * The button atlas is resolved here, on first access, using the locale in effect at that
     * moment.
     */
    override fun createAssetList(): Array<out Asset<*>> {
        return arrayOf(atlasGeneral, atlasBg, backgroundTexture, atlasButtons)
    }

    /**
     * Drops references to the cards, the title and the back button
     */
    override fun hide() {
        cards = null
        titleLabel = null
        backButton = null
        super.hide()
    }

    /**
     * Clearing the list after disposing keeps a second pause from disposing the same fonts twice.
     */
    override fun pause() {
        super.pause()
        presenter.detachView()
        // The cards leave with the cleared stage; the next resume builds new ones.
        cards?.cards?.forEach { it.dispose() }
        disposables.forEach { it.dispose() }
        disposables.clear()
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        viewportAdjuster.adjust(viewport)
    }

    /**
     * The font holds glyphs for this title at size 36, and fontPath serves as the second source.
     * The adjuster runs again so that the new label gets placed.
     */
    override fun setTitle(title: String) {
        val font = title.loadFontFromText(titleFontPath, fontPath, 36)
        titleLabel = createTitleLabel(title, font.get()).also { stage.addActor(it) }
        viewportAdjuster.adjust(viewport)
        disposables.add(font)
    }

    /**
     * Fonts are built from all titles and descriptions together, so every card can share the same
     * two fonts. The `!!` holds because cards was assigned on the line before.
     */
    override fun showApps(apps: List<AppModel>) {
        cards = createCardsView(apps, createAppFonts(apps, disposables))
        selector = createSelector(cards!!)
        stage.addActor(cards)
        stage.addActor(selector)
    }

    private fun createAppFonts(apps: List<AppModel>, disposables: MutableList<Asset<*>>): AppFonts {
        // Descriptions use size 28 and titles size 32.
        val descriptionFont = apps.map(AppModel::description).loadFontFromLines(appDescriptionFontPath, fontPath, 28)
        val titleFont = apps.map(AppModel::title).loadFontFromLines(appTitleFontPath, fontPath, 32)

        disposables += descriptionFont
        disposables += titleFont

        return AppFonts(title = titleFont, description = descriptionFont)
    }

    /**
     * A null feature or a true showBackButton shows the button; false makes takeIf yield null, so
     * no button is made.
     */
    private fun createBackButton() = (resolver.feature?.showBackButton != false)
            .takeIf { it }
            ?.let { atlasGeneral.findRegion("back").toSpriteDrawable() }
            ?.let { PaddedHitImage(it) }
            ?.also { it.onClick { onBackKey() } }

    private fun createBackground() = Image(backgroundTexture.get()).apply { setSize(worldWidth, worldHeight) }

    /**
     * Default apps take their background from the orientation atlas under the model's name; others
     * use the generic "portrait" or "landscape" region.
     */
    private fun createCardItem(model: AppModel, fonts: AppFonts): CardActor {
        val isPortrait = Orientation.PORTRAIT == orientation

        val bgRegion =
        if (model.isDefault) atlasBg.findRegion(model.name).toSpriteDrawable() else atlasGeneral.findRegion(if (isPortrait) "portrait" else "landscape").toSpriteDrawable()

        val style = CardActor.CardStyle()
        style.bg = CardBgDrawable(NinePatchDrawables.createSizedPatch(
                atlasGeneral.findRegion("bg"),
                18, 18, 4, 22,
                cardSize.x,
                cardSize.y), bgRegion)
        // Default apps look up "icons/<name>"; when that region is absent, the generic "icon" is
        // used.
        style.icon = NinePatchDrawables.createRegionDrawable(atlasGeneral.findRegion(if (model.isDefault) getIconPath(model) else "icon")
                ?: atlasGeneral.findRegion("icon"))
        style.titleFont = fonts.title.get()
        style.descriptionFont = fonts.description.get()
        style.titleColor = APP_TITLE_COLOR
        style.descriptionColor = APP_DESCRIPTION_COLOR

        style.iconUrl = model.iconUrl
        // Each card receives the remote background URL that matches the current orientation.
        style.backgroundUrl = if (isPortrait) model.bgPortraitUrl else model.bgLandscapeUrl

        // The order sets precedence: an in-app product badge beats the installed state, and
        // installed apps also get a notification overlay.
        when {
            model.productId.isNotEmpty() -> style.button = atlasGeneral.findRegion("badge_inapp").toSpriteDrawable()
            model.isInstalled -> {
                style.button = atlasButtons.findRegion("open_badge_on_device").toSpriteDrawable()
                style.overlay = atlasGeneral.findRegion("notification").toSpriteDrawable()
            }
            else -> style.button = atlasButtons.findRegion("open_badge_google_play").toSpriteDrawable()
        }

        // Ribbons apply only to non-product entries. "New" wins over "free", and hideFreeRibbon
        // suppresses only the free ribbon.
        if (model.productId.isEmpty()) {
            when {
                model.hasNewMark -> style.backgroundDrawable = atlasGeneral.findRegion("ribon_new").toSpriteDrawable()
                !model.hideFreeRibbon && model.hasFreeMark -> style.backgroundDrawable = atlasGeneral.findRegion("ribon_free").toSpriteDrawable()
            }
        }

        return CardActor(
                style = style,
                title = model.title,
                description = model.description,
                diskCache = fontProvider
        )
    }

    /**
     * The carousel spans the full world width at card height, and cardSpacing is applied as its
     * scale.
     */
    private fun createCardsView(apps: List<AppModel>, fonts: AppFonts): CardCarousel {
        val cards = apps.map { app -> createCardItem(app, fonts) }
        return cardCarousel(cards) {

            setPadding(25F)

            setPosition(cardPosition.x, cardPosition.y)

            setSize(worldWidth, cardSize.y)

            setScale(cardSpacing)

            setCallbacks(
                    onSelected = presenter::onItemViewed,
                    onClicked = presenter::onItemClick
            )
        }
    }

    /**
     * The selector is centered horizontally, and vertically within the gap under the carousel. A
     * carousel at y 190 with a selector 20 high gives y (190 - 20) / 2 = 85.
     */
    private fun createSelector(cardsView: CardCarousel): PageSelector {
        return PageSelector(cardsView.cards.size,
                selected = atlasGeneral.findRegion("selector_selected"),
                normal = atlasGeneral.findRegion("selector_normal")).apply {
            setPosition(worldWidth * .5f - width * .5f, (cardsView.y - height) * .5f)
        }
    }

    /**
     * The label is centered horizontally and sits 35 units plus half its height below the top
     * edge. A world height of 1280 and a preferred height of 40 give y 1225.
     */
    private fun createTitleLabel(title: String, font: BitmapFont): Label {
        return Label(title, Label.LabelStyle(font, LABEL_COLOR)).apply {
            setPosition((worldWidth - prefWidth) * .5f,
                    worldHeight - (prefHeight * .5f + 35f))
        }
    }

    private fun getIconPath(item: AppModel): String = "icons/${item.name}"
}
