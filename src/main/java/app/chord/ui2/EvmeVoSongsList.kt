/*
 * Supplies the scrolling list of songs inside the songs panel. Each Identifiable given to the list
 * becomes a SongListItemView row that shares the list's style and text parameters, and the list's
 * listener is passed to the row as its ItemListView. The nested style class holds the fonts,
 * colours, drawables and sizes that rows and the panel read, and maps each cross-promo item to its
 * background.
 */
package app.chord.ui2

import app.ripple.ProgressRing
import app.ui3.ItemListView
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import bratazo.AppSong
import bratazo.LanviTec
import bratazo.Identifiable
import localization.LocalizationResolver
import shaders.DistanceFieldShader
import ui.starrating.ListItem
import ui.starrating.ListView

class EvmeVoSongsList(
    private val style: EvmeVoSongsListStyle,
    private val textParams: SongListItemView.TextParams,
    translator: LocalizationResolver
) : ListView<Identifiable>(style, translator) {
    /**
     * Overrides the ListView factory for one row. getListener() is cast to ItemListView, so a list
     * whose listener is of another type fails here with ClassCastException. Both padding vectors
     * are applied after the row is built and use both their x and y.
     */
    override fun createItem(item: Identifiable): ListItem<Identifiable> =
        SongListItemView(
            this,
            style,
            textParams,
            item,
            getListener() as ItemListView
        ).also {
            it.setContentOffset(style.itemPaddingLeft.x, style.itemPaddingLeft.y)
            it.setPadding(style.itemPaddingRight.x, style.itemPaddingRight.y)
        }


    /**
     * Each lateinit field must be assigned before anything reads it, or Kotlin throws
     * UninitializedPropertyAccessException. cardWidth and cardHeight are the only fields with
     * defaults, and both start at 0.
     */
    class EvmeVoSongsListStyle : ListView.ListStyle() {
        lateinit var newButtonTextColor: Color
        lateinit var bundleButtonTextColor: Color
        lateinit var starDisabled: Drawable
        lateinit var starEnabled: Drawable
        lateinit var starHalf: Drawable
        lateinit var starSize: Vector2
        lateinit var progressRing: ProgressRing
        lateinit var progressDisabled: Drawable
        lateinit var instagramBg: Drawable
        lateinit var reviewUsBg: Drawable
        lateinit var reviewUsBtnImage: Drawable
        var cardWidth: Float = 0f
        var cardHeight: Float = 0f
        lateinit var adLabelBackground: Drawable
        lateinit var watchVideoIcon: Drawable
        lateinit var instFollowIcon: Drawable
        lateinit var freeUnlockButtonDrawable: Drawable
        lateinit var playButtonDrawable: Drawable
        lateinit var lockButtonDrawable: Drawable
        lateinit var crossButtonDrawable: Drawable
        lateinit var crossKaraokeBg: Drawable
        lateinit var crossGuitarBg: Drawable
        lateinit var crossBmgBg: Drawable
        lateinit var lockIcon: Drawable
        lateinit var nameFont: BitmapFont
        lateinit var buttonsFont: BitmapFont
        lateinit var adLabelFont: BitmapFont
        lateinit var nameTextColor: Color
        lateinit var buttonTextColor: Color
        lateinit var itemPaddingLeft: Vector2
        lateinit var itemPaddingRight: Vector2
        lateinit var fontShader: DistanceFieldShader
        lateinit var newButtonDrawable: Drawable
        lateinit var bundleButtonDrawable: Drawable
        lateinit var labelButtonFont: BitmapFont

        /**
         * Only these five LanviTec entries have a background. Any other AppSong makes this throw
         * IllegalArgumentException, so callers must pass cross-promo items only.
         */
        fun drawableFor(item: AppSong): Drawable {

            // Each branch compares the item with a LanviTec entry using equals, so any AppSong
            // equal to one of these five gets that entry's drawable.
            return (when (item) {
                LanviTec.Karaoke -> crossKaraokeBg
                LanviTec.GuitarPlay -> crossGuitarBg
                LanviTec.BeatMaker -> crossBmgBg
                LanviTec.Instagram -> instagramBg
                LanviTec.ReviewUs -> reviewUsBg
                else -> throw IllegalArgumentException("Unsupported cross promo item: $item")
            })
        }


    }
}
