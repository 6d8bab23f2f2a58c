package co.valmera.app.data.model.caretaker

class GetCaretakersModel
