package app.chord.ui2

import app.chord.StarCalculator
import app.promo3.TitledBanner
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Scaling
import bratazo.LanviTec
import bratazo.Identifiable
import bratazo.SongItem
import app.label.EllipsisLabel
import errors.InvalidEntryException
import promo3.LocalizedPromoApp
import app.ui3.parseColor
import app.ui3.ItemListView
import app.ui3.onTouchClick
import ui.starrating.ListItem
import ui.starrating.ListView
import ui.starrating.ProgressRingGroup
import ui.starrating.StarRatingGroup
import ui.util.DrawableFactory

/**
 * A list row that builds its children in bindItem from the item's runtime type: a song row with a
 * lock, status or play button, or one of three promo card layouts. Buttons are placed against the
 * right edge using the row's width, height and padding, and name labels start at contentOffset.x.
 * These values are read when each actor is created, so the row size, setContentOffset and
 * setPadding must be set before bindItem runs. Every button click goes through a companion handler
 * that forwards to itemListener.
 */
class SongListItemView(listView: ListView<Identifiable>, listStyle: EvmeVoSongsList.EvmeVoSongsListStyle, textParams: TextParams, item: Identifiable, itemListener: ItemListView?) : ListItem<Identifiable>(listView, listStyle, item, itemListener) {
    /**
     * Localised strings used by the row. Every property is lateinit, so reading one before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    class TextParams {
        lateinit var play: String
        lateinit var freeUnlock: String
        lateinit var new: String
        lateinit var highscore: String
        lateinit var lock: String
        lateinit var bundleSong: String
        lateinit var promoLabelNew: String
    }

    private val listStyle: EvmeVoSongsList.EvmeVoSongsListStyle
    private val textParams: TextParams
    /**
     * When this is null, every click handler returns right after releasing touch focus, so buttons
     * do nothing.
     */
    private val itemListener: ItemListView?
    private val itemWidth: Float
        get() = width

    /**
     * Both getters read the actor's current size on each access, so a position computed from them
     * is fixed at the moment the child is created.
     */
    private val itemHeight: Float
        get() = height

    /**
     * Only x is read here: the left edge for name labels and the star group.
     */
    private val contentOffset: Vector2
    /**
     * Only padding.x is read: the gap between the row's right edge and a right-aligned button.
     */
    private val padding: Vector2
    /**
     * Scratch vector that measureSize refills and returns; each call overwrites it, so callers
     * must not keep the returned object.
     */
    private val reusableSize: Vector2
    /**
     * The two presets for the status button; alignStatusContent measures both titles so the icon
     * lands in the same place for either.
     */
    private val playVisuals: ButtonVisuals
    private val freeUnlockVisuals: ButtonVisuals
    /**
     * These three buttons and the progress ring are set only by layoutSongItem, so on promo rows
     * the ?. calls on them do nothing.
     */
    private var statusButton: Actor? = null
    private var playButton: Actor? = null
    private var lockButton: Actor? = null
    private var progressBar: ProgressRingGroup? = null

    private class ButtonVisuals(val bgDrawable: Drawable, val icon: Drawable, val title: String)


    /**
     * Reads textParams.play and textParams.freeUnlock, so those two lateinit strings must be
     * assigned before the row is constructed.
     */
    init {
        this.listStyle = listStyle
        this.textParams = textParams
        this.itemListener = itemListener
        this.contentOffset = Vector2()
        this.padding = Vector2()
        this.reusableSize = Vector2()
        playVisuals = ButtonVisuals(listStyle.playButtonDrawable, listStyle.instFollowIcon, textParams.play)
        freeUnlockVisuals = ButtonVisuals(listStyle.freeUnlockButtonDrawable, listStyle.watchVideoIcon, textParams.freeUnlock)
    }
    

    /**
     * The label colour comes from the promo's own colour string through parseColor, not from
     * listStyle.
     */
    private fun createTextButton(item: LocalizedPromoApp): Button {
        val buttonTextLabelStyle = Label.LabelStyle()
        buttonTextLabelStyle.font = listStyle.buttonsFont
        buttonTextLabelStyle.fontColor = parseColor(item.getColor())
        return createContentButton(item, Label(item.localizedButtonText, buttonTextLabelStyle))
    }



