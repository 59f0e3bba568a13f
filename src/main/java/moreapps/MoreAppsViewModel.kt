/*
 * Retained holder for the presenter, the resolver and the fragment currently bound to them.
 */
package moreapps

import androidx.lifecycle.ViewModel
import moreapps.ui.MoreAppsPresenter

internal class MoreAppsViewModel : ViewModel() {
    var data: MoreAppsPresenter? = null
    var resolver: MoreAppsResolver? = null
    var fragment: MoreAppsFragment? = null
}
