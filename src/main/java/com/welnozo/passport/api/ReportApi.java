/*
 * Declares Retrofit calls to the passport server, each returned as an RxJava Observable that
 * performs the request when subscribed. Reads are GETs with query parameters. Subscribing and
 * unsubscribing are form-encoded POSTs carrying the mobile number and comma-joined circle ids.
 */
package com.welnozo.passport.api;

import com.welnozo.passport.entity.TaiyiInfo;
import com.welnozo.passport.passportcore.Message;
import com.welnozo.passport.passportcore.Subscription;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The passport server: chain statistics, the user's circles and their messages.
 */
public interface ReportApi {

    /**
     * Takes no parameters; the response body is parsed into one TaiyiInfo.
     */
    @GET("passport/taiyi")
    Observable<TaiyiInfo> getTaiyiInfo();

    /**
     * The circles followed by the user identified by the mobile number.
     */
    @GET("passport/circles/concerned")
    Observable<List<Subscription>> getConcernedCircles(@Query("mobile") String mobile);

    @GET("passport/circles/recommended")
    Observable<List<Subscription>> getRecommendedCircles(@Query("mobile") String mobile);

    /**
     * Search depends on the keyword only, not on the user.
     */
    @GET("passport/circles/search")
    Observable<List<Subscription>> searchCircles(@Query("keyword") String keyword);

    /** circleIds: the ids joined by commas. */
    @FormUrlEncoded
    @POST("passport/circles/subscribe")
    Observable<ResponseBody> subscribe(@Field("mobile") String mobile, @Field("circleIds") String circleIds);

    /**
     * Takes the same form fields as subscribe, and the raw ResponseBody is returned unparsed.
     */
    @FormUrlEncoded
    @POST("passport/circles/unsubscribe")
    Observable<ResponseBody> unsubscribe(@Field("mobile") String mobile, @Field("circleIds") String circleIds);

    /** The circle's messages sent after from, at most count of the oldest. */
    @GET("passport/circles/messages")
    Observable<List<Message>> getMessages(@Query("circleId") int circleId, @Query("from") long from, @Query("count") int count);
}
