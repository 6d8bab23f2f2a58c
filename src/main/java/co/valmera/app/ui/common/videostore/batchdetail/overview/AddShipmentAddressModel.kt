package co.valmera.app.ui.common.videostore.batchdetail.overview

class AddShipmentAddressModel
