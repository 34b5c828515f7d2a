/*
 * A RecyclerView whose touch interception follows the most recent pointer to go down. Before
 * dragging starts, it intercepts a move only when the distance since that pointer went down
 * exceeds the touch slop along an axis the layout manager can scroll. Moves that lean toward an
 * axis it cannot scroll are not intercepted, so they stay with child views. mTouchSlop matches the
 * slop RecyclerView uses and is kept in step through setScrollingTouchSlop.
 */
package eu.garvania.mobile.graphic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class BetterRecyclerView extends RecyclerView {

    private static final int INVALID_POINTER = -1;

    /**
     * Coordinates of the tracked pointer at its down event, rounded to whole pixels.
     */
    private int mInitialTouchX;
    private int mInitialTouchY;
    /**
     * Id of the pointer whose movement decides interception; it holds INVALID_POINTER until the
     * first down event.
     */
    private int mScrollPointerId = INVALID_POINTER;
    private int mTouchSlop;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Re-reads the scaled slop for the chosen mode; any other constant leaves mTouchSlop
     * unchanged.
     */
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        ViewConfiguration vc = ViewConfiguration.get(getContext());

        // Each constant sets its own scaled slop, as RecyclerView does.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                mTouchSlop = vc.getScaledPagingTouchSlop();
            default:
                break;
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScrollPointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel; for example, 10.6 gives 11.
                mInitialTouchX = (int) (e.getX() + 0.5f);
                mInitialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);


            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger becomes the tracked pointer and resets the start point.
                mScrollPointerId = e.getPointerId(actionIndex);
                mInitialTouchX = (int)(e.getX(actionIndex) + 0.5f);
                mInitialTouchY = (int)(e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);


            case MotionEvent.ACTION_MOVE:
                final int index = e.findPointerIndex(mScrollPointerId);
                // The tracked pointer is not in this event, so nothing is intercepted.
                if(index < 0) {
                    return false;
                }

                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                if(getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - mInitialTouchX;
                    final int dy = y - mInitialTouchY;
                    boolean startScroll = false;
                    // Example with a vertical-only layout manager and a slop of 8: dx 20 and dy 10
                    // fail the vertical test because |dy| is below |dx|, so the move goes to the
                    // children. dx 3 and dy 12 pass, so interception goes ahead. When both axes
                    // can scroll, the dominance check is skipped.
                    boolean horizontalDrag = getLayoutManager().canScrollHorizontally() && Math.abs(dx) > mTouchSlop && (Math.abs(dx) >= Math.abs(dy) || getLayoutManager().canScrollVertically());
                    boolean verticalDrag = getLayoutManager().canScrollVertically() && Math.abs(dy) > mTouchSlop && (Math.abs(dy) >= Math.abs(dx) || getLayoutManager().canScrollHorizontally());
                    if (horizontalDrag || verticalDrag) {
                        startScroll = true;
                    }
                    // Even after the slop is passed, the base class makes the final call, so its
                    // own drag state is still updated.
                    return startScroll && super.onInterceptTouchEvent(e);
                }

                // Once dragging has started, moves go straight to the base class.
                return super.onInterceptTouchEvent(e);
            default:
                return super.onInterceptTouchEvent(e);


        }


    }
}
