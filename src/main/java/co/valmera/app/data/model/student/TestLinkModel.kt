package co.valmera.app.data.model.student

class TestLinkModel {
    var testLink: TestLink = TestLink()

    class TestLink
}
