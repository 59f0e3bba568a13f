/*
 * Holds one promo's setup: an enable flag, start and end dates kept as display strings, and four
 * URLs. Every property has a default, so an empty instance can be built. The @JvmField vars are
 * exposed as plain fields. The companion gathers the promo and event names, plus the key strings,
 * each equal to its property's name, for packing the feature into a map-like form.
 */
package com.dradario.taylor

data class TaylorFeature(@JvmField var enable: Boolean = false,
                         @JvmField var start_date: String = "",
                         @JvmField var end_date: String = "",
                         @JvmField var program_url: String = "",
                         @JvmField var form_url: String = "",
                         @JvmField var submit_url: String = "",
                         @JvmField var rules_url: String = "") {

    companion object {
        const val TRIGGER_EVENT_CLICK = "taylor"

        const val PROMO_NAME = "taylor_promo"
        const val PROMO_NAME_MANUAL = "taylor_promo_manual"
        const val PROMO_NAME_TRANSITION = "taylor_promo_transition"

        const val EVENT_BANNER_IMPRESSION = "taylor_banner_impression"
        const val EVENT_BANNER_IMPRESSION_MANUAL = "taylor_banner_impression_manual"
        /**
         * These three events are the ones WebActivity sends, on program-site load, on a form-link
         * tap and on a submit-link tap.
         */
        const val EVENT_SITE_OPEN = "taylor_site_opened"
        const val EVENT_FORM_OPEN = "taylor_form_opened"
        const val EVENT_FORM_SUBMIT = "taylor_form_submitted"

        /**
         * Each key string matches its property name exactly, so renaming a property needs the
         * matching key changed too.
         */
        const val SERIALIZE_KEY_ENABLE= "enable"
        const val SERIALIZE_KEY_START_DATE = "start_date"
        const val SERIALIZE_KEY_END_DATE = "end_date"
        const val SERIALIZE_KEY_PROGRAM_URL = "program_url"
        const val SERIALIZE_KEY_FORM_URL = "form_url"
        const val SERIALIZE_KEY_SUBMIT_URL = "submit_url"
        const val SERIALIZE_KEY_RULES_URL = "rules_url"
    }
}
