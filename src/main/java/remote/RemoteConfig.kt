/*
 * The app's remote-config reader under the name that callers in this package import: the same
 * object as config.RemoteConfig.
 */
package remote

typealias RemoteConfig = config.RemoteConfig
