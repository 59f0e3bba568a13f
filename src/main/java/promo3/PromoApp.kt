/*
 * Promoted apps, each tied to the store package id used to build its referral link.
 */
package promo3

enum class PromoApp(val appId: String) {
    WE_DRUM("com.dradario.realdrum2free"),
    PIANO("com.dradario.realpianofree");
}
