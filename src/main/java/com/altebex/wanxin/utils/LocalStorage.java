/*
 * Wraps one private preferences file, local_storage, as a static string store shared by every
 * screen. init must run before get or set, which otherwise meet a null preferences.
 */
package com.altebex.wanxin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储: values kept as strings in SharedPreferences, so a login lasts across starts.
 */
public class LocalStorage {
    private static SharedPreferences preferences;

    //在Application中初始化
    public static void init(Context context) {
        preferences = context.getSharedPreferences("local_storage", Context.MODE_PRIVATE);
    }

    public static Object get(String key) {
        return preferences.getString(key, null);
    }

    //null删除该值
    public static void set(String key, Object value) {
        // Because of String.valueOf, get only ever yields a String or null.
        preferences.edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }
}
