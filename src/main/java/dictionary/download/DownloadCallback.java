/*
 * Receives the outcome of the direct dictionary download started by DictionaryDownloadRunnable. A
 * result schedules DictionaryCopyTask to move the temporary file into place. An error falls back
 * to Firebase Storage, either by comparing an existing large final file against the remote size or
 * by downloading outright. Both branches read their files, language and manager from the runnable
 * that created this callback.
 */
package dictionary.download;

import com.google.firebase.storage.FirebaseStorage;

import fonts.keyboard.fontboard.stylish.common.utils.BackgroundExecutor;

import callback.TaskCallback;

import java.io.File;

public final class DownloadCallback implements TaskCallback {

   public final DictionaryDownloadRunnable runnable;

   public DownloadCallback(DictionaryDownloadRunnable runnable) {
      this.runnable = runnable;
   }

   @Override
   public final void onError(Throwable th) {
      th.getLocalizedMessage();
      DictionaryDownloadRunnable dictionaryDownloadRunnable = this.runnable;
      File file = dictionaryDownloadRunnable.file;
      boolean exists = file.exists();
      File file2 = dictionaryDownloadRunnable.tempFile;
      String language = dictionaryDownloadRunnable.language;
      DictionaryManager dictionaryManager = dictionaryDownloadRunnable.manager;
      // Uses the same 512000-byte rule as loadDictionary for treating a local file as complete.
      if (exists && file.length() > 512000L) {
         // Keep the existing dictionary unless its size differs from the stored one.
         long length = file.length();
         String str = DictionaryManager.dictDir;
         dictionaryManager.getClass();
         // The temporary file goes into the listener's file parameter, so it becomes
         // downloadDictionary's download target on a mismatch. A metadata failure only clears busy
         // and leaves loading set.
         FirebaseStorage.getInstance().getReference().child(DictionaryManager.remoteDictPath(DictionaryManager.dictDir, language)).getMetadata()
                 .addOnSuccessListener(new MetadataSizeCheckListener(length, dictionaryManager, file2, file, language)).addOnFailureListener(new ResetFlagOnFailure(dictionaryManager, 0));
      }
      else {
         // With no usable local file, the dictionary is downloaded from Storage straight into the
         // temporary file.
         DictionaryManager.downloadDictionary(dictionaryManager, file2, file, language);
      }

   }

   @Override
   public final void onResult(Object obj) {
      File file = (File) obj;
      DictionaryDownloadRunnable dictionaryDownloadRunnable = this.runnable;
      File file2 = dictionaryDownloadRunnable.tempFile;
      File file3 = dictionaryDownloadRunnable.file;
      String language = dictionaryDownloadRunnable.language;
      String str = DictionaryManager.dictDir;
      DictionaryManager dictionaryManager = dictionaryDownloadRunnable.manager;
      dictionaryManager.getClass();

      BackgroundExecutor executor = BackgroundExecutor.Holder.INSTANCE;

      // The constructor takes the final file first and the temporary file second, and the copy
      // runs on the executor rather than on this callback's thread.
      DictionaryCopyTask dictionaryCopyTask = new DictionaryCopyTask(dictionaryManager, file3, file2, language);

      executor.getClass();
      BackgroundExecutor.execute(dictionaryCopyTask);
   }
}
