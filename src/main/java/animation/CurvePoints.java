/*
 * Holds the two control points and the end vertex of one curve segment as mutable PointF objects.
 */
package animation;

import android.graphics.PointF;

public final class CurvePoints {
    public final PointF controlPoint1;
    public final PointF controlPoint2;
    public final PointF vertex;

    /**
     * Each point starts at the origin and belongs only to this instance.
     */
    public CurvePoints() {
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();
        vertex = new PointF();
    }

    /**
     * Stores the caller's references without copying, so later changes to those PointF objects
     * show through here.
     */
    public CurvePoints(PointF controlPoint1, PointF controlPoint2, PointF vertex) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.vertex = vertex;
    }
}
