package consent.navigation

import java.util.concurrent.ExecutorService

/**
 * Analytics is one per process: forgets the dialog answer and request that an app started by an
 * earlier test left there, after that app's pending work on the facade's executor.
 */
fun Analytics.forgetEarlierAnswers() {
    val field = { name: String -> Analytics::class.java.getDeclaredField(name).apply { isAccessible = true } }
    (field("executor").get(this) as ExecutorService).submit {
        field("dialogInfo").set(this, null)
        field("dialogRequested").set(this, false)
    }.get()
}

/** Waits for the work queued on the facade's executor so far, such as the dialog type fetch. */
fun Analytics.awaitPendingWork() {
    (Analytics::class.java.getDeclaredField("executor").apply { isAccessible = true }.get(this) as ExecutorService)
        .submit {}.get()
}
