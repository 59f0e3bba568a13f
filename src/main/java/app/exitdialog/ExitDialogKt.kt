/*
 * Shows the exit dialog. show picks the promoted app, passes the activity and model to the
 * presenter, and then calls showDialog, which binds the image and texts and routes each tap to the
 * listener. resolveModel picks the app and writes the feature's texts onto a shared PromoApp
 * constant.
 */
package app.exitdialog

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dradario.exitdialog.ExitDialogFeature
import android.widget.ImageView
import com.dradario.guitar.R

/**
 * Case-insensitive, and a null receiver matches nothing. The first match wins.
 */
fun String?.findByPackage() = PromoApp.values().find { it.packageName.equals(this, true) }

fun ExitDialogFeature.ExitAppItem.isInstalled(context: Context): Boolean {
    return try {
        // Throws NameNotFoundException when the package is not installed, which gives false.
        context.packageManager.getPackageInfo(this.appId ?: "", PackageManager.GET_ACTIVITIES)
        return true
    } catch (error: PackageManager.NameNotFoundException) {
        false
    }
}

private fun showDialog(context: Context, model: PromoApp, listener: ExitListener, themeRes: Int) {
    val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null)!!

    Glide.with(context).applyDefaultRequestOptions(
            RequestOptions.fitCenterTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
            .load(model.drawableRes).into(contentView.findViewById<ImageView>(R.id.exitDialogImageView))

    val positiveText = model.positiveText
            ?: context.getText(R.string.dialog_close_app_yes)
    val negativeText = model.negativeText
            ?: context.getText(R.string.dialog_close_app_no)
    val neutralText = model.neutralText
            ?: context.getText(R.string.dialog_close_app_more)

    val dialog = AlertDialog.Builder(context, themeRes)
            .setView(contentView)
            .setPositiveButton(positiveText, { _, _ -> listener.onExitYes() })
            .setNegativeButton(negativeText, { _, _ -> listener.onExitNo() })
            .setNeutralButton(neutralText, { _, _ -> listener.onMoreAppsClick() })
            .show()

    // Cancels the dialog before notifying the listener, so it closes even if the presenter's
    // activity is gone.
    contentView.findViewById<ImageView>(R.id.exitDialogImageView).setOnClickListener {
        dialog.cancel()
        listener.onBannerClick()
    }

    // Fired after show(), once per dialog.
    listener.onImpression()
}

fun show(activity: Activity,
         defaultModel: PromoApp,
         feature: ExitDialogFeature?,
         listener: AbstractExitPresenter,
         themeRes: Int = R.style.Theme_AppCompat_Light_Dialog_Alert) {

    val model = feature.resolveModel(activity) ?: defaultModel
    // These must come before showDialog, because onImpression fires inside it and logs the model's
    // name.
    listener.setActivity(activity)
    listener.setAppModel(model)
    showDialog(activity, model, listener, themeRes)
}

fun ExitDialogFeature?.resolveModel(context: Context): PromoApp? {
    // Only the first uninstalled item is tried. If its appId maps to no PromoApp, the result is
    // null and show falls back to defaultModel.
    this?.exitApps?.find { !it.isInstalled(context) }?.let { item ->
        return item.appId.findByPackage()?.let {
            item.appName?.let { appName -> it.appName = appName }
            // Unlike appName, these are overwritten even with null. The values stay on the enum
            // constant for later calls.
            it.description = description
            it.headerUrl = headerUrl
            it.positiveText = positiveText
            it.negativeText = negativeText
            it.neutralText = neutralText
            return@let it
        }
    }
    return null
}
