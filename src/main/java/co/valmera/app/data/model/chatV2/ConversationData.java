/*
 * Holds one conversation id string, which stays null until read or set.
 */
package co.valmera.app.data.model.chatV2;

public class ConversationData {

    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
