/*
 * Shows the referral screen: wallet balances from the saved wallet model, then a totals list and a
 * per-referral list filled from one history request. The balances are drawn once from local data
 * in onCreate and are not refreshed here. loadReferrals folds every way the response can be
 * unusable into one empty flag. That flag drives the no-data layout and guards both saving the
 * history and binding the two lists.
 */
package velnenix.com.flyy.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ApiService;
import app.common.FlyyHelper;
import app.common.RetrofitFactory;
import flyy.adapters.ReferralHistoryAdapter;
import flyy.adapters.ReferralTextAdapter;
import flyy.adapters.WalletBalanceAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyReferralHistory;
import velnenix.com.flyy.model.FlyyWalletModel;

/** The users the user referred, what each earned them, and the totals (GET v1/referral_history). */
public class FlyyReferralsActivity extends FlyyBaseActivity {

    public RecyclerView balancesList, totalsList, referralsList;
    public View noDataLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_referrals);
        balancesList = findViewById(R.id.rv_balances_flyy);
        totalsList = findViewById(R.id.rv_referral_totals_flyy);
        referralsList = findViewById(R.id.rv_referrals_flyy);
        noDataLayout = findViewById(R.id.ll_no_data_flyy);
        balancesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        findViewById(R.id.tv_wallet_flyy).setOnClickListener(v -> startActivity(new Intent(this, FlyyWalletActivity.class)));
        totalsList.setLayoutManager(new LinearLayoutManager(this));
        referralsList.setLayoutManager(new LinearLayoutManager(this));
        FlyyWalletModel wallet = FlyyHelper.getWalletModel(this);
        // Drawn once from the saved wallet; nothing on this screen redraws it after a later wallet
        // update.
        balancesList.setAdapter(new WalletBalanceAdapter(this, wallet != null ? wallet.getFlyyWalletData() : null));
        loadReferrals();
    }

    public void loadReferrals() {
        ApiService service = RetrofitFactory.createDefaultRetrofit(this).create(ApiService.class);
        service.getReferralHistory(1).enqueue(new Callback<FlyyReferralHistory>() {
            @Override
            public void onResponse(Call<FlyyReferralHistory> call, Response<FlyyReferralHistory> response) {
                FlyyReferralHistory history = response.body();
                // Empty covers an error status, no body, a false success flag, and a null or empty
                // histories list. Example: success true with zero histories still counts as empty.
                boolean empty = !response.isSuccessful() || history == null || !history.isSuccess() || history.getHistories() == null || history.getHistories().isEmpty();
                noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (!empty) {
                    // Saved only when there is something to show, so an empty or failed answer
                    // leaves the previously saved history untouched.
                    FlyyHelper.saveReferralHistory(FlyyReferralsActivity.this, history);
                    // Without referral data the totals list gets no adapter, while the history
                    // list below still binds.
                    if (history.getReferralData() != null)
                        totalsList.setAdapter(new ReferralTextAdapter(FlyyReferralsActivity.this, history.getReferralData()));
                    referralsList.setAdapter(new ReferralHistoryAdapter(FlyyReferralsActivity.this, history.getHistories()));
                }
            }

            @Override
            public void onFailure(Call<FlyyReferralHistory> call, Throwable t) {
                // A network failure shows the no-data layout but leaves any adapters already set
                // in place.
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
