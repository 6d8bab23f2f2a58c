/*
 * Base bottom sheet for the module; it declares nothing beyond BottomSheetDialogFragment.
 */
package velnenix.com.flyy.views;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class FlyyBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
