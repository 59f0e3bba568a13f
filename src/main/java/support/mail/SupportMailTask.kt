/*
 * Gathers device, app and user details on a background thread and hands a SupportMailParams to a
 * callback on the main thread. send stores the callback and user details and then starts the task.
 * doInBackground combines them with the email params, and onPostExecute delivers the result.
 */
package support.mail

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import app.android.getAdvertisingId
import app.android.getAppName
import app.android.getVersionCode
import app.android.getVersionName
import java.lang.ref.WeakReference
import java.util.Locale

class SupportMailTask(context: Context) : AsyncTask<EmailParams, Void, SupportMailParams>() {

    /**
     * A weak reference keeps the task from holding the context alive while it runs.
     */
    private val contextRef = WeakReference(context)

    private var onReady: (SupportMailParams) -> Unit = {}
    private var userParams: UserParams = UserParams(isPremium = false)

    /**
     * Call this at most once per instance, because AsyncTask's execute throws if the task was
     * already started.
     */
    fun send(emailParams: EmailParams, userParams: UserParams, onReady: (SupportMailParams) -> Unit) {
        this.onReady = onReady
        this.userParams = userParams

        execute(emailParams)
    }

    override fun doInBackground(vararg params: EmailParams): SupportMailParams {
        val context = contextRef.get()
        // Only the first email params is used.
        val emailParams = params[0]

        return emailParams.run {
            SupportMailParams(
                address = address,
                subject = subject ?: context.getAppName(),
                deviceVendor = Build.MANUFACTURER,
                deviceModel = Build.MODEL,
                osVersion = Build.VERSION.RELEASE,
                versionCode = context.getVersionCode(),
                versionName = context.getVersionName(),
                proUser = userParams.isPremium,
                locale = Locale.getDefault(),
                advertisingId = context.getAdvertisingId(),
                customParams = userParams.customParams
            )
        }
    }

    override fun onPostExecute(params: SupportMailParams) {
        onReady(params)
    }
}
