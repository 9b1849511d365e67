package com.synero.module.shaibar.bean;

import com.synero.module.framework.bean.MetaData;

/**
 * A page of a topic's posts, with the topic itself.
 */
public class ShaiBarHuatiListBean extends MetaData<ShaiBarThreadsDetailBean> {

    /**
     * The page fields come from MetaData. topic stays null when the reply leaves it out.
     */
    private ShaiBarTopicItemBean topic;

    public ShaiBarTopicItemBean getTopic() {
        return topic;
    }
}
