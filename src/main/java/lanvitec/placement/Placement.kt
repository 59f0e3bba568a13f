/*
 * Closed set of places where a promotion can appear, each exposing a name and an optional URL.
 */
package lanvitec.placement

sealed class Placement {
    class NamedPlacement : Placement {
        override val name: String
        override val url: String?

        constructor(name: String, url: String) : super() {
            this.name = name
            this.url = url
        }
    }

    /**
     * The name is fixed as more_apps, and cardIndex records which card carried the promotion.
     */
    class MoreAppsPlacement(val cardIndex: Int, url: String) : Placement() {

        override val name: String = "more_apps"
        override val url: String = url

    }

    class PopupsPlacement(url: String) : Placement() {

        override val name: String = "popups"
        override val url: String = url

    }

    /**
     * The URL is always null, and the name is read from type on every access.
     */
    class CustomPlacement protected constructor() : Placement() {

        override val name: String
            get() = type
        override val url: String? = null

        private lateinit var type: String
        lateinit var label: String
            private set

    }

    abstract val name: String
    abstract val url: String?
}
