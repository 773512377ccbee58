/*
 * Downloads one language's dictionary straight from the public base URL into the temporary file,
 * on the current thread. DownloadCallback receives the outcome: it copies the file on success, or
 * falls back to a size check or a Firebase Storage download on error.
 */
package dictionary.download;

import download.RemoteFileDownloadTask;
import download.RemoteFileTask;

import java.io.File;

public final class DictionaryDownloadRunnable implements Runnable {

   public final File file;
   public final String language;
   public final DictionaryManager manager;
   public final File tempFile;

   public DictionaryDownloadRunnable(DictionaryManager manager, File tempFile, File file, String language) {
      this.manager = manager;
      this.tempFile = tempFile;
      this.language = language;
      this.file = file;
   }

   @Override
   public final void run() {
      RemoteFileTask task = new RemoteFileDownloadTask();

      task.file = this.tempFile;
      String language = this.language;
      this.manager.getClass();

      // Because remoteDictPath lowercases the language, "DE" gives a URL ending in main_de.dict
      // after the separator.
      task.url = DictionaryManager.remoteDictPath("https://files.example/appself/fonts.keyboard.fontboard.stylish/dicts", language);

      task.callback = new DownloadCallback(this);
      task.run();
   }
}
