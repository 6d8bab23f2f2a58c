/*
 * Filters the AntStateManager singleton's participants by name and tells the screen, through
 * LiveData flags, when the list changed, when a search found nobody, or when nobody else is in the
 * room.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.antmedia.RoomParticipant
import session.AntStateManager
import javax.inject.Inject

/** The room panel's search over the session's participants. */
class RoomViewModel @Inject constructor() : ViewModel() {

    var searchText = ""
        private set
    val participants = ArrayList<RoomParticipant>()

    private val listUpdated = MutableLiveData<Boolean>()
    val isNoPeerFoundOnSearch = MutableLiveData<Boolean>()
    val isNoPeerJoined = MutableLiveData<Boolean>()

    fun getListUpdatedEvents(): LiveData<Boolean> = listUpdated

    fun updateSearchQuery(query: String) {
        searchText = query
        participants.clear()
        // This is a case-insensitive substring match on the name, with a null name counting as
        // empty. An empty query keeps everyone.
        participants.addAll(AntStateManager.getInstance().participants.filter { it.name.orEmpty().contains(query, ignoreCase = true) })
        isNoPeerFoundOnSearch.value = query.isNotEmpty() && participants.isEmpty()
        listUpdated.value = true
    }

    fun checkNoPeerJoined() {
        // True when every participant's connectionID equals the user's own id, which includes an
        // empty list.
        isNoPeerJoined.value = AntStateManager.getInstance().participants.none { it.connectionID != AntStateManager.getInstance().userId }
    }
}
