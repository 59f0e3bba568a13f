/*
 * Builds the main menu screen and acts as the SettingsView that SettingsPresenter drives.
 * collectActors assigns the atlas, fonts and shape textures to lateinit fields, so it has to run
 * before populateStage and the create methods, which read those fields. populateStage stacks the
 * settings rows in a VerticalGroup confined to the left half of the world. showMenuItems later
 * places the mode list and a vertical divider in the right half. Row clicks go to the presenter,
 * and the presenter answers through the show… callbacks, which update widgets stored in fields.
 * pause unloads the fonts and disposes the promo card, and dispose frees the lazily made red
 * texture.
 */
package app.access

import assets.Asset
import app.factories.ServiceModule
import app.game2.GameScreen
import app.graphics.assets.BitmapFontLoader
import app.graphics.assets.DistanceFieldShaderAsset
import app.graphics.assets.ShapeTextureAsset
import textures.AtlasHolder
import textures.TextureFile
import app.menu.list.ScreenListView
import app.promo3.LanviTecCard
import app.promo3.TitledBanner
import app.ripple.TouchRippleGroup
import app.scheduler.GdxDispatchers
import app.diskcache.SizeLimitedDiskCache
import ads3.AdStatus
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Circle
import com.badlogic.gdx.math.Rectangle
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
import com.badlogic.gdx.utils.Align
import com.dradario.guitar.ui.screen.main.cross.LanviTecFeature
import layout.ImageModel
import layout.LabelDef
import guitar.GuitarType
import guitar.Handedness
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import scene.util.NinePatchDrawables
import screen.CameraAnchor
import screens.BaseScreen
import app.ui3.ItemSink
import app.ui3.addActors
import app.ui3.createImageFromAtlas
import app.ui3.createGroup
import app.ui3.createLabel
import ui.util.buildFont
import ui.util.loadFont
import ui.util.joinAndReverse
import ui.util.reverseString
import ui.util.toSpriteDrawable

/**
 * The game argument is cast to GameScreen wherever config, context, navigator or assets are
 * needed. Widget fields stay null until their create method runs, so the show… callbacks use safe
 * calls and do nothing if they arrive earlier.
 */
class MainMenuScreen(game: GameScreen) : BaseScreen(game, CameraAnchor()), SettingsView {

    /**
     * Only runs when shouldShowSubs is true, so the two lateinit subscription fonts exist only
     * then. createSubsSection checks the same condition before reading them. Each font is built
     * from the same localized string that createSubsSection later displays with it.
     */
    private fun addSubsFonts(assets: MutableList<Asset<*>>) {
        if (shouldShowSubs()) {
            val subsDescription = actorDesigner.getModel("subsDescription") as LabelDef
            val subsTitle = actorDesigner.getModel("subsTitle") as LabelDef
            subsTitleFont = localizedText("main_screen_item_bundle_title").buildFont(subsTitle.fontName, subsTitle.fontSize)
            subsDescrFont = localizedText("main_screen_item_bundle_description").buildFont(subsDescription.fontName, subsDescription.fontSize)
            assets.add(subsTitleFont)
            assets.add(subsDescrFont)
        }
    }

    /**
     * Null groups are skipped. Every non-null group gets a separator unless it sits at the last
     * vararg index. The test is on the position in the argument list, not among the non-null
     * groups. With populateStage's six arguments and a null subscription section, the privacy row
     * at index 4 still receives a separator. The separator is added with no position, so it sits
     * at the group's origin.
     */
    private fun addSections(vararg sections: Group?) {
        sections.forEachIndexed { index, group ->
            if (group != null) {
                if (index != sections.lastIndex) {
                    group.addActor(createSeparator())
                }
                container?.addActor(group)
            }
        }
    }

    /**
     * Returns a drawable over a single red 1×1 texture. The texture is created on the first call
     * and cached in debuggerTexture, so later calls reuse it. dispose frees it.
     */
    private fun createRedDrawable(): Drawable {
        debuggerTexture?.let { return TextureRegionDrawable(it) }
        val pxm = Pixmap(1, 1, Pixmap.Format.RGB565)
        pxm.setColor(Color.RED)
        pxm.fill()
        val texture = Texture(pxm)
        pxm.dispose()
        debuggerTexture = texture
        return TextureRegionDrawable(texture)
    }

