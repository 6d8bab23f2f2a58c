package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyReferralHistoryData implements Serializable {
}