    /**
     * The button is positioned right after construction, before content is added, so its size
     * comes from the up drawable alone. Example: itemWidth 600, padding.x 20 and a 120-wide button
     * give x = 460; height 100 and a 60-tall button give y = 20. With updateContentSize the
     * content is stretched to the button's size, while text labels keep their preferred size.
     */
    private fun createContentButton(item: LocalizedPromoApp, content: Actor, updateContentSize: Boolean = false): Button {
        val buttonStyle = Button.ButtonStyle()
        buttonStyle.up = listStyle.crossButtonDrawable
        val button = Button(buttonStyle)
        button.setPosition(itemWidth - padding.x - button.width, itemHeight / 2 - button.height / 2)
        button.onTouchClick { onItemClicked(this, item, it)

        }

        if (updateContentSize) content.setSize(button.width, button.height)
        button.add(content)
        return button
    }

    /**
     * Passes updateContentSize = true, so the image fills the whole button.
     */
    private fun createImageButton(item: LocalizedPromoApp, image: Image): Button {
        return createContentButton(item, image, true)
    }


    /**
     * Builds a badge: the drawable is stretched to the text width plus 16 and the label is centred
     * on it. Example: a 40-wide label gives a 56-wide icon with the label at x = 8. The group
     * ignores touches, so taps pass through to the row.
     */
    private fun createIconLabel(drawable: Drawable, text: String, textColor: Color): Actor {
        val labelStyle = Label.LabelStyle()
        labelStyle.font = listStyle.labelButtonFont
        labelStyle.fontColor = textColor
        val label = Label(text, labelStyle)

        val group = com.badlogic.gdx.scenes.scene2d.Group()

        val iconRef = Image(drawable)
        // The width is set before the group is sized, so the group matches the widened icon.
        iconRef.width = label.prefWidth + 16
        group.addActor(iconRef)
        group.setSize(iconRef.width, iconRef.height)
        label.setPosition((iconRef.width - label.prefWidth) / 2, (iconRef.height - label.prefHeight) / 2)
        group.addActor(label)
        group.touchable = Touchable.disabled

        return group
    }


    /**
     * Icon and label go into table cells with a 12 px gap between them. A click reaches
     * onLockClicked, which asks itemListener to refresh rather than select.
     */
    private fun createLockButton(): Button {
        val buttonTextLabelStyle = Label.LabelStyle()
        buttonTextLabelStyle.font = listStyle.buttonsFont
        buttonTextLabelStyle.fontColor = listStyle.buttonTextColor
        val playLabel = Label(textParams.lock, buttonTextLabelStyle)

        val buttonStyle = Button.ButtonStyle()
        buttonStyle.up = listStyle.lockButtonDrawable
        val button = Button(buttonStyle)
        val lockIconRef = Image(listStyle.lockIcon)
        button.setPosition(itemWidth - padding.x - button.width, itemHeight / 2 - button.height / 2)
        button.add(lockIconRef)
        button.add(playLabel).padLeft(12f)
        button.onTouchClick {
            onLockClicked(this, it)
        }
        return button
    }

    /**
     * A click reaches onPlayClicked, which selects the row's own item.
     */
    private fun createPlayButton(): Button {
        val buttonTextLabelStyle = Label.LabelStyle()
        buttonTextLabelStyle.font = listStyle.buttonsFont
        buttonTextLabelStyle.fontColor = listStyle.buttonTextColor
        val playLabel = Label(textParams.play, buttonTextLabelStyle)

        val buttonStyle = Button.ButtonStyle()
        buttonStyle.up = listStyle.playButtonDrawable
        val button = Button(buttonStyle)
        button.setPosition(itemWidth - padding.x - button.width, itemHeight / 2 - button.height / 2)
        button.add(playLabel)
        button.onTouchClick {
            onPlayClicked(this, it)
        }

        return button
    }

