/*
 * Holds one code string read from a response; it stays null until set.
 */
package co.valmera.app.data.model.batch;

public class BatchCodeResponseModel {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
