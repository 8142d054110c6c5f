/*
 * Promotion-related state: two static strings, a string-to-string map and a request-queue field. A
 * package-private constructor stores the context and builds a SessionManager from it.
 */
package com.rallero.nepali.keyboard.utils;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.util.HashMap;

public class Promotions{
    public static String appPackageName="";
    public static String baseUrl ="http://apps.sample-studio.example/";
    HashMap<String, String> promotionalAds=new HashMap<>();
    private SessionManager sessionManager;
    private RequestQueue mRequestQueue;
    private Context mContext;
    /**
     * Package-private, so only classes in this package can create it.
     */
    Promotions(Context context){
        this.mContext=context;
        sessionManager=new SessionManager(mContext);

    }


}
