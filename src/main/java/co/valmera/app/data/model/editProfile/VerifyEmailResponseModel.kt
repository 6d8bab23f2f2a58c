package co.valmera.app.data.model.editProfile

import co.valmera.app.data.model.base.BaseResponseModel

/** Whether an e-mail address is already registered. */
class VerifyEmailResponseModel : BaseResponseModel() {
    var data: Data? = null

    class Data {
        var exists: Int? = null
    }
}
