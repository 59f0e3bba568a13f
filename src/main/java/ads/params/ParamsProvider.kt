/*
 * Source of string key/value parameters, read through getParams.
 */
package ads.params

interface ParamsProvider {
    fun getParams(): Map<String, String>
}
