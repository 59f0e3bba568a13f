/*
 * Builds one menu row for a screen entry. The row holds an icon picked by screen type and inset by
 * the style's padding, a title label, and for More Apps a count badge in the top-right corner.
 * shouldDelaySelect records where the row was touched. layoutSelector starts a ripple at that
 * point in the parent TouchRippleGroup, and removeSelector fades the ripple out. Both do nothing
 * when the parent is not a TouchRippleGroup.
 */
package app.menu.list

import app.menu.list.ScreenListView.ScreenItemModel
import app.menu.list.ScreenListView.ScreenTypeStyle
import app.ripple.ClippedImage
import app.ripple.TouchRippleGroup
import app.ui3.ItemSink
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.utils.Drawable
import com.badlogic.gdx.utils.Scaling
import screens.BaseScreen
import ui.starrating.ListItem

class ScreenItemActor(
    listView: ScreenListView,
    private val screenTypeStyle: ScreenTypeStyle,
    item: ScreenItemModel,
    listener: ItemSink<ScreenItemModel>?
) : ListItem<ScreenItemModel>(listView, screenTypeStyle, item, listener) {

    /**
     * Last touch point, written by shouldDelaySelect and read by layoutSelector; it stays (0,0)
     * until a touch is recorded.
     */
    private val touchPosition = Vector2()

    /**
     * Null for unlisted types or an icon the style leaves unset; bindItem then throws.
     */
    private fun drawableFor(type: BaseScreen.ScreenType): Drawable? {
        return when (type) {
            BaseScreen.ScreenType.CHORDS_MODE -> screenTypeStyle.chordsModeIcon
            BaseScreen.ScreenType.SOLO_MODE -> screenTypeStyle.soloModeIcon
            BaseScreen.ScreenType.MORE_APPS -> screenTypeStyle.moreAppsIcon
            BaseScreen.ScreenType.CHORDS_LIB -> screenTypeStyle.chordsLibIcon
            BaseScreen.ScreenType.CHORDS_FIND -> screenTypeStyle.chordsFindIcon
            BaseScreen.ScreenType.APP_LOVIN_MAX_MEDIATION_DEBUGGER -> screenTypeStyle.debuggerIcon
            else -> null
        }
    }

    /**
     * The group takes the background image's size and the label is centred on it; e.g. a 40x40
     * background with a 10x16 label puts the label at (15, 12).
     */
    private fun createBadge(count: Int): Actor {
        val group = Group()
        val badgeImage: Actor = Image(screenTypeStyle.badgeBackground)
        group.addActor(badgeImage)
        group.setSize(badgeImage.width, badgeImage.height)
        val labelStyle = Label.LabelStyle()
        labelStyle.font = screenTypeStyle.badgeFont
        labelStyle.fontColor = screenTypeStyle.badgeColor
        val badgeNumber: Actor = Label(count.toString(), labelStyle)
        badgeNumber.setPosition(
            (group.width / 2) - (badgeNumber.width / 2),
            (group.height / 2) - (badgeNumber.height / 2)
        )
        group.addActor(badgeNumber)
        return group
    }

    /**
     * A new LabelStyle is built on each call from the style's title font and colour.
     */
    private fun createTitleLabel(title: String): Actor {
        val labelStyle = Label.LabelStyle()
        labelStyle.font = screenTypeStyle.titleFont
        labelStyle.fontColor = screenTypeStyle.titleColor
        return Label(title, labelStyle)
    }

    /**
     * Parents other than TouchRippleGroup are ignored, so an unwrapped row shows no ripple.
     */
    override fun removeSelector() {
        val parent = parent
        (parent as? TouchRippleGroup<*>)?.fadeOut()
    }

    /**
     * The ripple originates at the recorded touch point in this row's coordinates.
     */
    override fun layoutSelector() {
        val parent = parent
        if (parent is TouchRippleGroup<*>) {
            parent.startRipple(touchPosition.x, touchPosition.y)
        }
    }

    /**
     * titlePosition and iconPadding must be set in the style, since their !! throws when null;
     * badgeOffset must also be set for More Apps rows with a positive badge count.
     */
    override fun bindItem(item: ScreenItemModel) {
        val drawableForScreen = drawableFor(item.type)!!
        val icon: Actor = ClippedImage(drawableForScreen, Scaling.fill)
        // Sizes come from the actor's width and height at bind time; e.g. a 200x100 row with
        // padding (10, 5) gives a 180x90 icon placed at (10, 5).
        icon.setSize(
            this.width - screenTypeStyle.iconPadding!!.x * 2,
            this.height - screenTypeStyle.iconPadding!!.y * 2
        )
        icon.setPosition(screenTypeStyle.iconPadding!!.x, screenTypeStyle.iconPadding!!.y)
        addActor(icon)
        val titleLabel: Actor = createTitleLabel(item.text)
        titleLabel.setPosition(screenTypeStyle.titlePosition!!.x, screenTypeStyle.titlePosition!!.y)
        addActor(titleLabel)
        // Only with More Apps: add count indicator
        if (item.type == BaseScreen.ScreenType.MORE_APPS && screenTypeStyle.badgeCount > 0) {
            val badge = createBadge(screenTypeStyle.badgeCount)
            // e.g. a 200-wide row with a 40-wide badge and an x offset of 8 puts the badge at x
            // 152.
            badge.setPosition(
                width - badge.width - screenTypeStyle.badgeOffset!!.x,
                height - badge.height - screenTypeStyle.badgeOffset!!.y
            )
            addActor(badge)
        }
    }

    /**
     * The indexed assignment sets both coordinates through Vector2.set(x, y). Returning false
     * leaves selection undelayed, so this call only records the point.
     */
    override fun shouldDelaySelect(x: Float, y: Float): Boolean {
        touchPosition[x] = y
        return false
    }
}
