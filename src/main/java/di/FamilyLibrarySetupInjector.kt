/*
 * Injects a FamilyLibrarySetupActivity; its builder takes the hosting AppCompatActivity through
 * setActivity before build creates the injector.
 */
package di

import androidx.appcompat.app.AppCompatActivity
import com.dradario.guitar.familylibrary.FamilyLibrarySetupActivity

interface FamilyLibrarySetupInjector {

    fun injectFamilyLibrarySetupActivity(activity: FamilyLibrarySetupActivity)

    interface FamilyLibrarySetupInjectorBuilder {
        
        fun setActivity(activity: AppCompatActivity): FamilyLibrarySetupInjectorBuilder

        fun build(): FamilyLibrarySetupInjector
    }
}
