/*
 * Sends or resends a one-time code by SMS or email, and checks a code entered for a phone number
 * or an email address. Each step is published as a Resource on LiveData. Every request goes
 * through DataManager as an Rx stream that is subscribed on the io scheduler, observed on the ui
 * scheduler and added to the injected CompositeDisposable. Sending and resending share one request
 * builder and one LiveData, and the two verify paths share the other LiveData. A hash stored
 * through setOtpHash is read each time a send or resend request is built, so it must be set before
 * those calls to be included.
 */
package verification.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.injection.WrappedRetrofitException
import io.reactivex.disposables.CompositeDisposable
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.ApiRetryListener
import co.valmera.app.ui.base.BaseActivity2
import co.valmera.app.ui.base.Resource
import app.support.CardTypes
import data.DataManager
import com.google.gson.JsonObject
import javax.inject.Inject
import scheduler.SchedulerProvider
import app.support.ViewUtils

class OtpViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    val schedulerProvider: SchedulerProvider,
    private val base: BaseActivity2
) : ViewModel(), ApiRetryListener{
    /**
     * Shared by sendOtp and resendOtp, so an observer cannot tell which call produced a state; on
     * success it holds the response's data, not the whole response.
     */
    private val generateOtpResult = MutableLiveData<Resource<GenerateOtpResponse>>()
    /**
     * Shared by verifyMobileOtp and verifyEmailOtp; on success it holds the whole response model,
     * so the token and user stay reachable from it.
     */
    private var baseResult = MutableLiveData<Resource<BaseResponseModel>>()
    /**
     * Stays null until setOtpHash is called; while null, the otpHash key is left out of send and
     * resend requests entirely.
     */
    private var otpHash: String? = null

    /**
     * Posts the session id, the code, the mobile number and the country extension with the current
     * access token, and the outcome lands on baseResult.
     */
    fun verifyMobileOtp(
        sessionId: Long,
        otp: String,
        phoneNo: String?,
        countryExt: String?
    ) {
        // Set on the calling thread before the request starts; LiveData.setValue must run on the
        // main thread.
        baseResult.value = Resource.loading()

        compositeDisposable.add(
            dataManager.verifyOtp(
                dataManager.getAccessToken(),
                buildVerifyOtpRequest(sessionId, otp, phoneNo, countryExt)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        // The answer names the verified user's session: a login by OTP keeps its token.
                        it.getData()?.getToken()?.let { token -> dataManager.setAccessToken(token) }
                        baseResult.value = Resource.success(it)
                    },
                    {
                        // Unlike the send paths, the error keeps the whole wrapped exception; a
                        // throwable that is not a RetrofitException is wrapped as null, because
                        // as? yields null.
                        baseResult.value =
                            Resource.error(WrappedRetrofitException(it as? RetrofitException))
                    }
                )
        )
    }

    /**
     * Exposes the same DataManager that verifyEmailOtp writes session state into, so callers read
     * the email and token it stored.
     */
    fun getDataManager(): DataManager {
        return dataManager
    }

    /**
     * Every key is always present: Gson stores a null string as JSON null, so sessionId 42 with
     * otp "1234" and no phone gives {"sessionId":42,"otp":"1234","mobile":null,"countryExt":null}.
     */
    private fun buildVerifyOtpRequest(
        sessionId: Long,
        otpFromSMS: String?,
        phoneNo: String?,
        countryExt: String?
    ): JsonObject {
        return JsonObject().apply {
            addProperty("sessionId", sessionId)
            addProperty("otp", otpFromSMS)
            addProperty("mobile", phoneNo)
            addProperty("countryExt", countryExt)
        }
    }

    /**
     * When viaSms is false, phoneNo is sent as the email address and countryExt is dropped.
     */
    fun sendOtp(
        phoneNo: String?,
        orgId: Int?,
        eventType: String?,
        countryExt: String?,
        viaSms: Boolean,
        requestFor: String?
    ) {
        generateOtpResult.value = Resource.loading()

        // On failure only the server's error message survives, inside a plain Error; it is null
        // when the throwable is not a RetrofitException or carries no error.
        compositeDisposable.add(
            dataManager.generateOtp(
                buildGenerateOtpRequest(
                    phoneNo,
                    orgId,
                    otpHash,
                    eventType,
                    countryExt,
                    viaSms,
                    requestFor
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { generateOTPResponse ->
                        generateOtpResult.value =
                            Resource.success(generateOTPResponse.data)
                    },
                    { throwable ->
                        generateOtpResult.value =
                            Resource.error(
                                Error(WrappedRetrofitException(throwable as? RetrofitException).error?.errorMessage)
                            )
                    }
                )
        )
    }

    /**
     * Passing null removes the hash from every later send or resend request.
     */
    fun setOtpHash(otpHash: String?) {
        this.otpHash = otpHash
    }

    /**
     * With bankDetails left at its null default, no bankDetails object is sent.
     */
    fun verifyEmailOtp(sessionId: Long, otp: String, emailId: String?, bankDetails: HashMap<String, String>? = null) {
        baseResult.value = Resource.loading()
        compositeDisposable.add(
            dataManager.verifyEmailOtp(
                dataManager.getAccessToken(),
                buildVerifyEmailRequest(sessionId, otp, emailId, bankDetails)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        // Session state is written before success is published, so an observer
                        // reading dataManager on success sees the new email and token. If data is
                        // missing, the email setters receive null and the stored token and expiry are kept.
                        getDataManager().setCurrentUserEmail(it.getData()?.getUser()?.getEmail())
                        getDataManager().setLastUsedEmail(it.getData()?.getUser()?.getEmail())
                        it.getData()?.getToken()?.let { token -> getDataManager().setAccessToken(token) }
                        it.getData()?.getTokenExpiryTime()?.let { expiry -> getDataManager().setTokenExpiryTime(expiry) }
                        baseResult.value = Resource.success(it)
                    },
                    {
                        baseResult.value =
                            Resource.error(WrappedRetrofitException(it as? RetrofitException))
                    }
                )
        )
    }

    /**
     * Adds the device fingerprint id from the application next to the session id, the code and the
     * email.
     */
    private fun buildVerifyEmailRequest(sessionId: Long, otp: String?, emailId: String?, bankDetails: HashMap<String, String>?): JsonObject {
        return JsonObject().apply {
            addProperty("sessionId", sessionId)
            addProperty("otp", otp)
            addProperty("email", emailId)
            addProperty("fingerprintId", ValmeraApplication.getFingerprintId())
            // Each field is looked up by its CardTypes.BankDetailKey value, and a missing key
            // gives JSON null, so the nested object always has all five fields; a map holding only
            // the IFSC entry sends ifscCode with a value and the other four as null.
            bankDetails?.let {
                add("bankDetails", JsonObject().apply {
                    addProperty("ifscCode", bankDetails[CardTypes.BankDetailKey.IFSC_CODE.value])
                    addProperty("beneficiaryName", bankDetails[CardTypes.BankDetailKey.BENEFICIARY_NAME.value])
                    addProperty("accountNumber", bankDetails[CardTypes.BankDetailKey.ACCOUNT_NUMBER.value])
                    addProperty("reason", bankDetails[CardTypes.BankDetailKey.REASON_OF_CHANGE.value])
                    addProperty("relationshipWithBeneficiary", bankDetails[CardTypes.BankDetailKey.RELATIONSHIP_WITH_BENEFICIARY.value])
                })
            }
        }
    }

    /**
     * Builds the same request as sendOtp, including the stored hash, but sends it through
     * dataManager.resendOtp; the outcome goes to the same LiveData and is handled the same way.
     */
    fun resendOtp(
        phoneNo: String?, orgId: Int?, eventType: String?,
        countryExt: String?, viaSms: Boolean, requestFor: String?
    ) {
        generateOtpResult.value = Resource.loading()

        compositeDisposable.add(
            dataManager.resendOtp(
                buildGenerateOtpRequest(
                    phoneNo,
                    orgId,
                    otpHash,
                    eventType,
                    countryExt,
                    viaSms,
                    requestFor
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { generateOTPResponse ->
                        generateOtpResult.value =
                            Resource.success(generateOTPResponse.data)
                    },
                    { throwable ->
                        generateOtpResult.value =
                            Resource.error(
                                Error(WrappedRetrofitException(throwable as? RetrofitException).error?.errorMessage)
                            )
                    }
                )
        )
    }

    private fun buildGenerateOtpRequest(
        phoneNo: String?,
        orgId: Int?,
        otpHash: String?,
        eventType: String?,
        countryExt: String?,
        viaSms: Boolean,
        requestFor: String?
    ): JsonObject {
        return JsonObject().apply {
            // SMS requests carry countryExt, mobile and viaSms=1; email requests carry email and
            // viaEmail=1 and never countryExt.
            if (viaSms) {
                addProperty("countryExt", countryExt)
                addProperty("mobile", phoneNo)
                addProperty("viaSms", 1)
            } else {
                addProperty("email", phoneNo)
                addProperty("viaEmail", 1)
            }
            // requestFor is added only when ViewUtils.isNotEmpty accepts it; orgId and eventType
            // are always added, as JSON null when they are null.
            if (ViewUtils.isNotEmpty(requestFor)) addProperty("requestFor", requestFor)
            addProperty("orgId", orgId)
            addProperty("eventType", eventType)
            // Unlike the fields above, a null hash leaves out the key rather than sending JSON
            // null.
            otpHash?.let {
                addProperty("otpHash", it)
            }
        }
    }

    /**
     * Exposed as read-only LiveData, so only this class can post states.
     */
    fun getBaseLiveData(): LiveData<Resource<BaseResponseModel>> = baseResult
    fun getGenerateOtpLiveData(): LiveData<Resource<GenerateOtpResponse>> = generateOtpResult

    /**
     * Each ApiRetryListener call forwards to the injected activity, so the view model holds a
     * reference to it.
     */
    override fun setLoading(show: Boolean) {
        base.setLoading(show)
    }

    override fun showMessage(data: Bundle?, action: String?) {
        base.showMessage(data, action)
    }

    /**
     * Returns whatever organization the activity holds, which may be null.
     */
    override fun getOrganizationDetails(): OrganizationDetails? {
        return base.getOrganizationDetails()
    }

    override fun getParentOrganizationDetails(): OrganizationDetails? {
        return base.getParentOrganizationDetails()
    }

    override fun showError(retrofitException: RetrofitException?, data: Bundle?, action: String?) {
        base.showError(retrofitException, data, action)
    }
}
