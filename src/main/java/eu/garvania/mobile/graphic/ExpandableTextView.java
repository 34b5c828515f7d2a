/*
 * A TextView that collapses to three lines and toggles on click. After any text change it waits
 * 200 ms, stores the line count, shows a down arrow below the text when there are more than three
 * lines and resets maxLines to three. A click on such a view animates maxLines up to 99 or back to
 * three, with 99 acting as the expanded marker, and swaps the arrow to match.
 */
package eu.garvania.mobile.graphic;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import eu.garvania.mobile.R;

public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {
    private static final int MAX_LINES = 3;
    /**
     * Line count recorded after the last text change; it stays zero until the first delayed update
     * runs.
     */
    private int currentLines = 0;

    public ExpandableTextView(final Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ExpandableTextView(final Context context,final AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public ExpandableTextView(final Context context,final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setCurrentLines(getLineCount());
                if (getLineCount() > MAX_LINES) {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_down_arrow);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                ExpandableTextView.this.setMaxLines(MAX_LINES);
            }
        }, 200);
    }

    private void setCurrentLines(int lineCount) {
        currentLines = lineCount;
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
    }

    @Override
    public void onClick(View view) {
        if (currentLines > MAX_LINES) {
            // 99 is the value expandTextView animates to, so it marks the expanded state.
            if (getMaxLines() == 99) {
                collapseTextView((TextView) view, MAX_LINES);
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_down_arrow);
            } else {
                expandTextView((TextView) view);
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_arrow_up);
            }
        }
    }

    private void expandTextView(TextView tv) {
        // ObjectAnimator drives the "maxLines" property through setMaxLines, raising the limit
        // step by step over 400 ms.
        ObjectAnimator animation = ObjectAnimator.ofInt(tv, "maxLines", 99);
        int duration = 400;
        animation.setDuration(duration).start();
    }

    private void collapseTextView(TextView tv, int numLines) {
        // The duration grows by 10 ms for each hidden line; for example, 20 lines give (20 - 3) *
        // 10 = 170 ms. A negative result falls back to 300 ms.
        int lines = tv.getLineCount() - MAX_LINES;
        int duration = lines*10;
        if (duration < 0) {
            duration = 300;
        }
        ObjectAnimator animation = ObjectAnimator.ofInt(tv, "maxLines", numLines);
        animation.setDuration(duration).start();
    }
}
