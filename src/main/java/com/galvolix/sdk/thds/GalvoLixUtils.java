package com.galvolix.sdk.thds;

/**
 * 工具类
 */
public class GalvoLixUtils extends GalvoLixThds {
}
