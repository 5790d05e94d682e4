package com.galvolix.sdk;

/**
 * 这是一个空文件
 */
public final class R {
    private R() { }
}
