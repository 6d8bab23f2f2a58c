/*
 * Wraps one GiftBodyParamObject as the only field of a gift post body. It keeps whatever reference
 * the setter was given.
 */
package velnenix.com.flyy.model.scratch;

import java.io.Serializable;

public class GiftPostBodyParam implements Serializable {
    private GiftBodyParamObject giftBodyParamObject;

    public GiftBodyParamObject getGiftBodyParamObject() {
        return giftBodyParamObject;
    }

    public void setGiftBodyParamObject(GiftBodyParamObject giftBodyParamObject) {
        this.giftBodyParamObject = giftBodyParamObject;
    }
}
