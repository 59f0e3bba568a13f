package app.services

interface ServiceLocator {
  companion object {
    /**
     * The default locator finds nothing: every lookup returns null, whatever the name or type.
     */
    fun getDefault(): ServiceLocator = nullService

    private val nullService = object : ServiceLocator {
      override fun <F> findService(name: String, clazz: Class<F>): F? = null
    }
  }

  /**
   * Returns service with a specified [name] and of type [clazz] or `null` if such service was
   * not found.
   *
   * @param name Service name.
   * @param clazz Service type.
   */
  fun <F> findService(name: String, clazz: Class<F>): F?
}