    /**
     * The ring starts empty and ignores touches, so taps on it reach the row.
     */
    private fun createProgressBar(size: Vector2): ProgressRingGroup {
        val progressBar = ProgressRingGroup(listStyle.progressRing, size)
        progressBar.setProgress(0f)
        progressBar.touchable = Touchable.disabled
        return progressBar
    }

    /**
     * The group is half the row's height. When both scores are 0, the stars are reset and no score
     * label is added. Otherwise the rating comes from StarCalculator and a label shows the
     * highscore prefix joined directly to the number, with no separator added. Example: starSize
     * 30 by 30 gives a 90-wide star strip with the label at x = 105.
     */
    private fun createStarRating(highScore: Int, maxScore: Int): Actor {
        val group = com.badlogic.gdx.scenes.scene2d.Group()
        val starSize = listStyle.starSize
        val stars = StarRatingGroup(listStyle.starDisabled, listStyle.starHalf, listStyle.starEnabled, starSize)
        stars.setSize(starSize.x * 3, starSize.y)

        // The height is set first because both children are centred vertically against it.
        group.height = itemHeight / 2
        if (highScore == 0 && maxScore == 0) {
            stars.resetStars()
        } else {
            stars.setRating(StarCalculator.starRating(highScore, maxScore))
            val buttonTextLabelStyle = Label.LabelStyle()
            buttonTextLabelStyle.font = listStyle.buttonsFont
            buttonTextLabelStyle.fontColor = Color.BLACK
            val highScoreLabel = Label("${textParams.highscore}$highScore", buttonTextLabelStyle)
            highScoreLabel.setPosition(stars.width + 15, (group.height - highScoreLabel.height) / 2)
            group.addActor(highScoreLabel)
        }
        stars.setPosition(0f, (group.height - stars.height) / 2)
        group.addActor(stars)
        group.touchable = Touchable.disabled
        return group
    }


    /**
     * Never wraps and shows an ellipsis. The width is clamped only when the natural width exceeds
     * maxWidth, so short text keeps its own width. The caller sets the position.
     */
    private fun createSingleLineLabel(text: String, maxWidth: Float, color: Color): Label {
        val infoLabelStyle = Label.LabelStyle()
        infoLabelStyle.font = listStyle.buttonsFont
        infoLabelStyle.fontColor = color
        val infoLabel = Label(text, infoLabelStyle)
        infoLabel.setWrap(false)
        infoLabel.setEllipsis(true)
        if (infoLabel.width > maxWidth) infoLabel.width = maxWidth
        infoLabel.touchable = Touchable.disabled
        return infoLabel
    }


    /**
     * Uses nameFont and the style's shader. The label starts at contentOffset.x, with its centre
     * at 70% of the row height. Example: row height 100 and label height 30 give y = 55. The promo
     * layouts move it afterwards, while layoutSongItem keeps this position.
     */
    private fun createEllipsisLabel(text: String, maxWidth: Float, color: Color): EllipsisLabel {
        val infoLabelStyle = EllipsisLabel.EllipsisLabelStyle()
        infoLabelStyle.font = listStyle.nameFont
        infoLabelStyle.fontColor = color
        val infoLabel = EllipsisLabel(text, infoLabelStyle)
        infoLabel.setPosition(contentOffset.x, itemHeight * 0.7f - (infoLabel.height / 2))
        infoLabel.setShader(listStyle.fontShader)
        infoLabel.setWrap(false)
        infoLabel.setEllipsis(true)
        if (infoLabel.width > maxWidth) infoLabel.width = maxWidth
        infoLabel.touchable = Touchable.disabled
        return infoLabel
    }

