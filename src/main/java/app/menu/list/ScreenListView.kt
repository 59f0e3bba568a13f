/*
 * Shows a list of screen entries. createItem builds a ScreenItemActor for each model, using the
 * shared style and listener. addRow then wraps every row in a TouchRippleGroup drawn with the
 * style's ripple region before handing it to the base list. ScreenTypeStyle holds the icons,
 * fonts, colours, offsets and badge count that the rows read.
 */
package app.menu.list

import app.ripple.TouchRippleGroup
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import localization.LocalizationResolver
import screens.BaseScreen
import ui.starrating.ListItem
import ui.starrating.ListView

class ScreenListView(
    private val style: ScreenTypeStyle,
    translator: LocalizationResolver
) : ListView<ScreenListView.ScreenItemModel>(style, translator) {

    override fun createItem(item: ScreenItemModel): ListItem<ScreenItemModel> {
        return ScreenItemActor(this, style, item, getListener())
    }

    override fun addRow(listItem: Actor) {
        // The cast throws ClassCastException for any other actor; rows made by createItem always
        // pass.
        val wrapped: Actor = TouchRippleGroup<ScreenItemActor>(
            listItem as ScreenItemActor,
            style.rippleRegion
        ).also {
            // The wrapper's listener list is emptied, so the wrapper adds no input handling of its
            // own.
            it.listeners.clear()
        }
        super.addRow(wrapped)
    }

    /**
     * type selects the row's icon and badge rule; text is the title shown.
     */
    data class ScreenItemModel(val type: BaseScreen.ScreenType, val text: String)

    /**
     * Every field starts null or zero. ScreenItemActor reads titlePosition, iconPadding and
     * badgeOffset with !!, so they must be set before rows are bound. A screen type whose icon
     * field is unset makes binding throw.
     */
    class ScreenTypeStyle : ListView.ListStyle() {
        @JvmField var chordsModeIcon: Drawable? = null
        @JvmField var soloModeIcon: Drawable? = null
        @JvmField var moreAppsIcon: Drawable? = null
        @JvmField var chordsLibIcon: Drawable? = null
        @JvmField var chordsFindIcon: Drawable? = null
        @JvmField var badgeBackground: Drawable? = null
        @JvmField var titleFont: BitmapFont? = null
        @JvmField var badgeFont: BitmapFont? = null
        @JvmField var titleColor: Color? = null
        @JvmField var badgeColor: Color? = null
        @JvmField var titlePosition: Vector2? = null
        @JvmField var badgeOffset: Vector2? = null
        @JvmField var iconPadding: Vector2? = null
        @JvmField var rippleRegion: TextureRegion? = null
        /**
         * Shown as the More Apps badge number only when it is above zero.
         */
        @JvmField var badgeCount = 0
        @JvmField var debuggerIcon: Drawable? = null
    }
}
