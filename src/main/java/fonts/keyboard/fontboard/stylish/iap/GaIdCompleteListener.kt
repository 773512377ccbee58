/*
 * Stores the id string from a finished task in PurchaseCache preferences under the key_ga_id
 * string resource, and leaves preferences untouched when the task fails.
 */
package fonts.keyboard.fontboard.stylish.iap

import billing.cache.PurchaseCache
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.lib.core.AppContextHolder.appContext
import fonts.keyboard.fontboard.stylish.R

/**
 * Receives the result of an id lookup task and records whether it was fetched in
 * MyIabHelper.appInstanceIdFetched.
 */
internal class GaIdCompleteListener : OnCompleteListener<String?> {
    override fun onComplete(task: Task<String?>) {
        if (task.isSuccessful) {
            val result = task.getResult()
            val gaId = result?.toString()
            setGaId(gaId)
            // Set to true even when the result is null or the write failed, because setGaId
            // catches and prints its own exceptions.
            MyIabHelper.appInstanceIdFetched = true
        } else {
            val exception = task.getException()
            exception?.message
            MyIabHelper.appInstanceIdFetched = false
        }
    }


    private fun setGaId(id: String?) {
        try {
            val preferences = PurchaseCache.getPreferences()
            val key: String = appContext.getString(R.string.key_ga_id)
            // commit() writes synchronously on the calling thread, and its boolean result is not
            // checked.
            preferences.edit().putString(key, id).commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
