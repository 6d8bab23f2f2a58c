package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyTransactionResponse implements Serializable {
}
