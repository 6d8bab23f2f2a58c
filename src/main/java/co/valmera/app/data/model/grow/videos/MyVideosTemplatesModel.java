/*
 * Holds a page of the tutor's videos: a status, a VideoList and a toClear flag. The videos sit one
 * level down, in VideoList's myVideosList, and every level starts null. A reader must check list,
 * then myVideosList, before looping.
 */
package co.valmera.app.data.model.grow.videos;

import java.util.ArrayList;

/** A page of the tutor's own videos. */
public class MyVideosTemplatesModel {

    private String status;
    private VideoList list;
    /**
     * A Boolean object rather than a boolean, so it can be null as well as true or false, and
     * unboxing a null would throw.
     */
    private Boolean toClear;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public VideoList getList() {
        return list;
    }

    public void setList(VideoList list) {
        this.list = list;
    }

    public Boolean getToClear() {
        return toClear;
    }

    public void setToClear(Boolean toClear) {
        this.toClear = toClear;
    }

    public static class VideoList {

        private ArrayList<MyVideoTemplateModel> myVideosList;

        public ArrayList<MyVideoTemplateModel> getMyVideosList() {
            return myVideosList;
        }

        public void setMyVideosList(ArrayList<MyVideoTemplateModel> myVideosList) {
            this.myVideosList = myVideosList;
        }
    }
}
