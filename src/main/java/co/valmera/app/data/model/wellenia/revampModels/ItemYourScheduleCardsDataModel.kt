package co.valmera.app.data.model.wellenia.revampModels

import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.EmblemModel

/** One schedule item: what it shows before timeStamp1, between the two stamps, and after timeStamp2 (epoch ms). */
class ItemYourScheduleCardsDataModel {
    var timeStamp1: Long? = null
    var timeStamp2: Long? = null
    var beforeTimeStamp1: CardResponseModel? = null
    var afterTimeStamp1: CardResponseModel? = null
    var afterTimeStamp2: CardResponseModel? = null
    var emblem4: EmblemModel? = null
}
