package com.app.zxing;

public final class R {

    public static final class raw {

        public static final int baidu_beep = 0x7f0d0000;

        public static final int beep = 0x7f0d0001;

        public static final int weixin_beep = 0x7f0d0002;

    }
}
