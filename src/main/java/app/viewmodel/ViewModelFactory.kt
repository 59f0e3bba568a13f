/*
 * Creates ViewModels by scanning the registered initializers for an exact class match and calling
 * the matching lambda with the given extras. It throws when nothing matches.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(vararg initializers: Initializer<*>) : ViewModelProvider.Factory {
    private val initializers = initializers

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: ViewModelExtras): T {
        var viewModel: T? = null
        // The last initializer registered for the class wins.
        initializers.forEach { initializer ->
            if (initializer.viewModelClass == modelClass) {
                // Class equality is exact, so a subclass request never matches a superclass entry.
                // Every matching entry is invoked, not only the last one.
                viewModel = initializer.initializer(extras) as? T
            }
        }
        return viewModel ?: throw IllegalArgumentException(
            "No initializer set for given class " + modelClass.name
        )
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return super.create(modelClass)
    }
}
