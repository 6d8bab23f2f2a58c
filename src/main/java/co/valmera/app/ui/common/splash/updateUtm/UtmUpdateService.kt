/*
 * Runs one UTM update per start request on the io scheduler and stops itself when the update
 * finishes or fails. Dependencies are injected in onCreate, and the presenter is given a reference
 * to the service. onDestroy cancels pending work and then clears that reference.
 */
package co.valmera.app.ui.common.splash.updateUtm

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.di.activity.ServiceModule
import app.injection2.DaggerServiceComponent
import app.utm.UtmUpdateView as UtmUpdateMvpPresenter
import co.valmera.app.ValmeraApplication
import data.DataManager
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import scheduler.SchedulerProvider

/** Sends the stored UTM data to the server off the main thread, then stops. */
class UtmUpdateService : Service() {

    @Inject
    lateinit var presenter: UtmUpdateMvpPresenter

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    private val disposable = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        DaggerServiceComponent.builder().applicationComponent((application as ValmeraApplication).component)
            .serviceModule(ServiceModule(this)).build().inject(this)
        presenter.setUpdateService(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Success and error both end in stopSelf(startId), which stops the service only if no
        // newer start request has arrived since; START_NOT_STICKY keeps the system from restarting
        // it after it is killed.
        disposable.add(Completable.fromAction { presenter.updateUtm() }.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui()).subscribe({ stopSelf(startId) }, { stopSelf(startId) }))
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Disposing cancels an update still running so its callback can't call stopSelf on a
        // destroyed service.
        disposable.dispose()
        presenter.setUpdateService(null)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        /** Starts the service while UTM data is stored and not yet sent. */
        @JvmStatic
        fun start(context: Context, dataManager: DataManager) {
            if (dataManager.isUtmAvailable() && !dataManager.isUtmSent()) context.startService(Intent(context, UtmUpdateService::class.java))
        }
    }
}
