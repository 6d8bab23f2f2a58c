/*
 * Wraps a ConversationData under data, null until read or set.
 */
package co.valmera.app.data.model.chatV2;

public class ConversationResponse {

    private ConversationData data;

    public ConversationData getData() {
        return data;
    }

    public void setData(ConversationData data) {
        this.data = data;
    }
}
