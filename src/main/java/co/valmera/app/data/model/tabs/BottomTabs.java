/*
 * Plain bean with getter and setter pairs for a tab's name, icon, tag, query, search flag and
 * category id; it holds no logic.
 */
package co.valmera.app.data.model.tabs;

public class BottomTabs {

    private String name;
    private String icon;
    private String tag;
    private String query;
    /**
     * A boxed Integer, so null is possible, and unboxing it into an int throws.
     */
    private Integer showSearch;
    /**
     * Stored as a String, unlike the Int tabCategory of the profile Tab model.
     */
    private String tabCategoryId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public Integer getShowSearch() {
        return showSearch;
    }

    public void setShowSearch(Integer showSearch) {
        this.showSearch = showSearch;
    }

    public String getTabCategoryId() {
        return tabCategoryId;
    }

    public void setTabCategoryId(String tabCategoryId) {
        this.tabCategoryId = tabCategoryId;
    }
}
