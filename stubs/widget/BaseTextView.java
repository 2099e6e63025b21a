// Stands in for the appcompat text view base that net.obtefen.tv.extra.ScrollTextView extends under the name
// "widget.BaseTextView": the real AppCompatTextView, plus the isHorizontallyScrolling() getter that pairs with the
// framework setHorizontallyScrolling(boolean) so Kotlin sees one property.
package widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class BaseTextView extends AppCompatTextView {
    /**
     * No initializer: a value set during the super constructor survives.
     */
    private boolean horizontallyScrolling;

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setHorizontallyScrolling(boolean whether) {
        horizontallyScrolling = whether;
        super.setHorizontallyScrolling(whether);
    }

    public boolean isHorizontallyScrolling() {
        return horizontallyScrolling;
    }
}
