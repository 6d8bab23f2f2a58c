package app.di.playvideo;

import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity;

import dagger.MembersInjector;

import data.DataManager;

public final class PlayVideoMembersInjector implements MembersInjector<PlayVideoActivity> {

  /**
   * Assigns the DataManager into the activity's dataManager field; nothing is built or checked
   * here.
   */
  public static void injectPresenter(PlayVideoActivity instance, DataManager presenter) {
    instance.dataManager = presenter;
  }
}
