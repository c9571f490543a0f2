/*
 * Supplies home-screen data as Observables. Latest messages are read lazily from AccountManager,
 * and Taiyi info comes from a ReportApi request. Both pass through RxHelper's IO-to-UI scheduler
 * transformer.
 */
package com.welnozo.passport.model.home;

import com.welnozo.passport.api.ReportApi;
import com.welnozo.passport.contract.home.HomeContract;
import com.welnozo.passport.util.Logger;
import com.welnozo.passport.manager.AccountManager;
import com.welnozo.passport.entity.LatestData;
import com.welnozo.passport.entity.TaiyiInfo;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;
import rx.functions.Func0;

public class HomeModel implements HomeContract.HomeModel {

    @Override
    public Observable<LatestData> getLatestData() {
        Logger.log("start to execute");
        // defer postpones the AccountManager read until subscription, so it runs on the composed
        // scheduler and repeats on each subscribe; only the outer log line runs at call time.
        return Observable
                .defer(new Func0<Observable<LatestData>>() {
                    @Override
                    public Observable<LatestData> call() {
                        Logger.log("executing...");
                        return Observable.just(AccountManager.getInstance().getLatestData());
                    }
                })
                .compose(RxHelper.schedulerIoToUi());
    }

    @Override
    public Observable<TaiyiInfo> getTaiyiInfo() {
        return RxService.createApi(ReportApi.class, "http://api.example/")
                .getTaiyiInfo()
                .compose(RxHelper.<TaiyiInfo>schedulerIoToUi());
    }

}
