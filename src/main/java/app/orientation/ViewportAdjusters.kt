package app.orientation

import app.moreapps.MoreAppsScreen
import app.ui.viewport.AspectFitViewport

/**
 * Places the More Apps screen's actors inside the part of the world the viewport shows.
 */
fun interface ViewportAdjuster {
    fun adjust(viewport: AspectFitViewport)
}

object ViewportAdjusters {

    private const val MARGIN = 20f

    /**
     * The viewport hides a strip of screenWidth world units on the left of a world wider than the
     * screen; the back button moves right of it and the title and page selector centre on the
     * rest. Portrait and landscape worlds are placed the same way.
     */
    fun create(orientation: Orientation, screen: MoreAppsScreen): ViewportAdjuster = ViewportAdjuster { viewport ->
        val hidden = viewport.getStripWidth().toFloat()
        val visibleCenter = (viewport.worldWidth + hidden) * 0.5f
        screen.backButton?.let { it.setPosition(hidden + MARGIN, viewport.worldHeight - it.height - MARGIN) }
        screen.titleLabel?.let { it.x = visibleCenter - it.prefWidth * 0.5f }
        screen.selector?.let { it.x = visibleCenter - it.width * 0.5f }
    }
}
