package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import address.ShipmentAddress
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.databinding.ActivityAddAddressBinding
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import io.reactivex.Observable

/**
 * Adds a delivery address: the phone number, the address and a state of `STATE_ADDRESS` (the
 * course's states, as JSON). Save posts it and answers RESULT_OK with its `ADDRESS_ID`; an address
 * the server refuses leaves its message shown and the screen open.
 */
open class AddAddressActivity : BaseActivity() {

    lateinit var binding: ActivityAddAddressBinding

    private val states: Array<GetOverviewModel.States> by lazy {
        Gson().fromJson(intent.getStringExtra("STATE_ADDRESS"), Array<GetOverviewModel.States>::class.java) ?: emptyArray()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
        binding = ActivityAddAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.spState.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, states.map { it.name })
        binding.btnSave.setOnClickListener { save() }
    }

    protected open fun save() = call(dataManager.addShipmentAddress(dataManager.getAccessToken(), address())) { done(it.data?.deliveryAddressId) }

    /** The address as filled in. */
    protected fun address() = AddShipmentAddressModel(binding.etPhone.text.toString().trim(), binding.etAddress.text.toString().trim(),
        states.getOrNull(binding.spState.selectedItemPosition)?.key)

    /** Fills the fields with a saved [address]. */
    protected fun show(address: ShipmentAddress) {
        binding.etPhone.setText(address.phoneNumber)
        binding.etAddress.setText(address.address)
        binding.spState.setSelection(states.indexOfFirst { it.key == address.state }.coerceAtLeast(0))
    }

    /** Answers RESULT_OK with the saved address's id. */
    protected fun done(addressId: Int?) {
        setResult(RESULT_OK, Intent().putExtra("ADDRESS_ID", addressId ?: -1))
        finish()
    }

    /** Runs [request], handing its answer to [onSuccess]; a failure shows the server's message. */
    protected fun <T : Any> call(request: Observable<T>, onSuccess: (T) -> Unit) {
        showProgress()
        request.subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ hideProgress(); onSuccess(it) }, { hideProgress(); showToast((it as? RetrofitException)?.errorMessage ?: it.toString()) })
    }
}
