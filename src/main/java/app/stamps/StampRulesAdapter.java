/*
 * Lists the ways to earn stamps, each row showing a logo, what to do, how to do it, today's
 * progress against the daily maximum and an optional action label. Tapping a row builds a new
 * themed dialog for that rule, whose action button opens the rule's URL and then closes the
 * dialog. Fonts and theme colours come from FlyyHelper, both in each row's holder and in the
 * dialog.
 */
package app.stamps;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.scratch.StampRulesObject;

import app.common.DebouncedClickListener;
import app.common.FlyyHelper;
import app.common.SimpleListener;

public class StampRulesAdapter extends RecyclerView.Adapter<StampRulesAdapter.RuleViewHolder> {

    public Context context;
    public ArrayList<StampRulesObject> rules;
    /**
     * Static, so each new adapter replaces the listener for every instance; the cast requires the
     * context to implement SimpleListener.
     */
    public static SimpleListener host;

    public StampRulesAdapter(Context context, ArrayList<StampRulesObject> rules) {
        this.context = context;
        this.rules = rules;
        host = (SimpleListener) context;
    }

    @Override
    public int getItemCount() {
        return rules != null && rules.size() > 0 ? rules.size() : 0;
    }

    @Override
    public void onBindViewHolder(RuleViewHolder holder, int position) {
        StampRulesObject ruleItem = rules.get(position);
        FlyyHelper.loadImageWithLoader(holder.logo.getContext(), ruleItem.getLogo(), holder.logo);
        // Text fields are set only when the rule supplies them; the strings are parsed as HTML.
        if (ruleItem.getWhatTo() != null) {
            holder.whatTo.setText(FlyyHelper.parseHtml(ruleItem.getWhatTo()));
        }
        if (ruleItem.getHowTo() != null) {
            holder.howTo.setText(FlyyHelper.parseHtml(ruleItem.getHowTo()));
        }
        // Locale.ENGLISH keeps the digits Western whatever the device locale; example: 2 earned of
        // a maximum of 5 shows "Daily: 2/5".
        holder.dailyLimit.setText(String.format(Locale.ENGLISH, "Daily: %d/%d", ruleItem.getEarnedToday(), ruleItem.getMaxCount()));
        // Rules with a null or empty button text hide the label, and the same test decides the
        // dialog's action row below.
        if (ruleItem.getButtonText() != null && !ruleItem.getButtonText().isEmpty()) {
            holder.actionText.setVisibility(View.VISIBLE);
            holder.actionText.setText(ruleItem.getButtonText());
        } else {
            holder.actionText.setVisibility(View.GONE);
        }

        // The rule is stored on the row view so the listener reads the currently bound item after
        // recycling.
        holder.container.setTag(ruleItem);
        holder.container.setOnClickListener(new DebouncedClickListener(1000) {
            @Override
            public void onDebouncedClick(View view) {
                StampRulesObject ruleItem = (StampRulesObject) view.getTag();
                // A fresh view and dialog are built on every tap; the dialog can be closed by back
                // or by touching outside.
                View scratchContainer = LayoutInflater.from(context).inflate(R.layout.dialog_selected_stamp_with_action_flyy, null);
                Dialog rulesPreview;
                rulesPreview = new Dialog(context);
                rulesPreview.setContentView(scratchContainer);
                rulesPreview.setCancelable(true);
                rulesPreview.setCanceledOnTouchOutside(true);
                LinearLayout action = scratchContainer.findViewById(R.id.ll_action);
                ImageView logo = scratchContainer.findViewById(R.id.iv_logo);
                TextView title = scratchContainer.findViewById(R.id.tv_title);
                TextView description = scratchContainer.findViewById(R.id.tv_decription);
                // LinkMovementMethod makes links inside the parsed HTML description clickable.
                description.setMovementMethod(LinkMovementMethod.getInstance());
                TextView actionText = scratchContainer.findViewById(R.id.tv_action_name);
                FlyyHelper.applyThemedBackground(scratchContainer.findViewById(R.id.dialog_bg_screen), "_flyy_sp_current_dark_theme_offers_card_bg_color");
                FlyyHelper.applyTextColor(title, "_flyy_sp_current_dark_theme_labels_text_color");
                FlyyHelper.applyTextColor(description, "_flyy_sp_current_dark_theme_labels_text_color");
                description.setMovementMethod(LinkMovementMethod.getInstance());
                title.setTypeface(FlyyHelper.headingFont);
                actionText.setTypeface(FlyyHelper.headingFont);
                description.setTypeface(FlyyHelper.bodyFont);
                FlyyHelper.loadImageWithLoader(logo.getContext(), ruleItem.getLogo(), logo);
                title.setText(FlyyHelper.parseHtml(ruleItem.getWhatTo()));
                if (ruleItem.getButtonText() != null && !ruleItem.getButtonText().isEmpty()) {
                    action.setVisibility(View.VISIBLE);
                    actionText.setText(ruleItem.getButtonText());
                } else {
                    action.setVisibility(View.GONE);
                }
                description.setText(FlyyHelper.parseHtml(ruleItem.getHowTo()));

                // This listener captures the tapped rule, so the action and the dismiss refer to
                // the dialog that was opened.
                action.setOnClickListener(new DebouncedClickListener(1000) {
                    @Override
                    public void onDebouncedClick(View view) {
                        try {
                            // A null or empty action opens nothing but still closes the dialog.
                            if (ruleItem.getAction() != null && ruleItem.getAction().length() > 0) {
                                FlyyHelper.openUrl(context, ruleItem.getAction());
                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            FlyyHelper.showToast(context, " No action found!");
                        }
                        rulesPreview.dismiss();
                    }
                });
                // The window's current attributes are copied first so only width, height and
                // gravity change; they are applied before show so the dialog opens full width and
                // centred.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(rulesPreview.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                rulesPreview.getWindow().setAttributes(lp);
                rulesPreview.show();
            }
        });
    }

    @Override
    public RuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_stamp_rules, parent, false);
        return new RuleViewHolder(v);
    }

    /**
     * An inner class, so it reads the adapter's context to choose the dark or the normal button
     * style once per inflated row.
     */
    public class RuleViewHolder extends RecyclerView.ViewHolder {

        public ImageView logo;
        public TextView whatTo;
        public TextView howTo;
        public TextView dailyLimit;
        public LinearLayout container;
        public TextView actionText;

        public RuleViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_logo);
            whatTo = itemView.findViewById(R.id.tv_what_to);
            howTo = itemView.findViewById(R.id.tv_how_to);
            dailyLimit = itemView.findViewById(R.id.tv_daily_limit);
            container = itemView.findViewById(R.id.ll_main_container);
            actionText = itemView.findViewById(R.id.tv_action);
            whatTo.setTypeface(FlyyHelper.headingFont);
            howTo.setTypeface(FlyyHelper.bodyFont);
            actionText.setTypeface(FlyyHelper.bodyFont);
            dailyLimit.setTypeface(FlyyHelper.bodyFont);
            FlyyHelper.applyTextColor(whatTo, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyHelper.applyTextColor(howTo, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyHelper.applyTextColor(dailyLimit, "_flyy_sp_current_dark_theme_labels_text_color");

            // Dark mode fills the action label with the theme button colour and heading text
            // colour; otherwise the current theme's fill is used.
            if (FlyyHelper.isDarkMode(context)) {
                FlyyHelper.applyThemedFill(actionText, "_flyy_sp_current_dark_theme_button_bg_color");
                FlyyHelper.applyTextColor(actionText, "_flyy_sp_current_dark_theme_heading_text_color");
            } else {
                FlyyHelper.applyCurrentThemeFill(actionText);
            }
        }
    }
}
