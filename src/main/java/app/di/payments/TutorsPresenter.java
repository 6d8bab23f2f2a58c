/*
 * Presenter contract for loading tutors and for reading or storing the selected tutor id.
 */
package app.di.payments;

import app.injection.BasePresenter2;

public interface TutorsPresenter<V extends TutorsView> extends BasePresenter2<V> {
  void loadTutors();

  int getSelectedTutorId();

  void selectTutor(int id);
}
