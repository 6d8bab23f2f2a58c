package co.valmera.app.data.model.grow.videos

/** A text field of a video template, with its length limits and the text to start from. */
class Variable {
    var variableName: String? = null
    var fieldTitle: String? = null
    var minCharacters: Int = 0
    var maxCharacters: Int = Int.MAX_VALUE
    var preFilledText: String? = ""
}
