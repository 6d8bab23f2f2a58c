/*
 * Serializable class with no fields or methods, carrying no data.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyCheckInDetailsData implements Serializable {
}
