/*
 * Plain holder for the web2app token, media source, campaign and store country.
 */
package ltv

data class Web2AppData(val token: String, val mediaSource: String, val campaign: String, val storeCountry: String)
