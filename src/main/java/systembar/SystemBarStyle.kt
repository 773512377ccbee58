package systembar

/**
 * A window's bar style as the rate dialog gives it: scrim colours for the light and dark themes,
 * the night mode it is meant for (1 = light, 2 = dark, 0 = follow detector) and the detector
 * that tells from the resources whether the dark theme is on.
 */
class SystemBarStyle(
    @JvmField val lightScrim: Int,
    @JvmField val darkScrim: Int,
    @JvmField val nightMode: Int,
    @JvmField val detector: Function1<Any, Any>
)
