package co.valmera.app.ui.updateApk

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The sheet that offers an app update; the home view model keeps the one on screen. */
class ApkUpdateBottomSheetFragment : BottomSheetDialogFragment()
