/*
 * Wraps a label in a group that takes over the label's position and size, keeping the label at the
 * group's origin and filling it.
 */
package ui.starrating

import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.ui.Label

class LabelGroup(private val label: Label) : Group() {

    init {
        addActor(label)
        // setup proper transformation
        setPosition(label.x, label.y)
        label.setPosition(0f, 0f)
        setSize(label.width, label.height)
    }

    override fun sizeChanged() {
        super.sizeChanged()
        label.setSize(width, height)
    }
}
