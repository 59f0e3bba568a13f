/*
 * Shows one native ad image inside a carousel, with a spinning placeholder until the image is
 * ready. On creation it picks the image URL, registers for lifecycle events, and either loads a
 * cached file at once or has the downloader fetch it into the disk cache, which later calls
 * onSuccess or onError. Loading swaps the placeholder for the ad image, and dispose releases
 * textures and unregisters.
 */
package app.nativeads

import app.diskcache.DiskCache
import app.download.HttpDownloader
import app.ui.actors.Carousel
import app.ui.actors.CarouselItem
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.LifecycleListener
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.GdxRuntimeException
import java.io.File

internal class NativeAdActor(
        carousel: Carousel,
        item: NativeAd,
        diskCache: DiskCache,
        defaultWidth: Float,
        defaultHeight: Float,
        isTablet: Boolean
) : CarouselItem(defaultWidth, defaultHeight, carousel), HttpDownloader.DownloadCallback, LifecycleListener {

    val item: NativeAd
    private var adTexture: Texture? = null
    private val carousel: Carousel

    init {
        this.carousel = carousel
        this.item = item

        // Tablets use the big image, and a null choice makes construction fail through
        // requireNotNull.
        val url = if (isTablet) item.bigImageUrl else item.imageUrl

        requireNotNull(url) {
            "Image url cannot be null in native ad: ${item.title}!"
        }

        // Registers this actor as a lifecycle listener so dispose() can free its texture.
        Gdx.app.addLifecycleListener(this)
        startProgressAnimation()
        // On a cache hit the image loads synchronously; otherwise it arrives through onSuccess.
        val file = diskCache.get(url)
        if (file != null) {
            loadImage(file)
        } else {
            HttpDownloader.requestToCache(url, diskCache, this)
        }
    }

    private fun loadImage(file: File) {
        try {
            adTexture = Texture(FileHandle(file))
        } catch (e: GdxRuntimeException) {
            // A file that cannot be decoded is deleted and the placeholder stays on screen.
            file.delete()
            return
        }

        adTexture?.run {
            setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
            Image(this).also {
                // The actor takes the image's size, and the image is centered vertically in the
                // carousel; clearChildren removes the progress icon.
                setSize(it.width, it.height)
                it.y = (carousel.height - it.height) / 2
                clearChildren()
                addActor(it)
            }
        }
    }

    // Spinning progress icon shown until the ad image is loaded
    private fun startProgressAnimation() {
        // Created once and reused by every actor through the companion.
        progressTexture = progressTexture ?: Texture(progressIconPath)
        progressTexture?.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear)
        val icon = Image(progressTexture)
        icon.setPosition((width - icon.width) / 2, (height - icon.height) / 2)
        icon.setOrigin(Align.center)
        addActor(icon)

        // Turns -36 degrees every 0.1 seconds, forever.
        icon.addAction(Actions.forever(Actions.delay(rotationDelay, Actions.rotateBy(rotationAngle))))
    }

    override fun onError(error: Throwable) {
        error.printStackTrace()
    }

    override fun dispose() {
        adTexture?.dispose()
        adTexture = null
        // This frees the shared texture for all actors; the next startProgressAnimation recreates
        // it.
        progressTexture?.dispose()
        progressTexture = null

        Gdx.app.removeLifecycleListener(this)
    }

    override fun onSuccess(result: File) {
        loadImage(result)
        // Layout reruns because the actor's size changed once the image loaded.
        carousel.layoutItems()
    }

    /**
     * Textures stay loaded while paused; both are freed in dispose().
     */
    override fun pause() {
    }

    override fun resume() {
    }

    private companion object {
        // Shared by all native ad actors
        private var progressTexture: Texture? = null
        private var rotationDelay = 0.1f
        private var rotationAngle = -36f
        private var progressIconPath = "gfx/native_ads/v1/progress_circle.png"
    }

}
