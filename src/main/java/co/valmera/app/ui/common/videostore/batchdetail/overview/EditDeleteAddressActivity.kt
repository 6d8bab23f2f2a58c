package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.os.Bundle
import android.view.View

/**
 * Edits or deletes the student's saved delivery address (states from `STATE_ADDRESS`, as for
 * adding), loaded into the fields. Save puts the change and answers RESULT_OK with its
 * `ADDRESS_ID`; Delete removes it and returns with no `ADDRESS_ID`, so the next buy adds one.
 */
class EditDeleteAddressActivity : AddAddressActivity() {

    private var addressId: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.btnDelete.visibility = View.VISIBLE
        binding.btnDelete.setOnClickListener { call(dataManager.deleteShipmentAddress(dataManager.getAccessToken(), addressId)) { finish() } }
        call(dataManager.getShipmentAddresses(dataManager.getAccessToken())) { list ->
            list.data?.lastOrNull()?.let { addressId = it.deliveryAddressId; show(it) }
        }
    }

    override fun save() = call(dataManager.updateShipmentAddress(dataManager.getAccessToken(), addressId, address())) { done(it.data?.deliveryAddressId) }
}
