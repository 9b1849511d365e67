package com.synero.module.framework.network.callback;

import com.google.gson.internal.$Gson$Types;
import com.synero.module.framework.bean.RespondBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The answer to a NetworkUtils request. mType, the type the reply is parsed into, is the type
 * argument of the anonymous subclass (new PalauCallback&lt;DataResult&lt;X&gt;&gt;() {...}); a
 * callback made without one gets the RespondBean.
 */
public abstract class PalauCallback<T> {

    public Type mType;

    public PalauCallback() {
        // Only a subclass with a concrete type argument yields a ParameterizedType. A raw subclass
        // falls back to RespondBean.
        Type superclass = getClass().getGenericSuperclass();
        // canonicalize gives a Type that Gson can take in fromJson.
        mType = superclass instanceof ParameterizedType
                ? $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0])
                : RespondBean.class;
    }

    public abstract void onSuccess(T result);

    /**
     * The reply as text, for a callback whose mType is String.
     */
    @SuppressWarnings("unchecked")
    public void onSuccess(String text) {
        // This unchecked cast holds only when T is String.
        onSuccess((T) text);
    }

    public abstract void onFailure(RespondBean bean);
}
