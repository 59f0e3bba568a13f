package app.viewmodel

import androidx.lifecycle.k0_2
import androidx.lifecycle.l0_2

/**
 * Builds view models from a fixed list of class-keyed initializers.
 */
class ViewModelFactory(vararg initializers: Initializer<*>) : l0_2.b_2 {
    private val initializers = initializers

    override fun <T : k0_2> a(modelClass: Class<T>, extras: ViewModelExtras): T {
        var viewModel: T? = null
        // The last initializer registered for the class wins.
        initializers.forEach { initializer ->
            if (initializer.viewModelClass == modelClass) {
                viewModel = initializer.initializer(extras) as? T
            }
        }
        // Matching is by exact Class equality, so a subclass of a registered class still throws
        // here.
        return viewModel ?: throw IllegalArgumentException(
            "No initializer set for given class " + modelClass.name
        )
    }

    override fun <T : k0_2> b(modelClass: Class<T>): T {
        return super.b(modelClass)
    }
}
