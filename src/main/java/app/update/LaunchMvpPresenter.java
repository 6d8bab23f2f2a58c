package app.update;

import app.injection.BasePresenter2;

/**
 * Contract for the launch screen presenter; the view type is bounded by HomeView.
 */
public interface LaunchMvpPresenter<V extends HomeView> extends BasePresenter2 {}