    /**
     * Returns null when subscriptions are hidden, so addSections leaves the slot out. Otherwise it
     * builds a layout-driven group with a stretched background, a title, and a wrapped description
     * beneath the title.
     */
    private fun createSubsSection(): Group? {
        if (shouldShowSubs()) {
            val subsSection = actorDesigner.getModel("subsSection")
            // The !! throws if the layout has no "subsSection" model.
            val container = createGroup(subsSection!!).apply {
                // Moves the group left by the margin and shrinks its width by the same amount.
                // With a margin of 16, x 0 becomes −16 and width 300 becomes 284.
                x -= viewport.margin()
                width -= viewport.margin()
            }

            val subsBg = actorDesigner.getModel("subsBg") as ImageModel

            val bg = createImageFromAtlas(subsBg, atlas).apply {
                width = container.width
            }

            val subsTitle = actorDesigner.getModel("subsTitle")
            val labelTitle = createLabel(subsTitle, subsTitleFont.get(), Color.WHITE, localizedText("main_screen_item_bundle_title"))

            val subsDescription = actorDesigner.getModel("subsDescription")

            val labelDescription = createLabel(subsDescription, subsDescrFont.get(), Color.WHITE, localizedText("main_screen_item_bundle_description"))
                    .apply {
                        // The label's y is its bottom edge, so its top ends 5 units below the
                        // title's bottom. With title.y = 60 and a height of 20, y = 35 and the top
                        // is at 55. The height used here is measured before wrapping and the width
                        // change.
                        y = labelTitle.y - this.height - 5.0f
                        setWrap(true)
                        width = container.width
                    }

            container.addActors(bg, labelTitle, labelDescription)

            container.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // ClickListener calls clicked on touch-up. justTouched is true only in a frame
                    // where a new touch began, so a release that coincides with a fresh press in
                    // the same frame is ignored. The other rows use the same guard.
                    if (!Gdx.input.justTouched()) {
                        presenter.onDebuggerClick()
                    }
                }
            })

            return container
        } else {
            return null
        }
    }

    /**
     * Builds the cross-promo card described by the item. It creates and synchronously loads four
     * fonts, builds the ad-label banner style, and attaches a size-limited disk cache. It then
     * stores the card in lanviTecView for pause.
     */
    private fun createLanviTec(item: LanviTecFeature.LanviTecItem): Group {

        val bg = NinePatchDrawables.createPatch(atlas.findRegion("cross_banner_bg"), 6, 6, 6, 6)

        val promoStyle = LanviTecCard.LanviTecStyle().apply {
            title = item.title
            description = item.description
            badgeTitle = item.badgeTitle
            buttonTitle = item.buttonTitle
            bgColor = Color.valueOf(item.bgColor)
            // createPatch's result is forced with !!, so a missing "cross_banner_bg" region fails
            // here.
            buttonBg = bg!!
            imageUrl = item.imageUrl
            leftMargin = 20f
            packageName = item.packageName
        }

        // This local lambda shadows the imported loadFont extension within this method, so the
        // calls below go to it. Its returned value is ignored. Loading happens here, outside the
        // list that collectActors fills, so each font is ready before get() is called below.
        val loadFont = { font: BitmapFontLoader ->
            font.load()
            font.applyFilter()
            assets
        }

        val crossTitle = actorDesigner.getModel("crossTitle") as LabelDef
        val crossDescription = actorDesigner.getModel("crossDescription") as LabelDef
        val crossAdLabel = actorDesigner.getModel("crossAdLabel") as LabelDef

        val titleFont = promoStyle.title.reverseString().buildFont(crossTitle.fontName, crossTitle.fontSize)
        // A single font is built from the description, the badge title and the literal "AD" joined
        // together. Each string is reversed before buildFont, as the title and button strings are.
        val descrFont = (promoStyle.description + promoStyle.badgeTitle + "AD").reverseString().buildFont(crossDescription.fontName, crossDescription.fontSize)
        // The button font uses the description's font name but a fixed size of 28 instead of the
        // layout size.
        val buttonFont = promoStyle.buttonTitle.reverseString().buildFont(crossDescription.fontName, 28)
        val adFont = localizedText("main_screen_item_cross_ad_label_title").buildFont(crossAdLabel.fontName, crossAdLabel.fontSize)

        // The loaders are kept in fields so that pause() can unload them. Each showLanviTec call
        // replaces them with the newest set.
        crossTitleFont = titleFont
        crossDescrFont = descrFont
        // The button font is stored in crossAdFont, while the ad-label font goes to adLabelFont.
        // pause unloads both fields.
        crossAdFont = buttonFont
        adLabelFont = adFont

        loadFont(titleFont)
        loadFont(descrFont)
        loadFont(buttonFont)
        loadFont(adFont)

        promoStyle.titleFont = titleFont.get()
        promoStyle.descriptionFont = descrFont.get()
        promoStyle.buttonFont = buttonFont.get()

        // The ad label's position and size come from the "crossAdLabel" layout model. Its text
        // colour matches the card background parsed from item.bgColor.
        val labelStyle = TitledBanner.BannerStyle().apply {
            title = localizedText("main_screen_item_cross_ad_label_title")
            this.bg = NinePatchDrawables.createPatch(atlas.findRegion("ad_bg"), 9, 9, 3, 9)
            font = adFont.get()
            width = crossAdLabel.width
            height = crossAdLabel.height
            x = crossAdLabel.x
            labelColor = promoStyle.bgColor
        }
        promoStyle.adLabelStyle = labelStyle

        // The string returned by getPurchaseTracker().getSku() is passed as the cache location.
        // The limit is 2_097_152, which is 2 × 1024 × 1024. Every call creates a new cache object.
        val cacheDir = (game as GameScreen).context.getPurchaseTracker().getSku()
        val cache = SizeLimitedDiskCache(cacheDir, 2_097_152)
        // Clicking the card calls presenter.onLanviTecClick. The card is shifted and narrowed by
        // the margin, like the subscription section.
        return LanviTecCard(cache, actorDesigner, promoStyle) { presenter.onLanviTecClick() }.apply {
            x -= viewport.margin()
            width -= viewport.margin()
            lanviTecView = this
        }
    }

    /**
     * Builds a 78-high row with an icon at x = 20. The title is moved up to y = 45, and a smaller
     * second label at y = 35 starts empty until showInstrument fills it. Clicks call
     * presenter.onSupportClick.
     */
    private fun createGuitarItem(): Group {
        val guitarTitle = localizedText("main_screen_item_guitar_title")
        val icon = atlas.findRegion("ic_menu_guitar").toSpriteDrawable()
        val iconWidth = 20f


        val container = Group().apply container@{
            setSize((worldWidth / 2) - viewport.margin(), 78f)

            val image = Image(icon).apply {
                // Centres the icon vertically in the 78-high row. An icon 40 high gets y = 39 − 20
                // = 19.
                setPosition(iconWidth, this@container.height / 2 - height / 2)
            }
            addActor(image)
            val label = Label(guitarTitle, Label.LabelStyle(roboto24font.get(), grayColor)).apply {
                setPosition(110f, this@container.height / 2 - this.prefHeight / 2)
                touchable = Touchable.disabled
                // The title text doubles as the actor name, so findActor below can locate this
                // label again inside the ripple wrapper.
                name = guitarTitle
            }
            addActor(label)

            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    if (!Gdx.input.justTouched()) {
                        presenter.onSupportClick()
                    }
                }
            })
        }
        return TouchRippleGroup(container, TextureRegion(rippleBlackTexture.get())).apply {
            (actor as Group).findActor<Actor>(guitarTitle).y = 45f
            guitarLabel = Label("", Label.LabelStyle(roboto24font.get(), grayColor)).apply {
                setPosition(110f, 35f)
                setFontScale(0.85f)
                touchable = Touchable.disabled
                // Label has no addActor, so this call resolves to the enclosing TouchRippleGroup
                // and adds the label to it.
                addActor(this)
            }
        }
    }

    /**
     * Builds the handedness row: a hand icon in the container, then two radio buttons with labels
     * laid left to right on the ripple group. Clicks call presenter.onHandToggle, and showMusician
     * updates the icon and radios.
     */
    private fun createHandItem(): Group {
        val icon = atlas.findRegion("ic_menu_hand").toSpriteDrawable()
        val iconWidth = 20f
        val screenButtonWidth = 110f

        val container = Group().apply container@{
            setSize((worldWidth / 2) - viewport.margin(), 78f)

            val image = Image(icon).apply {
                setPosition(iconWidth, this@container.height / 2 - height / 2)
                name = "ic_menu_hand"
            }
            addActor(image)

            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    if (!Gdx.input.justTouched()) {
                        presenter.onHandToggle()
                    }
                }
            })

        }

        return TouchRippleGroup(container, TextureRegion(rippleBlackTexture.get())).apply ripple@{
            handIcon = (actor as Group).findActor<Image>("ic_menu_hand")
            // The origin is centred so that showMusician's scaleX of −1 mirrors the icon in place
            // instead of flipping it about its left edge.
            handIcon?.setOrigin(Align.center)

            radioButtonOff = atlas.findRegion("radio_button_off").toSpriteDrawable()
            radioButtonOn = atlas.findRegion("radio_button_on").toSpriteDrawable()

            // With 32-wide radios, the left radio spans 110–142 and the left label starts at 152.
            // A 60-wide label then puts the right radio at 232 and its label at 274. The right
            // radio starts on until showMusician runs.
            leftRadioImage = Image(radioButtonOff).apply {
                setSize(radioSize.x, radioSize.y)
                setPosition(screenButtonWidth, this@ripple.height / 2 - radioSize.y / 2)
                touchable = Touchable.disabled
            }

            val labelStyle = Label.LabelStyle(roboto24font.get(), grayColor)
            val lLabel = Label(localizedText("main_screen_item_hand_left"), labelStyle).apply {
                setPosition(leftRadioImage!!.x + leftRadioImage!!.width + 10f, this@ripple.height / 2 - height / 2)
                touchable = Touchable.disabled
            }

            rightRadioImage = Image(radioButtonOn).apply {
                setSize(radioSize.x, radioSize.y)
                setPosition(lLabel.x + lLabel.prefWidth + 20f, this@ripple.height / 2 - radioSize.y / 2)
                touchable = Touchable.disabled
            }

            val rLabel = Label(localizedText("main_screen_item_hand_right"), labelStyle).apply {
                setPosition(rightRadioImage!!.x + rightRadioImage!!.width + 10f, this@ripple.height / 2 - height / 2)
                touchable = Touchable.disabled
            }

            addActors(leftRadioImage, lLabel, rightRadioImage, rLabel)
        }
    }

    /**
     * Builds a row with the "ic_menu_facebook" icon and a wrapped title. Clicks call
     * presenter.onInstagramClick.
     */
    private fun createInstagramItem(): Group {
        val icon = atlas.findRegion("ic_menu_facebook").toSpriteDrawable()
        val instagramTitle = localizedText("main_screen_item_instagram_title")
        val iconWidth = 20f

        val container = Group().apply container@{
            setSize((worldWidth / 2) - viewport.margin(), 78f)

            val image = Image(icon).apply {
                setPosition(iconWidth, this@container.height / 2 - height / 2)
            }
            addActor(image)
            if (instagramTitle != null) {
                val label = Label(instagramTitle, Label.LabelStyle(roboto24font.get(), grayColor)).apply {
                    setPosition(110f, this@container.height / 2 - this.prefHeight / 2)
                    setPosition(110f, 0f)
                    setWrap(true)
                    // The label box covers everything right of x = 110 at the full row height.
                    // Because a libgdx label centres text vertically by default, wrapped lines
                    // stay centred in the row.
                    setSize(this@container.width - 110f, this@container.height)
                    touchable = Touchable.disabled
                    name = instagramTitle
                }
                addActor(label)
            }

            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    if (!Gdx.input.justTouched()) {
                        presenter.onInstagramClick()
                    }
                }
            })
        }
        return TouchRippleGroup(container, TextureRegion(rippleBlackTexture.get()))
    }

    /**
     * Creates the right-hand list of modes. Each row is worldHeight / 3.5 high, so a 700-high
     * world gives rows of 200 and three and a half rows fit the screen. Selecting a row calls
     * presenter.accept with its ScreenType.
     */
    private fun createModeSelector(items: List<BaseScreen.ScreenType>, moreAppsCount: Int): Actor {
        // The bold font is built from every item title, joined and reversed, plus the digits 0–9.
        // The same font is assigned to badgeFont, which shows badgeCount. boldFont is replaced on
        // every call.
        boldFont = (items.map { localizedText("main_screen_item_${it.layoutName}_title") }.joinAndReverse() + "0123456789")
            .loadFont("Roboto-Bold.ttf", 24)
        val rowHeight = worldHeight / 3.5f
        val stack = ScreenListView(ScreenListView.ScreenTypeStyle().apply {
            itemHeight = rowHeight
            chordsModeIcon = atlas.findRegion("image_menu_chords_mode").toSpriteDrawable()
            soloModeIcon = atlas.findRegion("image_menu_solo_mode").toSpriteDrawable()
            moreAppsIcon = atlas.findRegion("image_menu_more_apps").toSpriteDrawable()
            chordsLibIcon = atlas.findRegion("image_menu_chords_lib").toSpriteDrawable()
            chordsFindIcon = atlas.findRegion("image_menu_chords_finder").toSpriteDrawable()
            badgeBackground = atlas.findRegion("white_circle").toSpriteDrawable()
            badgeBackground =  atlas.findRegion("white_circle").toSpriteDrawable()
            // createRedDrawable returns the shared cached texture, so calling this more than once
            // does not allocate new textures.
            debuggerIcon = createRedDrawable()
            titleFont = boldFont?.get()
            badgeFont = boldFont?.get()
            titleColor = Color.WHITE
            badgeColor = Color.BLACK
            titlePosition = menuIconSize
            badgeOffset = moreIconSize
            iconPadding = selectorPadding
            rippleRegion = TextureRegion(rippleWhiteTexture.get())
            badgeCount = moreAppsCount
        }, (this as BaseScreen).presenter).apply {
            setListener(object : ItemSink<ScreenListView.ScreenItemModel> {
                override fun accept(item: ScreenListView.ScreenItemModel) {
                    presenter.accept(item.type)
                }
            })

            setSize((worldWidth / 2) - viewport.margin(), worldHeight)
            setItemSize(this.width, rowHeight)

            // Each item's title is looked up with the same key pattern used to build the bold font
            // above, so the font is built from the strings it draws.
            populate(items.map { ScreenListView.ScreenItemModel(it, localizedText("main_screen_item_${it.layoutName}_title")) })
        }
        return stack
    }

    /**
     * Returns null when resolver.isPromoEnabled() is false, and addSections then skips the row.
     * Otherwise it builds a row like the Instagram one, with the privacy icon texture from
     * collectActors, whose clicks call presenter.onShareClick.
     */
    private fun createPrivacyItem(): Group? {
        if (!resolver.isPromoEnabled()) {
            return null
        }
        val icon = NinePatchDrawables.createTextureDrawable(iconPrivacyTexture.get())
        val privacyTitle = localizedText("main_screen_item_privacy_title")
        val iconWidth = 20f

        val container = Group().apply container@{
            setSize((worldWidth / 2) - viewport.margin(), 78f)

            val image = Image(icon).apply {
                setPosition(iconWidth, this@container.height / 2 - height / 2)
            }
            addActor(image)
            if (privacyTitle != null) {
                val label = Label(privacyTitle, Label.LabelStyle(roboto24font.get(), grayColor)).apply {
                    setPosition(110f, this@container.height / 2 - this.prefHeight / 2)
                    setPosition(110f, 0f)
                    setWrap(true)
                    setSize(this@container.width - 110f, this@container.height)
                    touchable = Touchable.disabled
                    name = privacyTitle
                }
                addActor(label)
            }

            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    if (!Gdx.input.justTouched()) {
                        presenter.onShareClick()
                    }
                }
            })

        }
        return TouchRippleGroup(container, TextureRegion(rippleBlackTexture.get()))
    }

    /**
     * Stretches the 2×1 black line texture to the row width and sets the image's own alpha to
     * 0.19, giving a faint rule.
     */
    private fun createSeparator(): Actor {
        return Image(horizontalLineTexture.get()).apply {
            width = (worldWidth / 2) - viewport.margin()
            color.a = 0.19f
        }
    }

    /**
     * Builds the strumming row with a title and a checkbox image. The checkbox has no drawable
     * until showStrummingSwitch sets one. Clicks call presenter.onStrummingToggle.
     */
    private fun createStrummingItem(): Group {
        val icon = atlas.findRegion("ic_menu_strumming").toSpriteDrawable()
        val strummingTitle = localizedText("main_screen_item_strumming_title")
        val iconWidth = 20f

        val container = Group().apply container@{
            setSize((worldWidth / 2) - viewport.margin(), 78f)

            val image = Image(icon).apply { setPosition(iconWidth, this@container.height / 2 - height / 2) }

            addActor(image)

            if (strummingTitle != null) {
                val label = Label(strummingTitle, Label.LabelStyle(roboto24font.get(), grayColor)).apply {
                    setPosition(110f, this@container.height / 2 - this.prefHeight / 2)
                    touchable = Touchable.disabled
                    name = strummingTitle
                }
                addActor(label)
            }

            addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    if (!Gdx.input.justTouched()) {
                        presenter.onStrummingToggle()
                    }
                }
            })
        }

        return TouchRippleGroup(container, TextureRegion(rippleBlackTexture.get())).apply ripple@{
            checkboxOff = atlas.findRegion("checkbox_off").toSpriteDrawable()
            checkboxOn = atlas.findRegion("checkbox_on").toSpriteDrawable()
            checkboxImage = Image().apply {
                setSize(radioSize.x, radioSize.y)
            }
            // The checkbox sits 30 units inside the right edge and is centred vertically. With a
            // width of 624, x = 624 − 32 − 30 = 562.
            checkboxImage?.setPosition(this@ripple.width - checkboxImage!!.width - 30f, this@ripple.height / 2 - checkboxImage!!.height / 2)
            checkboxImage?.touchable = Touchable.disabled
            addActor(checkboxImage)
        }
    }

    private companion object {
        /**
         * Used for both the radio buttons and the strumming checkbox.
         */
        private val radioSize = Vector2(32f, 32f)
        private val menuIconSize = Vector2(20f, 20f)
        private val moreIconSize = Vector2(20f, 20f)
        private val selectorPadding = Vector2(5f, 3f)
        private val backgroundColor: Color = Color.valueOf("#fafafa")
        private val lineColor: Color = Color.BLACK
        val grayColor: Color = Color.valueOf("#616161")
    }

    /**
     * Null until populateStage runs. showLanviTec inserts the promo card into it at index 0.
     */
    private var container: VerticalGroup? = null
    private lateinit var atlas: AtlasHolder
    private lateinit var dfShader: DistanceFieldShaderAsset
    /**
     * Reads layoutFile anew on each access.
     */
    private val actorDesigner get() = layoutFile
    /**
     * Uses the camera anchor's start offset as the horizontal margin for every row width and shift
     * on this screen.
     */
    private fun CameraAnchor.margin() = startOffset.toFloat()
    private lateinit var roboto24font: BitmapFontLoader
    private var boldFont: BitmapFontLoader? = null
    private var adLabelFont: BitmapFontLoader? = null
    private lateinit var subsTitleFont: BitmapFontLoader
    private lateinit var subsDescrFont: BitmapFontLoader
    /**
     * These three fields and adLabelFont hold only the fonts from the most recent createLanviTec
     * call, so that pause can unload them.
     */
    private var crossTitleFont: BitmapFontLoader? = null
    private var crossDescrFont: BitmapFontLoader? = null
    private var crossAdFont: BitmapFontLoader? = null
    private lateinit var checkboxOn: Drawable
    private lateinit var checkboxOff: Drawable
    private lateinit var radioButtonOn: Drawable
    private lateinit var radioButtonOff: Drawable
    private lateinit var backgroundTexture: Asset<Texture>
    private lateinit var rippleBlackTexture: Asset<Texture>
    private lateinit var rippleWhiteTexture: Asset<Texture>
    private lateinit var horizontalLineTexture: Asset<Texture>
    private lateinit var iconPrivacyTexture: Asset<Texture>
    private var guitarLabel: Label? = null
    private var checkboxImage: Image? = null
    private var handIcon: Image? = null
    private var leftRadioImage: Image? = null
    private var rightRadioImage: Image? = null
    private var lanviTecView: LanviTecCard? = null
    /**
     * Owned by this screen. It is created by createRedDrawable and freed in dispose.
     */
    private var debuggerTexture: Texture? = null

    /**
     * Filled by registerEventBus during init. It is not yet set while BaseScreen's constructor
     * runs.
     */
    @Inject
    lateinit var resolver: SettingsResolver

    @Inject
    lateinit var presenter: SettingsPresenter

    init {
        registerEventBus()
    }

    /**
     * True only when the game config is disabled and the context's toggle settings report
     * disabled. It is evaluated on every call, so addSubsFonts and createSubsSection must see the
     * same result, or the lateinit fonts are read unset.
     */
    private fun shouldShowSubs() = !(game as GameScreen).config.isEnabled && !(game as GameScreen).context.getToggleSettings().isEnabled()

    private fun registerEventBus() {
        // Runs the injector for this screen, filling the two @Inject fields.
        game.component.view(ServiceModule()).injectScreen(this)
    }

    override fun showLanviTec(item: LanviTecFeature.LanviTecItem) {
        // A card, with its fonts, is built and inserted at the top only when the container holds
        // no LanviTecCard yet, so repeat calls add nothing.
        if (container?.children?.find { it is LanviTecCard } == null) {
            // When container is null, the safe call skips the whole call, including
            // createLanviTec, so nothing is built before populateStage.
            container?.addActorAt(0, createLanviTec(item))
        }
    }

    /**
     * Ads are prepared before the presenter is told the view is shown.
     */
    override fun onSetup() {
        resolver.prepareAds()
        presenter.onViewShown(this)
    }

    override fun showMenuItems(items: List<BaseScreen.ScreenType>, moreAppsCount: Int) {
        val mainListWidget = createModeSelector(items, moreAppsCount)
        mainListWidget.setPosition(worldWidth / 2, 0f)

        val verticalLineImage = atlas.findRegion("vertical_line")
        val verticalLine = NinePatchDrawables.createSizedPatch(
                verticalLineImage,
                0,
                0,
                0,
                0,
                verticalLineImage.regionWidth.toFloat(),
                worldHeight
        )
        val verticalDelimiter = Image(verticalLine).apply {
            setPosition(mainListWidget.x, 0f)
        }

        stage?.addActor(mainListWidget)
        stage?.addActor(verticalDelimiter)
    }

    /**
     * Each open… method that navigates forwards a fixed ScreenType to the game's navigator.
     */
    override fun openChordsMode() {
        (game as GameScreen).navigator.openScreen(BaseScreen.ScreenType.CHORDS_MODE)
    }

    override fun openChordsLibrary() {
        (game as GameScreen).navigator.openScreen(BaseScreen.ScreenType.CHORDS_LIB)
    }

    override fun openSupport() {
        (game as GameScreen).navigator.openScreen(BaseScreen.ScreenType.CHOOSE_GUITAR)
    }

    override fun openSoloMode() {
        (game as GameScreen).navigator.openScreen(BaseScreen.ScreenType.SOLO_MODE)
    }

    override fun onBackKey(): Boolean {
        return presenter.onBackPressed()
    }

    /**
     * If the strumming row has not been built, the safe-call assignment skips evaluating the right
     * side, so the lateinit checkbox drawables are never read unset.
     */
    override fun showStrummingSwitch(enabled: Boolean) {
        checkboxImage?.drawable = if (enabled) checkboxOn else checkboxOff
    }

    override fun onInit() {
        super.onInit()
        // The emission is deferred to the next GdxDispatchers turn instead of running inline
        // during onInit. If Gdx.app is not an AdStatus this cast throws.
        Completable.complete().observeOn(GdxDispatchers).subscribeBy(onComplete = {
            (Gdx.app as AdStatus).interstitialEvents.onNext(Unit)
        })
    }

    override fun activateInput() {
        super.activateInput()
        // The presenter is attached only after the base class has activated input.
        presenter.attachView(this)
    }

    override fun openInstagram() {
        resolver.showAds()
    }

    override fun showInstrument(type: GuitarType) {
        // The localization key ends with the guitar type's analyticsName.
        guitarLabel?.setText(localizedText("main_screen_item_guitar_${type.analyticsName}"))
    }

    override fun populateStage(stage: Stage) {
        // Stretches the 2×2 background texture over the whole world with zero-size borders.
        val bg = NinePatchDrawables.createFromTexture(backgroundTexture.get(), 0, 0, 0, 0, worldWidth, worldHeight)
        stage.addActor(Image(bg))

        // The group fills the stage. The right padding of half the world width keeps the rows in
        // the left half, beside the mode list that showMenuItems places at worldWidth / 2.
        container = VerticalGroup().apply {
            setFillParent(true)
            padRight(worldWidth / 2)
            padLeft(viewport.margin())
        }

        stage.addActor(container)
        // VerticalGroup lays children out top to bottom in this order. The promo card is later
        // inserted above them all.
        addSections(
                createGuitarItem(),
                createStrummingItem(),
                createInstagramItem(),
                createHandItem(),
                createPrivacyItem(),
                createSubsSection()
        )
    }

    override fun showMusician(musician: Handedness) {
        when (musician) {
            Handedness.LEFT_HANDED -> {
                // Mirrors the hand icon about the centre origin set in createHandItem.
                handIcon?.scaleX = -1f
                leftRadioImage?.drawable = radioButtonOn
                rightRadioImage?.drawable = radioButtonOff
            }
            Handedness.RIGHT_HANDED -> {
                handIcon?.scaleX = +1f
                leftRadioImage?.drawable = radioButtonOff
                rightRadioImage?.drawable = radioButtonOn
            }
            else -> {}
        }
    }

    override fun openMoreApps() {
        (game as GameScreen).navigator.openScreen(BaseScreen.ScreenType.MORE_APPS)
    }

    override fun openShare() {
        resolver.refresh()
    }

    override fun openChordsFinder() {
        (game as GameScreen).navigator.openScreen(BaseScreen.ScreenType.CHORDS_FIND)
    }

    override fun openMediationDebugger() {
        resolver.openMediationDebugger()
    }

    /**
     * Layout is expressed in world units, so nothing is recomputed on resize.
     */
    override fun onSizeChanged(width: Int, height: Int) {}

    /**
     * Assigns every lateinit asset that the create methods read and appends each one to the given
     * list. The subscription fonts are added only when shouldShowSubs holds.
     */
    override fun collectActors(assets: MutableList<Asset<*>>) {
        val assetManager = (game as GameScreen).assets
        atlas = AtlasHolder(assetManager, "gfx/main_screen/atlas.pack")
        dfShader = DistanceFieldShaderAsset()
        roboto24font = screenName.buildFont("Roboto-Light.ttf", 24)
        backgroundTexture = ShapeTextureAsset(Rectangle(0f, 0f, 2f, 2f), backgroundColor)
        horizontalLineTexture = ShapeTextureAsset(Rectangle(0f, 0f, 2f, 1f), lineColor)
        // Both ripple textures are circles of radius 128, one black for the settings rows and one
        // white for the mode list.
        rippleBlackTexture = ShapeTextureAsset(Circle(0f, 0f, 128f), Color.BLACK)
        rippleWhiteTexture = ShapeTextureAsset(Circle(0f, 0f, 128f), Color.WHITE)
        iconPrivacyTexture = TextureFile(assetManager, "gfx/main_screen/ic_menu_privacy.png")

        assets.add(atlas)
        assets.add(dfShader)
        assets.add(roboto24font)
        assets.add(backgroundTexture)
        assets.add(horizontalLineTexture)
        assets.add(rippleBlackTexture)
        assets.add(rippleWhiteTexture)
        assets.add(iconPrivacyTexture)
        addSubsFonts(assets)
    }

    override fun closeScreen() {
        resolver.dispose()
    }

    override fun dispose() {
        // Setting the field to null after disposal keeps a second dispose from freeing the texture
        // again.
        debuggerTexture?.dispose()
        debuggerTexture = null
        super.dispose()
    }

    override fun getScreenType(): BaseScreen.ScreenType = BaseScreen.ScreenType.MAIN_MENU

    override fun pause() {
        super.pause()
        roboto24font.unload()
        boldFont?.unload()
        // The card is disposed, but the field still refers to it and the container still holds it.
        lanviTecView?.dispose()
        adLabelFont?.unload()
        crossTitleFont?.unload()
        crossDescrFont?.unload()
        crossAdFont?.unload()
    }
}
