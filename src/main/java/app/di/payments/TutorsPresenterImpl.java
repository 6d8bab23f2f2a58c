/*
 * Loads the current user's tutors through the DataManager and passes the result to the attached
 * TutorsView; it also reads and stores the selected tutor id there. loadTutors runs the request on
 * the io scheduler and delivers on the ui scheduler. It keeps the subscription in the shared
 * CompositeDisposable. Both callbacks return early when no view is attached. Failures go to the
 * base class error handling under a tag, and onRetry matches that tag to run loadTutors again.
 */
package app.di.payments;

import android.os.Bundle;

import co.valmera.app.data.model.caretaker.GetTutorsModel;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;

import app.support.CardTypes;

import javax.inject.Inject;

import data.DataManager;

import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class TutorsPresenterImpl<V extends TutorsView> extends BasePresenter<V> implements TutorsPresenter<V> {

    @Inject
    public TutorsPresenterImpl(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void loadTutors() {
        ((TutorsView) getView()).onSuccess();

        // The subscription is added to the composite so that disposing the composite also cancels
        // a request still in flight.
        getCompositeDisposable()
                .add(getDataManager()
                        .getTutors(getDataManager().getCurrentUserId())
                        .subscribeOn(getSchedulerProvider().io())
                        .observeOn(getSchedulerProvider().ui())
                        .subscribe(this::onTutorsLoaded, this::onTutorsError));
    }

    @Override
    public int getSelectedTutorId() {
        // Only a tutor user gets the stored id; every other user type gets -1.
        if (getDataManager().getCurrentUserType() == CardTypes.UserType.TUTOR.getValue())
            return getDataManager().getSelectedTutorId();
        return -1;
    }

    /**
     * Stores the id through the DataManager, which getSelectedTutorId later reads back for tutor
     * users.
     */
    @Override
    public void selectTutor(int id) {
        getDataManager().setSelectedTutorId(id);
    }

    private void onTutorsLoaded(GetTutorsModel response) throws Exception {
        if (!isViewAttached())
            return;

        ((TutorsView) getView()).onNetworkError();
        ((TutorsView) getView()).showTutors(response);
    }

    private void onTutorsError(Throwable throwable) throws Exception {
        if (!isViewAttached())
            return;

        ((TutorsView) getView()).onNetworkError();

        // Errors go to handleApiError, with the tag that onRetry matches; one that is not a
        // RetrofitException goes as an unexpected one.
        handleApiError(throwable instanceof RetrofitException ? (RetrofitException) throwable : RetrofitException.unexpectedError(throwable), null, "API_GET_CARETAKER_TUTORS");
    }

    @Override
    public void onRetry(Bundle params, String apiTag) {
        // Any other tag is ignored, and a null tag throws NullPointerException, as switching on a
        // null String does.
        switch (apiTag) {
            case "API_GET_CARETAKER_TUTORS":
                loadTutors();
                break;
        }
    }
}
