/*
 * Screen that asks the server for the logged-in user's credit passport page and opens the returned
 * address in a WebView. On failure it shows the server's error text or a fixed message instead.
 */
package com.welnozo.passport.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.entity.CreditPassport;
import com.utils.LocalUserInfo;
import com.welnozo.passport.util.ToastUtils;
import com.welnozo.system.BaseAfterLoginActivity;
import com.welnozo.system.R;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.base.BaseApp;
import org.renlerix.framework.net.RxService;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;

/**
 * 信用护照：从服务器取得用户信用护照页面的地址并显示
 */
public class CreditPassportActivity extends BaseAfterLoginActivity {

    /**
     * Retrofit interface. The GET path is resolved against the app's base URL, and the mobile
     * number is sent as a query parameter.
     */
    interface CreditApi {
        @GET("passport/creditpassport")
        Observable<CreditPassport> getCreditPassport(@Query("mobile") String mobile);
    }

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initNavBar("信用护照");
        webView = (WebView) findViewById(R.id.webview);
        // Setting a plain WebViewClient makes links open inside this WebView rather than being
        // handed to a browser.
        webView.setWebViewClient(new WebViewClient());
        // The number sent is the locally stored "oldMobile" value. The result passes through
        // RxHelper's schedulerIoToUi transformer before webView is touched.
        RxService.createApi(CreditApi.class, BaseApp.getInstance().getBaseUrl())
                .getCreditPassport(LocalUserInfo.getInstance(this).getUserInfo("oldMobile"))
                .compose(RxHelper.<CreditPassport>schedulerIoToUi())
                .subscribe(new Subscriber<CreditPassport>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures end up here and show a fixed toast.
                        ToastUtils.show(CreditPassportActivity.this, "信用护照获取失败");
                    }

                    @Override
                    public void onNext(CreditPassport passport) {
                        // The page loads only when the success flag is set and data is present; in
                        // any other case the server's error text is toasted.
                        if (passport.isSuccess() && passport.getData() != null) {
                            webView.loadUrl(passport.getData().getURL());
                        } else {
                            ToastUtils.show(CreditPassportActivity.this, passport.getError());
                        }
                    }
                });
    }
}
