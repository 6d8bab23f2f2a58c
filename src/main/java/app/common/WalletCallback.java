package app.common;

import retrofit2.Response;

import velnenix.com.flyy.model.FlyyWalletModel;

/** Hears the wallet fetched by FlyyHelper.fetchWallet. */
public interface WalletCallback {
    void onWalletResponse(Response<FlyyWalletModel> response);

    default void onWalletFailure(Throwable t) {
    }
}
