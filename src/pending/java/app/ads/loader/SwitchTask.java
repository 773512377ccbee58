/*
 * Applies one stored int to a target object, with kind choosing both the target's type and the
 * action. The target is cast per kind, so a mismatched pairing throws ClassCastException when run
 * executes.
 */
package app.ads.loader;

import android.view.View;

import androidx.media3.common.m_2;
import androidx.media3.exoplayer.d_2;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.inmobi.media.p5;

import fonts.keyboard.fontboard.stylish.diytheme.CustomActivity;
import fonts.keyboard.fontboard.stylish.diytheme.data.UserOperation;

public final class SwitchTask
implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public SwitchTask(Object target, int value,int kind) {

        this.kind = kind;
        this.target = target;
        this.value = value;

    }


    @Override
    public final void run() {
        switch (kind) {

            case 0: {
              p5.a((p5)target, value);
                return;
            }

            case 1: {
                // Kind 1 reads value as an audio focus change code; the codes match AudioManager's
                // constants, where 1 is gain, -1 loss, -2 transient loss and -3 transient loss
                // with ducking.
                d_2.a_2 self = (d_2.a_2)target;
                d_2 afm = self.this$0;
                int focusChange = value;
                // Every inner branch returns, so control never falls through into case 2 below.
                switch (focusChange) {



                    case -1: {
                        afm.b(-1);
                        afm.a();


                        return;
                    }
                    default:
                        // An unlisted code is only logged and leaves the manager unchanged.
                        m_2.p(focusChange, "Unknown focus change type: ", "AudioFocusManager");
                        return;

                    case 1: {
                        afm.c(1);
                        afm.b(1);

                        return;
                    }
                    case -2: {
                        afm.b(0);
                        afm.c(2);

                        return;
                    }
                    case -3: {
                        afm.c(3);

                        return;
                    }
                }
            }



            case 2: {
                // Kind 2 passes value together with the activity's current userOperation to
                // applyOperation.
                CustomActivity self = (CustomActivity)target;
                UserOperation operation = self.userOperation;


                self.applyOperation(value, operation);
                break;
            }

            default: {
                SideSheetBehavior behavior = (SideSheetBehavior)target;
                // If get returns null, nothing is done; otherwise value is passed with false to z
                // for that view.
                View view = (View)behavior.p.get();
                if (view != null) {
                    behavior.z(view, false, value);
                }
                return;
            }

        }
    }
}
