/*
 * Wraps a ContinueLearningModel under a nullable data field that starts null.
 */
package co.valmera.app.data.model.wellenia.Continue

class ContinueBaseResponseModel
{
    var data: ContinueLearningModel? = null
}
