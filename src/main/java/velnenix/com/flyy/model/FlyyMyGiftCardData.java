package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyMyGiftCardData implements Serializable {
}
