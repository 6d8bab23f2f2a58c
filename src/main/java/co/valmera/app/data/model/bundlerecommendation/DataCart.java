package co.valmera.app.data.model.bundlerecommendation;

public class DataCart {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
