/*
 * ParamsProvider that always returns an empty map.
 */
package ads.params

class EmptyParamsProvider : ParamsProvider {

    override fun getParams(): Map<String, String> = emptyMap()
}
