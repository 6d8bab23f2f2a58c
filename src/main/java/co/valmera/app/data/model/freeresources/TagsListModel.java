/*
 * Nests a list of NameId tags one level down: the top model holds a TagsList, and the TagsList
 * holds the list. Both start null and have setters, so a reader must check the TagsList and then
 * its list before looping.
 */
package co.valmera.app.data.model.freeresources;

import co.valmera.app.data.model.base.NameId;

import java.util.ArrayList;

public class TagsListModel {

    private TagsList tagsList;

    public TagsList getTagsList() {
        return tagsList;
    }

    public void setTagsList(TagsList tagsList) {
        this.tagsList = tagsList;
    }

    public static class TagsList {

        private ArrayList<NameId> list;

        public ArrayList<NameId> getList() {
            return list;
        }

        public void setList(ArrayList<NameId> list) {
            this.list = list;
        }
    }
}
