package fonts.keyboard.fontboard.stylish.base.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/** Base of the theme view models: an AndroidViewModel that hands out its application as a Context. */
abstract class BaseAndroidViewModel(app: Application) : AndroidViewModel(app) {

    /** The application, as a property (AndroidViewModel's own getter is generic). */
    @get:JvmName("getBaseApplication")
    val application: Application = app

    fun getAppContext(): Context = application
}
