/*
 * Holds the in-app products built by InAppParser, in the order they were decoded.
 */
package app.promos

import billing.InAppProduct

class InAppsData(val inApps: List<InAppProduct>)
