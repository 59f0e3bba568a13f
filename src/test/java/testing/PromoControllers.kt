package testing

import app.base.ConfigHelper
import com.dradario.custompromos.promos.promo.PromoType
import io.reactivex.Maybe

/** The interceptors that the promo controller of the parsed config holds, by promo type (null before the parse). */
@Suppress("UNCHECKED_CAST")
fun registeredPromos(helper: ConfigHelper): Map<PromoType, Any>? {
    // Not blocking: the parse result reaches the helper on the main thread, which the caller runs.
    var controller: Any? = null
    (ConfigHelper::class.java.getDeclaredMethod("promoController")
        .apply { isAccessible = true }.invoke(helper) as Maybe<Any>).subscribe({ controller = it }, {})
    if (controller == null) return null
    return controller!!.javaClass.getDeclaredField("interceptors").apply { isAccessible = true }
        .get(controller) as Map<PromoType, Any>
}
