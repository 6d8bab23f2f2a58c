/*
 * Collects a user's stamp campaign: its name, id, theme, two banners, user offers, stamp rules,
 * stamps and a success flag. Only getters are declared, so every field keeps its Java default
 * unless something outside fills it.
 */
package velnenix.com.flyy.model.scratch;

import com.google.gson.JsonObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import velnenix.com.flyy.model.FlyyUserOffer;

public class UserStampsResponse implements Serializable {
    private String campaignBanner1;
    private String campaignBanner2;
    private ArrayList<FlyyUserOffer> flyyUserOffers;
    /**
     * Holds a single String, not a list.
     */
    private String gameRulesObjectArrayList;
    private int id;
    private String name;
    private String showTheme;
    /**
     * A single rule object, kept apart from the rule list below.
     */
    private StampRulesObject singleStampRuleObject;
    private ArrayList<StampRulesObject> stampRulesObjectArrayList;
    private ArrayList<StampsObject> stampsObjectArrayList;
    /**
     * Kept as a raw Gson JsonObject, so callers read the stamp counts by key rather than through
     * typed fields.
     */
    private JsonObject stampsWithCount;
    private boolean success;

    public String getCampaignBanner1() {
        return campaignBanner1;
    }

    public String getCampaignBanner2() {
        return campaignBanner2;
    }

    public ArrayList<FlyyUserOffer> getFlyyUserOffers() {
        return flyyUserOffers;
    }

    public String getGameRulesObjectArrayList() {
        return gameRulesObjectArrayList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShowTheme() {
        return showTheme;
    }

    public StampRulesObject getSingleStampRuleObject() {
        return singleStampRuleObject;
    }

    public ArrayList<StampRulesObject> getStampRulesObjectArrayList() {
        return stampRulesObjectArrayList;
    }

    public ArrayList<StampsObject> getStampsObjectArrayList() {
        return stampsObjectArrayList;
    }

    public JsonObject getStampsWithCount() {
        return stampsWithCount;
    }

    public boolean isSuccess() {
        return success;
    }
}
