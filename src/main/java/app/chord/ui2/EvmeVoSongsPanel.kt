/*
 * Shows the song list as a dialog that slides in, with a play button and an optional unlock button
 * in its header. Play clicks go to the Lifecycle listener's onStop, unlock clicks go to onStart,
 * and closing goes to onDestroy. setSongs positions the panel, sets the unlock button's visibility
 * and shows the items. The per-item methods then find a row by id in the list view and change its
 * dimming or progress bar. The order of construction matters: the play button is placed first, its
 * x sets the unlock button's offset, and the title is then moved clear of both.
 */
package app.chord.ui2

import app.ui3.Lifecycle
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import bratazo.Identifiable
import localization.LocalizationResolver
import ui.starrating.ListDialog
import ui.starrating.ListView

class EvmeVoSongsPanel(
    private val style: EvmeVoSongsPanelStyle,
    private val textParams: SongListItemView.TextParams,
    private val songsListStyle: EvmeVoSongsList.EvmeVoSongsListStyle,
    private val translator: LocalizationResolver,
    val listener: Lifecycle
) : ListDialog<Identifiable>(style, songsListStyle) {
    private val songsList: EvmeVoSongsList

    private val items = mutableListOf<Identifiable>()
    private val unlockButton: Actor

    init {
        // The cast holds only while listView is the EvmeVoSongsList that createListView builds;
        // any other list type fails here with a ClassCastException.
        songsList = listView as EvmeVoSongsList
        setCloseListener { listener.onDestroy() }
        val playButton = createPlayButton()
        header.addActor(playButton)
        // When the header is as wide as the dialog, this puts the unlock button's right edge 10
        // units left of the play button. For example, with width 600, itemPaddingRight.x 20 and a
        // play button 80 wide, play.x is 500, marginRight is 110 and the unlock button ends at
        // 490.
        unlockButton = createUnlockButton(width - playButton.x + 10)
        header.addActor(unlockButton)
        // Shift the title left so it does not run under the unlock button
        header.findActor<Actor>(style.title)?.let { title ->
            if (title.x + title.width > unlockButton.x - 15) {
                title.x = unlockButton.x - title.width - 15
            }
        }
    }

    private fun createPlayButton(): Actor {
        return Button(Button.ButtonStyle().also { it.up = style.playButtonBackground }).also { button ->
            button.add(Image(style.playIcon))
            button.setPosition(
                header.width - songsListStyle.itemPaddingRight.x - button.width,
                (header.height - button.height) / 2
            )
            button.addListener(object : ClickListener() {
                override fun clicked(event: InputEvent, x: Float, y: Float) {
                    // The callback runs only when no new touch began in the current frame.
                    if (!Gdx.input.justTouched()) {
                        listener.onStop()
                    }
                }
            })
        }
    }

    private fun createUnlockButton(marginRight: Float): Actor {
        val buttonStyle = Button.ButtonStyle().also { buttonStyle -> buttonStyle.up = style.unlockButtonBackground }
        val label = Label(style.unlockText, Label.LabelStyle().also { labelStyle ->
            labelStyle.font = style.font
            labelStyle.fontColor = style.fontColor
        })
        // Widen the background before the button takes its size from it
        buttonStyle.up.setMinWidth(label.prefWidth * 1.2f)
        return Button(buttonStyle).also { button ->
                button.add(label)
                button.setPosition(
                    header.width - marginRight - button.width,
                    (header.height - button.height) / 2
                )
                button.addListener(object : ClickListener() {
                    override fun clicked(event: InputEvent, x: Float, y: Float) {
                        if (!Gdx.input.justTouched()) {
                            listener.onStart()
                        }
                    }
                })
            }
    }

    private fun findItem(id: String): SongListItemView {
        // first throws NoSuchElementException when no row has this id. A matching row that is not
        // a SongListItemView throws ClassCastException.
        return listView.getItems().first { item -> item.getItem().id == id } as SongListItemView
    }

    private fun layoutPanel(stage: Stage, realWorldWidth: Int, corrX: Float, bannerHeight: Float) {
        // The panel starts one full height below the stage and ends centred horizontally, shifted
        // by corrX. Vertically it is centred in the stage height minus 1.6 banner heights: with a
        // stage 800 high, a panel 400 high and a banner 50 high, the end y is 160.
        setStartPosition((realWorldWidth - width) * 0.5f + corrX, -height.toFloat())
        setEndPosition(
            (realWorldWidth - width) * 0.5f + corrX,
            (stage.height - height - bannerHeight * 1.6f) * 0.5f
        )
    }

    fun startItem(id: String) {
        findItem(id).dimContent()
    }

    fun stopItem(id: String) {
        findItem(id).restoreContent()
    }

    fun setItemLocked(id: String) {
        findItem(id).hideProgressBar()
    }

    fun setSongs(
        stage: Stage,
        realWorldWidth: Int,
        items: List<Identifiable>,
        showUnlockButton: Boolean,
        corrX: Float,
        bannerHeight: Float
    ) {
        layoutPanel(stage, realWorldWidth, corrX, bannerHeight)
        unlockButton.isVisible = showUnlockButton
        this.items.clear()
        this.items.addAll(items)
        // The list passed in is shown directly, not the stored copy in this.items.
        show(stage, items)
    }

    fun resetItem(id: String) {
        findItem(id).showProgressBar()
    }

    fun setItemProgress(id: String, percent: Int) {
        // The percentage goes to the row unchanged; nothing here limits its range.
        findItem(id).setProgress(percent)
    }

    override fun createListView(): ListView<Identifiable> {
        // This casts the style given to the superclass, so listStyle must be a
        // EvmeVoSongsListStyle.
        return EvmeVoSongsList(getListStyle() as EvmeVoSongsList.EvmeVoSongsListStyle, textParams, translator)
    }

    /**
     * These fields are read during the panel's init, so all four must be set before the panel is
     * constructed.
     */
    class EvmeVoSongsPanelStyle : ListDialog.DialogStyle() {
        lateinit var playIcon: Drawable
        lateinit var playButtonBackground: Drawable
        lateinit var unlockButtonBackground: Drawable
        lateinit var unlockText: String
    }
}