    /**
     * Icon and label are added as free actors rather than table cells, so alignStatusContent must
     * place them by hand.
     */
    private fun createStatusButton(res: ButtonVisuals): Actor {
        val buttonTextLabelStyle = Label.LabelStyle()
        buttonTextLabelStyle.font = listStyle.buttonsFont
        buttonTextLabelStyle.fontColor = listStyle.buttonTextColor
        val playLabel = Label(res.title, buttonTextLabelStyle)

        val buttonStyle = Button.ButtonStyle()
        buttonStyle.up = res.bgDrawable
        val button = Button(buttonStyle)
        val icon = Image(res.icon)
        button.setPosition(itemWidth - padding.x - button.width, itemHeight / 2 - button.height / 2)
        button.addActor(icon)
        button.addActor(playLabel)
        alignStatusContent(button, icon, playLabel)
        button.onTouchClick {
            onStatusClicked(this, it)
        }
        return button
    }

    private fun measureSize(): Vector2 {
        reusableSize.x = width
        reusableSize.y = height
        return reusableSize
    }

    /**
     * Only called when hasStatus is true, so an item that is playable but has no lyrics gets the
     * free-unlock visuals.
     */
    private fun createStatusButtonFor(item: SongItem): Actor {
        return createStatusButton(if (item.hasLyrics) playVisuals else freeUnlockVisuals)
    }

    /**
     * Generic promo card: a background tinted with the promo colour, a title banner at the top,
     * the app icon just left of the install button, and the name, badge and description placed
     * between them.
     */
    private fun layoutPromo(promoItem: LanviTec) {
        val localizedItem = LocalizedPromoApp(promoItem, getListView().getTranslator())
        val color = parseColor(localizedItem.getColor())

        val bkg = Image(listStyle.background)
        // The background is 2 px narrower than the row and centred, leaving a 1 px margin on each
        // side.
        bkg.setSize(measureSize().x-2, measureSize().y)
        bkg.x = (measureSize().x - bkg.width) / 2
        bkg.color = color

        val newLabelIcon = createIconLabel(listStyle.bundleButtonDrawable, textParams.promoLabelNew, listStyle.bundleButtonTextColor)
        val installButton = createTextButton(localizedItem)
        val installBtnX = installButton.x

        val appIcon = Image(listStyle.drawableFor(localizedItem.wrapped))
        // The icon's right edge touches the install button's left edge, and the icon is centred
        // vertically.
        appIcon.setPosition(installButton.x-appIcon.width, (height-appIcon.height)/2)


        val bannerStyle = TitledBanner.BannerStyle()
        bannerStyle.bg = listStyle.adLabelBackground
        bannerStyle.font = listStyle.adLabelFont
        bannerStyle.labelColor = color
        bannerStyle.x = 10f

        bannerStyle.title = localizedItem.localizedSubtitle
        bannerStyle.width = listStyle.cardWidth
        bannerStyle.height = listStyle.cardHeight

        val banner = TitledBanner(bannerStyle)
        // scene2d measures y from the bottom, so this places the banner against the top edge.
        banner.setY(height-banner.height)

        // Text starts 1.2 banner widths in, plus contentOffset.x. Example: banner width 100 and
        // offset 20 give labelX = 140.
        val labelOffset = banner.width*1.2f

        val appNameY = height*0.6f
        val labelX = labelOffset + contentOffset.x
        // The badge must end 7 px before the install button, and the name gets the space up to
        // there. Example: installBtnX 460 and a 56-wide badge give 397; with labelX 140,
        // maxNameWidth is 257.
        val badgeBorderX = installBtnX - (newLabelIcon.width + 7f)
        val maxNameWidth = badgeBorderX - labelX
        val appName = createEllipsisLabel(localizedItem.localizedTitle, maxNameWidth, Color.WHITE)
        appName.setPosition(labelX, appNameY - (appName.height/2)
        )
        // The badge sits 7 px after the name but never beyond badgeBorderX + 5. Example: a
        // 100-wide name at 140 gives 247, which is below 402, so 247 is used.
        val newLabelX = appName.x + appName.width + 7f
        val newLabelMaxX = badgeBorderX + 5f
        newLabelIcon.setPosition(
            if (newLabelX > newLabelMaxX) newLabelMaxX else newLabelX,
            appName.y+(appName.height/2)-newLabelIcon.height/2
        )

        val descriptionStyle = Label.LabelStyle()
        descriptionStyle.font = listStyle.buttonsFont
        descriptionStyle.fontColor = Color.WHITE
        val appDescription = Label(localizedItem.localizedDescription, descriptionStyle)
        // Centres the description in the band from 0 to 60% of the height. Example: height 100 and
        // prefHeight 20 give y = 20.
        appDescription.setPosition(labelX, (height*0.6f-appDescription.prefHeight)/2)

        // The add order sets the draw order: the background is drawn first and the banner, added
        // last, on top.
        addActor(bkg)
        addActor(appIcon)
        addActor(installButton)
        addActor(newLabelIcon)
        addActor(appDescription)
        addActor(appName)

        addActor(banner)
    }

