package co.valmera.app.data.model.studentprofile.info

class InfoItemModel
