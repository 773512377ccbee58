/*
 * Adapts two callback interfaces to one CountDownLatch: a counts the latch down whatever its flag
 * says, and then passes the latch and the task to Utils.b.
 */
package ad.parser;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.Utils;

import java.util.concurrent.CountDownLatch;

public final class LatchCallback implements com.my.target.S_2.b_2, Continuation {
    public final CountDownLatch latch;

    public LatchCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void a(boolean success) {
        latch.countDown();
    }

    @Override
    public Object then(Task task) {
       return Utils.b(latch, task);
    }
}
