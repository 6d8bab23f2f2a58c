package co.valmera.app.data.model.payments.feerecord;

/** A student's fee record, by id. */
public class FeeRecord implements java.io.Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
