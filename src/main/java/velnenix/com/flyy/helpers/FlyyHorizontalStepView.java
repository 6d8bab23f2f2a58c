/*
 * A horizontal LinearLayout that holds one centred, equal-width TextView per step, with the step's
 * name as text and an icon above it. The setters store fields and return the view for chaining.
 * Only the step-list and icon setters rebuild through refresh(). Text size, colours and the
 * completed position take effect at the next rebuild. refresh() clears all children and recreates
 * them, picking each label's colour and icon by comparing its index with the completed position.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.common.RectCallback;
import velnenix.com.flyy.model.FlyyStepBean;

/**
 * A row of steps (check-in days, milestones): the steps before the completed position show the
 * complete icon (or their own), the one at it the attention icon, the rest the default icon.
 * A tap on a step tells the listener its index and its bounds on screen.
 */
public class FlyyHorizontalStepView extends LinearLayout {
    private List<FlyyStepBean> steps = new ArrayList<>();
    /**
     * Steps with an index below this are done, and the step at it is current. With three steps and
     * value 1, step 0 is done, step 1 current and step 2 pending; 0 means none are done.
     */
    private int completedPosition;
    private int textSizeSp = 12;
    /**
     * The colours are 0, which is fully transparent, until they are set.
     */
    private int unCompletedTextColor;
    private int completedTextColor;
    private int unCompletedLineColor;
    private int completedLineColor;
    /**
     * Icons may be null, and a null icon draws nothing above the label.
     */
    private Drawable defaultIcon;
    private Drawable attentionIcon;
    private Drawable completeIcon;
    private RectCallback listener;

    public FlyyHorizontalStepView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FlyyHorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Only stores the values; nothing is shown until refresh() or one of the refreshing setters
     * runs.
     */
    public FlyyHorizontalStepView setSteps(List<FlyyStepBean> steps, int completedPosition) {
        this.steps = steps;
        this.completedPosition = completedPosition;
        return this;
    }

    /**
     * Existing labels keep their colours and icons until the next refresh().
     */
    public FlyyHorizontalStepView setStepsViewIndicatorComplectingPosition(int position) {
        completedPosition = position;
        return this;
    }

    /**
     * Replaces the list and rebuilds at once using the current completed position.
     */
    public FlyyHorizontalStepView setStepViewTexts(List<FlyyStepBean> steps) {
        this.steps = steps;
        return refresh();
    }

    /**
     * Read only in refresh(), so labels already built keep their size.
     */
    public FlyyHorizontalStepView setTextSize(int sp) {
        textSizeSp = sp;
        return this;
    }

    public FlyyHorizontalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        return this;
    }

    public FlyyHorizontalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        return this;
    }

    public FlyyHorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        return this;
    }

    public FlyyHorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        return this;
    }

    public FlyyHorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        return refresh();
    }

    public FlyyHorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        return refresh();
    }

    public FlyyHorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        return refresh();
    }

    public void setOnStepsViewClickListener(RectCallback listener) {
        this.listener = listener;
    }

    public int getCompletedPosition() {
        return completedPosition;
    }

    /**
     * Every call removes all children first, so repeated calls never duplicate labels.
     */
    public FlyyHorizontalStepView refresh() {
        removeAllViews();
        for (int i = 0; i < steps.size(); i++) {
            FlyyStepBean step = steps.get(i);
            TextView label = new TextView(getContext());
            label.setText(step.getName());
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            boolean done = i < completedPosition;
            // The text colour only separates done from not done; the current step uses the
            // uncompleted colour.
            label.setTextColor(done ? completedTextColor : unCompletedTextColor);
            // A step's own drawable takes priority over all three shared icons, whatever its
            // position.
            Drawable icon = step.getDrawable() != null ? step.getDrawable()
                    : done ? completeIcon : i == completedPosition ? attentionIcon : defaultIcon;
            label.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            // Copied to a final local so the click lambda can capture it.
            final int index = i;
            label.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after refresh() still receives
                // taps.
                if (listener == null) return;
                Rect rect = new Rect();
                // Fills rect with the label's visible bounds in window coordinates.
                v.getGlobalVisibleRect(rect);
                listener.onRectChanged(index, rect);
            });
            // Width 0 with weight 1 gives each step an equal share of the row.
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        return this;
    }
}
