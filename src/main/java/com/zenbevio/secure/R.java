package com.zenbevio.secure;

/**
 * 此类在编译时自动生成，请不要手动修改
 */
public final class R {
    public static final class drawable {
        public static final int icon=0x7f070056;
    }
    public static final class layout {
        public static final int main=0x7f0a0042;
    }
    public static final class string {
        public static final int app_name=0x7f0d0023;
        public static final int hello=0x7f0d0024;
    }
}
