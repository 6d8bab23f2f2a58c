package co.valmera.app.ui.common.edituserprofile

import android.content.Intent
import android.os.Bundle
import app.support.CardTypes
import callbacks.BottomSheetCallback
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.databinding.ActivityEditUserProfileBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.edituserprofile.bottomsheets.EmailAddressBottomSheet
import co.valmera.app.ui.common.edituserprofile.bottomsheets.OtpVerifyBottomSheet

/**
 * Edits a profile section; here the e-mail: the e-mail sheet checks the new address, the OTP
 * sheet verifies it, and the section goes back to the profile with RESULT_OK, its e-mail row
 * showing the verified address.
 */
class EditUserProfile : BaseActivity(), BottomSheetCallback {

    lateinit var binding: ActivityEditUserProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityEditUserProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        binding.tvEmail.text = dataManager.getCurrentUserEmail()
        EmailAddressBottomSheet().also { sheet ->
            sheet.vmFactory = viewModelFactory
            sheet.onEmailAvailableListener = { email ->
                OtpVerifyBottomSheet(viewModelFactory, email, this, null).show(supportFragmentManager, "OtpVerifyBottomSheet")
            }
        }.show(supportFragmentManager, "EmailAddressBottomSheet")
    }

    override fun onEmailVerified() {
        binding.tvEmail.text = dataManager.getCurrentUserEmail()
        val section = intent.getBundleExtra(EXTRA_SECTION)?.getParcelable<InfoAdapterModel>(EXTRA_SECTION)
        section?.subSections?.filter { it.type == CardTypes.InfoType.EMAIL.value }?.forEach { it.value = dataManager.getCurrentUserEmail() }
        setResult(RESULT_OK, Intent().putExtras(intent).putExtra(EXTRA_SECTION, Bundle().apply { putParcelable(EXTRA_SECTION, section) }))
        finish()
    }

    companion object {
        private const val EXTRA_SECTION = "extra_section"
        private const val EXTRA_USER_ID = "extra_user_id"
        private const val EXTRA_POSITION = "extra_position"

        @JvmStatic
        fun getExtraSection() = EXTRA_SECTION

        @JvmStatic
        fun getExtraUserId() = EXTRA_USER_ID

        @JvmStatic
        fun getExtraPosition() = EXTRA_POSITION
    }
}
