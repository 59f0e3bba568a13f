/*
 * Minimal read-write wrapper around one typed value, as produced by PreferenceHolders.
 */
package app.prefs.api

interface ValueHolder<ValueT> {

    var value: ValueT
}
