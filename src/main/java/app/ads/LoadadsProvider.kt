package app.ads

/** SplashActivity's name for the splash ad manager. */
typealias LoadadsProvider = app.splash.SplashAdManager
