/*
 * Transaction reply: a success flag, a list of FlyyTransaction rows, and a totalCount held
 * separately, so nothing ties it to the list's size.
 */
package velnenix.com.flyy.model;

import java.util.List;
import java.io.Serializable;

public class FlyyTransactionResponse implements Serializable {
    private boolean success;
    private int totalCount;
    private List<FlyyTransaction> transactions;

    public boolean isSuccess() {
        return success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<FlyyTransaction> getTransactions() {
        return transactions;
    }
}
