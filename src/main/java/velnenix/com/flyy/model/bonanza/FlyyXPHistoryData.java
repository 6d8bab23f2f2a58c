/*
 * Declares no fields or methods, so an instance carries no data.
 */
package velnenix.com.flyy.model.bonanza;

import java.io.Serializable;

public class FlyyXPHistoryData implements Serializable {
}
