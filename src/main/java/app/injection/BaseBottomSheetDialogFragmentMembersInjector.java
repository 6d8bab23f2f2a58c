package app.injection;

import co.valmera.app.ui.base.BaseBottomSheetDialogFragment;

import dagger.MembersInjector;

/**
 * Sets only viewModelFactory; that field must be public because the fragment class is in another
 * package.
 */
public final class BaseBottomSheetDialogFragmentMembersInjector implements MembersInjector<BaseBottomSheetDialogFragment> {
  public static void injectViewModelFactory(BaseBottomSheetDialogFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
