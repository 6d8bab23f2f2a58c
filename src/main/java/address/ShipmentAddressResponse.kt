package address

class ShipmentAddressResponse
