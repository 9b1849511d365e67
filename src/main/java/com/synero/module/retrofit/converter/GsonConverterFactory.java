/*
 * Wraps Gson as a Retrofit converter factory: each reply is parsed to a tree, its top-level code
 * is checked before binding, and request bodies go to Retrofit's stock Gson converter.
 */
package com.synero.module.retrofit.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.synero.module.retrofit.exception.TokenInvalidException;
import com.synero.module.retrofit.exception.TokenNotExistException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson for the modules' Retrofit services, reading the reply envelope first: code 20002 (the
 * access token has expired) becomes TokenInvalidException, which ProxyHandler answers by refreshing
 * the token and retrying; code 21020 (the sign-in is no longer valid) becomes
 * TokenNotExistException, which signs the user out.
 */
public final class GsonConverterFactory extends Converter.Factory {

    public static final int CODE_TOKEN_INVALID = 20002;
    public static final int CODE_TOKEN_NOT_EXIST = 21020;

    private final Gson gson;
    /**
     * Stock Retrofit Gson factory sharing the same Gson, used only for request bodies.
     */
    private final retrofit2.converter.gson.GsonConverterFactory plain;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
        this.plain = retrofit2.converter.gson.GsonConverterFactory.create(gson);
    }

    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == ResponseBody.class) {
            // Returning null lets Retrofit's built-in converters hand over the raw body untouched.
            return null;
        }
        // The adapter is looked up once, when the converter is created for a type, and reused for
        // every reply.
        final com.google.gson.TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return (Converter<ResponseBody, Object>) body -> {
            try {
                // body.string reads the whole reply into memory before parsing.
                String json = body.string();
                JsonElement root = JsonParser.parseString(json);
                // The check applies only when the root is an object with a primitive code; arrays,
                // or objects without a code, are bound directly. Example: {"code":20002} throws
                // TokenInvalidException before binding, while {"code":0,...} is bound to the
                // target type.
                if (root.isJsonObject() && root.getAsJsonObject().has("code")
                        && root.getAsJsonObject().get("code").isJsonPrimitive()) {
                    int code = root.getAsJsonObject().get("code").getAsInt();
                    if (code == CODE_TOKEN_INVALID) {
                        throw new TokenInvalidException();
                    } else if (code == CODE_TOKEN_NOT_EXIST) {
                        throw new TokenNotExistException();
                    }
                }
                return adapter.fromJsonTree(root);
            } finally {
                // The body is closed even when an exception is thrown.
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Requests are serialized by the stock converter without any envelope handling.
        return plain.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
