package co.valmera.app

import android.app.Application
import android.content.Context
import app.analytics.AnalyticsTracker
import app.di.activity.ApplicationModule
import app.injection2.ApplicationComponent
import app.injection2.DaggerApplicationComponent
import events.RxBus
import co.valmera.app.data.model.chatV2.events.SocketEventRxBus
import co.valmera.app.ui.common.offline.manager.OfflineManager
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.RenderersFactory
import download.DownloadSocketNotifier

/** The app: builds the application-wide component and keeps the app context for helpers. */
class ValmeraApplication : Application() {

    lateinit var component: ApplicationComponent
        private set

    val eventBus = RxBus()

    override fun onCreate() {
        super.onCreate()
        context = this
        component = DaggerApplicationComponent.builder().applicationModule(ApplicationModule(this)).build()
        component.inject(this)
    }

    fun getTracker(): AnalyticsTracker = AnalyticsTracker.apply { setDataManager(component.dataManager()) }

    companion object {
        @JvmStatic
        lateinit var context: Context
            private set

        /** Failed calls retried in a row; a success resets it. */
        @JvmField
        var apiRetryCount = 0

        /** Whether this run got its analytics session token. */
        @JvmField
        var isSessionTokenSet = false
        /** False while a device attestation runs; SafetyNetUtil starts one only when true. */
        @JvmStatic
        var isAttestationReady = true

        /** The nonce of the server's last SafetyNet card, which attestations are reported with. */
        @JvmStatic
        var attestationNonce: String? = null

        @JvmStatic
        fun nonce(): String? = attestationNonce

        /** This device's id (Settings.Secure.ANDROID_ID), sent with an e-mail verification. */
        @JvmStatic
        fun getFingerprintId(): String? =
            android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID)
    }

    /** The download bus: progress, recorded and updated downloads, which the content lists redraw from. */
    val socketEventRxBus = SocketEventRxBus()

    val offlineManager: OfflineManager by lazy { OfflineManager(component.dataManager(), DownloadSocketNotifier(this, component.dataManager())) }

    private var securedDownloads = -1
    private var downloadMode = 0

    /** Whether the next downloads are secured (the content's securedDownloads flag). */
    fun setSecuredDownloads(value: Int) {
        securedDownloads = value
    }

    /** Where the next downloads come from (1 batch, 2 course). */
    fun setDownloadMode(mode: Int) {
        downloadMode = mode
    }

    fun getRenderersFactory(preferExtensionDecoders: Boolean): RenderersFactory =
        DefaultRenderersFactory(this).setEnableDecoderFallback(preferExtensionDecoders)
            .setExtensionRendererMode(
                if (preferExtensionDecoders) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
            )
}
