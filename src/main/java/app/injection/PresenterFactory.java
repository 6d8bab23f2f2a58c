/*
 * Dagger provider that makes a new AttachmentViewModel on each get() call. It pulls a DataManager
 * and then a BaseActivity2 from its providers and passes them to the static newInstance, which can
 * also be called directly with values already in hand. Whether the BaseActivity2 is fresh per call
 * depends on how its provider is bound.
 */
package app.injection;

import javax.inject.Provider;

import co.valmera.app.ui.base.BaseActivity2;

import data.DataManager;

public final class PresenterFactory implements Provider<AttachmentViewModel> {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<BaseActivity2> baseProvider;

  public PresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<BaseActivity2> baseProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.baseProvider = baseProvider;
  }

  public static PresenterFactory create(Provider<DataManager> dataManagerProvider,
      Provider<BaseActivity2> baseProvider) {
    return new PresenterFactory(dataManagerProvider, baseProvider);
  }

  public static AttachmentViewModel newInstance(DataManager dataManager, BaseActivity2 base) {
    return new AttachmentViewModel(dataManager, base);
  }

  @Override
  public AttachmentViewModel get() {
    return newInstance(dataManagerProvider.get(), baseProvider.get());
  }
}
