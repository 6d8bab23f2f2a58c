/*
 * Declares no fields or methods, so an instance holds no data.
 */
package velnenix.com.flyy.model.bonanza;

import java.io.Serializable;

public class FlyyContestLeaderData implements Serializable {
}