    /**
     * A fixed two-colour gradient, with a 20 px gap between the app icon box and the install
     * button.
     */
    private fun layoutNewPromo(promoItem: LanviTec) {
        val localizedItem = LocalizedPromoApp(promoItem, getListView().getTranslator())
        val gradientStartColor = Color.valueOf("#ac207e")
        val gradientEndColor = Color.valueOf("#fdaf62")

        layoutBannerPromo(localizedItem, gradientStartColor, gradientEndColor, 20f)
    }

    /**
     * When customActionButton is given, it replaces the text button; it must already be positioned
     * because its x sets every horizontal limit. Name and description share one maxNameWidth,
     * which ends 7 px before the button.
     */
    private fun layoutBannerPromo(localizedPromoItem: LocalizedPromoApp, bgStartColor: Color, bgEndColor: Color, iconMargin: Float, customActionButton: Actor? = null) {
        val gradientDrawable = DrawableFactory.createGradient(bgStartColor, bgEndColor)

        val bkg = Image(gradientDrawable)
        bkg.setSize(itemWidth-2, itemHeight)
        bkg.x = (itemWidth - bkg.width) / 2

        val installButton = customActionButton ?: createTextButton(localizedPromoItem)
        val installBtnX = installButton.x
        val badgeBorderX = installBtnX - 7f
        val x = contentOffset.x
        val maxNameWidth = badgeBorderX - x
        val appName = createEllipsisLabel(localizedPromoItem.localizedTitle,
                maxNameWidth, Color.WHITE)
        appName.setPosition(x, itemHeight * 0.6f - (appName.height/2)
        )

        val appDescription = createSingleLineLabel(localizedPromoItem.localizedDescription, maxNameWidth, Color.WHITE)
        appDescription.setPosition(x, (itemHeight*0.6f - appDescription.prefHeight)/2)

        val appIconX = installBtnX-iconMargin
        // The image is scaled to the full row height and right-aligned in a 200-wide box, so it
        // ends iconMargin left of the button. Example: installBtnX 460 with margin 20 gives x =
        // 240.
        val appIcon = Image(listStyle.drawableFor(localizedPromoItem.wrapped), Scaling.fillY, Align.right)
        appIcon.width = 200f
        appIcon.height = itemHeight

        appIcon.x = appIconX - appIcon.width

        addActor(bkg)
        addActor(appIcon)
        addActor(installButton)
        addActor(appDescription)
        addActor(appName)
    }

    /**
     * The image button stretches the review image over the whole button, and margin 0 puts the
     * icon box right against it.
     */
    private fun layoutPromoWithButton(promoItem: LanviTec) {

        val localizedItem = LocalizedPromoApp(promoItem, getListView().getTranslator())
        val promoImage = Image(listStyle.reviewUsBtnImage, Scaling.fit, Align.center)
        val rateUsButton = createImageButton(localizedItem, promoImage)

        val gradientStartColor = Color.valueOf("#2233b8")
        val gradientEndColor = Color.valueOf("#6196e5")

        layoutBannerPromo(localizedItem, gradientStartColor, gradientEndColor, 0f, rateUsButton)
    }


