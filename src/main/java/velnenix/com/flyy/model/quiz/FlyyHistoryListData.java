/*
 * Declares no fields or methods, so an instance holds no data.
 */
package velnenix.com.flyy.model.quiz;

import java.io.Serializable;

public class FlyyHistoryListData implements Serializable {
}
