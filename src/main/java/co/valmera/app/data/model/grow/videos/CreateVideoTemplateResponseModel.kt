/*
 * Holds a status string and the created video as one MyVideoTemplateModel, both null until read.
 */
package co.valmera.app.data.model.grow.videos

class CreateVideoTemplateResponseModel {
    var status: String? = null
    var data: MyVideoTemplateModel? = null
}
