/*
 * Stores and reads a login token and per-name header paths in two private SharedPreferences files,
 * "LoginState" and "mAccountNoToGestruePW". Writes use commit, which saves synchronously on the
 * calling thread. Reads fall back to an empty string.
 */
package com.dravelin.CTID.utilty;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;


/**
 * 获取 保存 SharedPreferences
 */
public class SharedPreferencesCTID {

    private static final String TAG28 = "FaceLiveDetectSDK28";
    //获取、保存 登录 token
    public static String getToken(Context cx){
        // A missing token comes back as an empty string, never null.
        SharedPreferences sp = cx.getSharedPreferences("LoginState", Context.MODE_PRIVATE);
        return sp.getString("token", "");
    }

    /**
     * Replaces any earlier token. A null loginToken acts as a removal in putString, so getToken
     * then returns "".
     */
    public static void setToken(Context cx,String loginToken){
        SharedPreferences sp = cx.getSharedPreferences("LoginState", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("token", loginToken);
        ed.commit();
    }

    /**
     * Each BaseName holds a single path, and a repeat call with the same name replaces it. The
     * stored path is logged under TAG28.
     */
    public static void setHeaderPath(Context cx,String BaseName,String HeaderPath){
        SharedPreferences sp = cx.getSharedPreferences("mAccountNoToGestruePW", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(BaseName, HeaderPath);
        ed.commit();
        Log.d(TAG28,"GestruePW="+HeaderPath);
    }

    /**
     * Returns "" for a BaseName that was never set, and logs whatever it returns.
     */
    public static String getHeaderPath(Context cx,String BaseName){
        SharedPreferences sp = cx.getSharedPreferences("mAccountNoToGestruePW", Context.MODE_PRIVATE);
        String  Header = sp.getString(BaseName, "");
        Log.d(TAG28,"mGestruePW="+Header);
        return Header;
    }

}
