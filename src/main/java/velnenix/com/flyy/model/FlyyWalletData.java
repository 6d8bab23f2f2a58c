/*
 * Describes one wallet: its integer balance, reward type and icon, totals earned and redeemed, a
 * message and a redeemable flag. The gift-card screen starts its balance from getBalance, and the
 * transaction screen sends getRewardType as the wallet filter.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyWalletData implements Serializable {
    private int balance;
    private String rewardIcon;
    private String rewardType;

    public int getBalance() {
        return balance;
    }

    public String getRewardIcon() {
        return rewardIcon;
    }

    public String getRewardType() {
        return rewardType;
    }

    private int totalEarned;
    private int totalRedeemed;
    private String walletMessage;
    private boolean redeemable;

    public int getTotalEarned() {
        return totalEarned;
    }

    public int getTotalRedeemed() {
        return totalRedeemed;
    }

    public String getWalletMessage() {
        return walletMessage;
    }

    public boolean isRedeemable() {
        return redeemable;
    }
}
