/*
 * Exposes JSON value readers keyed by class, as an app component provider.
 */
package parsing

import app.di2.AppComponentProvider
import app.json.JsonValueReader

interface ParserProvider : AppComponentProvider {
    val parsers: Map<Class<*>, JsonValueReader<*>>
}
