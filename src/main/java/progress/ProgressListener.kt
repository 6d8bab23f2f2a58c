/*
 * Single-method callback that is handed a progress value as a Long.
 */
package progress

interface ProgressListener {
    fun onProgress(progress: Long)
}
