package co.valmera.app.data.model

/** A language the app can be shown in: its code, its name in that language, and whether it is the chosen one. */
data class LocaleModel(
    var languageCode: String? = null,
    var name: String? = null,
    var isSelected: Boolean? = null
)
