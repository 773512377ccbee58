/*
 * Failure listener that clears a busy flag on the object it was built for, with the object's type
 * chosen by kind.
 */
package dictionary.download;

import com.google.android.gms.tasks.OnFailureListener;

import config.RemoteConfig;

public final class ResetFlagOnFailure implements OnFailureListener {

   public final int kind;
   public final Object target;

   public ResetFlagOnFailure(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onFailure(Exception exception) {
      // Kind 0 means the target is a DictionaryManager; any other value casts the target to
      // RemoteConfig, so a mismatched pair throws ClassCastException.
      switch (this.kind) {
         case 0:
            DictionaryManager manager = (DictionaryManager) this.target;
            manager.setBusy(false);
            break;
         default:
            RemoteConfig config = (RemoteConfig) this.target;
            config.fetching = false;
            break;
      }
   }
}
