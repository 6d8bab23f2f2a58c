package co.valmera.app.data.model.grow.videos

/** What a new video is made from: the template, its theme and team, and the title and thumbnail. */
class TemplateForm {
    var themeId: String? = null
    var teamId: String? = null
    var templateId: String? = null
    var title: String? = null
    var thumbnailUrl: String? = null
}
