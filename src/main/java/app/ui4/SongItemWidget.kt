/*
 * Builds one scene2d row of the song list, with bindItem choosing the layout by SongEntry subtype.
 * A SongEntry2 row gets a title and either one unlock button or a right-aligned button, plus a
 * second button to its left for favorites. A LanviTec row gets a tinted background, banner, icon,
 * action button, title, badge and description. Each actor's position is computed once from width,
 * height and the offsets when it is created. Every button click releases touch focus and reaches
 * the listener only while the list is unlocked.
 */
package app.ui4

import bratazo.LanviTec
import bratazo.SongEntry
import bratazo.SongEntry2
import promo3.LocalizedPromoApp
import app.promo3.TitledBanner
import app.promo3.TitledBanner.BannerStyle
import app.ui3.SongItemClickListener
import app.ui3.onTouchClick
import app.ui3.parseColor
import app.ui4.SongsList.SongsListStyle
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import ui.starrating.ListItem

internal class SongItemWidget(
    private val songsList: SongsList,
    private val listStyle: SongsListStyle,
    song: SongEntry,
    private val clickListener: SongItemClickListener?
) : ListItem<SongEntry>(songsList, listStyle, song, clickListener) {

    /**
     * x is the left inset of solo titles and is added to the start of the LanviTec text column.
     */
    private val titleOffset = Vector2()
    /**
     * x is the gap between the row's right edge and right-aligned buttons; half of it separates
     * the second button from the first.
     */
    private val buttonOffset = Vector2()

    /**
     * Kept so shouldDelaySelect can hit-test them; they stay null for rows that never create them,
     * such as LanviTec rows.
     */
    private var practiceButton: Actor? = null
    private var learnButton: Actor? = null
    private var playButton: Actor? = null

    /**
     * Centers the label vertically; e.g. row height 100 and label height 20 give y = 40.
     */
    private fun addTitle(text: String) {
        val nameLabelStyle = Label.LabelStyle()
        nameLabelStyle.font = listStyle.nameFont
        nameLabelStyle.fontColor = listStyle.nameTextColor
        val title = Label(text, nameLabelStyle)
        title.setPosition(titleOffset.x, height / 2 - title.height / 2)
        addActor(title)
    }

    /**
     * Stretches the image to the label's preferred width plus 16 and centers the label on it. For
     * example, a 50x20 label on an image 30 high sits at (8, 5). Touch is disabled, so hits on the
     * badge do not reach it or its children.
     */
    private fun createLabeledImage(drawable: Drawable, text: String, argb: Color): Actor {
        val labelStyle = Label.LabelStyle()
        labelStyle.font = listStyle.buttonsFont
        labelStyle.fontColor = argb
        val label = Label(text, labelStyle)
        val container = Group()
        val image = Image(drawable)
        image.width = label.prefWidth + 16
        container.addActor(image)
        container.setSize(image.width, image.height)
        label.setPosition(
            (image.width - label.prefWidth) / 2, (image.height - label.prefHeight) / 2
        )
        container.addActor(label)
        container.touchable = Touchable.disabled
        return container
    }

    /**
     * Styled with the learn drawable and learn text, and its click reports onSongClicked. Its
     * right edge sits buttonOffset.x in from the row's right edge; e.g. width 400, offset 20 and
     * button width 80 give x = 300.
     */
    private fun createPlayButton(): Button {
        val spec = ButtonSpec().apply {
            background = listStyle.learnButtonDrawable
            textFont = listStyle.buttonsFont
            textColor = listStyle.buttonTextColor
        }
        val label = Label(
            songsList.textLearn,
            Label.LabelStyle().apply {
                font = spec.textFont
                fontColor = spec.textColor
            }
        )
        val button = Button(Button.ButtonStyle().apply { up = spec.background })
        if (spec.icon != null) {
            val image = Image(spec.icon)
            button.add<Image>(image)
            button.add(label).padLeft(12f)
        } else button.add<Label>(label)
        // Releases touch focus held by this row's listeners, so the row stops tracking the same
        // press.
        button.onTouchClick { actor ->
            actor.stage.cancelTouchFocus(this)
            // Clicks are dropped while the list is locked, and also when there is no listener.
            if (!getListView().isLocked()) clickListener?.onSongClicked(getItem())
        }
        button.setPosition(width - buttonOffset.x - button.width, height / 2 - button.height / 2)
        return button
    }

    /**
     * Uses the play drawable and text and reports onSongPlayed. Its right edge sits half of
     * buttonOffset.x left of the given x; e.g. first button at 300, offset 20 and width 80 give x
     * = 210.
     */
    private fun createLearnButton(learnButtonXPosition: Float): Button {
        val spec = ButtonSpec().apply {
            background = listStyle.playButtonDrawable
            textFont = listStyle.buttonsFont
            textColor = listStyle.buttonTextColor
        }
        val label = Label(
            songsList.textPlay,
            Label.LabelStyle().apply {
                font = spec.textFont
                fontColor = spec.textColor
            }
        )
        val button = Button(Button.ButtonStyle().apply { up = spec.background }).also {
            if (spec.icon != null) {
                val image = Image(spec.icon)
                it.add(image)
                it.add(label).padLeft(12f)
            } else it.add(label)
        }
        button.onTouchClick { actor ->
            actor.stage.cancelTouchFocus(this)
            if (!getListView().isLocked()) clickListener?.onSongPlayed(getItem())
        }
        button.setPosition(
            learnButtonXPosition - buttonOffset.x / 2 - button.width, height / 2 - button.height / 2
        )
        return button
    }

    /**
     * Takes its text color from the entry's parsed color, and its click opens the wrapped entry
     * through openSongbook. It is right-aligned the same way as the first solo button.
     */
    private fun createSongButton(promo: LocalizedPromoApp): Button {
        val spec = ButtonSpec().apply {
            background = listStyle.promoButtonDrawable
            textFont = listStyle.buttonsFont
            textColor = parseColor(promo.getColor())
        }
        val label = Label(
            promo.localizedButtonText,
            Label.LabelStyle().apply {
                font = spec.textFont
                fontColor = spec.textColor
            }
        )
        val button = Button(Button.ButtonStyle().apply { up = spec.background })
        if (spec.icon != null) {
            val image = Image(spec.icon)
            button.add(image)
            button.add(label).padLeft(12f)
        } else button.add<Label>(label)
        button.onTouchClick { actor ->
            actor.stage.cancelTouchFocus(this)
            if (!getListView().isLocked()) clickListener?.openSongbook(promo.wrapped)
        }
        button.setPosition(width - buttonOffset.x - button.width, height / 2 - button.height / 2)
        return button
    }

    /**
     * The only spec here that sets an icon, so the button shows the icon followed by the label,
     * padded 12 to its left. Its click reports onSongLocked.
     */
    private fun createPracticeButton(): Button {
        val spec = ButtonSpec().apply {
            icon = listStyle.watchVideoIcon
            background = listStyle.freeUnlockButtonDrawable
            textFont = listStyle.buttonsFont
            textColor = listStyle.buttonTextColor
        }
        val label = Label(
            songsList.textUnlock,
            Label.LabelStyle().apply {
                font = spec.textFont
                fontColor = spec.textColor
            }
        )
        val button = Button(Button.ButtonStyle().apply { up = spec.background })
        if (spec.icon != null) {
            val image = Image(spec.icon)
            button.add<Image>(image)
            button.add(label).padLeft(12f)
        } else button.add<Label>(label)
        button.onTouchClick { actor ->
            actor.stage.cancelTouchFocus(this)
            if (!getListView().isLocked()) clickListener?.onSongLocked(getItem())
        }
        button.setPosition(width - buttonOffset.x - button.width, height / 2 - button.height / 2)
        return button
    }

    /**
     * The text column starts at 1.2 times the banner width plus titleOffset.x. The title sits at
     * 55% of the row height and the description's top at 45%. The icon's right edge meets the
     * action button's left edge.
     */
    private fun addPromoItem(promoItem: LanviTec) {
        val localizedPromoApp = LocalizedPromoApp(promoItem, songsList.getTranslator())
        val promoColor = parseColor(localizedPromoApp.getColor())
        val base = Image(listStyle.background).also {
            it.width = width
            it.color = promoColor
        }
        val adLabelData = BannerStyle().apply {
            bg = listStyle.adLabelBackground
            font = listStyle.adLabelFont
            labelColor = promoColor
            x = 10f
            title = localizedPromoApp.localizedSubtitle
            width = listStyle.horizontalOffset
            height = listStyle.verticalOffset
        }
        val adLabel = TitledBanner(adLabelData).apply {
            // Aligns the banner's top edge with the row's top.
            y = this@SongItemWidget.height - height
        }
        // e.g. a banner 50 wide puts the text column at 60 plus titleOffset.x.
        val wrappedSongOffset = adLabel.width * 1.2f
        val songButton = createSongButton(localizedPromoApp)
        val songButtonRight = songButton.right
        val labeledNewButton = createLabeledImage(
            listStyle.bundleButtonDrawable,
            songsList.textNew,
            listStyle.bundleButtonTextColor
        )
        // Limits the badge: its x may not exceed this value plus 5. For example, a button right
        // edge of 380 and badge width 40 give 333, so the cap is 338.
        val promoBlockRight = songButtonRight - (labeledNewButton.width + 7f)
        val icon =
            Image(listStyle.getLanviTecDrawable(localizedPromoApp.wrapped))
                .apply {
                    x = songButton.x - width
                    y = this@SongItemWidget.height / 2 - height / 2
                }
        val labeledImage = Label(
            localizedPromoApp.localizedTitle,
            Label.LabelStyle().apply {
                font = listStyle.nameFont
                fontColor = Color.WHITE
            }
        ).apply {
            setPosition(
                wrappedSongOffset + titleOffset.x,
                this@SongItemWidget.height * 0.55f
            )
        }
        // The badge would start 7 past the title's right end.
        val newButtonLeft =
            wrappedSongOffset + titleOffset.x + labeledImage.width + 7f
        labeledNewButton.apply {
            // With a cap of 338, a wanted left edge of 350 is clamped to 338, while 300 stays at
            // 300.
            x =
                if (newButtonLeft > promoBlockRight + 5f) promoBlockRight + 5f
                else newButtonLeft
            // Centers the badge vertically on the title line.
            y = labeledImage.y + labeledImage.height / 2 - height / 2
        }
        val labeledDescription = Label(
            localizedPromoApp.localizedDescription,
            Label.LabelStyle().apply {
                font = listStyle.buttonsFont
                fontColor = Color.WHITE
            }
        ).apply {
            // y is the label's bottom, so its top lands at 45% of the row height.
            setPosition(labeledImage.x, this@SongItemWidget.height * 0.45f - prefHeight)
        }
        // Adding order is drawing order, so the background is drawn first and the banner last, on
        // top.
        addActor(base)
        addActor(icon)
        addActor(songButton)
        addActor(labeledNewButton)
        addActor(labeledDescription)
        addActor(labeledImage)
        addActor(adLabel)
    }

    /**
     * When isAvailable is true, the row shows the hidden-song text and only the unlock button.
     * Otherwise it shows the display name and the right-aligned button, plus a second button for
     * favorites.
     */
    private fun addSoloItem(song: SongEntry2) {
        if (song.isAvailable) {
            addTitle(songsList.textHiddenSong)
            practiceButton = createPracticeButton().also(::addActor)
        } else {
            addTitle(song.displayName)
            val button = createPlayButton().also(::addActor)
            playButton = button
            if (song.isFavorite) {
                // Needs the first button's x, so the first button must be created first.
                learnButton = createLearnButton(button.x).also(::addActor)
            }
        }
    }

    /**
     * Any other SongEntry subtype throws IllegalArgumentException.
     */
    override fun bindItem(item: SongEntry) {
        when (item) {
            is SongEntry2 -> addSoloItem(item)
            is LanviTec -> addPromoItem(item)
            else -> throw IllegalArgumentException("Only SoloDialogItem are allowed")
        }
    }

    fun setTitleOffset(x: Float, y: Float) {
        // Indexed assignment on Vector2 calls set(x, y) and stores both values; actors that are
        // already laid out keep their old positions.
        titleOffset[x] = y
    }

    fun setButtonOffset(x: Float, y: Float) {
        buttonOffset[x] = y
    }

    /**
     * Reports true when the point hits the unlock button, the second solo button or the first solo
     * button, as judged by hitsActor.
     */
    override fun shouldDelaySelect(x: Float, y: Float) =
        hitsActor(practiceButton, x, y)
                || hitsActor(learnButton, x, y)
                || hitsActor(playButton, x, y)

    /**
     * Mutable settings for building one button. The lateinit fields must be assigned before they
     * are read, and a non-null icon puts an image before the label.
     */
    private class ButtonSpec {
        lateinit var background: Drawable
        var icon: Drawable? = null
        lateinit var textFont: BitmapFont
        lateinit var textColor: Color
    }
}
