/*
 * One stamp kind: its id, logo and count. Only the count has a setter, so code holding an instance
 * can change it in place while the id and logo stay fixed.
 */
package velnenix.com.flyy.model.scratch;

import java.io.Serializable;

public class StampsObject implements Serializable {
    private int count;
    private String id;
    private String logo;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }
}
