package address

/** The student's delivery addresses. */
class ShipmentAddressListResponse(val data: List<ShipmentAddress>?)
