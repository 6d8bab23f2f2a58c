/*
 * Lists the three states a result can be in: success, error or loading.
 */
package app.injection

 enum class ResultState {
        SUCCESS,
        ERROR,
        LOADING
    }
