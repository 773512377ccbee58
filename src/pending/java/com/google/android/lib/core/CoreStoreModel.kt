/*
 * Keeps a user id in two Preferences DataStore files, an older one bound to Context and a newer
 * one, and moves the value to the new file on first read. getUserId blocks while it reads the new
 * store. If the migration flag is not true, it also reads the old store and calls saveUserId,
 * which writes in the background and sets the flag. Read errors are logged and treated as empty
 * preferences, so the result falls back to an empty string.
 */
package com.google.android.lib.core

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.Logger

/**
 * 注意核心包的数据存储的key禁止添加、禁止修改
 */
internal object CoreStoreModel {

    private const val ALPHA_NAME = "alpha_core_store"
    /**
     * This delegate backs the older store file; the new store adds "_new" to the file name, so
     * both files coexist.
     */
    private val coreDataStoreDelegate = preferencesDataStore(ALPHA_NAME)

    internal val Context.coreDataStore by coreDataStoreDelegate

    val userIdKey = stringPreferencesKey("userId")

    val hasMigrateKey = booleanPreferencesKey("hasMigrate")

    val dataStore =
        PreferenceDataStoreFactory.create(scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)) {
            // From API 24, the file lives in device-protected storage, which can be read before
            // the user unlocks the device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File(
                    AppContextHolder.getAppContext()
                        .createDeviceProtectedStorageContext().filesDir,
                    "datastore/${ALPHA_NAME}_new.preferences_pb"
                )
            } else File(
                AppContextHolder.getAppContext().filesDir,
                "datastore/${ALPHA_NAME}_new.preferences_pb"
            )
        }

    fun getUserId(): String {
        var userId = ""
        val tag = "CoreStoreModel"
        // runBlocking makes the caller wait for disk I/O, so a call from the main thread stalls
        // it.
        runBlocking {
            dataStore.data
                .catch { e ->
                    Logger.tag(tag).error(e, "get UserId error")
                    emit(emptyPreferences())
                }
                .first {
                    userId = it[userIdKey] ?: ""
                    val hasMigrate = it[hasMigrateKey]
                    // Not migrated yet: read the user id from the old store
                    if (hasMigrate != true) {
                        AppContextHolder.getAppContext().coreDataStore.data
                            .catch { e ->
                                Logger.tag(tag).error(e, "get UserId error")
                                emit(emptyPreferences())
                            }
                            .first {
                                userId = it[userIdKey] ?: ""
                                // The write is launched asynchronously, so a read soon after may
                                // still see the flag unset and read the old store again.
                                if (userId.isNotEmpty()) cachedUserId = userId
                                saveUserId()
                                true
                            }
                    }
                    Logger.tag(tag).log(Log.DEBUG, null, "get userId success $userId")
                    // Returning true makes first stop after the first emission.
                    true
                }
        }
        return userId
    }

    fun saveUserId() {
        AppContextHolder.scope.launch {
            try {
                dataStore.edit { preferencesMap ->
                    preferencesMap[userIdKey] = cachedUserId
                    preferencesMap[hasMigrateKey] = true
                }
            } catch (e: Exception) {
                Logger.tag("CoreStoreModel").error(e, "saveUserId error")
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

}
