/*
 * Declares the callbacks a screen implements to receive the results of live session requests:
 * session lookup and creation, existing sessions, live data and assignee lists. It extends
 * PaymentFlowView, which is imported here under the name PermissionView.
 */
package app.valtevex

import app.injection.PaymentFlowView as PermissionView
import co.valmera.app.data.model.antmedia.CreateSessionErrorModel
import co.valmera.app.data.model.antmedia.createSessionRM.CreateData
import co.valmera.app.data.model.antmedia.getExistingSession.ExistingData
import co.valmera.app.data.model.renleRel.AssigneeData
import co.valmera.app.data.model.renleRel.CreateLiveSessionResponseModel
import co.valmera.app.data.model.renleRel.LiveDataResponseModel
import co.valmera.app.data.model.renleRel.SessionResponse
import java.text.ParseException

interface LiveSessionView : PermissionView {

    fun showProgress2()
    fun hideProgress3()
    @Throws(ParseException::class)
    fun onSessionResponse(sessionResponse: SessionResponse)

    fun onLiveSessionCreated(sessionResponse: CreateLiveSessionResponseModel)
    fun onExistingSession(existingData: ExistingData)
    fun onCreateSessionSuccess(createData: CreateData)
    fun onCreateSessionError(response: CreateSessionErrorModel)
    fun onLiveDataLoaded(body: LiveDataResponseModel)
    fun showAssignees(assigneeList: ArrayList<AssigneeData>)

}
