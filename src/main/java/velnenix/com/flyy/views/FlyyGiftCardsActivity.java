package velnenix.com.flyy.views;

import velnenix.com.flyy.views.FlyyBaseActivity;

/** A screen of the rewards module that this project does not hold: registered so that its callers can open it. */
public class FlyyGiftCardsActivity extends FlyyBaseActivity {
}
