/*
 * Moves a downloaded dictionary from its temporary location into place on a background thread and
 * reports the outcome to the shared DictionaryManager. It marks the language as loading, copies
 * the file, clears the loading and busy flags, notifies the registered load callbacks and then
 * deletes the temporary file. A failure during the copy only clears the flags.
 */
package dictionary.download;

import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder;

import java.io.File;

public final class DictionaryCopyTask implements Runnable {

   public final File file;
   public final String language;
   public final DictionaryManager manager;
   public final File tempFile;

   public DictionaryCopyTask(DictionaryManager manager, File file, File tempFile, String language) {
      this.manager = manager;
      this.language = language;
      this.file = file;
      this.tempFile = tempFile;
   }

   @Override
   public final void run() {
      // The temporary download is the source and file is the destination; callers pass the
      // destination first to the constructor.
      File file = this.tempFile;
      File file2 = this.file;
      String language = this.language;
      DictionaryManager manager = this.manager;

      try {
         manager.setLoading(language, true);

         File parentFile = file2.getParentFile();
         // Creates the destination directory first so the copy has a directory to write into.
         if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
         }
         ViewFinder.copyFile(file, file2);
         manager.setLoading(language, false);
         manager.setBusy(false);

         // A throwing callback stops the remaining callbacks, but the error is swallowed here, so
         // the temporary file below is still deleted and the outer catch does not reset the flags
         // a second time.
         try {
            for (DictionaryManager.LoadCallback callback : manager.callbacks.values()) {
               callback.onSuccess();
            }
         } catch (Exception ignored) {
         }
         file.delete();
      } catch (Exception e) {
         manager.setLoading(language, false);
         manager.setBusy(false);
         e.printStackTrace();
      }
   }
}
