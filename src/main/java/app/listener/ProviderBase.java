package app.listener;

import androidx.core.content.FileProvider;

/** The base of the app's file-sharing provider (common/utils/ShareFileProvider): AndroidX's FileProvider. */
public class ProviderBase extends FileProvider {
}
