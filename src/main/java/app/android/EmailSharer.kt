/*
 * Opens a support email in a mail app the user picks. SupportMailTask builds the address, subject
 * and body from the given email and user params. Its callback wraps them in a mailto SENDTO intent
 * inside a chooser and starts it from the activity, if the activity still exists.
 */
package app.android

import android.app.Activity
import android.content.Intent
import android.net.Uri

import java.lang.ref.WeakReference

import support.mail.EmailParams
import support.mail.SupportMailParams
import support.mail.SupportMailTask
import support.mail.UserParams

class EmailSharer {
    companion object {
        fun sendEmail(activity: Activity, emailParams: EmailParams, userParams: UserParams) {
            // The weak reference keeps the pending callback from holding the activity alive; if
            // the activity was collected, nothing is started.
            val activityRef = WeakReference<Activity>(activity)
            val emailIntent = { params: SupportMailParams ->
                Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(params.address))
                    putExtra(Intent.EXTRA_SUBJECT, params.subject)
                    putExtra(Intent.EXTRA_TEXT, params.body)
                }
            }
            SupportMailTask(activity).send(emailParams, userParams) { mailParams ->
                val intent: Intent = Intent.createChooser(emailIntent(mailParams), "")
                activityRef.get()?.startActivity(intent)
            }
        }
    }
}
