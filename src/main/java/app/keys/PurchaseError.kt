/*
 * A purchase exception that always carries the default "Error during purchase" message.
 */
package app.keys

class PurchaseError : PurchaseException()
