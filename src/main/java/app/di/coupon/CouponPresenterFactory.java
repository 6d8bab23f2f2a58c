/*
 * Builds CouponPresenter instances for dependency injection. get() takes a DataManager, a
 * SchedulerProvider and a CompositeDisposable from the three stored providers, in that order, and
 * passes them to createInstance, which calls the presenter constructor. newInstance builds the
 * factory from providers. createInstance lets a caller build a presenter from values it already
 * holds, without any providers.
 */
package app.di.coupon;

import javax.inject.Provider;

import data.DataManager;

import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import coupon.courses.CouponPresenter;

import coupon.courses.CouponView;

public final class CouponPresenterFactory<V extends CouponView> implements Provider<CouponPresenter<V>> {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> networkHelperProvider;

  /**
   * Supplies the CompositeDisposable, passed as the presenter's third constructor argument; the
   * SchedulerProvider comes from networkHelperProvider.
   */
  public final Provider<CompositeDisposable> schedulerProvider;

  public CouponPresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> schedulerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CouponPresenter<V> get() {
    // Each call asks every provider again and builds a new presenter, so whether dependencies are
    // shared depends on how those providers are scoped.
    return createInstance(dataManagerProvider.get(), networkHelperProvider.get(), schedulerProvider.get());
  }

  public static <V extends CouponView> CouponPresenterFactory<V> newInstance(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> schedulerProvider) {
    return new CouponPresenterFactory<V>(dataManagerProvider, networkHelperProvider, schedulerProvider);
  }

  public static <V extends CouponView> CouponPresenter<V> createInstance(DataManager dataManager,
      SchedulerProvider networkHelper, CompositeDisposable schedulerProvider) {
    return new CouponPresenter<V>(dataManager, networkHelper, schedulerProvider);
  }
}
