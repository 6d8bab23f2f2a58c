/*
 * Shows one wallet's transactions as an endless list that fetches a further page whenever the last
 * loaded row comes into view. onCreate reads the wallet from the Intent, binds the adapter to the
 * shared transactions list and requests page 1. The scroll listener and loadTransactions share
 * page, loading and the adapter's totalCount. A failed page rolls page back, so the next scroll
 * asks for it again.
 */
package velnenix.com.flyy.views;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.ApiService;
import app.common.FlyyHelper;
import app.common.RetrofitFactory;
import flyy.adapters.TransactionAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyTransaction;
import velnenix.com.flyy.model.FlyyTransactionResponse;
import velnenix.com.flyy.model.FlyyWalletData;

/** One wallet's transactions, a page at a time (GET v1/web_cash_transactions). */
public class FlyyAllTransactionActivity extends FlyyBaseActivity {

    public RecyclerView transactionList;
    public List<FlyyTransaction> transactions = new ArrayList<>();
    public TransactionAdapter adapter;
    public FlyyWalletData walletData;
    /**
     * The page that loadTransactions requests next. It starts at 1 and rises by one for each
     * scroll-triggered load.
     */
    public int page = 1;
    /**
     * True from the start of a request until its reply or failure, so scrolling cannot start a
     * second load meanwhile.
     */
    public boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_all_transaction);
        // Null when the extra is missing; the request then sends a null reward type.
        walletData = (FlyyWalletData) getIntent().getSerializableExtra("flyy_specific_wallet_data");
        transactionList = findViewById(R.id.rv_transactions_flyy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        transactionList.setLayoutManager(layoutManager);
        adapter = new TransactionAdapter(this, transactions, 0, getIntent().getBooleanExtra("flyy_show_last_bought_gift_card", false), walletData);
        transactionList.setAdapter(adapter);
        transactionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 20 rows held, a total of 45 and last visible position 19, the
                // check 19 >= 19 passes and page 2 is fetched. Once 45 rows are held, the size
                // check stops further loads.
                if (!loading && transactions.size() < adapter.totalCount && layoutManager.findLastVisibleItemPosition() >= transactions.size() - 1) {
                    page++;
                    loadTransactions();
                }
            }
        });
        loadTransactions();
    }

    public void loadTransactions() {
        loading = true;
        ApiService service = RetrofitFactory.createDefaultRetrofit(this).create(ApiService.class);
        service.getCashTransactions(page, walletData != null ? walletData.getRewardType() : null).enqueue(new Callback<FlyyTransactionResponse>() {
            @Override
            public void onResponse(Call<FlyyTransactionResponse> call, Response<FlyyTransactionResponse> response) {
                loading = false;
                if (response.isSuccessful() && response.body() != null && response.body().getTransactions() != null) {
                    FlyyHelper.saveTransactionResponse(FlyyAllTransactionActivity.this, response.body());
                    // Appends rather than replaces, because each reply holds one page.
                    transactions.addAll(response.body().getTransactions());
                    adapter.totalCount = response.body().getTotalCount();
                    adapter.notifyDataSetChanged();
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFailure(Call<FlyyTransactionResponse> call, Throwable t) {
                loading = false;
                if (page > 1) {
                    page--;
                }
                // Only a transport failure shows a toast. An unsuccessful HTTP reply just ends
                // loading.
                FlyyHelper.showToast(FlyyAllTransactionActivity.this, t.getMessage());
            }
        });
    }
}
