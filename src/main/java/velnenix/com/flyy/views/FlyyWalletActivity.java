/*
 * Lists the user's wallets, one row each, from the saved wallet model and redraws them when
 * message 231 reaches the static uiHandler. onCreate installs the handler before it draws the
 * cached wallet and asks FlyyHelper for a fresh one. Because of that order, a later save notice
 * finds the handler ready.
 */
package velnenix.com.flyy.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.FlyyHelper;
import flyy.adapters.WalletAdapter;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyWalletModel;

/** The user's wallets, one row each, refreshed from GET v1/web_wallet. */
public class FlyyWalletActivity extends FlyyBaseActivity {
    public static Handler uiHandler;

    public RecyclerView walletList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_wallet);
        walletList = findViewById(R.id.rv_wallet_flyy);
        walletList.setLayoutManager(new LinearLayoutManager(this));
        // 231: the wallet was fetched and saved.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 231) {
                    showWallet();
                }
            }
        };
        showWallet();
        FlyyHelper.fetchWallet(this, null);
    }

    public void showWallet() {
        FlyyWalletModel wallet = FlyyHelper.getWalletModel(this);
        // With no saved wallet, or no wallet data, the list keeps its previous adapter instead of
        // being cleared.
        if (wallet != null && wallet.getFlyyWalletData() != null) {
            walletList.setAdapter(new WalletAdapter(this, wallet.getFlyyWalletData(), wallet.getActiveCurrency()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled so that later messages cannot reach this destroyed screen's views.
        uiHandler = null;
    }
}
