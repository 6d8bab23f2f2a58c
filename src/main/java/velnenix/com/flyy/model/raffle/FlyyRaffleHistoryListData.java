/*
 * A list of past raffles: a success flag, a message and HistoryData entries, each with an id, a
 * title, an end time and a banner url.
 */
package velnenix.com.flyy.model.raffle;

import java.util.List;
import java.io.Serializable;

public class FlyyRaffleHistoryListData implements Serializable {
    private boolean success;
    private String message;
    private List<HistoryData> historyDataList;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<HistoryData> getHistoryDataList() {
        return historyDataList;
    }

    /**
     * Each past raffle keeps its end time and banner as plain strings, with no parsing here.
     */
    public static class HistoryData implements Serializable {
        private int id;
        private String title;
        private String endsAt;
        private String bannerUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getEndsAt() {
            return endsAt;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }
    }
}
