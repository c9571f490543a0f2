/*
 * Defines the home screen's model, view and presenter roles. The model supplies latest-message
 * data and Taiyi info as Observables. The presenter fetches them and can run or stop a periodic
 * Taiyi refresh. The view receives each result through its update callbacks.
 */
package com.welnozo.passport.contract.home;

import com.welnozo.passport.entity.LatestData;
import com.welnozo.passport.entity.TaiyiInfo;

import java.util.concurrent.TimeUnit;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

public interface HomeContract {

    interface HomeModel extends BaseModel {

        // 获取最新信息列表
        Observable<LatestData> getLatestData();

        // 获取太一链信息
        Observable<TaiyiInfo> getTaiyiInfo();

    }

    interface HomeView extends BaseView {

        // 刷新当前首页最新消息列表
        void onUpdateLatestData(LatestData latestData);

        // 刷新太一链信息
        void onUpdateTaiyiInfo(TaiyiInfo taiyiInfo);

    }

    /**
     * The presenter is typed on HomeView and HomeModel through BasePresenter's generic parameters.
     */
    abstract class HomePresenter extends BasePresenter<HomeView, HomeModel> {

        // 获取最新信息列表
        public abstract void getLatestData();

        // 获取太一链信息
        public abstract void getTaiyiInfo();

        // 开始循环更新太一链信息
        public abstract void startUpdateTaiyiInfo(long delay, long period, TimeUnit unit);

        // 停止循环更新太一链信息
        public abstract void stopUpdateTaiyiInfo();

    }

}
