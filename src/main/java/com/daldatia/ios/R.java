package com.daldatia.ios;

public final class R
{

    public static final class style
    {

        public static final int UnityThemeSelector = 0x7f0f013e;
    }

    public static final class string
    {

        public static final int app_name = 0x7f0e009a;
    }

    public static final class drawable
    {

        public static final int app_banner = 0x7f07005c;
        public static final int app_icon = 0x7f07005d;
    }

}
