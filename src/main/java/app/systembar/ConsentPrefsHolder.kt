/*
 * Keeps one process-wide SharedPreferences holder, created lazily with double-checked locking.
 */
package app.systembar

import android.content.Context
import android.content.SharedPreferences

class ConsentPrefsHolder {
    lateinit var prefs: SharedPreferences

    companion object {
        @Volatile
        var instance: ConsentPrefsHolder? = null

        val factory = InstanceProvider()
    }

    class InstanceProvider {
        fun getInstance(context: Context): ConsentPrefsHolder {
            // Fast path without a lock; @Volatile makes a holder published by another thread
            // visible here.
            val cached = instance
            if (cached != null) return cached
            synchronized(this) {
                val inner = instance
                if (inner != null) return inner
                val holder = ConsentPrefsHolder()
                // prefs is set before instance is published, so no caller sees a holder whose
                // lateinit prefs is unset.
                holder.prefs = context.applicationContext
                    .getSharedPreferences("alpha_gdpr_prefs", Context.MODE_PRIVATE)
                instance = holder
                return holder
            }
        }
    }
}
