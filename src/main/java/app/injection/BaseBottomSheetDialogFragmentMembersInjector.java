/*
 * Dagger members injector for BaseBottomSheetDialogFragment that sets only its view model factory.
 * injectMembers asks the provider for one factory per call and passes it to the static
 * injectViewModelFactory. That method writes it into the fragment's vmFactory field and can be
 * called directly to set that field without a provider.
 */
package app.injection;

import co.valmera.app.ui.base.BaseBottomSheetDialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseBottomSheetDialogFragmentMembersInjector implements MembersInjector<BaseBottomSheetDialogFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public BaseBottomSheetDialogFragmentMembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BaseBottomSheetDialogFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new BaseBottomSheetDialogFragmentMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseBottomSheetDialogFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(BaseBottomSheetDialogFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.vmFactory = viewModelFactory;
  }
}
