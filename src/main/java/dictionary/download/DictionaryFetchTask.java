/*
 * Checks whether a dictionary already on disk is current before downloading it again. A remote
 * check task is asked about the final file at the language's URL. An up-to-date answer marks the
 * manager loaded and not busy. A stale answer or any error falls back to startDownload with the
 * temporary and final files, and the busy flag set by loadDictionary stays set across that
 * fallback.
 */
package dictionary.download;

import android.util.Pair;

import callback.TaskCallback;

import download.RemoteFileCheckTask;
import download.RemoteFileTask;

import java.io.File;

public final class DictionaryFetchTask implements Runnable {

   public final File file;
   public final String language;
   public final DictionaryManager manager;
   public final File tempFile;

   public DictionaryFetchTask(long expectedSize, DictionaryManager manager, File file, File tempFile, String language) {
      this.manager = manager;
      this.file = file;
      this.language = language;
      this.tempFile = tempFile;
   }

   @Override
   public final void run() {
      RemoteFileTask checkTask = new RemoteFileCheckTask();
      // The check targets the final file, since that is the copy already in place, not the
      // temporary one.
      checkTask.file = file;
      String language = this.language;
      manager.getClass();
      checkTask.url = DictionaryManager.remoteDictPath("https://files.example/appself/fonts.keyboard.fontboard.stylish/dicts", language);

      checkTask.callback = new TaskCallback() {
         @Override
         public final void onError(Throwable throwable) {
            throwable.getLocalizedMessage();

            DictionaryFetchTask dictionaryFetchTask = DictionaryFetchTask.this;
            String language = dictionaryFetchTask.language;
            File tempFile = dictionaryFetchTask.tempFile;
            File file = dictionaryFetchTask.file;
            DictionaryManager manager = dictionaryFetchTask.manager;
            String dictDir = DictionaryManager.dictDir;

            // An error during the check is treated like a stale file, so a network failure still
            // leads to a full download attempt.
            manager.startDownload(tempFile, file, language);
         }

         @Override
         public final void onResult(Object o) {
            // The result pairs an up-to-date flag with a size.
            Pair pair = (Pair) o;
            boolean booleanValue = ((Boolean) pair.first).booleanValue();
            DictionaryFetchTask dictionaryFetchTask = DictionaryFetchTask.this;
            DictionaryManager manager = dictionaryFetchTask.manager;
            // True means the local file matches; loaded then blocks further loadDictionary calls
            // until resetAndLoad clears it.
            if (booleanValue) {
               manager.loaded.set(true);
               manager.setBusy(false);
            } else {
               ((Long) pair.second).getClass();
               String dictDir = DictionaryManager.dictDir;
               String language = dictionaryFetchTask.language;
               // startDownload sets loading to true, while busy is still true from loadDictionary.
               manager.startDownload(dictionaryFetchTask.tempFile, dictionaryFetchTask.file, language);
            }
         }
      }
      ;
      checkTask.run();
   }
}
