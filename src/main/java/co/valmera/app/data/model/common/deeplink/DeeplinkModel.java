/*
 * Holds a deeplink target: a screen with string parameters and an optional Gson JsonObject of
 * variables. It is Serializable so it can be stored or passed as a whole. Java serialization
 * writes only the seven String fields named in serialPersistentFields. The variables object is not
 * in that list; writeObject writes it as JSON text after those fields, and readObject parses it
 * back. The two methods must keep the same order: default fields first, then the one extra object.
 */
package co.valmera.app.data.model.common.deeplink;

import com.google.gson.JsonObject;

public class DeeplinkModel implements java.io.Serializable {

    private String screen;
    private String paramOne;
    private String paramTwo;
    private JsonObject variables;

    /**
     * Lists each serialized String field by its exact name. A field added to the class but left
     * out of this list is dropped when the object is serialized, and a listed name with no
     * matching field fails serialization.
     */
    private static final java.io.ObjectStreamField[] serialPersistentFields = {
            new java.io.ObjectStreamField("screen", String.class),
            new java.io.ObjectStreamField("paramOne", String.class),
            new java.io.ObjectStreamField("paramTwo", String.class),
            new java.io.ObjectStreamField("paramSource", String.class),
            new java.io.ObjectStreamField("clickSource", String.class),
            new java.io.ObjectStreamField("paramThree", String.class),
            new java.io.ObjectStreamField("paramFour", String.class)
    };

    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        out.defaultWriteObject();
        // A null variables is written as a null object, so readObject can tell it apart from a
        // JSON object and restore null.
        out.writeObject(variables == null ? null : variables.toString());
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Read after defaultReadObject to match the write order; the cast expects exactly the
        // String or null that writeObject wrote.
        String json = (String) in.readObject();
        variables = json == null ? null : new com.google.gson.Gson().fromJson(json, JsonObject.class);
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getParamOne() {
        return paramOne;
    }

    public void setParamOne(String paramOne) {
        this.paramOne = paramOne;
    }

    public String getParamTwo() {
        return paramTwo;
    }

    public void setParamTwo(String paramTwo) {
        this.paramTwo = paramTwo;
    }

    public JsonObject getVariables() {
        return variables;
    }

    public void setVariables(JsonObject variables) {
        this.variables = variables;
    }

    /**
     * Declared after the accessors, but still one of the names in serialPersistentFields, so it is
     * serialized like screen.
     */
    private String paramSource;

    public String getParamSource() {
        return paramSource;
    }

    public void setParamSource(String paramSource) {
        this.paramSource = paramSource;
    }

    private String clickSource;

    public String getClickSource() {
        return clickSource;
    }

    public void setClickSource(String clickSource) {
        this.clickSource = clickSource;
    }

    private String paramThree;

    public String getParamThree() {
        return paramThree;
    }

    public void setParamThree(String paramThree) {
        this.paramThree = paramThree;
    }

    private String paramFour;

    public String getParamFour() {
        return paramFour;
    }

    public void setParamFour(String paramFour) {
        this.paramFour = paramFour;
    }
}
