/*
 * Decides whether an existing final dictionary still matches Firebase Storage by comparing its
 * byte length with the remote object's size. A match marks the manager loaded and idle, and a
 * mismatch starts a Storage download. Fields keep DownloadCallback's argument order, so file is
 * the download target and tempFile is the final file.
 */
package dictionary.download;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageMetadata;

import java.io.File;

public final class MetadataSizeCheckListener implements OnSuccessListener {

   public final long expectedSize;
   public final File file;
   public final String language;
   public final DictionaryManager manager;
   public final File tempFile;

   public MetadataSizeCheckListener(long expectedSize, DictionaryManager manager, File file, File tempFile, String language) {
      this.manager = manager;
      this.expectedSize = expectedSize;
      this.language = language;
      this.file = file;
      this.tempFile = tempFile;
   }

   @Override
   public final void onSuccess(Object o) {
      StorageMetadata storageMetadata = (StorageMetadata) o;
      DictionaryManager manager = this.manager;

      // With no metadata it gives up without setting loaded, so a later loadDictionary call tries
      // again.
      if (storageMetadata == null) {
         manager.setBusy(false);
      } else {
         long sizeBytes = storageMetadata.getSizeBytes();
         // For example, a local file of 600000 bytes against a remote size of 600512 triggers a
         // new download, while equal sizes skip it.
         if (sizeBytes != expectedSize) {
            File file = this.file;
            File tempFile = this.tempFile;
            String language = this.language;

            DictionaryManager.downloadDictionary(manager, file, tempFile, language);
         } else {
            manager.loaded.set(true);
            manager.setBusy(false);
         }
      }
   }
}
