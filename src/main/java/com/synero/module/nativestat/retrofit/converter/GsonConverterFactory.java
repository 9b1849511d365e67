/*
 * A Retrofit converter factory that passes every request and response conversion to the standard
 * Gson converter, which is built around a fresh default Gson instance. Callers can only get it
 * through create().
 */
package com.synero.module.nativestat.retrofit.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson for the statistics service's replies, which carry no sign-in.
 */
public final class GsonConverterFactory extends Converter.Factory {

    private final retrofit2.converter.gson.GsonConverterFactory gson;

    /**
     * Private, so create() is the only way to build one; the wrapped factory does all the work.
     */
    private GsonConverterFactory(Gson gson) {
        this.gson = retrofit2.converter.gson.GsonConverterFactory.create(gson);
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returns whatever the wrapped factory gives for the type, so parse failures surface as
        // exceptions from that converter.
        return gson.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
