/*
 * Collects identifiers published by installed apps whose content provider authority contains
 * IdManager.ID_PROVIDER_NAME. readAllIds walks each installed package's providers and queries each
 * matching authority. queryProvider turns each cursor row into an id. A provider that throws or
 * returns no cursor adds nothing.
 */
package app.id

import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri

class RemoteIdStorage(private val application: Application) {

    private fun queryProvider(authority: String): List<DradarioId> =
            try {
                val uri = Uri.Builder()
                        .authority(authority)
                        .scheme("content")
                        .build()
                application.contentResolver.query(uri,
                        arrayOf(IdManager.COLUMN_UUID, IdManager.COLUMN_TIME_CREATED),
                        null,
                        null,
                        null
                )?.use { cursor ->
                    val ids = mutableListOf<DradarioId>()
                    // Column indexes are looked up by name once, before any rows are read.
                    val uuidColumnIndex = cursor.getColumnIndex(IdManager.COLUMN_UUID)
                    val timeCreatedColumnIndex = cursor.getColumnIndex(IdManager.COLUMN_TIME_CREATED)
                    while (cursor.moveToNext()) {
                        val uuid = cursor.getString(uuidColumnIndex)
                        val timeCreated = cursor.getLong(timeCreatedColumnIndex)
                        ids.add(DradarioId(uuid, timeCreated))
                    }
                    ids
                } ?: emptyList<DradarioId>()
            } catch (e: Throwable) {
                emptyList()
            }

    @SuppressLint("QueryPermissionsNeeded")
    fun readAllIds(): List<DradarioId> {
        val packages = application.packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)
        val ids = mutableListOf<DradarioId>()
        packages.forEach {
            val providerAuthorities = it.providers?.mapNotNull { it.authority } ?: emptyList()
            providerAuthorities.forEach {
                // This is a substring match, so authorities that extend the base name also match.
                if (it.contains(IdManager.ID_PROVIDER_NAME)) {
                    ids.addAll(queryProvider(it))
                }
            }
        }
        // Duplicates are kept because IdManager only picks the oldest entry.
        return ids
    }
}
