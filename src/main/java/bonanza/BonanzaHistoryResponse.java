package bonanza;

import java.io.Serializable;

public class BonanzaHistoryResponse implements Serializable {
}
