package app.window

import androidx.core.util.Consumer

interface PictureInPictureModeProvider {
    /**
     * Adds a listener that receives a [PictureInPictureModeInfo] when the app
     * enters or exits picture in picture mode.
     * Remove it with [removeOnPictureInPictureModeChangedListener].
     */
    fun addOnPictureInPictureModeChangedListener(
        listener: Consumer<PictureInPictureModeInfo>
    )

    /**
     * Removes a [PictureInPictureModeInfo] listener that was previously added via
     * [addOnPictureInPictureModeChangedListener].
     */
    fun removeOnPictureInPictureModeChangedListener(
        listener: Consumer<PictureInPictureModeInfo>
    )
}
