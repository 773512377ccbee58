/*
 * The app's remote-config reader under a second name: the same object as config.RemoteConfig.
 */
package remote

typealias RemoteConfigUtils = config.RemoteConfig
