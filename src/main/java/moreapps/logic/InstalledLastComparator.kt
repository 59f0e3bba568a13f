package moreapps.logic

import com.dradario.moreapps.model.entity.AppModel
import java.util.Comparator

// Orders installed apps after the ones that are not installed.
internal object InstalledLastComparator : Comparator<AppModel> {
    override fun compare(a: AppModel, b: AppModel) = when {
        // Equal install state gives 0, which leaves the relative order to the sort.
        a.isInstalled == b.isInstalled -> 0
        a.isInstalled -> 1
        else -> -1
    }
}
