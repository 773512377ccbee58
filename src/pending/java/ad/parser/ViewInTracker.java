/*
 * Tracks a single view-in event: a and d do nothing, and b sends the tracking codes through
 * StatSender once Logger.compare of the play-head time against 0 returns 1, then calls c.
 */
package ad.parser;

import android.view.View;

import com.my.target.c_2;
import com.my.target.m_2;

import java.util.ArrayList;

import util.Logger;

public final class ViewInTracker extends m_2 {

  public ViewInTracker(c_2 statHolder, ArrayList trackingCodeList) {
    super(statHolder, trackingCodeList);
  }

  @Override
  public final void a(View view) {}

  @Override
  public final void b(boolean visibleChanged, float playHeadTime, View view) {

    int compareResult = Logger.compare(playHeadTime, 0.0F);

    // Показ засчитывается один раз, после чего трекер отключается
    if (compareResult == 1) {
      ArrayList trackingCodeList = this.a;
      // The send takes its context from the view, so view must be non-null here.
      StatSender.send(view.getContext(), trackingCodeList);
      Logger.log("ViewabilityTracker: ShowStatTracker" , "ViewIn tracked, kill self");
      c();
    }
  }

  @Override
  public final void d() {}
}
