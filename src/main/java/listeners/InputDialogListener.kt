/*
 * Callbacks for the two buttons of a text-input dialog; each one receives the entered text.
 */
package listeners

interface InputDialogListener {
    fun onNegativeClick(text: String)
    fun onPositiveClick(text: String)
}
