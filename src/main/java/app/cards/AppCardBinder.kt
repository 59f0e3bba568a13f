/*
 * Fills one app card from an AppModel: title, description, action badge, icon, background and
 * ribbon. Icon and background load from remote URLs through the RequestManager that a subclass
 * supplies. When the URL is empty or the load fails, a local drawable found by name is used
 * instead: "ic_" or "bg_" followed by the app name. Child views are looked up again on every bind,
 * and every visibility is set explicitly, so one binder can be rebound to other apps as its view
 * is recycled.
 */
package app.cards

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.dradario.moreapps.model.entity.AppModel
import com.dradario.guitar.R.id as MoreAppsResourceIds
import com.dradario.guitar.R.drawable as ResDrawable

internal abstract class AppCardBinder(private val parent: View) {

    private val resources = parent.resources
    private val appContext = parent.context.applicationContext

    abstract fun getRequestManager(): RequestManager

    fun bind(app: AppModel) {
        parent.findViewById<TextView>(MoreAppsResourceIds.tvAppTitle).text = app.title
        parent.findViewById<AppCompatTextView>(MoreAppsResourceIds.tvAppDesc).text = app.description
        parent.findViewById<ImageView>(MoreAppsResourceIds.ivOpenApp).setImageResource(getBadgeResId(app))

        val ivAppIcon = parent.findViewById<ImageView>(MoreAppsResourceIds.ivAppIcon)
        bindIcon(ivAppIcon, app)

        val ivAppBackground = parent.findViewById<ImageView>(MoreAppsResourceIds.ivAppBackground)
        bindBackground(ivAppBackground, app)

        val ivRibon = parent.findViewById<ImageView>(MoreAppsResourceIds.ivAppRibon)
        bindRibbon(ivRibon, app)
    }

    /**
     * Returns the background URL that matches the current orientation, for example bgLandscapeUrl
     * in landscape. Any other orientation value logs an error and falls back to the portrait URL.
     */
    private fun getDescription(app: AppModel): String {
        return when(parent.resources.configuration.orientation) {
            ORIENTATION_PORTRAIT -> app.bgPortraitUrl
            ORIENTATION_LANDSCAPE -> app.bgLandscapeUrl
            else -> {
                Log.e("AppCardBinder","Unsupported orientation")
                app.bgPortraitUrl
            }
        }
    }

    private fun getIconResId(app: AppModel): Int {
        val resName = "ic_${app.name}"
        // getIdentifier returns 0 when the application's package has no drawable with this name.
        return resources.getIdentifier(resName, "drawable", appContext.packageName)
    }

    private fun getBackgroundResId(app: AppModel): Int {
        val resName = "bg_${app.name}"
        return resources.getIdentifier(resName, "drawable", appContext.packageName)
    }

    /**
     * The order of the checks matters. An app with a non-empty productId always gets the in-app
     * badge, even if it is not installed. Otherwise an app that is not installed gets the Google
     * Play badge, and an installed app gets the on-device badge.
     */
    private fun getBadgeResId(app: AppModel): Int {
        val resName = when {
            app.productId.isNotEmpty() -> "open_badge_inapp"
            !app.isInstalled -> "open_badge_google_play"
            else -> "open_badge_on_device"
        }
        return resources.getIdentifier(resName, "drawable", appContext.packageName)
    }

    private fun bindIcon(image: ImageView, app: AppModel) {
        if (app.iconUrl.isEmpty()) {
            image.setImageResource(getIconResId(app))
        } else {
            // A placeholder shows while the remote icon loads. If the load fails, Glide falls back
            // to the local drawable named after the app.
            getRequestManager().load(app.iconUrl)
                .apply(RequestOptions().placeholder(ResDrawable.ic_placeholder).fitCenter())
                .error(getRequestManager().load(getIconResId(app)))
                .into(image)
        }
    }

    private fun bindBackground(image: ImageView, app: AppModel) {
        val url = getDescription(app)
        // An empty URL for the current orientation skips Glide and sets the local background
        // drawable directly.
        if (url.isEmpty()) {
            image.setImageResource(getBackgroundResId(app))
        } else {
            getRequestManager()
                .load(url)
                .apply(RequestOptions().placeholder(ResDrawable.bg_placeholder).fitCenter())
                .error(getRequestManager().load(getBackgroundResId(app)))
                .into(image)
        }
    }

    /**
     * Only apps without a productId can show a ribbon. "new" takes precedence over "free", and
     * "free" also needs hideFreeRibbon to be false. For example, an app with both marks shows the
     * new ribbon.
     */
    private fun bindRibbon(image: ImageView, app: AppModel) {
        if (app.productId.isEmpty()) {
            image.visibility = VISIBLE
            when {
                app.hasNewMark -> {
                    image.setImageResource(ResDrawable.ribon_new)
                }
                !app.hideFreeRibbon && app.hasFreeMark -> {
                    image.setImageResource(ResDrawable.ribon_free)
                }
                else -> {
                    image.visibility = GONE
                }
            }
        } else {
            image.visibility = GONE
        }
    }
}
