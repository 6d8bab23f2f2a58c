package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyTransaction implements Serializable {
}
