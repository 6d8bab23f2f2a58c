package velnenix.com.flyy.views.scratch;

import android.os.Handler;

import velnenix.com.flyy.views.FlyyBaseActivity;

/** A screen of the rewards module that this project does not hold: registered so that its callers can open it. */
public class FlyyWinRewardsAndGiftsActivity extends FlyyBaseActivity {
    public static Handler messageHandler;
}
