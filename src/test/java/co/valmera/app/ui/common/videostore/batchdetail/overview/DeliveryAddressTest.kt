/*
 * Checks how buying course 4 works with its delivery-address screens, using address and order data
 * held in an ApiStandIn's state. The overview fragment starts an address screen for a result.
 * `onAddressScreen` checks which address screen was started, builds it from that intent, runs the
 * test's actions on it and feeds its result back to the overview's activity. With no saved
 * address, buying opens AddAddressActivity; with one, buying and the address strip open
 * EditDeleteAddressActivity. Deleting the address sends the next purchase back to the add screen.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.view.View
import android.widget.TextView
import app.support.CardTypes
import co.valmera.app.R
import co.valmera.app.ui.common.videostore.batchdetail.openCourseScreen
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.api.ApiStandIn
import testsupport.settleMainLooper

/** A student buys the course that ships a kit (course 4) through the delivery-address screens. */
@RunWith(RobolectricTestRunner::class)
class DeliveryAddressTest {

    private val api = ApiStandIn().start()

    @After
    fun tearDown() = api.stop()

    /**
     * Course 4 is opened as the student, and its single OnlineOverviewFragment is returned.
     */
    private fun openKitCourse() = openCourseScreen(api, "student-token", 4, CardTypes.UserType.STUDENT)
        .supportFragmentManager.fragments.filterIsInstance<OnlineOverviewFragment>().single()

    private fun OnlineOverviewFragment.tap(id: Int) = requireView().findViewById<View>(id).performClick()

    private fun OnlineOverviewFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /** Opens the address screen ([type]) the overview started, runs [use] on it and hands its answer back. */
    private fun <A : AddAddressActivity> OnlineOverviewFragment.onAddressScreen(type: Class<A>, use: A.() -> Unit) {
        // The class check makes the test fail here if the overview opened the other address
        // screen.
        val started = shadowOf(requireActivity()).nextStartedActivityForResult.intent
        assertEquals(type.name, started.component!!.className)
        val screen = Robolectric.buildActivity(type, started).setup().get().also { settleMainLooper() }
        screen.use()
        settleMainLooper()
        // The screen's result code and data are delivered to the overview's activity for the
        // intent that started it, as if the screen had finished.
        shadowOf(requireActivity()).receiveResult(started, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        settleMainLooper()
    }

    private fun addresses() = api.state.getAsJsonArray("shipmentAddresses")

    /**
     * JsonObject.add replaces any existing "shipmentAddresses", leaving exactly one saved address
     * with id 1 and state "KA".
     */
    private fun saveAnAddress() = api.state.add("shipmentAddresses", JsonParser.parseString(
        """[{"deliveryAddressId": 1, "userId": 101, "phoneNumber": "9000000101", "address": "12 Lake Road, Mysuru", "state": "KA"}]"""))

    @Test
    fun buyingAsksForTheAddressRefusesAnEmptyFieldAndTheOrderCarriesTheSavedOne() {
        val overview = openKitCourse()
        overview.tap(R.id.purchaseButton)
        overview.onAddressScreen(AddAddressActivity::class.java) {
            binding.etAddress.setText("12 Lake Road, Mysuru")
            binding.btnSave.performClick()
            settleMainLooper()
            // A save with the phone empty shows this toast and leaves the screen open.
            assertEquals("Enter the phone number", ShadowToast.getTextOfLatestToast())
            assertEquals(false, isFinishing)
            binding.etPhone.setText("9000000101")
            // Spinner position 1 is saved as "MH", and a saved "KA" shows as "Karnataka".
            binding.spState.setSelection(1)
            binding.btnSave.performClick()
        }
        val saved = addresses().single().asJsonObject
        assertEquals("MH", saved.get("state").asString)
        // The order's addressId must equal the id of the address that was just saved.
        assertEquals(saved.get("deliveryAddressId"), api.state.getAsJsonArray("orders").single().asJsonObject.get("addressId"))
    }

    @Test
    fun theStripShowsTheSavedAddressAndBuyConfirmsIt() {
        saveAnAddress()
        val overview = openKitCourse()
        // The strip shows the phone number in its name field and the address text in its details.
        assertEquals(listOf("9000000101", "12 Lake Road, Mysuru"), listOf(overview.text(R.id.providedAddressName), overview.text(R.id.providedAddressDetails)))
        overview.tap(R.id.purchaseButton)
        overview.onAddressScreen(EditDeleteAddressActivity::class.java) {
            assertEquals("12 Lake Road, Mysuru", binding.etAddress.text.toString())
            binding.btnSave.performClick()
        }
        // Saving the prefilled address unchanged confirms address 1 for the order.
        assertEquals(1, api.state.getAsJsonArray("orders").single().asJsonObject.get("addressId").asInt)
    }

    @Test
    fun theStripChangesTheAddressAndADeletedOneIsAskedForAgain() {
        saveAnAddress()
        val overview = openKitCourse()
        // The strip's edit link opens EditDeleteAddressActivity prefilled with the saved state.
        overview.tap(R.id.tvEditAddress)
        overview.onAddressScreen(EditDeleteAddressActivity::class.java) {
            assertEquals("Karnataka", binding.spState.selectedItem)
            binding.etAddress.setText("4 Hill Street, Pune")
            binding.spState.setSelection(1)
            binding.btnSave.performClick()
        }
        assertEquals(listOf("4 Hill Street, Pune", "MH"), addresses().single().asJsonObject.let { listOf(it.get("address").asString, it.get("state").asString) })
        // The overview's strip shows the edited address once the result comes back.
        assertEquals("4 Hill Street, Pune", overview.text(R.id.providedAddressDetails))

        overview.tap(R.id.tvEditAddress)
        overview.onAddressScreen(EditDeleteAddressActivity::class.java) { binding.btnDelete.performClick() }
        assertEquals(0, addresses().size())
        // Once the address is deleted, the strip is hidden and the next purchase asks for a new
        // address.
        assertEquals(View.GONE, overview.requireView().findViewById<View>(R.id.showProvidedAddress).visibility)
        overview.tap(R.id.purchaseButton)
        assertEquals(AddAddressActivity::class.java.name, shadowOf(overview.requireActivity()).nextStartedActivityForResult.intent.component!!.className)
    }
}
