/*
 * Handles a failed Firebase Storage dictionary download by clearing the language's loading state
 * and the manager's busy flag. Without this, loadDictionary's downloading check would keep
 * blocking later calls.
 */
package dictionary.download;

import com.google.android.gms.tasks.OnFailureListener;

public final class DictionaryFailureListener implements OnFailureListener {

   public final String language;
   public final DictionaryManager manager;

   public DictionaryFailureListener(DictionaryManager manager, String language) {
      this.manager = manager;
      this.language = language;
   }

   @Override
   public final void onFailure(Exception exception) {
      DictionaryManager manager = this.manager;
      String language = this.language;

      manager.setLoading(language, false);
      manager.setBusy(false);
   }
}
