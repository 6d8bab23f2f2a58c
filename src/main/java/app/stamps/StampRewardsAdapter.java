/*
 * Shows a grid of stamp logos with the number of each stamp won, and in gift mode lets a tapped
 * stamp be gifted through a network call. Binding dims stamps that cannot be used, fills the count
 * badge and loads each logo with Glide, counting loads that end so the host can be told once they
 * have all ended. A tap in gift mode either credits a shared gift, when a share token was given,
 * or posts a new gift and opens a share sheet. Both requests share one progress dialog, and on
 * success both post message 123 to the rewards activity's static handler.
 */
package app.stamps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import com.bumptech.glide.load.DataSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyySquareImageView;
import velnenix.com.flyy.model.scratch.GiftBodyParamObject;
import velnenix.com.flyy.model.scratch.GiftPostBodyParam;
import velnenix.com.flyy.model.scratch.GiftSharedDataResponse;
import velnenix.com.flyy.model.scratch.GiftStampResponseData;
import velnenix.com.flyy.model.scratch.StampsObject;
import velnenix.com.flyy.views.scratch.FlyyWinRewardsAndGiftsActivity;

import app.common.ApiService;
import app.common.DebouncedClickListener;
import app.common.FlyyHelper;
import app.common.RetrofitFactory;
import app.common.SimpleListener;

public class StampRewardsAdapter extends RecyclerView.Adapter<StampRewardsAdapter.RewardViewHolder> {

    public LayoutInflater inflater;
    public Context context;
    public ArrayList<StampsObject> stamps;
    public boolean giftable = false;
    public ProgressDialog progressDialog;
    public String shareToken = null;
    // Number of stamp logos that finished loading or failed to load
    public int clickCount = 0;
    public SimpleListener host;

