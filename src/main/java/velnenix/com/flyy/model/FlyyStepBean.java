package velnenix.com.flyy.model;

import android.graphics.drawable.Drawable;

/** One step of a horizontal steps view: its label, an optional icon, and its state (1 done, 0 not yet). */
public class FlyyStepBean {
    public static final int STEP_UNDO = 0;
    public static final int STEP_COMPLETED = 1;

    private String name;
    private Drawable drawable;
    private int state;

    public FlyyStepBean(String name) {
        this.name = name;
    }

    public FlyyStepBean(String name, Drawable drawable, int state) {
        this.name = name;
        this.drawable = drawable;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
