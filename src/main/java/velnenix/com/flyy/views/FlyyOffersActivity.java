/*
 * Builds the main rewards screen. It shows a horizontal strip of wallet balances, read from the
 * locally saved wallet model, and a vertical list of offers fetched from the server. onCreate
 * binds the views and installs the static uiHandler. It then shows the cached balances, asks
 * FlyyHelper to fetch the wallet, and loads the offers. The offers list is the same object
 * OffersAdapter holds, so loadOffers changes it in place and then notifies the adapter.
 */
package velnenix.com.flyy.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.common.ApiService;
import app.common.FlyyHelper;
import app.common.RetrofitFactory;
import flyy.adapters.OffersAdapter;
import flyy.adapters.WalletBalanceAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyOfferResponse;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyWalletModel;

/** The module's main screen: the wallet balances and the offers feed, each card opening its screen. */
public class FlyyOffersActivity extends FlyyBaseActivity {
    /**
     * Static so that code outside this activity can post to the live screen. It is set in onCreate
     * and cleared in onDestroy, so it is null whenever no screen has set it.
     */
    public static Handler uiHandler;

    /**
     * This exact instance is handed to OffersAdapter. Assigning a new list here would leave the
     * adapter showing the old one, so it is only ever cleared and refilled.
     */
    public ArrayList<FlyyOffers> offers = new ArrayList<>();
    public OffersAdapter offersAdapter;
    public RecyclerView offersList, balancesList;
    public View noDataLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_offers);
        offersList = findViewById(R.id.rv_offers_flyy);
        balancesList = findViewById(R.id.rv_balances_flyy);
        noDataLayout = findViewById(R.id.ll_no_data_flyy);
        offersList.setLayoutManager(new LinearLayoutManager(this));
        balancesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        findViewById(R.id.tv_wallet_flyy).setOnClickListener(v -> startActivity(new Intent(this, FlyyWalletActivity.class)));
        offersAdapter = new OffersAdapter(this, offers, "offers_screen");
        offersList.setAdapter(offersAdapter);

        // 231: the wallet was saved again; 19089: an offer was checked in (obj is the offer).
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 231) {
                    showBalances();
                } else if (msg.what == 19089) {
                    offersAdapter.notifyDataSetChanged();
                }
            }
        };
        // Draws whatever wallet is already saved before the fetch, so balances appear at once;
        // message 231 redraws them later.
        showBalances();
        FlyyHelper.fetchWallet(this, null);
        loadOffers();
    }

    public void showBalances() {
        FlyyWalletModel wallet = FlyyHelper.getWalletModel(this);
        // A null wallet still sets an adapter, with null data, instead of keeping the previous
        // strip.
        balancesList.setAdapter(new WalletBalanceAdapter(this, wallet != null ? wallet.getFlyyWalletData() : null));
    }

    public void loadOffers() {
        ApiService service = RetrofitFactory.createDefaultRetrofit(this).create(ApiService.class);
        service.getTaggedOffers(null).enqueue(new Callback<FlyyOfferResponse>() {
            @Override
            public void onResponse(Call<FlyyOfferResponse> call, Response<FlyyOfferResponse> response) {
                // Cleared before the checks, so an error status or a missing offers list leaves
                // the feed empty rather than stale.
                offers.clear();
                if (response.isSuccessful() && response.body() != null && response.body().getOffers() != null) {
                    offers.addAll(response.body().getOffers());
                }
                offersAdapter.notifyDataSetChanged();
                // Example: a successful reply with zero offers, or an error status, leaves offers
                // empty and shows the no-data layout.
                noDataLayout.setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);
                // A popup the feed brings is shown over it.
                FlyyOfferResponse.Popup popup = response.body() != null ? response.body().getPopup() : null;
                if (popup != null)
                    FlyyHelper.showPopup(FlyyOffersActivity.this, popup.getType(), popup.getTitle(), popup.getText(), popup.getImageUrl(), popup.getAction(), popup.getPromoId());
            }

            @Override
            public void onFailure(Call<FlyyOfferResponse> call, Throwable t) {
                // On a network failure the list is not cleared; only the no-data layout is shown
                // over whatever it holds.
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that messages sent after the screen closes find no handler that would touch a
        // destroyed activity's views.
        uiHandler = null;
    }
}
