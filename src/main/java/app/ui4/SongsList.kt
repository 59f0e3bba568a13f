/*
 * SongsList is a list view of SongEntry items that builds one SongItemWidget per entry from a
 * shared style and a fixed set of label texts. The style carries fonts, colors, drawables and
 * padding, and the params object supplies strings that the constructor copies once. createItem
 * passes the list, the style, the entry and the current listener into each widget. It then turns
 * the left padding into the title offset and the right padding into the button offset.
 */
package app.ui4

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import bratazo.AppSong
import bratazo.LanviTec
import bratazo.SongEntry
import localization.LocalizationResolver
import app.ui3.SongItemClickListener
import ui.starrating.ListItem
import ui.starrating.ListView

class SongsList : ListView<SongEntry>{
    /**
     * Every lateinit field here must be assigned before it is read, or Kotlin throws
     * UninitializedPropertyAccessException; createItem reads both padding vectors for every row.
     */
    class SongsListStyle : ListView.ListStyle() {
        lateinit var nameFont : BitmapFont
        lateinit var adLabelFont : BitmapFont
        lateinit var buttonsFont : BitmapFont
        lateinit var nameTextColor : Color
        lateinit var buttonTextColor : Color
        lateinit var background3 : Drawable
        lateinit var separator : Drawable
        lateinit var watchVideoIcon : Drawable
        lateinit var adLabelBackground : Drawable
        lateinit var freeUnlockButtonDrawable : Drawable
        lateinit var bundleButtonDrawable : Drawable
        lateinit var bundleButtonTextColor : Color
        lateinit var promoButtonDrawable : Drawable
        lateinit var playButtonDrawable : Drawable
        lateinit var learnButtonDrawable : Drawable
        var horizontalOffset : Float = 0f
        var verticalOffset : Float = 0f
        lateinit var itemPaddingLeft : Vector2
        lateinit var itemPaddingRight : Vector2
        lateinit var crossGuitarBg : Drawable
        lateinit var crossKaraokeBg : Drawable
        lateinit var crossBmsBg : Drawable

        /**
         * Only the three LanviTec entries have a background. Any other AppSong throws
         * IllegalArgumentException, so pass cross-promo items only.
         */
        fun getLanviTecDrawable(item : AppSong): Drawable {
            return when (item) {
                LanviTec.Karaoke -> crossKaraokeBg
                LanviTec.GuitarPlay -> crossGuitarBg
                LanviTec.BeatMaker -> crossBmsBg
                else -> throw IllegalArgumentException("Unsupported cross promo item: $item")
            }
        }
    }

    /**
     * All five strings must be set before a SongsList is built, because its constructor reads each
     * one.
     */
    class SongsListParams {
        lateinit var textHiddenSong: String
        lateinit var textPlay: String
        lateinit var textLearn: String
        lateinit var textUnlock: String
        lateinit var textNew: String
    }

    private val style : SongsListStyle
    /**
     * These are copied at construction, so assigning new strings to the params object afterwards
     * does not change what the list holds.
     */
    val textHiddenSong: String
    val textPlay: String
    val textLearn: String
    val textUnlock: String
    val textNew: String

    constructor(songListStyle: SongsListStyle,
                params: SongsListParams,
                translator: LocalizationResolver) : super(songListStyle, translator) {
        // The style is kept here as well as passed to super so that createItem can hand widgets
        // the concrete SongsListStyle with its extra fields.
        style = songListStyle

        textHiddenSong = params.textHiddenSong
        textPlay = params.textPlay
        textLearn = params.textLearn
        textUnlock = params.textUnlock
        textNew = params.textNew
    }

    override fun createItem(item: SongEntry): ListItem<SongEntry> {
        // The listener must be a SongItemClickListener; any other type, or null, makes this
        // cast fail when an item is created.
        val widget = SongItemWidget(this, style, item, getListener() as SongItemClickListener)
        // For example, itemPaddingLeft (12, 4) places the title at offset (12, 4), and
        // itemPaddingRight sets the button offset the same way.
        widget.setTitleOffset(style.itemPaddingLeft.x, style.itemPaddingLeft.y)
        widget.setButtonOffset(style.itemPaddingRight.x, style.itemPaddingRight.y)
        return widget
    }

}
