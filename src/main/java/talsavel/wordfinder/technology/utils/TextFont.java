/*
 * Text view that switches to a semibold font bundled in the app's assets when it is built with XML
 * attributes; all three constructors funnel into the same init step.
 */
package talsavel.wordfinder.technology.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextFont extends android.support.v7.widget.AppCompatTextView {
    public TextFont(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public TextFont(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextFont(final Context context) {
        super(context);
        init(null);
    }

    /**
     * A null attribute set, which the code-only constructor passes, keeps the inherited default
     * typeface. Each inflated instance loads the asset file again.
     */
    private void init(final AttributeSet attrs) {
        if (attrs != null) {
            final Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Dosis-SemiBold.ttf");
            setTypeface(tf);
        }
    }
}
