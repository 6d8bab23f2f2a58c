/*
 * Lists the gift cards a wallet can buy and keeps a running balance on screen. onCreate takes the
 * balance from the wallet extra, or from FlyyHelper when none was passed. It then binds the
 * adapter to the giftCards list and starts the fetch. Other code can post an order to the static
 * giftCardHandler, which lowers the shown balance, and onDestroy clears the handler.
 */
package velnenix.com.flyy.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.ApiService;
import app.common.FlyyHelper;
import app.common.RetrofitFactory;
import flyy.adapters.GiftCardListAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyGiftCard;
import velnenix.com.flyy.model.FlyyGiftCardData;
import velnenix.com.flyy.model.FlyyWalletData;

/** The gift cards a wallet's balance can buy (GET v1/gift_cards). */
public class FlyyGiftCardsActivity extends FlyyBaseActivity {
    /**
     * Static so that code outside this screen can post to it. It is null before onCreate and after
     * onDestroy, so a sender has to check it first.
     */
    public static Handler giftCardHandler;

    public RecyclerView giftCardList;
    public TextView balanceView;
    public List<FlyyGiftCardData> giftCards = new ArrayList<>();
    public FlyyWalletData walletData;
    /**
     * A local running total that each reported order lowers. It is not re-read from the server.
     */
    public int balance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_gift_cards);
        walletData = (FlyyWalletData) getIntent().getSerializableExtra("flyy_specific_wallet_data");
        // Falls back to FlyyHelper's stored currency balance when the screen opens without a
        // wallet.
        balance = walletData != null ? walletData.getBalance() : FlyyHelper.getCurrencyBalance(this);
        balanceView = findViewById(R.id.tv_balance_flyy);
        balanceView.setText(String.valueOf(balance));
        giftCardList = findViewById(R.id.rv_gift_cards_flyy);
        giftCardList.setLayoutManager(new LinearLayoutManager(this));
        giftCardList.setAdapter(new GiftCardListAdapter(this, giftCards, walletData));
        // An order went through: its message code is the tokens it used.
        giftCardHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Example: a balance of 500 and a msg.what of 120 leave 380. The handler runs on
                // the main looper, so updating balanceView here is allowed.
                balance -= msg.what;
                balanceView.setText(String.valueOf(balance));
            }
        };
        loadGiftCards();
    }

    public void loadGiftCards() {
        ApiService service = RetrofitFactory.createDefaultRetrofit(this).create(ApiService.class);
        service.getGiftCards().enqueue(new Callback<FlyyGiftCard>() {
            @Override
            public void onResponse(Call<FlyyGiftCard> call, Response<FlyyGiftCard> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getGiftCards() != null) {
                    FlyyHelper.saveGiftCard(FlyyGiftCardsActivity.this, response.body());
                    // Clearing before adding means a repeated load replaces the cards instead of
                    // duplicating them. The adapter holds this same list, so notifying it is
                    // enough.
                    giftCards.clear();
                    giftCards.addAll(response.body().getGiftCards());
                    giftCardList.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<FlyyGiftCard> call, Throwable t) {
                // Only a transport failure shows a toast. An unsuccessful reply leaves the current
                // list as it was.
                FlyyHelper.showToast(FlyyGiftCardsActivity.this, t.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference, so no message reaches a destroyed screen and its handler no
        // longer keeps the activity reachable.
        giftCardHandler = null;
    }
}
