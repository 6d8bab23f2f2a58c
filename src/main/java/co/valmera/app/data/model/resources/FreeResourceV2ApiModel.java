/*
 * Wraps one folder page's data. getData() yields a FreeResourceData holding sub-folder models,
 * video items and sharing-dialog data. Each field is a plain reference that starts null, and the
 * getters return the stored lists themselves, so callers share them and can change them.
 */
package co.valmera.app.data.model.resources;

import co.valmera.app.data.model.freeresources.FolderDetailModel;
import co.valmera.app.ui.common.appSharability.data.AppSharingData;

import java.util.ArrayList;

public class FreeResourceV2ApiModel {

    /**
     * May be null, so check it before calling getFolders or getVideos.
     */
    private FreeResourceData data;

    public FreeResourceData getData() {
        return data;
    }

    public void setData(FreeResourceData data) {
        this.data = data;
    }

    /** One page of a resource folder: its sub-folders and videos, and what its share dialog shows. */
    public static class FreeResourceData {

        private ArrayList<FolderDetailModel> folders;
        /**
         * Holds YoutubeItemModel entries, each with a nullable id, title and URL.
         */
        private ArrayList<YoutubeItemModel> videos;
        private AppSharingData shareabilityDialogData;

        public ArrayList<FolderDetailModel> getFolders() {
            return folders;
        }

        public void setFolders(ArrayList<FolderDetailModel> folders) {
            this.folders = folders;
        }

        public ArrayList<YoutubeItemModel> getVideos() {
            return videos;
        }

        public void setVideos(ArrayList<YoutubeItemModel> videos) {
            this.videos = videos;
        }

        public AppSharingData getShareabilityDialogData() {
            return shareabilityDialogData;
        }

        public void setShareabilityDialogData(AppSharingData shareabilityDialogData) {
            this.shareabilityDialogData = shareabilityDialogData;
        }
    }
}
