/*
 * Shows two lists, current tournaments and the user's tournament history, each filled by its own
 * request sent from onCreate. Both requests read the partner and user tokens from FlySdkState at
 * call time. The tournament request also passes the flyy_user_name extra from the starting intent.
 * The static refreshHandler lets other code ask for the tournaments to be fetched again; it is set
 * in onCreate and nulled in onDestroy. Only the tournament request drives the no-data layout.
 */
package velnenix.com.flyy.views.tournaments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ApiService;
import app.common.RetrofitFactory;
import flyy.adapters.TournamentHistoryAdapter;
import flyy.adapters.TournamentListAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.FlySdkState;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.tournament.FlyyTournament;
import velnenix.com.flyy.model.tournament.FlyyTournamentHistory;
import velnenix.com.flyy.views.FlyyBaseActivity;

/** Live and upcoming tournaments with their countdowns (GET v1/fetch_tournaments). */
public class FlyyTournamentListActivity extends FlyyBaseActivity {
    /**
     * Static so that code outside this screen can post message 98978; it is null before onCreate
     * and after onDestroy.
     */
    public static Handler refreshHandler;

    public RecyclerView tournamentList, historyList;
    public View noDataLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_tournament_list);
        tournamentList = findViewById(R.id.rv_tournaments_flyy);
        noDataLayout = findViewById(R.id.ll_no_data_flyy);
        tournamentList.setLayoutManager(new LinearLayoutManager(this));
        historyList = findViewById(R.id.rv_tournament_history_flyy);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        // 98978: a countdown ran out, so the list is fetched again.
        refreshHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 98978) {
                    // Each such message sends a fresh request and replaces the adapter, so every
                    // message refetches the whole list.
                    loadTournaments();
                }
            }
        };
        loadTournaments();
        loadHistory();
    }

    // The user's past tournaments, each with its leaderboard behind the rank.
    public void loadHistory() {
        ApiService service = RetrofitFactory.createDefaultRetrofit(this).create(ApiService.class);
        // The values "all" and 1 and a null in the second place are sent as they stand. The tokens
        // are whatever FlySdkState holds when this runs.
        service.getWebGamesHistory(FlySdkState.partnerToken, null, "all", 1, FlySdkState.userToken).enqueue(new Callback<FlyyTournamentHistory>() {
            @Override
            public void onResponse(Call<FlyyTournamentHistory> call, Response<FlyyTournamentHistory> response) {
                FlyyTournamentHistory history = response.body();
                // An empty tournaments list with success still binds an empty adapter. Any failed
                // check leaves the history list without one and shows no empty view for it.
                if (response.isSuccessful() && history != null && history.isSuccess() && history.getTournaments() != null) {
                    historyList.setAdapter(new TournamentHistoryAdapter(FlyyTournamentListActivity.this, history.getTournaments(), false, history.getShareTemplate()));
                }
            }

            @Override
            public void onFailure(Call<FlyyTournamentHistory> call, Throwable t) {
                // A failed history request is only logged; the screen shows nothing for it.
                t.printStackTrace();
            }
        });
    }

    public void loadTournaments() {
        ApiService service = RetrofitFactory.createDefaultRetrofit(this).create(ApiService.class);
        // getStringExtra gives null when the starting intent carried no flyy_user_name, and that
        // null is sent as is.
        service.getTournaments(FlySdkState.partnerToken, getIntent().getStringExtra("flyy_user_name"), null, FlySdkState.userToken).enqueue(new Callback<FlyyTournament>() {
            @Override
            public void onResponse(Call<FlyyTournament> call, Response<FlyyTournament> response) {
                // Example: a successful reply with an empty tournaments list counts as empty. It
                // shows the no-data layout but keeps whatever adapter an earlier load set.
                boolean empty = !response.isSuccessful() || response.body() == null || response.body().getTournaments() == null || response.body().getTournaments().isEmpty();
                noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (!empty) {
                    tournamentList.setAdapter(new TournamentListAdapter(FlyyTournamentListActivity.this, response.body().getTournaments()));
                }
            }

            @Override
            public void onFailure(Call<FlyyTournament> call, Throwable t) {
                // The list is left as it was; only the no-data layout is shown.
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled so that a late refresh message cannot start a request that writes to this
        // destroyed screen.
        refreshHandler = null;
    }
}