    /**
     * The context must implement SimpleListener, or the cast throws ClassCastException, so the
     * adapter cannot be created from a plain context.
     */
    public StampRewardsAdapter(Context context, ArrayList<StampsObject> stamps, boolean giftable, String shareToken) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.stamps = stamps;
        this.giftable = giftable;
        this.shareToken = shareToken;
        host = (SimpleListener) context;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so onBindViewHolder is never reached with a null
        // list.
        return stamps != null && stamps.size() > 0 ? stamps.size() : 0;
    }

    /**
     * Does nothing when showProgress was never called or the dialog is already hidden, so every
     * callback path can call it without checks.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBindViewHolder(RewardViewHolder holder, int position) {
        StampsObject s = stamps.get(position);
        int count;

        // In gift mode the shown count leaves out one stamp
        if (giftable) {
            // Example: a stamp with count 3 shows 2 at full opacity; with count 1 it shows 0, is
            // drawn at alpha 50 and gets no click listener below.
            count = s.getCount() - 1;
            if (s.getCount() > 1) {
                holder.logo.setImageAlpha(255);
            } else {
                holder.logo.setImageAlpha(50);
            }
        } else {
            // Outside gift mode the raw count is shown, and only a count of 0 dims the logo.
            count = s.getCount();
            if (s.getCount() > 0) {
                holder.logo.setImageAlpha(255);
            } else {
                holder.logo.setImageAlpha(50);
            }
        }

        // The badge is hidden for zero and also for negative values, which gift mode gives when
        // the stamp count is 0.
        if (count > 0) {
            holder.countContainer.setVisibility(View.VISIBLE);
        } else {
            holder.countContainer.setVisibility(View.GONE);
        }

        holder.wonCount.setText(String.valueOf(count));

        Glide.with(holder.logo.getContext())
                .load(s.getLogo())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> imageTarget, boolean b) {
                        // Failures count the same as successes, so one broken logo URL still lets
                        // the total reach the list size.
                        return onLogoSettled();
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> imageTarget, DataSource dataSource, boolean b) {
                        return onLogoSettled();
                    }

                    // Tell the host once every logo has loaded or failed
                    private boolean onLogoSettled() {
                        // The counter is never reset and only grows, so while the list size stays
                        // the same the host is told at most once, the first time the total equals
                        // it; rebinding a row later adds to it again.
                        clickCount++;
                        if (clickCount == stamps.size() && host != null) {
                            host.onShown();
                        }
                        // Returning false lets Glide go on and set the drawable or error on the
                        // target itself.
                        return false;
                    }
                })
                .into(holder.logo);

        if (giftable && count > 0) {
            // The stamp is kept in the view's tag so the listener reads the item bound at click
            // time instead of a captured one.
            holder.logo.setTag(s);
            holder.logo.setOnClickListener(new DebouncedClickListener(1000) {
                @Override
                public void onDebouncedClick(View view) {
                    // Shadows the outer s with the tagged item, which is what the request uses.
                    StampsObject s = (StampsObject) view.getTag();
                    GiftPostBodyParam postBodyParam = new GiftPostBodyParam();
                    GiftBodyParamObject giftBodyParamObject = new GiftBodyParamObject();
                    giftBodyParamObject.setId(s.getId());
                    giftBodyParamObject.setShareToken(shareToken);
                    postBodyParam.setGiftBodyParamObject(giftBodyParamObject);
                    // Both request bodies are built, but only the post path sends the wrapper; a
                    // non-empty share token sends the token and id on their own through
                    // requestSharedGift.
                    if (shareToken != null && shareToken.length() != 0) {
                        requestSharedGift(giftBodyParamObject);
                    } else {
                        requestGiftPost(postBodyParam);
                    }
                }
            });
        } else {
            // Holders are recycled, so the tag and listener are cleared here; without this a row
            // that cannot be gifted could keep the previous item's click.
            holder.logo.setTag(null);
            holder.logo.setOnClickListener(null);
        }
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_win_rewards, parent, false);
        return new RewardViewHolder(view);
    }

    /**
     * Shows the blocking dialog, then sends the gift asynchronously; the Retrofit service is built
     * again on each call.
     */
    public final void requestGiftPost(GiftPostBodyParam postBodyParam) {
        showProgress();
        ApiService apiService = RetrofitFactory.createDefaultRetrofit(context).create(ApiService.class);
        Call<GiftStampResponseData> giftStampResponseDataCall = apiService.postGiftStamp(postBodyParam, FlyyHelper.getLiveCampaignId(context));
        giftStampResponseDataCall.enqueue(new Callback<GiftStampResponseData>() {
            @Override
            public void onResponse(Call<GiftStampResponseData> call, Response<GiftStampResponseData> response) {
                // The dialog is closed first on every result, since it cannot be cancelled by the
                // user.
                dismissProgress();
                if (response.isSuccessful()) {
                    GiftStampResponseData responseData = response.body();
                    if (responseData != null && responseData.isSuccess()) {
                        Handler handler = FlyyWinRewardsAndGiftsActivity.messageHandler;
                        if (handler != null) {
                            // The message goes out only when the activity has set its static
                            // handler; when it has not, the share sheet still opens.
                            handler.sendEmptyMessage(123);
                        }
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, responseData.getMessage());
                        shareIntent.putExtra(Intent.EXTRA_TEXT, responseData.getShareLink());
                        // The server's message becomes the subject and its share link the body of
                        // a plain-text share chooser.
                        context.startActivity(Intent.createChooser(shareIntent, "Share via"));
                    } else {
                        // A null body or a success flag of false shows the server message when
                        // present, otherwise a fallback text.
                        FlyyHelper.showToast(context, responseData != null && responseData.getMessage() != null ? responseData.getMessage() : "Something went wrong, Please try again.");
                    }
                } else {
                    FlyyHelper.showToast(context, "Something went wrong. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<GiftStampResponseData> call, Throwable t) {
                dismissProgress();
                FlyyHelper.showToast(context, "Unable to connect to the Internet. Please try again.");
            }
        });
    }

    /**
     * Credits a gift received through a share token; the local shareToken shadows the field and
     * comes from the passed object.
     */
    public final void requestSharedGift(GiftBodyParamObject giftBodyParamObject) {
        showProgress();
        String shareToken = giftBodyParamObject.getShareToken();
        String stampId = giftBodyParamObject.getId();
        ApiService apiService = RetrofitFactory.createDefaultRetrofit(context).create(ApiService.class);
        Call<GiftSharedDataResponse> call = apiService.creditGiftShare(shareToken, stampId, FlyyHelper.getLiveCampaignId(context));
        call.enqueue(new Callback<GiftSharedDataResponse>() {
            @Override
            public void onResponse(Call<GiftSharedDataResponse> call, Response<GiftSharedDataResponse> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    GiftSharedDataResponse giftSharedDataResponse = response.body();
                    if (giftSharedDataResponse != null && giftSharedDataResponse.isSuccess()) {
                        Handler handler = FlyyWinRewardsAndGiftsActivity.messageHandler;
                        if (handler != null) {
                            handler.sendEmptyMessage(123);
                        }
                        // Unlike requestGiftPost, success here only shows a toast, falling back to
                        // "Success" when the server sends no message.
                        FlyyHelper.showToast(context, giftSharedDataResponse.getMessage() != null ? giftSharedDataResponse.getMessage() :  "Success");
                    } else {
                        FlyyHelper.showToast(context, giftSharedDataResponse != null && giftSharedDataResponse.getMessage() != null ? giftSharedDataResponse.getMessage() : "Something went wrong, Please try again.");
                    }
                } else {
                    FlyyHelper.showToast(context, "Something went wrong. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<GiftSharedDataResponse> call, Throwable t) {
                // A network failure here closes the dialog and shows a toast, as in
                // requestGiftPost.
                dismissProgress();
                t.printStackTrace();
                FlyyHelper.showToast(context, "Unable to connect to the Internet. Please try again.");
            }
        });
    }

    /**
     * One dialog is created lazily and reused by both requests; setCancelable(false) keeps it open
     * until a callback dismisses it.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.preparing_to_gift));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    /**
     * Matches ids ignoring case, changes only the first match, then rebinds that row so its count,
     * badge and opacity refresh; with no match or an empty list nothing happens.
     */
    public void incrementStampCount(String stampId) {
        if (stamps != null && stamps.size() > 0) {
            for (int i = 0; i < stamps.size(); i++) {
                if (stamps.get(i).getId().equalsIgnoreCase(stampId)) {
                    stamps.get(i).setCount(stamps.get(i).getCount() + 1);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Looks up the count label, logo and badge once per inflated row and applies the body font to
     * the count.
     */
    public class RewardViewHolder extends RecyclerView.ViewHolder {
        public TextView wonCount;
        public FlyySquareImageView logo;
        public LinearLayout countContainer;

        public RewardViewHolder(View itemView) {
            super(itemView);
            wonCount = itemView.findViewById(R.id.tv_gifts_won);
            logo = itemView.findViewById(R.id.iv_logo);
            countContainer = itemView.findViewById(R.id.ll_count);
            wonCount.setTypeface(FlyyHelper.bodyFont);
        }
    }
}
