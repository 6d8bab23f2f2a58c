package velnenix.com.flyy.views;

import android.os.Handler;

/** A screen of the rewards module that this project does not hold: registered so that its callers can open it. */
public class FlyyCheckinActivity extends FlyyBaseActivity {
    public static Handler uiHandler;
}
