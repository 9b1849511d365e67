package com.synero.module.reward.util;

import android.content.Context;

import java.util.HashMap;

/**
 * Implementations read the result from the code entry in the map.
 */
public interface RewardBackLister {

    /**
     * @param map 回传参数，包含以下数据
     *            <br/>
     *            1, code:返回码，0为失败，200为成功
     * @param mContext
     */

    void callback(HashMap<String, Object> map, Context mContext);
}
