/*
 * Looks up a key as an Observable typed by the given class token.
 */
package app.service

import io.reactivex.Observable

interface KeyValueStore {

    operator fun <T : Any> get(key: String, clazz: Class<T>): Observable<T>

}
