/*
 * Fully describes one raffle: text, rules, banners, start and end times, a live flag, theme,
 * reward title and currency, previous winners and the prize table. Times and urls stay plain
 * strings and are not parsed here. Field names mix snake_case and camelCase, and each getter
 * copies its field's spelling, as isIs_live does.
 */
package velnenix.com.flyy.model.raffle;

import java.util.List;
import java.io.Serializable;

public class FlyyRaffleInfoData implements Serializable {
    private int id;
    private String title;
    private String description;
    private String rules;
    private String banner_url;
    private String starts_at;
    private String ends_at;
    private boolean is_live;
    private String showTheme;
    private String rewardTitle;
    private String currency_label;
    private String currency_icon;
    private String raffleBanner1;
    private String raffleBanner2;
    private boolean hidePreviousWinners;
    /**
     * Previous winners come as one nested object with its own id, title and ranked rows, not as a
     * flat list.
     */
    private FlyyRafflePreviousWinners previousWinners;
    /**
     * Prize rows, in the order the list holds them. The list is null when nothing set it.
     */
    private List<FlyyRafflePrize> prizes;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRules() {
        return rules;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getStarts_at() {
        return starts_at;
    }

    public String getEnds_at() {
        return ends_at;
    }

    public boolean isIs_live() {
        return is_live;
    }

    public String getShowTheme() {
        return showTheme;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public String getCurrency_label() {
        return currency_label;
    }

    public String getCurrency_icon() {
        return currency_icon;
    }

    public String getRaffleBanner1() {
        return raffleBanner1;
    }

    public String getRaffleBanner2() {
        return raffleBanner2;
    }

    public boolean isHidePreviousWinners() {
        return hidePreviousWinners;
    }

    public FlyyRafflePreviousWinners getPreviousWinners() {
        return previousWinners;
    }

    public List<FlyyRafflePrize> getPrizes() {
        return prizes;
    }

    /**
     * One row of the prize table. Rank is kept as a String and prize as an int, so ranks compare
     * as text, not as numbers.
     */
    public static class FlyyRafflePrize implements Serializable {
        private String rank;
        private int prize;

        public String getRank() {
            return rank;
        }

        public int getPrize() {
            return prize;
        }
    }
}
