/*
 * Holds two late-set repositories; reading either before assignment throws
 * UninitializedPropertyAccessException.
 */
package billing2

import app.data.ChordGroupRepository
import chords.ChordRepository

class RouterHolder {
    lateinit var router: ChordRepository
    lateinit var dialogRouter: ChordGroupRepository
}
