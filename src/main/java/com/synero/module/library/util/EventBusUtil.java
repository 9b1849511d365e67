/*
 * Thin wrappers around the default EventBus instance, so a screen can call register and unregister
 * more than once.
 */
package com.synero.module.library.util;

import org.greenrobot.eventbus.EventBus;

/**
 * Subscribes screens to the app's event bus.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus rejects registering a subscriber twice, so the check makes a repeated register
        // call do nothing.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
