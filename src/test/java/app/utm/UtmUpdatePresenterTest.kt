/*
 * Drives UtmUpdatePresenter over a real DataManagerImpl backed by app preferences. buildParams
 * turns a UTM model and a referral string into request fields. onRetry, given a bundle and an API
 * tag, is expected to store both in the data manager.
 */
package app.utm

import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import api.AppApiHelper
import app.prefs.AppPreferences
import co.valmera.app.data.model.utm.UtmModel
import data.DataManagerImpl
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import scheduler.SchedulerProviderImpl

@RunWith(RobolectricTestRunner::class)
class UtmUpdatePresenterTest {

    @Test
    fun retryAfterTokenRefreshSavesTheUtmDataAndParamsCarryIt() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val dataManager = DataManagerImpl(AppApiHelper(), AppPreferences(context, "valmera_pref", "valmera_pref_app"))
        val presenter = UtmUpdatePresenter(dataManager, SchedulerProviderImpl(), CompositeDisposable())
        val utm = UtmModel().apply { utm_source = "newsletter"; utm_campaign = "spring" }

        // utm_source is expected in the utmSource field, and the second argument in referStr.
        assertEquals("newsletter", presenter.buildParams(utm, "ref-7").get("utmSource").asString)
        assertEquals("ref-7", presenter.buildParams(utm, "ref-7").get("referStr").asString)

        val bundle = Bundle()
        bundle.putSerializable("PARAM_UTM_DATA", utm)
        bundle.putString("PARAM_UTM_STR", "ref-7")
        // onRetry gets the model under PARAM_UTM_DATA, the string under PARAM_UTM_STR and the tag
        // API_UPDATE_UTM. The campaign and referral string are then read back from the data
        // manager.
        presenter.onRetry(bundle, "API_UPDATE_UTM")

        assertEquals("spring", dataManager.getUtmDataModel()?.utm_campaign)
        assertEquals("ref-7", dataManager.getReferralUrlString())
    }
}
