package com.synero.module.information.model;

import com.synero.module.personal.bean.MessageNoticeBean;

/**
 * 首页消息：the home page's message carousel reads the same v5/message items as the message centre.
 */
public class MessageItemBean extends MessageNoticeBean {
}