    /**
     * Shareable songs get a lock button and a bundle badge, and no stars, status or progress.
     * Other songs get a status or play button, then either stars (local) or a hidden progress
     * ring, plus a badge when the item is a favourite. lineX is the right limit for the name and
     * badge.
     */
    private fun layoutSongItem(item: SongItem) {
        var name = item.title

        val lineX: Float
        var newLabelIcon: Actor? = null
        if (item.isShareable) {
            lockButton = createLockButton()
            addActor(lockButton)
            newLabelIcon = createIconLabel(listStyle.bundleButtonDrawable, textParams.bundleSong, listStyle.bundleButtonTextColor)
            lineX = lockButton!!.x
        } else {
            if (hasStatus(item)) {
                statusButton = createStatusButtonFor(item)
                addActor(statusButton)
            } else {
                playButton = createPlayButton()
                addActor(playButton)
            }

            // hasStatus gives the same answer as above, so this picks the button just created; the
            // !! holds because that branch assigned it.
            val visibleBtn: Actor = if (hasStatus(item)) statusButton!! else playButton!!
            if (item.isLocal) {
                // The star group is half the row's height and placed at y = 0, filling the lower
                // half.
                val starGroup = createStarRating(item.duration, item.year)
                starGroup.setPosition(contentOffset.x, 0f)
                addActor(starGroup)
                lineX = visibleBtn.x
            } else {
                // The ring's diameter is half the button height, placed 10 px left of the button
                // and centred vertically. Example: a 60-tall button at x 460 in a 100-tall row
                // gives a 30 by 30 ring at (420, 35).
                progressBar = createProgressBar(Vector2(visibleBtn.height / 2, visibleBtn.height / 2))
                val progressBack = Image(listStyle.progressDisabled)
                // The backing image fills the ring and is inserted at index 0, so it is drawn
                // beneath the ring's other children.
                progressBack.setFillParent(true)
                progressBar?.addActorAt(0, progressBack)
                progressBar?.setPosition(
                        visibleBtn.x - 10f - progressBar!!.width,
                        (height - progressBar!!.height) / 2)

                // Stays hidden until showProgressBar is called.
                progressBar?.isVisible = false
                addActor(progressBar)
                lineX = progressBar!!.x
            }

            if (item.isFavorite) {
                newLabelIcon = createIconLabel(listStyle.newButtonDrawable, textParams.new, listStyle.newButtonTextColor)
            }
        }

        // Example: lineX 460 with a 56-wide badge gives 397; with contentOffset.x 20, maxNameWidth
        // is 377.
        val iconsXLimit = if (newLabelIcon != null) lineX - (newLabelIcon.width + 7f) else lineX
        val maxNameWidth = iconsXLimit - contentOffset.x

        val ellipsisLabel = createEllipsisLabel(name, maxNameWidth, listStyle.nameTextColor)
        addActor(ellipsisLabel)

        if (newLabelIcon != null) {
            // The same rule as the promo card: 7 px after the name, clamped to iconsXLimit + 5.
            val newLabelX = ellipsisLabel.x + ellipsisLabel.width + 7f
            val newLabelMaxX = iconsXLimit + 5f
            newLabelIcon.setPosition(
                    if (newLabelX > newLabelMaxX) newLabelMaxX else newLabelX,
                    itemHeight * 0.7f - newLabelIcon.height / 2
                                    )
            addActor(newLabelIcon)
        }
    }

    /**
     * Decides between the status button and the plain play button.
     */
    private fun hasStatus(item: SongItem): Boolean {
        return item.isPlayable || item.hasLyrics
    }

    /**
     * The icon, a 12 px gap and the widest title are centred as one block. The label is centred on
     * the button when its left half fits right of the icon; otherwise it starts 12 px after the
     * icon. Example: button 200, widest title 80, icon 24 give imageX 42 and maxX 22, so a 40-wide
     * label is centred at 100.
     */
    private fun alignStatusContent(btn: Button, icon: Image, label: Label) {
        // Widest of both possible titles, so the icon stays in place whichever title is shown
        val maxTextWidth = { title: String ->
            val oldText = label.text.toString()
            label.setText(title)
            val width = label.prefWidth
            label.setText(oldText)
            width
        }.run { Math.max(invoke(playVisuals.title), invoke(freeUnlockVisuals.title)) }
        val imageX = (btn.width - (maxTextWidth + icon.width + 12)) / 2
        icon.setPosition(imageX, (btn.height - icon.height) / 2)
        // The free space between the icon's end plus gap and the button's centre line.
        val maxX = btn.width / 2 - (icon.x + icon.width + 12)
        if (label.width / 2 <= maxX) {
            label.setPosition(btn.width / 2, btn.height / 2, Align.center)
        } else {
            label.setPosition(icon.x + icon.width + 12, (btn.height - label.height) / 2)
        }
    }

