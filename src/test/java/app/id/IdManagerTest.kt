/*
 * Checks that IdManager.init keeps the oldest id when another installed app exposes its own id
 * through a content provider. The test registers OtherAppIds at an authority and installs a
 * package that declares a provider at that authority. It saves this app's id with IdLocalStorage,
 * clears IdManager's per-process fields by reflection and then inits. This app's id, created at
 * time 1, is older than the other app's, created at time 5, so it is expected to win.
 */
package app.id

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IdManagerTest {

    class OtherAppIds : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers every query with the same single row: id "tuner-id" created at time 5, under the
         * columns g_uuid and g_time_created.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("g_uuid", "g_time_created")).apply { addRow(arrayOf<Any>("tuner-id", 5L)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun theOldestIdOfTheVendorsAppsAndOfThisAppStays() {
        val app = RuntimeEnvironment.getApplication()
        // The same authority string is used to register the provider and in the installed
        // package's ProviderInfo, so both point at OtherAppIds.
        val authority = "com.dradario.tuner.com.dradario.id.provider"
        Robolectric.setupContentProvider(OtherAppIds::class.java, authority)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.dradario.tuner"
            applicationInfo = ApplicationInfo().apply { packageName = "com.dradario.tuner" }
            providers = arrayOf(ProviderInfo().apply {
                this.authority = authority
                packageName = "com.dradario.tuner"
                name = OtherAppIds::class.java.name
            })
        })
        // This app's id is created at time 1, before the other app's 5, so it is the older of the
        // two.
        IdLocalStorage(app).saveId(DradarioId("guitar-id", 1L))
        // IdManager is one per process: forget the application and id an app started by an earlier test left.
        for (name in listOf("application", "cachedId")) {
            IdManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(IdManager, null)
        }

        IdManager.init(app)

        // guitar-id, the older id, is what IdManager returns and also what stays saved in local
        // storage.
        assertEquals("guitar-id", IdManager.getId())
        assertEquals("guitar-id", IdManager.localStorage.loadId()?.getId())
    }
}
