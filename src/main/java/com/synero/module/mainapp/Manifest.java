/*
 * Holds permission name strings as constants in a nested class, so other code can refer to each
 * one without repeating the literal text.
 */
package com.synero.module.mainapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garmetra.luantv.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.garmetra.luantv.push.permission.MESSAGE";

        /**
         * 小米推送消息收发需要
         **/
        public static final String MIPUSH_RECEIVE = "com.garmetra.luantv.permission.MIPUSH_RECEIVE";
    }
}
