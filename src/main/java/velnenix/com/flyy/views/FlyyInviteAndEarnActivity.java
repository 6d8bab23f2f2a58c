/*
 * Shows one invite offer: its title, per-event rewards, referral badges, and an expandable Details
 * and Terms list. onCreate takes the offer id from a parcelable offer in the Intent or from a
 * plain id extra, and wires the referrals and share buttons. loadOffer then fetches the full offer
 * and passes it to showOffer. showOffer fills each view only when the matching data is present.
 */
package velnenix.com.flyy.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.common.ApiService;
import app.common.FlyyHelper;
import app.common.RetrofitFactory;
import flyy.adapters.BadgeAdapter;
import flyy.adapters.HtmlExpandableListAdapter;
import flyy.adapters.OfferEventAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyOfferDetail;
import velnenix.com.flyy.model.FlyyOffers;

/** An invite offer: the rewards of each event, the referral badges, its details and terms (GET offer_details/{id}). */
public class FlyyInviteAndEarnActivity extends FlyyBaseActivity {

    public TextView titleView;
    public RecyclerView eventsList, badgesList;
    public ExpandableListView termsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_invite_and_earn);
        titleView = findViewById(R.id.title);
        eventsList = findViewById(R.id.rv_offer_events_flyy);
        badgesList = findViewById(R.id.rv_badges_flyy);
        termsList = findViewById(R.id.elv_terms_flyy);
        eventsList.setLayoutManager(new LinearLayoutManager(this));
        badgesList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.tv_my_referrals_flyy).setOnClickListener(v -> startActivity(new Intent(this, FlyyReferralsActivity.class)));
        // The parcelable offer takes priority. Without it the int extra is used, and with neither
        // the id is 0, which is still requested.
        FlyyOffers offer = getIntent().getParcelableExtra("flyy_offer_data");
        int offerId = offer != null ? offer.getId() : getIntent().getIntExtra("flyy_offer_id", 0);
        // The share button captures the same offerId, so it shares the offer this screen loads.
        findViewById(R.id.tv_share_flyy).setOnClickListener(v -> FlyyHelper.fetchShareLink(this, null, offerId));
        loadOffer(offerId);
    }

    public void loadOffer(int offerId) {
        ApiService service = RetrofitFactory.createDefaultRetrofit(this).create(ApiService.class);
        service.getOfferDetails(offerId).enqueue(new Callback<FlyyOfferDetail>() {
            @Override
            public void onResponse(Call<FlyyOfferDetail> call, Response<FlyyOfferDetail> response) {
                // Needs HTTP success, a body, the body's success flag and an offer. If any of
                // these is missing, the same toast is shown.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess() && response.body().getOffer() != null) {
                    showOffer(response.body().getOffer());
                } else {
                    FlyyHelper.showToast(FlyyInviteAndEarnActivity.this, "No such offer");
                }
            }

            @Override
            public void onFailure(Call<FlyyOfferDetail> call, Throwable t) {
                FlyyHelper.showToast(FlyyInviteAndEarnActivity.this, t.getMessage());
            }
        });
    }

    public void showOffer(FlyyOffers offer) {
        titleView.setText(FlyyHelper.parseHtml(offer.getTitle()));
        // Without offer events or prizes, the matching list gets no adapter and stays empty.
        if (offer.getOfferEvents() != null)
            eventsList.setAdapter(new OfferEventAdapter(this, offer.getOfferEvents(), offer.getCurrencyIconUrl(), offer.getCurrencyLabel(), true));
        if (offer.getPrizes() != null)
            badgesList.setAdapter(new BadgeAdapter(this, offer.getPrizes(), offer.getCurrencyIconUrl(), offer.getCurrencyLabel()));
        // The titles list fixes the section order, Details before Terms, because the HashMap has
        // no order. The map pairs each title with its text.
        HashMap<String, String> content = new HashMap<>();
        List<String> titles = new ArrayList<>();
        if (offer.getOfferDetails() != null) {
            titles.add("Details");
            content.put("Details", offer.getOfferDetails());
        }
        if (offer.getOfferTerms() != null) {
            titles.add("Terms");
            content.put("Terms", offer.getOfferTerms());
        }
        termsList.setAdapter(new HtmlExpandableListAdapter(this, termsList, content, titles));
        // With neither details nor terms, titles is empty and the list is hidden. With only terms,
        // it shows a single Terms section.
        termsList.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
