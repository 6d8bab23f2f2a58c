/*
 * Dagger provider that builds a new BaseActivityPresenter on every get() call from a
 * BaseActivity2, the Application and a DataManager. get() reads the three providers in that order
 * and passes the values to the static newInstance. newInstance can also build a presenter from
 * values already in hand.
 */
package app.injection;

import android.app.Application;

import co.valmera.app.ui.base.BaseActivityPresenter;
import co.valmera.app.ui.base.BaseActivity2;

import javax.inject.Provider;

import data.DataManager;

public final class BasePresenterFactory implements Provider<BaseActivityPresenter> {
  public final Provider<BaseActivity2> baseProvider;

  public final Provider<Application> applicationProvider;

  /**
   * Holds the DataManager that newInstance receives as its session argument.
   */
  public final Provider<DataManager> sessionProvider;

  public BasePresenterFactory(Provider<BaseActivity2> baseProvider,
      Provider<Application> applicationProvider, Provider<DataManager> sessionProvider) {
    this.baseProvider = baseProvider;
    this.applicationProvider = applicationProvider;
    this.sessionProvider = sessionProvider;
  }

  public static BasePresenterFactory create(Provider<BaseActivity2> baseProvider,
      Provider<Application> applicationProvider, Provider<DataManager> sessionProvider) {
    return new BasePresenterFactory(baseProvider, applicationProvider, sessionProvider);
  }

  public static BaseActivityPresenter newInstance(BaseActivity2 base, Application application,
      DataManager session) {
    return new BaseActivityPresenter(base, application, session);
  }

  @Override
  public BaseActivityPresenter get() {
    return newInstance(baseProvider.get(), applicationProvider.get(), sessionProvider.get());
  }
}
