package app.viewmodel

import androidx.lifecycle.k0_2

/**
 * Pairs a view model class with the lambda that creates it from extras.
 */
class Initializer<T : k0_2>(
    val viewModelClass: Class<T>,
    val initializer: (extras: ViewModelExtras) -> T
)
