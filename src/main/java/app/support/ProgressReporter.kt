package app.support

import progress.ProgressListener

class ProgressReporter(private val current: Long, private val total: Long, val listener: ProgressListener?) :
    Runnable {
    override fun run() {
        // Integer division truncates, so 37 of 200 gives 18. A total of zero reports
        // 100, as there is nothing left to transfer.
        val p = if (total == 0L) 100L else 100 * current / total
        if (listener != null) {
            listener.onProgress(p)
        }
    }
}
