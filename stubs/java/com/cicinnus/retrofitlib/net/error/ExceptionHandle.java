// Stand-in for com.cicinnus.retrofitlib (a small MVP base library that no registry serves):
// turns a failed request into the message that a view shows.
package com.cicinnus.retrofitlib.net.error;

import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.HttpException;

public class ExceptionHandle {

    public static String handleException(Throwable e) {
        if (e instanceof HttpException) {
            return "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException) {
            return "解析错误";
        } else if (e instanceof IOException) {
            return "连接失败,请检查网络";
        }
        return e.getMessage() != null ? e.getMessage() : "未知错误";
    }
}
