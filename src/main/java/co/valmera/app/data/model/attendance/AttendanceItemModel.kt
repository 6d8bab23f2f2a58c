package co.valmera.app.data.model.attendance

class AttendanceItemModel
