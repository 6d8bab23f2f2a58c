package co.valmera.app.ui.common.edituserprofile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import app.injection.ResultState
import app.support.CardTypes
import callbacks.BottomSheetCallback
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.databinding.ActivityEditUserProfileBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.edituserprofile.bottomsheets.EmailAddressBottomSheet
import co.valmera.app.ui.common.edituserprofile.bottomsheets.OtpVerifyBottomSheet
import verification.viewmodel.TermsAndConditionsViewModel

/**
 * Edits a profile section; here the e-mail: the e-mail sheet checks the new address, the OTP
 * sheet verifies it, and the section goes back to the profile with RESULT_OK, its e-mail row
 * showing the verified address. The bank section shows the bank's terms and its fields, and its
 * details go with the e-mail's OTP verification.
 */
class EditUserProfile : BaseActivity(), BottomSheetCallback {

    lateinit var binding: ActivityEditUserProfileBinding

    /** The section handed in to edit. */
    private val section by lazy { intent.getBundleExtra(EXTRA_SECTION)?.getParcelable<InfoAdapterModel>(EXTRA_SECTION) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityEditUserProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeBaseViewModel()
        binding.tvEmail.text = dataManager.getCurrentUserEmail()
        section?.takeIf { it.sectionId == BANK_SECTION_ID }?.let { return editBankDetails(it) }
        EmailAddressBottomSheet().also { sheet ->
            sheet.vmFactory = viewModelFactory
            sheet.onEmailAvailableListener = { email ->
                OtpVerifyBottomSheet(viewModelFactory, email, this, null).show(supportFragmentManager, "OtpVerifyBottomSheet")
            }
        }.show(supportFragmentManager, "EmailAddressBottomSheet")
    }

    /**
     * The bank section: the bank's terms over a field for each of its rows; verifying the e-mail by
     * its OTP sends the details with it (keyed as [CardTypes.BankDetailKey]).
     */
    private fun editBankDetails(section: InfoAdapterModel) {
        val terms = ViewModelProvider(this, viewModelFactory)[TermsAndConditionsViewModel::class.java]
        terms.getTermsLiveData().observe(this) { if (it.status == ResultState.SUCCESS) binding.tvTerms.text = it.data?.data?.terms }
        terms.loadTerms()
        val fields = section.subSections.orEmpty().map { row ->
            EditText(this).apply { hint = row.subSectionName; setText(row.value); tag = row.key }.also { binding.llFields.addView(it) }
        }
        binding.btnVerify.visibility = View.VISIBLE
        binding.btnVerify.setOnClickListener {
            val details = HashMap<String, String>()
            fields.forEach { field ->
                CardTypes.BankDetailKey.values().firstOrNull { it.value.equals(field.tag.toString().replace("_", ""), true) }?.let { details[it.value] = field.text.toString() }
            }
            OtpVerifyBottomSheet(viewModelFactory, dataManager.getCurrentUserEmail(), this, "bank_update", null, details).show(supportFragmentManager, "OtpVerifyBottomSheet")
        }
    }

    override fun onEmailVerified() {
        binding.tvEmail.text = dataManager.getCurrentUserEmail()
        section?.subSections?.filter { it.type == CardTypes.InfoType.EMAIL.value }?.forEach { it.value = dataManager.getCurrentUserEmail() }
        setResult(RESULT_OK, Intent().putExtras(intent).putExtra(EXTRA_SECTION, Bundle().apply { putParcelable(EXTRA_SECTION, section) }))
        finish()
    }

    companion object {
        private const val EXTRA_SECTION = "extra_section"
        private const val EXTRA_USER_ID = "extra_user_id"
        private const val EXTRA_POSITION = "extra_position"
        /** The profile's bank section, which the info tab refetches whole after an edit. */
        private const val BANK_SECTION_ID = 3

        @JvmStatic
        fun getExtraSection() = EXTRA_SECTION

        @JvmStatic
        fun getExtraUserId() = EXTRA_USER_ID

        @JvmStatic
        fun getExtraPosition() = EXTRA_POSITION
    }
}
