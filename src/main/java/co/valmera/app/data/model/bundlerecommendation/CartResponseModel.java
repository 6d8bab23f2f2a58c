/*
 * Wraps one DataCart under data; it stays null until read or set.
 */
package co.valmera.app.data.model.bundlerecommendation;

public class CartResponseModel {

    private DataCart data;

    public DataCart getData() {
        return data;
    }

    public void setData(DataCart data) {
        this.data = data;
    }
}
