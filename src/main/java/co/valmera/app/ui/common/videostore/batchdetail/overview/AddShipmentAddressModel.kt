package co.valmera.app.ui.common.videostore.batchdetail.overview

/** A delivery address as the address screens send it: the phone number, the address and the state's key. */
class AddShipmentAddressModel(val phoneNumber: String?, val address: String?, val state: String?)
