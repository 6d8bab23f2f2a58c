/*
 * Runs device attestation and shares the server's verdict through one LiveData.
 * checkForDeviceIntegrity closes the ValmeraApplication.isAttestationReady gate. On an IO
 * coroutine it then uses Play Integrity or SafetyNet, or reports that Play Services is missing.
 * Each token or error goes to the server through postSafetyNetData, and the data from any
 * successful reply body is posted to attestationData. If a token's upload gets a non-success
 * response, the token is saved as JSON through DataManager, and startAttestation later replays it
 * alongside a fetch of current server data. Callers observe getAttestationData, and logout resets
 * it to null.
 */
package app.support

import androidx.lifecycle.MutableLiveData
import app.support.CardTypes.AttestationError as CardTypes
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.safetynet.DeviceAttestationData
import co.valmera.app.data.model.safetynet.SafetynetData
import co.valmera.app.data.model.safetynet.SafetynetError
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import data.DataManager
import app.support.ViewUtils

object SafetyNetUtil {

    /**
     * Log tag passed to LogUtil.e when an attestation failure is not an ApiException.
     */
    val TAG : String = "SafetyNet"

    /**
     * Any exception thrown in an attestation coroutine lands here and reopens the gate in
     * checkForDeviceIntegrity. Without it, a failed attempt would leave isAttestationReady false
     * and block every later check.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        ValmeraApplication.isAttestationReady = true
    }
    /**
     * Used by the data fetch and pending replay, which do not hold the gate and so leave it as is.
     */
    private val syncExceptionHandler = CoroutineExceptionHandler { _, _ -> }
    /**
     * Single holder shared by every path in this object. It is fed only with postValue, so
     * background coroutines can write to it; if several posts arrive before the main thread runs,
     * observers may see only the last one.
     */
    private val attestationData: MutableLiveData<DeviceAttestationData> = MutableLiveData()


    /**
     * Starts two independent IO coroutines: a replay of any saved upload, then a fetch of current
     * data. Their order of completion is not fixed, so either result may be the last one posted.
     */
    fun startAttestation(dataManager: DataManager) {
        checkForPendingAttestationSync(dataManager)
        // With no nonce available, the fetch is skipped entirely and only the pending replay can
        // run.
        ValmeraApplication.nonce()?.let {
            GlobalScope.launch(Dispatchers.IO + syncExceptionHandler) {
                val response = dataManager.fetchAttestationData(
                    dataManager.getAccessToken(),
                    it
                )
                if (response.isSuccessful) {
                    // A failed response or a null body posts nothing, so observers keep their
                    // previous value.
                    response.body()?.let { it1 -> attestationData.postValue(it1.data) }
                }
            }
        }
    }

    /**
     * Returns the live holder itself, not a copy of its value, so observers receive every later
     * post from any path.
     */
    fun getAttestationData() = attestationData

    /**
     * Replays an upload that was saved after a non-success response in callSafetyNetApi or
     * callPlayIntegrityApi.
     */
    private fun checkForPendingAttestationSync(dataManager: DataManager) {
        // The stored value is the JSON of a SafetynetData, rebuilt here with a TypeToken for that
        // type.
        dataManager.getAttestationData()?.let {
            GlobalScope.launch(Dispatchers.IO + syncExceptionHandler) {
                val response = dataManager.postSafetyNetData(
                    dataManager.getAccessToken(),
                    Gson().fromJson(it, object : TypeToken<SafetynetData>() {}.type)
                )
                if (response.isSuccessful) {
                    // Handle Response
                    attestationData.postValue(response.body()?.data)
                    // The saved entry is cleared only after the server accepts it, so a failed
                    // replay stays stored for the next startAttestation.
                    dataManager.setAttestationData(null)
                } else {
                    response.errorBody()
                }
            }
        }
    }

