/*
 * Wraps a list of BottomTabs with a subscription FixedModel and a reviewer flag, all reached
 * through data and all settable.
 */
package co.valmera.app.data.model.tabs;

import co.valmera.app.data.model.wellenia.Fixed.FixedModel;

import java.util.ArrayList;

public class BottomTabsResponse {

    private BottomTabsData data;

    public BottomTabsData getData() {
        return data;
    }

    public void setData(BottomTabsData data) {
        this.data = data;
    }

    public static class BottomTabsData {

        private ArrayList<BottomTabs> tabs;
        private FixedModel subscription;
        private Integer isReviewer;

        public ArrayList<BottomTabs> getTabs() {
            return tabs;
        }

        public void setTabs(ArrayList<BottomTabs> tabs) {
            this.tabs = tabs;
        }

        public FixedModel getSubscription() {
            return subscription;
        }

        public void setSubscription(FixedModel subscription) {
            this.subscription = subscription;
        }

        /**
         * Returns the nullable Integer as stored; despite the is prefix it is not a boolean, so
         * check for null before comparing it with a value.
         */
        public Integer isReviewer() {
            return isReviewer;
        }

        public void setReviewer(Integer isReviewer) {
            this.isReviewer = isReviewer;
        }
    }
}
