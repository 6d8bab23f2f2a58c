/*
 * Presenter contract for the profile info tab, covering data loading, the viewer's rights, parent
 * removal, the hint flag, permissions and local updates of the current user's details.
 */
package studentprofile

import app.injection.BasePresenter2
import app.injection.PaymentFlowView
import permissions.Permission

interface InfoFieldMvpPresenter<V : PaymentFlowView> : BasePresenter2<V> {
    fun fetchInfo(userId: Int, tabCategory: Int)
    fun isAdminView(): Boolean
    fun isEditable(): Boolean
    fun getPhoneNumber(): String?
    fun deleteParent(studentId: Int, parentId: Int)
    fun hasHintAccess(): Boolean
    fun setHintClosed(show: Boolean)
    fun getPermissions(vararg permissions: String): Array<Permission>
    fun updateName(name: String)
    fun updateAbout(about: String)
}
