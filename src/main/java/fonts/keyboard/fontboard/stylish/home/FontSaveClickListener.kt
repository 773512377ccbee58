package fonts.keyboard.fontboard.stylish.home

import android.text.TextUtils
import android.view.View
import A5.EntityDbHelper
import M5.BaseClickListener
import dictionary.download.DictionaryManager
import androidx.room.util.f_2
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import fonts.keyboard.fontboard.stylish.home.bean.LanguageShowBean

class FontSaveClickListener(
    private val activity: SelectFontActivity
) : BaseClickListener() {

    override fun onSafeClick(view: View) {
        try {
            val languageShowBeans = activity.languageAdapter.languages
            var found: LanguageShowBean? = null
            if (languageShowBeans != null) {
                var index = 0
                while (index < languageShowBeans.size) {
                    val bean = languageShowBeans[index] as LanguageShowBean?
                    if (bean != null && bean.selected) {
                        found = bean
                        break
                    }
                    index++
                }
            }
            if (found != null && !TextUtils.isEmpty(found.languageType)) {
                LocaleUtils.setLanguage(activity, found.languageType)
            }
            if (!TextUtils.equals(
                    activity.currentLanguage,
                    LocaleUtils.getLanguageSetting(activity)
                )
            ) {
                com.google.android.lib.core.log.file.FileLog.e(
                    (EntityDbHelper.decode("", "") + activity.currentLanguage)
                            + EntityDbHelper.decode("", "") + LocaleUtils.getLanguageSetting(activity)
                )
                DictionaryManager.InstanceHolder.instance.resetAndLoad(activity)
                f_2.G()
                if (f_2.J(MainActivity::class.java)) {
                    MainActivity.start(activity, false, null)
                    f_2.G()
                    f_2.F()
                } else {
                    activity.closeWithAnimation()
                }
                activity.overridePendingTransition(0, 0)
            } else {
                activity.closeWithAnimation()
            }
        } catch (e: Exception) {
        }
    }
}
