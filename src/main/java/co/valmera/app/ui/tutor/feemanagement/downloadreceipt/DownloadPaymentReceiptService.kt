package co.valmera.app.ui.tutor.feemanagement.downloadreceipt

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Downloads a payment receipt (`param_bundle` → `param_download_url`); its download isn't part of this project. */
class DownloadPaymentReceiptService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
