package app.keys

/**
 * The store cannot bill on this device (Play Billing answered BILLING_UNAVAILABLE).
 */
class BillingNotSupported : PurchaseException("Billing is not supported")
