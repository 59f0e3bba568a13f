package environment

/**
 * A sellator server, by its base URL; PROD is SellatorManager's default.
 */
class Environment2(private val url: String) : Environment {

    override fun baseUrl(): String = url

    companion object {
        @JvmField
        val PROD = Environment2("https://sellator.example")
    }
}
