/*
 * Declares no fields or methods, so an instance carries no data.
 */
package velnenix.com.flyy.model.quiz;

import java.io.Serializable;

public class FlyyAnswerData implements Serializable {
}
