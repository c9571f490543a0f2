/*
 * Presenter for the home screen. It subscribes to the model's latest-data and statistics
 * observables and passes each result or failure to the view, checking mView every time because the
 * view may already be detached. Statistics load either once or on a repeating timer held in
 * taiyiUpdates. Starting a new timer cancels the old one, and detach() cancels it too.
 */
package com.welnozo.passport.presenter.home;

import com.welnozo.passport.contract.home.HomeContract;
import com.welnozo.passport.entity.LatestData;
import com.welnozo.passport.entity.TaiyiInfo;
import com.welnozo.passport.util.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class HomePresenter extends HomeContract.HomePresenter {
    /**
     * Holds the running periodic load, or null when none is running; only startUpdateTaiyiInfo
     * sets it and only stopUpdateTaiyiInfo clears it.
     */
    private Subscription taiyiUpdates;

    @Override
    public void getLatestData() {
        mModel.getLatestData().subscribe(new Subscriber<LatestData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("load latest data failure: " + e);
                if (mView != null) {
                    // On failure the view's latest data is cleared with null before the error text
                    // is shown.
                    mView.onUpdateLatestData(null);
                    mView.showError(e.getMessage());
                }
            }

            @Override
            public void onNext(LatestData latestData) {
                if (mView != null) {
                    mView.onUpdateLatestData(latestData);
                }
            }
        });
    }

    @Override
    public void getTaiyiInfo() {
        mModel.getTaiyiInfo().subscribe(new TaiyiSubscriber());
    }

    /** Loads the statistics after delay, then every period, until stopped; replaces a running one. */
    @Override
    public void startUpdateTaiyiInfo(long delay, long period, TimeUnit unit) {
        // Cancelling first keeps at most one timer alive, so calling start twice doesn't double
        // the loads.
        stopUpdateTaiyiInfo();
        // interval emits a tick after delay and then one every period, so delay 0 with a 30 s
        // period loads at 0, 30 and 60 s. onBackpressureDrop discards ticks that arrive while
        // concatMap is still busy with the previous load, so loads never pile up.
        taiyiUpdates = Observable.interval(delay, period, unit)
                .onBackpressureDrop()
                .concatMap(new Func1<Long, Observable<TaiyiInfo>>() {
                    @Override
                    public Observable<TaiyiInfo> call(Long tick) {
                        // A failed load becomes an empty stream, so an error skips only that tick
                        // instead of ending the timer and reaching TaiyiSubscriber.onError.
                        return mModel.getTaiyiInfo().onErrorResumeNext(Observable.<TaiyiInfo>empty());
                    }
                })
                .subscribe(new TaiyiSubscriber());
    }

    @Override
    public void detach() {
        // Stops the timer before the superclass detach so that no further loads are started.
        stopUpdateTaiyiInfo();
        super.detach();
    }

    @Override
    public void stopUpdateTaiyiInfo() {
        if (taiyiUpdates != null) {
            taiyiUpdates.unsubscribe();
            taiyiUpdates = null;
        }
    }

    private class TaiyiSubscriber extends Subscriber<TaiyiInfo> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            Logger.error("load taiyi info failure: " + e);
            if (mView != null) {
                mView.showError(e.getMessage());
            }
        }

        @Override
        public void onNext(TaiyiInfo taiyiInfo) {
            if (mView != null) {
                mView.onUpdateTaiyiInfo(taiyiInfo);
            }
        }
    }
}
