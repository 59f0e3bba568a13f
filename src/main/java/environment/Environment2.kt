package environment

/**
 * The sellator server environments; PROD is SellatorManager's default.
 */
enum class Environment2(private val url: String) : Environment {
    PROD("https://sellator.example");

    override fun baseUrl(): String = url
}
