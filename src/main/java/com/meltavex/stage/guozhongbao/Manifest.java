/*
 * Exposes as a constant the custom permission name used for receiving push messages.
 */
package com.meltavex.stage.guozhongbao;

public final class Manifest {

    public static final class permission {

        /**
         * 接受信息的自定义权限
         */
        public static final String JPUSH_MESSAGE = "com.meltavex.stage.guozhongbao.permission.JPUSH_MESSAGE";

    }
}
