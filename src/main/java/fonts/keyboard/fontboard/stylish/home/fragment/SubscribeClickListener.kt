package fonts.keyboard.fontboard.stylish.home.fragment

import android.view.View
import app.checker.AppChecker
import decoder.StringDecoder
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import java.util.Arrays
import kotlin.reflect.o_2
import security.SecurityUtil
import base.BaseClickListener

class SubscribeClickListener(
    val fragment : ThemeFragment
): BaseClickListener() {
    override fun onClick(v: View) {
        fragment.activity?.let {
            AppChecker.check(it)
            // Compares part of the signature text with the expected value; a mismatch aborts
            try {
                val signature = SecurityUtil.getSignatureText(it).substring(2310, 2341).toByteArray()
                val expected = "8658c65e142993af33b5734aaddef8a".toByteArray()
                if (System.currentTimeMillis() % 2 == 0L) {
                    val checkEnd = SecurityUtil.random.nextInt(0, signature.size / 2)
                    var index = 0
                    var result = 0
                    while (true) {
                        if (index > checkEnd) {
                            result = 134217728
                            break
                        }
                        if (signature[index] != expected[index]) {
                            result = 16
                            break
                        }
                        index++
                    }
                    if ((result xor 0x8000000) != 0) {
                        SecurityUtil.fail()
                    }
                } else if (!Arrays.equals(expected, signature)) {
                    SecurityUtil.fail()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                SecurityUtil.fail()
            }
            o_2.J(
                it,
                StringDecoder.str("", ""),
                StringDecoder.str("", "")
            )
            SubscribeActivity.IntentFactory.launch(
                it,
                null,
                StringDecoder.str("", ""),
                StringDecoder.str("", ""),
                StringDecoder.str("", ""),
                "",
            )

        }
    }
}
