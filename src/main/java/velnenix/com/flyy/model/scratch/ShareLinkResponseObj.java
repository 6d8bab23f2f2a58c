/*
 * Declares no fields or methods, so an instance carries no data.
 */
package velnenix.com.flyy.model.scratch;

import java.io.Serializable;

public class ShareLinkResponseObj implements Serializable {
}
