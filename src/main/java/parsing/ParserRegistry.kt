/*
 * Holds the reader map passed at construction, returns the injected AppComponent as its component,
 * and logs a message when created.
 */
package parsing

import app.di2.AppComponent
import app.json.JsonValueReader

class ParserRegistry(
    private val context: AppComponent,
    override val parsers: Map<Class<*>, JsonValueReader<*>>
) : ParserProvider {

    companion object {
        private val TAG = ParserRegistry::class.java.simpleName
    }

    init {
        context.logger.d(TAG, "created")
    }

    override val component: AppComponent
        get() = context
}
