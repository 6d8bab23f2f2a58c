/*
 * Dagger members injector for BaseFragment that sets its view model factory and nothing else.
 * injectMembers takes one factory from the provider on each call and delegates to the static
 * injectViewModelFactory. Callers can also use that method to assign the field without going
 * through a provider.
 */
package app.injection;

import co.valmera.app.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public BaseFragmentMembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new BaseFragmentMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(BaseFragment instance,
      ViewModelFactory viewModelFactory) {
    // The factory is stored in the field named vmFactory.
    instance.vmFactory = viewModelFactory;
  }
}
