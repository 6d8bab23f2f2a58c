package co.valmera.app.data.model.jwplayer;

/** A help video the app offers on a screen, by its type. */
public class HelpVideoData {

    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
