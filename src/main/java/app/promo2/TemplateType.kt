/*
 * Two template kinds; each PromoTemplate holds exactly one of them.
 */
package app.promo2

enum class TemplateType {
    PROMO,
    NOTIFICATION
}
