package talsavel.wordfinder.technology.SplashExit.KenBurnsView;

import android.graphics.RectF;

/**
 * Supplies each next Transition from the drawable bounds and the view bounds.
 */
public interface TransitionGenerator {

    /**
     *
     * @param drawableBounds
     * the rect representing the drawable bounds
     * @param viewport
     * the rect representing the imageview bounds
     * @return a new {@link Transition} instance
     */
    Transition generateNextTransition(RectF drawableBounds, RectF viewport);

}
