package co.valmera.app.data.model.wellenia.cards

/** A card's fetched model, whichever type it is. */
class DynamicCardData(var data: Any?)
