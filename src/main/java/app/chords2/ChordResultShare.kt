/*
 * Renders a shareable results card and hands it to the system share sheet, and also passes promo
 * and account calls on to the chords screen or the ads launcher. onPromoResult drives the
 * rendering: it decodes a background and three star bitmaps, and paints the score and star row
 * onto a mutable copy. It then writes a PNG to external storage, and shareImage wraps that file in
 * a content URI for a chooser. Both drawing helpers share one paint, and the activity is held
 * weakly.
 */
package app.chords2

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.chord.PromoView
import app.evmevo.EvmeVoResult
import app.resource.AdsLauncher
import app.resource.BitmapLoader
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.utils.StreamUtils
import com.dradario.guitar.R
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.lang.ref.WeakReference
import review.ReviewSource
import promo.DialogCallbacks
import promo.PromoDialogFragment
import promo.ReviewPromoDialog
import ui.getConnectivityManager

class ChordResultShare(activity: AppCompatActivity, private val resolver: ChordsScreen) :
    PromoView {

    companion object {
        /**
         * Each star is decoded to this size, and drawStar uses its width to lay out the row.
         */
        private val STAR_SIZE = Point(116, 112)
        /**
         * Target size of the card. Only its width feeds the star layout; the score is centred on
         * the real canvas width.
         */
        private val SHARE_IMAGE_SIZE = Point(960, 640)
    }

    /**
     * Both the score text and the star bitmaps use this paint. drawScore sets the font and size on
     * it each time.
     */
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        color = Color.WHITE
    }

    /**
     * Loaded once from the app assets when the object is built.
     */
    private val typeface =
        Typeface.createFromAsset(activity.assets, "fonts/Roboto-Regular.ttf")

    /**
     * Held weakly so this object never keeps the activity alive, so every use must handle null.
     */
    private val activityRef: WeakReference<AppCompatActivity> = WeakReference(activity)

    /**
     * Centres the text horizontally from its measured bounds. The baseline at 230 sits below the
     * star row, which starts at y 60 and is 112 tall.
     */
    private fun drawScore(canvas: Canvas, score: Int) {
        val string = "Your score: $score"
        paint.typeface = typeface
        paint.textSize = 30f
        val rect = Rect()
        paint.getTextBounds(string, 0, string.length, rect)
        val xPos = (canvas.width - rect.width()) * 0.5f
        val yPos = 230f
        canvas.drawText(string, xPos, yPos, paint)
    }

    private fun drawStar(canvas: Canvas, bitmap: Bitmap, index: Int) {
        // Moves the outer stars by 60 plus half a star width. On the 960-wide card with 116-wide
        // stars the centre x is 422, so index 0 lands at 304, index 1 at 422 and index 2 at 540,
        // leaving 2 pixels between stars.
        val startOffset = if (index == 0) {
            60f + STAR_SIZE.x * 0.5f
        } else if (2 == index) {
            -60f - STAR_SIZE.x * 0.5f
        } else {
            0f
        }
        val xPos = (SHARE_IMAGE_SIZE.x - STAR_SIZE.x) * 0.5f - startOffset
        val yPos = 60f

        canvas.drawBitmap(bitmap, xPos, yPos, paint)
    }

    private fun drawStars(
        canvas: Canvas,
        starEmpty: Bitmap,
        starMiddle: Bitmap,
        starFull: Bitmap,
        starCount: Float
    ) {
        // Maps the rating to half-star steps in bands of 0.5. A half star is the middle bitmap
        // painted over the empty one in the same slot. Example: 2.4 gives two full stars and a
        // half third star. Anything at or below 0.75, including zero, shows a half first star.
        if (starCount > 2.75f) {
            drawStar(canvas, starFull, 0)
            drawStar(canvas, starFull, 1)
            drawStar(canvas, starFull, 2)
        } else if (starCount > 2.25f) {
            drawStar(canvas, starFull, 0)
            drawStar(canvas, starFull, 1)
            drawStar(canvas, starEmpty, 2)
            drawStar(canvas, starMiddle, 2)
        } else if (starCount > 1.75f) {
            drawStar(canvas, starFull, 0)
            drawStar(canvas, starFull, 1)
            drawStar(canvas, starEmpty, 2)
        } else if (starCount > 1.25f) {
            drawStar(canvas, starFull, 0)
            drawStar(canvas, starEmpty, 1)
            drawStar(canvas, starMiddle, 1)
            drawStar(canvas, starEmpty, 2)
        } else if (starCount > 0.75f) {
            drawStar(canvas, starFull, 0)
            drawStar(canvas, starEmpty, 1)
            drawStar(canvas, starEmpty, 2)
        } else {
            drawStar(canvas, starEmpty, 0)
            drawStar(canvas, starMiddle, 0)
            drawStar(canvas, starEmpty, 1)
            drawStar(canvas, starEmpty, 2)
        }
    }

    private fun shareImage(context: Context, title: String, msg: String, path: String) {
        // The authority comes from a string resource and must match a FileProvider covering this
        // path, otherwise getUriForFile throws.
        val photoURI =
            FileProvider.getUriForFile(
                context,
                context.getString(R.string.share_authority),
                File(path)
            )

        val share = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, msg)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, photoURI)
        // Lets the app chosen in the chooser read the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val intent = Intent.createChooser(share, title)
        // Assigned rather than added, so this replaces the chooser's flags. A new task is needed
        // when the context is not an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    override fun dismiss() {
        resolver.onPrepared()
    }

    override fun showPromo(onPromoAgreed: () -> Unit, onPromoRefused: () -> Unit) {
        resolver.purchaseHelper.requestAgreement(onPromoAgreed, onPromoRefused)
    }

    override fun hidePromo() {
        resolver.purchaseHelper.dismiss()
    }

    override fun onAccountSelected(account: String) {
        val activity = activityRef.get() ?: return
        AdsLauncher.selectAccount(activity, account)
    }

    /**
     * Wraps both callbacks so the dialog is dismissed before the caller's action runs. Does
     * nothing when the activity is gone.
     */
    override fun showPromoOnce(onPromoAgreed: () -> Unit, onPromoRefused: () -> Unit) {
        val activity = activityRef.get() ?: return
        val promoAgreed: (Dialog) -> Unit = {
            DismissDialogAction.dismissDialog(it)
            onPromoAgreed()
        }
        val promoRefused: (Dialog) -> Unit = {
            DismissDialogAction.dismissDialog(it)
            onPromoRefused()
        }
        val dialogCallbacks = DialogCallbacks(
            promoAgreed,
            promoRefused,
            null
        )
        val bundle = Bundle(1)
        bundle.putSerializable("review_us_source", ReviewSource.SONGBOOK)
        PromoDialogFragment.create(
            ReviewPromoDialog::class.java,
            bundle,
            dialogCallbacks
        ).also {
            it.showDialog(activity, it.promoTag)
        }
    }

    /**
     * A missing activity or connectivity manager yields false. API 23 and up inspect the active
     * network's capabilities, and older versions use the deprecated network info type.
     */
    override val isPromoShown: Boolean get() {
        // True when the active network goes over Wi-Fi, cellular or ethernet
        val activity = activityRef.get()
        val connectivityManager = activity?.getConnectivityManager()
        val isNetworkAvailable: Boolean =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager?.activeNetwork
                if (activeNetwork != null) {
                    connectivityManager?.getNetworkCapabilities(activeNetwork)?.run {
                        hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    }
                        ?: false
                } else {
                    false
                }
            } else {
                @Suppress("DEPRECATION")
                connectivityManager?.activeNetworkInfo?.run {
                    type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE ||
                            type == ConnectivityManager.TYPE_ETHERNET
                }
                    ?: false
            }
        return isNetworkAvailable
    }

    override fun onPromoResult(result: EvmeVoResult) {
        val res: Resources? = activityRef.get()?.resources

        var image = BitmapLoader.decodeSampledResource(
            res,
            R.drawable.image_chord_game_share_bg,
            SHARE_IMAGE_SIZE.x,
            SHARE_IMAGE_SIZE.y
        )

        // Canvas needs a mutable bitmap, so drawing happens on an ARGB_8888 copy.
        val mutable = image.copy(Bitmap.Config.ARGB_8888, true)

        val starEmpty = BitmapLoader.decodeSampledResource(
            activityRef.get()?.resources,
            R.drawable.image_chord_game_star_empty,
            STAR_SIZE.x,
            STAR_SIZE.y
        )
        val starMiddle = BitmapLoader.decodeSampledResource(
            activityRef.get()?.resources,
            R.drawable.image_chord_game_star_middle,
            STAR_SIZE.x,
            STAR_SIZE.y
        )
        val starFull = BitmapLoader.decodeSampledResource(
            activityRef.get()?.resources,
            R.drawable.image_chord_game_star_full,
            STAR_SIZE.x,
            STAR_SIZE.y
        )

        val canvas = Canvas(mutable)
        drawScore(canvas, result.score)
        // The star bitmaps are asserted non-null here, so a failed decode throws before the file
        // step.
        drawStars(canvas, starEmpty!!, starMiddle!!, starFull!!, result.starsCount)

        var out: OutputStream? = null
        try {
            // The path string and the Gdx handle name the same file, and FileProvider receives the
            // string.
            val imagePath = Gdx.files.externalStoragePath + "share_image_chord_game.png"
            val file = Gdx.files.external("share_image_chord_game.png")
            out = file.write(false)
            // A false return becomes an IOException so that it reaches the toast. PNG is lossless,
            // so the quality value has no effect.
            if (!mutable.compress(Bitmap.CompressFormat.PNG, 90, out)) throw IOException("Could not write $imagePath")

            shareImage(
                context = activityRef.get()!!,
                title = "Share",
                msg = "https://play.google.com/store/apps/details?id=${activityRef.get()?.packageName}",
                path = imagePath
            )
        } catch (e: IOException) {
            val activity = activityRef.get()
            activity?.runOnUiThread {
                Toast.makeText(activity, "Could not share the image", Toast.LENGTH_SHORT).show()
            }
        } finally {
            // Runs on success and failure alike. It closes the stream and frees the decoded source
            // bitmaps.
            StreamUtils.closeQuietly(out)
            image.recycle()
            starEmpty.recycle()
            starMiddle.recycle()
            starFull.recycle()
            System.gc()
        }
    }
}
