/*
 * Unlike ARouter, whose getInstance throws until init has run, getInstance here always works, and
 * a lookup before init fails only when it reads the still-null route table.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.ISyringe;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for ARouter (com.alibaba:arouter-api). The real init finds its route tables by scanning the dex files
 * of the installed APK, which this host lacks. Here init finds the routes by scanning the class path's directories
 * for classes that carry @Route; inject() uses the program's hand-written X$$ARouter$$Autowired where there is one,
 * else sets the @Autowired fields from the activity's intent extras, for the class and each of its superclasses.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static final byte[] ROUTE = ("L" + Route.class.getName().replace('.', '/') + ";").getBytes(StandardCharsets.ISO_8859_1);
    private static Map<String, Class<?>> routes;
    private static Application application;

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Application app) {
        application = app;
        if (routes == null) {
            routes = scan(app.getClassLoader());
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** The provider of a service type: a @Route class that implements it, else null. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        // Each call builds a fresh instance and never calls its init, whereas ARouter keeps one
        // instance per provider and initializes it once.
        for (Class<?> c : routes.values()) {
            if (service.isAssignableFrom(c)) {
                try {
                    return (T) c.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }

    /** Starts the activity of the postcard's path, from the application (a new task) and on the main thread. */
    public Object navigation(Postcard postcard) {
        Class<?> target = routes.get(postcard.getPath());
        if (target == null) {
            Log.w(TAG, "There is no route matched the path [" + postcard.getPath() + "]");
            return null;
        }
        Context context = application;
        Intent intent = new Intent(context, target).putExtras(typedExtras(target, postcard.getExtras())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            context.startActivity(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
        }
        return null;
    }

    public void inject(Object target) {
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            ISyringe syringe = syringe(c);
            if (syringe != null) {
                syringe.inject(target);
            } else if (target instanceof Activity) {
                autowire(target, c, ((Activity) target).getIntent().getExtras());
            }
        }
    }

    private static ISyringe syringe(Class<?> c) {
        try {
            return (ISyringe) Class.forName(c.getName() + "$$ARouter$$Autowired", true, c.getClassLoader())
                    .getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("deprecation")
    private static void autowire(Object target, Class<?> c, Bundle extras) {
        if (extras == null) return;
        for (Field f : c.getDeclaredFields()) {
            Autowired a = f.getAnnotation(Autowired.class);
            if (a == null) continue;
            String key = a.name().isEmpty() ? f.getName() : a.name();
            if (!extras.containsKey(key)) continue;
            try {
                f.setAccessible(true);
                f.set(target, typed(extras.get(key), f.getType()));
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.w(TAG, "extra " + key + " does not fit " + f, e);
            }
        }
    }

    /** The extras with each string that goes to a number or boolean @Autowired field as that type, as ARouter puts a URI's query. */
    private static Bundle typedExtras(Class<?> target, Bundle extras) {
        Bundle out = new Bundle(extras);
        for (Class<?> c = target; c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Autowired a = f.getAnnotation(Autowired.class);
                String key = a == null ? null : a.name().isEmpty() ? f.getName() : a.name();
                Object v = key == null || !(out.get(key) instanceof String) ? null : typed(out.get(key), f.getType());
                if (v instanceof Integer) out.putInt(key, (Integer) v);
                else if (v instanceof Long) out.putLong(key, (Long) v);
                else if (v instanceof Boolean) out.putBoolean(key, (Boolean) v);
                else if (v instanceof Double) out.putDouble(key, (Double) v);
                else if (v instanceof Float) out.putFloat(key, (Float) v);
            }
        }
        return out;
    }

    /** A value of a URI's query (a string) as the field's type, as ARouter converts them; other values as they are. */
    private static Object typed(Object value, Class<?> type) {
        if (!(value instanceof String) || type == String.class) return value;
        String s = (String) value;
        if (type == int.class || type == Integer.class) return Integer.valueOf(s);
        if (type == long.class || type == Long.class) return Long.valueOf(s);
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(s);
        if (type == double.class || type == Double.class) return Double.valueOf(s);
        if (type == float.class || type == Float.class) return Float.valueOf(s);
        return value;
    }

    private static Map<String, Class<?>> scan(ClassLoader loader) {
        Set<File> dirs = new LinkedHashSet<>();
        try {
            for (URL url : Collections.list(loader.getResources(""))) {
                if ("file".equals(url.getProtocol())) dirs.add(new File(url.getPath()));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (new File(entry).isDirectory()) dirs.add(new File(entry));
        }
        Map<String, Class<?>> found = new LinkedHashMap<>();
        for (File dir : dirs) {
            Deque<File> todo = new ArrayDeque<>();
            todo.push(dir);
            while (!todo.isEmpty()) {
                File[] files = todo.pop().listFiles();
                if (files == null) continue;
                for (File f : files) {
                    if (f.isDirectory()) {
                        todo.push(f);
                    } else if (f.getName().endsWith(".class") && carriesRoute(f)) {
                        String path = dir.toPath().relativize(f.toPath()).toString();
                        String name = path.substring(0, path.length() - 6).replace(File.separatorChar, '.');
                        try {
                            Class<?> c = Class.forName(name, false, loader);
                            Route route = c.getAnnotation(Route.class);
                            if (route != null) found.put(route.path(), c);
                        } catch (ClassNotFoundException | LinkageError e) {
                            Log.w(TAG, "cannot load " + name, e);
                        }
                    }
                }
            }
        }
        return found;
    }

    private static boolean carriesRoute(File f) {
        try {
            byte[] b = Files.readAllBytes(f.toPath());
            outer:
            for (int i = 0; i <= b.length - ROUTE.length; i++) {
                for (int j = 0; j < ROUTE.length; j++) {
                    if (b[i + j] != ROUTE[j]) continue outer;
                }
                return true;
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }
}
