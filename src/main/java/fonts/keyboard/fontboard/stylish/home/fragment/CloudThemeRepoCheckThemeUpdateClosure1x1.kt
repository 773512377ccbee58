/*
 * Suspend block passing the stored idVersion to the optional onShow callback; a null callback does
 * nothing.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import kotlinx.coroutines.CoroutineScope

internal class CloudThemeRepoCheckThemeUpdateClosure1x1(
    private val onShow: ((String) -> Unit)?,
    private val idVersion: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        onShow?.invoke(idVersion)
    }
}
