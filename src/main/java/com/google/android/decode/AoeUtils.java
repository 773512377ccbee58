package com.google.android.decode;

import android.content.res.AssetManager;

public class AoeUtils {

    static {
        try {
            System.loadLibrary("aoecore");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * asset 内容处理
     *
     * @param assetManager 资源管理器
     * @param assetName    asset名字
     */
    private static native String aa(AssetManager assetManager, String assetName);

    /**
     * 字符串处理
     *
     * @param original 原来的字符串
     */
    private static native String ab(String original);

    /**
     * 字符串处理
     *
     * @param encoded 输入字符串
     */
    private static native String ac(String encoded);

    /**
     * byte[] 处理
     *
     * @param original 原来的字节数组
     */
    private static native byte[] ae(byte[] original);

    /**
     * 字节缓冲区处理
     *
     * @param data       字节缓冲区
     * @param off        字节缓冲区范围开始位置
     * @param len        字节缓冲区范围长度
     * @param time       时间值
     */
    private static native void ad(byte[] data, int off, int len, long time);
}
