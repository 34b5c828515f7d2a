package eu.garvania.mobile.graphic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment that tells its listener when the map is touched, so that a scroll view around it
 * can stop taking the gesture and the map can be moved.
 */
public class WorkaroundMapFragment extends SupportMapFragment {

    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        // The wrapper is returned as the fragment's view, so it sees each touch before the map.
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        frameLayout.addView(mapView);
        return frameLayout;
    }

    /**
     * The listener is read at each touch, so it can be set before or after the view exists.
     */
    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    public interface OnTouchListener {
        void onTouch();
    }

    /**
     * Sees every touch before the map does and reports the press and the moves.
     */
    private class TouchableWrapper extends FrameLayout {

        TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only press and move are reported, not release or cancel. The report comes before the
            // map handles the event, so a scroll view can be told to stop intercepting in time.
            if (mListener != null && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
                mListener.onTouch();
            }
            // The event always goes on to the map, so the map still gets the gesture.
            return super.dispatchTouchEvent(event);
        }
    }
}