    /**
     * Only the play button is faded; the status and lock buttons keep full opacity, but the whole
     * row stops taking touches. restoreContent reverses both steps.
     */
    fun dimContent() {
        playButton?.color?.a = 0.5f
        touchable = Touchable.disabled
    }

    fun restoreContent() {
        playButton?.color?.a = 1.0f
        touchable = Touchable.enabled
    }

    fun hideProgressBar() {
        progressBar?.isVisible = false
    }

    /**
     * when takes the first matching branch, so the two named LanviTec cases are tested before
     * the plain LanviTec one. Any other type throws InvalidEntryException.
     */
    override fun bindItem(item: Identifiable) {
        when(item) {
            is SongItem -> layoutSongItem(item)
            is LanviTec.Instagram -> layoutNewPromo(item)
            is LanviTec.ReviewUs -> layoutPromoWithButton(item)
            is LanviTec -> layoutPromo(item)
            else -> throw InvalidEntryException()
        }
    }

    /**
     * Read only when children are created, so a later change does not move labels already laid
     * out.
     */
    fun setContentOffset(x: Float, y: Float) {
        contentOffset.set(x, y)
    }

    /**
     * Like the content offset, this affects only buttons created afterwards.
     */
    fun setPadding(x: Float, y:Float) {
        padding.set(x, y)
    }

    fun showProgressBar() {
        progressBar?.isVisible = true
    }

    /**
     * The percent is converted to Float without scaling, so 45 becomes 45f. It does nothing unless
     * a non-local song has been bound.
     */
    fun setProgress(percent: Int) {
        progressBar?.setProgress(percent.toFloat())
    }

    /**
     * Each handler first releases the touch focus held by this row's listeners, even when the
     * click is then ignored. It does nothing further when itemListener is null, the list is locked
     * or the row is disabled, and otherwise calls a different listener method.
     */
    companion object {
        private fun onItemClicked(view: SongListItemView, item: LocalizedPromoApp, actor: Actor) {
            actor.stage.cancelTouchFocus(view)
            val itemListener = view.itemListener ?: return
            if (view.getListView().isLocked() || view.isDisabled()) {
                return
            }
            itemListener.selectItem(item)
        }

        private fun onLockClicked(view: SongListItemView, actor: Actor) {
            actor.stage.cancelTouchFocus(view)
            val itemListener = view.itemListener ?: return
            if (view.getListView().isLocked() || view.isDisabled()) {
                return
            }
            itemListener.refresh()
        }

        private fun onPlayClicked(view: SongListItemView, actor: Actor) {
            actor.stage.cancelTouchFocus(view)
            val itemListener = view.itemListener ?: return
            if (view.getListView().isLocked() || view.isDisabled()) {
                return
            }
            itemListener.selectItem(view.getItem())
        }

        private fun onStatusClicked(view: SongListItemView, actor: Actor) {
            actor.stage.cancelTouchFocus(view)
            val itemListener = view.itemListener ?: return
            if (view.getListView().isLocked() || view.isDisabled()) {
                return
            }
            // Selects by the item's id, while onPlayClicked passes the item itself.
            itemListener.selectById(view.getItem().id)
        }
    }

    /**
     * True when the point falls on whichever of the three buttons this row created.
     */
    override fun shouldDelaySelect(x: Float, y: Float): Boolean {
        return hitsActor(statusButton, x, y)
            || hitsActor(playButton, x, y)
            || hitsActor(lockButton, x, y)
    }
}
