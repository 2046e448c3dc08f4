/*
 * Compares rectangle aspect ratios after rounding each ratio to three decimals.
 */
package talsavel.wordfinder.technology.SplashExit.KenBurnsView;

import android.graphics.RectF;

public final class MathUtils {

  /**
   * Rounds half up. For example, 1.77777 with precision 3 becomes 1777.77, rounds to 1778, and
   * returns 1.778.
   */
  protected static float truncate(float number, int precision) {
    float p=(float)Math.pow(10,precision);
    number = number * p;
    return Math.round(number)/p;
  }

  protected static boolean haveSameAspectRatio(RectF r1, RectF r2) {
    // For example, 1.778 and 1.770 differ by 0.008, so they count as the same ratio.
    return Math.abs(truncate(getRectRatio(r1),3)-
        truncate(getRectRatio(r2),3)) <= 0.01f;
  }

  protected static float getRectRatio(RectF r) {
    return r.width()/r.height();
  }

}
