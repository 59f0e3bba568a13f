// Stand-in for androidx.constraintlayout's Guideline: an invisible view that keeps its position.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Guideline extends View {
    private float guidePercent = -1f;

    public Guideline(Context context) {
        super(context);
        super.setVisibility(GONE);
    }

    public Guideline(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setVisibility(GONE);
    }

    public void setGuidelinePercent(float ratio) {
        // Only stored here; the library moves the guideline by it.
        this.guidePercent = ratio;
    }

    public float getGuidePercent() {
        return guidePercent;
    }
}
