package com.synero.module.framework.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through Gson. fromJson gives null for empty text and throws JsonSyntaxException for text that
 * is not the expected JSON.
 */
public class JSONUtils {

    /**
     * Gson instances are thread-safe, so one is shared.
     */
    private static final Gson GSON = new Gson();

    /**
     * Gson leaves null fields out by default.
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
