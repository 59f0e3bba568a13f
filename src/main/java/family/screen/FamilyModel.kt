/*
 * Contract for the family promo screen's analytics, store link and close notice.
 */
package family.screen

import android.content.Intent

interface FamilyModel {

    fun createStoreIntent(): Intent

    fun logScreenShown()

    fun logScreenClicked()

    fun notifyPromoClosed()

    fun logScreenClosed()
}
