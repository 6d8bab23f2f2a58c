/*
 * Nests a URL string inside TestLink. getTestLink() can return null and getUrl() can too, so both
 * need checks before use.
 */
package co.valmera.app.data.model.student;

public class TestLinkModel {

    private TestLink testLink;

    public TestLink getTestLink() {
        return testLink;
    }

    public void setTestLink(TestLink testLink) {
        this.testLink = testLink;
    }

    public static class TestLink {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
