package app.injection;

import co.valmera.app.ui.base.BaseFragment;

import dagger.MembersInjector;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {
  public static void injectViewModelFactory(BaseFragment instance,
      ViewModelFactory viewModelFactory) {
    // The factory is stored in the field named presenter.
    instance.presenter = viewModelFactory;
  }
}