    /**
     * Here key feeds SafetyNet, projectId feeds Play Integrity, and response chooses between the
     * two through ViewUtils.isTrue.
     */
    fun checkForDeviceIntegrity(dataManager: DataManager, key: String, nonce: String, response: Int, projectId: String) {

        // Only one attestation runs at a time. The flag goes false before the check starts and
        // returns to true in the listeners, the exception handler, or when Play Services is missing.
        if(!ValmeraApplication.isAttestationReady) return
        ValmeraApplication.isAttestationReady = false

        // Play Services is checked and the API is chosen off the main thread. Any throw in this
        // block, such as a non-numeric projectId, reaches exceptionHandler.
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            // SafetyNet
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ValmeraApplication.context) == ConnectionResult.SUCCESS) {
                ValmeraApplication.isAttestationReady = false
                // If ViewUtils.isTrue(response) is true, Play Integrity is used; otherwise
                // SafetyNet is used.
                if (ViewUtils.isTrue(response)) {
                    callPlayIntegrityApi(dataManager, nonce, projectId)
                } else {
                    callSafetyNetApi(dataManager, nonce, key)
                }
            }
            else {
                // The gate reopens before this report is sent, so a new check may start while the
                // report is still in flight.
                ValmeraApplication.isAttestationReady = true
                // Play Services missing: report the error instead of a token
                val response = dataManager.postSafetyNetData(
                    dataManager.getAccessToken(),
                    SafetynetData(
                        data = null,
                        nonce = ValmeraApplication.nonce(),
                        error = SafetynetError(
                            code = CardTypes.PLAY_SERVICES_MISSING.value,
                            message = CardTypes.PLAY_SERVICES_MISSING.message)
                    )
                )
                if (response.isSuccessful) {
                    // Handle Response
                    response.body()?.let { it1 -> attestationData.postValue(it1.data) }
                }
            }
        }

    }

    /**
     * The Task listeners run on the main thread, so each one launches its own IO coroutine before
     * doing the network post.
     */
    private fun callSafetyNetApi(dataManager: DataManager, nonce: String, key: String) {
        // The nonce parameter is sent as its UTF-8 bytes. The upload below instead reads
        // ValmeraApplication.nonce() again.
        SafetyNet.getClient(ValmeraApplication.context).attest(nonce.toByteArray(), key)
            .addOnSuccessListener { attestationRequest ->
                run {
                    GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
                        // A null nonce from ValmeraApplication becomes an empty string here. The
                        // error reports below pass nonce() through unchanged, which may be null.
                        val safetynetData = SafetynetData(
                            data = attestationRequest.jwsResult,
                            nonce = ValmeraApplication.nonce() ?: ""
                        )
                        val response = dataManager.postSafetyNetData(
                            dataManager.getAccessToken(),
                            safetynetData
                        )
                        // Success posts the reply data. Any other response stores the token, while
                        // a thrown exception goes to exceptionHandler and stores nothing.
                        if (response.isSuccessful) {
                            // Handle Response
                            response.body()
                                ?.let { it1 -> attestationData.postValue(it1.data) }
                        } else {
                            // Saved for checkForPendingAttestationSync, which runs on the next
                            // startAttestation.
                            dataManager.setAttestationData(Gson().toJson(safetynetData))
                        }
                        // Reached after either branch, so the gate stays closed until the upload
                        // has finished.
                        ValmeraApplication.isAttestationReady = true
                    }
                }
            }
            .addOnFailureListener { e ->
                run {
                    // On failure the gate reopens at once, before any error report is sent.
                    ValmeraApplication.isAttestationReady = true
                    if (e is ApiException) {
                        // Handle Internal Error
                        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
                            // Status 7 is sent with the fixed ERROR_CODE_7 code and message. Any
                            // other status is sent as OTHER_ERROR_CODES, with the status number as
                            // text for the message; for example, status 8 gives message "8".
                            if(e.statusCode == 7) {
                                val response = dataManager.postSafetyNetData(
                                    dataManager.getAccessToken(),
                                    SafetynetData(
                                        data = null,
                                        nonce = ValmeraApplication.nonce(),
                                        error = SafetynetError(
                                            code = CardTypes.ERROR_CODE_7.value,
                                            message = CardTypes.ERROR_CODE_7.message)
                                    )
                                )
                                if (response.isSuccessful) {
                                    // Handle Response
                                    response.body()
                                        ?.let { it1 -> attestationData.postValue(it1.data) }
                                }
                            } else {
                                val response = dataManager.postSafetyNetData(
                                    dataManager.getAccessToken(),
                                    SafetynetData(
                                        data = null,
                                        nonce = ValmeraApplication.nonce(),
                                        error = SafetynetError(
                                            code = CardTypes.OTHER_ERROR_CODES.value,
                                            message = e.statusCode.toString())
                                    )
                                )
                                if (response.isSuccessful) {
                                    // Handle Response
                                    response.body()
                                        ?.let { it1 -> attestationData.postValue(it1.data) }
                                }
                            }
                        }
                    }
                    else{
                        // A failure that is not an ApiException is only logged. Nothing goes to
                        // the server and attestationData keeps its value.
                        LogUtil.e(TAG,"SafetyNet API Error: ${e.message}")
                    }
                }
            }
    }

    private fun callPlayIntegrityApi(dataManager: DataManager, nonce: String, projectId: String) {
        // This runs inside the coroutine from checkForDeviceIntegrity, so if projectId.toLong()
        // throws on a non-numeric id, exceptionHandler reopens the gate.
        val integrityManager = IntegrityManagerFactory.create(ValmeraApplication.context)

        // Request the integrity token by providing a nonce.
        val integrityTokenResponse = integrityManager.requestIntegrityToken(
            IntegrityTokenRequest.builder()
                .setCloudProjectNumber(projectId.toLong())
                .setNonce(nonce)
                .build())
        // The success and failure handling here mirrors callSafetyNetApi: the token comes from
        // token() rather than jwsResult.
        integrityTokenResponse
            .addOnSuccessListener { attestationRequest ->
                run {
                    GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
                        // Successful playIntegrityTokenRequest. Send the token to the server.
                        val playIntegrityData = SafetynetData(
                            data = attestationRequest.token(),
                            nonce = ValmeraApplication.nonce() ?: ""
                        )
                        val response = dataManager.postSafetyNetData(
                            dataManager.getAccessToken(),
                            playIntegrityData
                        )
                        // As with SafetyNet, only a non-success response saves the token for
                        // replay; an exception reaches exceptionHandler instead.
                        if (response.isSuccessful) {
                            // Handle Response
                            response.body()
                                ?.let { it1 -> attestationData.postValue(it1.data) }
                        } else {
                            dataManager.setAttestationData(Gson().toJson(playIntegrityData))
                        }
                        // The gate reopens only once the upload attempt has completed.
                        ValmeraApplication.isAttestationReady = true
                    }
                }
            }
            .addOnFailureListener { e ->
                run {
                        // The gate reopens immediately, ahead of the error post.
                        ValmeraApplication.isAttestationReady = true
                        if (e is ApiException) {
                            // Handle Internal Error
                            GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
                                // Status 7 maps to ERROR_CODE_7; every other status goes out as
                                // OTHER_ERROR_CODES carrying its number as the message.
                                if(e.statusCode == 7) {
                                    val response = dataManager.postSafetyNetData(
                                        dataManager.getAccessToken(),
                                        SafetynetData(
                                            data = null,
                                            nonce = ValmeraApplication.nonce(),
                                            error = SafetynetError(
                                                code = CardTypes.ERROR_CODE_7.value,
                                                message = CardTypes.ERROR_CODE_7.message
                                            )
                                        )
                                    )
                                    if (response.isSuccessful) {
                                        // Handle Response
                                        response.body()
                                            ?.let { it1 -> attestationData.postValue(it1.data) }
                                    }
                                } else {
                                    val response = dataManager.postSafetyNetData(
                                        dataManager.getAccessToken(),
                                        SafetynetData(
                                            data = null,
                                            nonce = ValmeraApplication.nonce(),
                                            error = SafetynetError(
                                                code = CardTypes.OTHER_ERROR_CODES.value,
                                                message = e.statusCode.toString())
                                        )
                                    )
                                    if (response.isSuccessful) {
                                        // Handle Response
                                        response.body()
                                            ?.let { it1 -> attestationData.postValue(it1.data) }
                                    }
                                }
                            }
                        } else {
                            // Non-ApiException failures are only logged, under the same message
                            // text as the SafetyNet path.
                            LogUtil.e(TAG, "SafetyNet API Error: ${e.message}")
                        }
                }
            }
    }

    /**
     * Signs the user out: the user's stored data goes (the app file keeps the user's id as the
     * previous one, for the next login's user-switch check) and so does the device's attestation.
     */
    fun logout(dataManager: DataManager) {
        // The current user id is captured before clear2 runs.
        dataManager.setOfflineDownloadPrevUserId(dataManager.getCurrentUserId())
        dataManager.clear2()
        // Observers receive null after logout. The pending upload stored through
        // setAttestationData is not touched by this method itself.
        attestationData.postValue(null)
    }
}
