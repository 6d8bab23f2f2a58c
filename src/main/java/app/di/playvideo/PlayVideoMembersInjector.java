/*
 * Sets the dataManager field of a PlayVideoActivity. injectMembers takes one DataManager from the
 * provider and hands it to the static injectPresenter, which assigns it, so the stored value is
 * the DataManager itself.
 */
package app.di.playvideo;

import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity;

import dagger.MembersInjector;

import data.DataManager;

import javax.inject.Provider;

public final class PlayVideoMembersInjector implements MembersInjector<PlayVideoActivity> {
  private final Provider<DataManager> presenterProvider;

  public PlayVideoMembersInjector(Provider<DataManager> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static shortcut for the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<PlayVideoActivity> create(Provider<DataManager> presenterProvider) {
    return new PlayVideoMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PlayVideoActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Replaces any DataManager already on the activity.
   */
  public static void injectPresenter(PlayVideoActivity instance, DataManager presenter) {
    instance.dataManager = presenter;
  }
}
