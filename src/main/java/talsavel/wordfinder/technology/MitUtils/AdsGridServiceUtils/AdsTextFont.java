/*
 * A text view for the ads layouts that adds nothing to AppCompatTextView: each constructor passes
 * its attribute set to init, or null when built in code, and init has an empty body.
 */
package talsavel.wordfinder.technology.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class AdsTextFont extends AppCompatTextView {

    public AdsTextFont(Context pContext, AttributeSet pAttrs, int pDefStyle) {
        super(pContext, pAttrs, pDefStyle);
        init(pAttrs);
    }

    public AdsTextFont(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        init(pAttrs);
    }

    public AdsTextFont(Context pContext) {
        super(pContext);
        init(null);
    }

    private void init(AttributeSet pAttrs) {
    }


}
