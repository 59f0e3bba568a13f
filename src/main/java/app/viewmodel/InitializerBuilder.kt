/*
 * Collects class and lambda registrations in order and turns them into a ViewModelFactory. Order
 * matters because the factory keeps the last matching entry.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

class InitializerBuilder() {

    private val initializers = mutableListOf<Initializer<*>>()

    fun <T : ViewModel> addInitializer(
        clazz: KClass<T>,
        initializer: (extras: ViewModelExtras) -> T
    ) {
        initializers.add(Initializer(clazz.java, initializer))
    }

    fun build(): ViewModelProvider.Factory {
        return ViewModelFactory(*initializers.toTypedArray())
    }
}
