package address

/** A saved delivery address, with the server's message. */
class ShipmentAddressResponse(val message: String?, val data: ShipmentAddress?)

/** A student's delivery address: its id, phone number, address and state key. */
class ShipmentAddress(val deliveryAddressId: Int?, val phoneNumber: String?, val address: String?, val state: String?)
