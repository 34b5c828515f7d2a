/*
 * Resizes a view by writing linearly interpolated width and height into its layout params on every
 * frame, then requesting a new layout. The default duration is 300 ms.
 */
package eu.garvania.mobile.graphic;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    private final float mToHeight;
    private final float mToWidth;
    private final float mFromHeight;
    private final float mFromWidth;
    private View view;

    public ResizeAnimation(View v, float fromWidth, float fromHeight, float toWidth, float toHeight) {
        mToHeight = toHeight;
        mToWidth = toWidth;
        mFromHeight = fromHeight;
        mFromWidth = fromWidth;
        view = v;
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: going from height 100 to 300, an interpolatedTime of 0.5 gives 200, and the int
        // cast then truncates any fraction. The view must already have layout params.
        final float height =
                (mToHeight - mFromHeight) * interpolatedTime + mFromHeight;
        final float width =
                (mToWidth - mFromWidth) * interpolatedTime + mFromWidth;
        ViewGroup.LayoutParams p = view.getLayoutParams();
        p.height = (int) height;
        p.width = (int) width;
        view.requestLayout();
    }
}
