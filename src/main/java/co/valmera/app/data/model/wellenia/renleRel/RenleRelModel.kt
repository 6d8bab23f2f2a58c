package co.valmera.app.data.model.wellenia.renleRel

class RenleRelModel
