/*
 * Turns a finished Firebase Storage download into a background copy into the final location. Its
 * file field holds the downloaded temporary file and tempFile holds the destination, as
 * downloadDictionary passes them.
 */
package dictionary.download;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;

import fonts.keyboard.fontboard.stylish.common.utils.BackgroundExecutor;

import java.io.File;

public final class DownloadSuccessListener implements OnSuccessListener {

   public final File file;
   public final String language;
   public final DictionaryManager manager;
   public final File tempFile;

   public DownloadSuccessListener(DictionaryManager manager, File file, File tempFile, String language) {
      this.manager = manager;
      this.language = language;
      this.file = file;
      this.tempFile = tempFile;
   }

   @Override
   public final void onSuccess(Object o) {
      FileDownloadTask.TaskSnapshot taskSnapshot = (FileDownloadTask.TaskSnapshot) o;
      String language = this.language;
      File file = this.file;
      File tempFile = this.tempFile;
      DictionaryManager manager = this.manager;

      BackgroundExecutor executor = BackgroundExecutor.Holder.INSTANCE;

      // DictionaryCopyTask expects the destination and then the source, so tempFile, the
      // destination here, comes first and the downloaded file second.
      DictionaryCopyTask dictionaryCopyTask = new DictionaryCopyTask(manager, tempFile, file, language);

      executor.getClass();
      BackgroundExecutor.execute(dictionaryCopyTask);
   }
}
