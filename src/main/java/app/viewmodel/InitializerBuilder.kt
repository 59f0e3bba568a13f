package app.viewmodel

import androidx.lifecycle.k0_2
import androidx.lifecycle.l0_2
import kotlin.reflect.KClass

class InitializerBuilder() {

    private val initializers = mutableListOf<Initializer<*>>()

    fun <T : k0_2> addInitializer(
        clazz: KClass<T>,
        initializer: (extras: ViewModelExtras) -> T
    ) {
        initializers.add(Initializer(clazz.java, initializer))
    }

    /**
     * The list is copied, so later additions never reach an already built factory.
     */
    fun build(): l0_2.b_2 {
        return ViewModelFactory(*initializers.toTypedArray())
    }
}
