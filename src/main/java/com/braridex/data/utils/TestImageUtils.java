package com.braridex.data.utils;

/**
 * 上传照片页用的图片工具: 与 ImageUtil 是同一套 (选图、压缩、缩略图、保存)
 */
public class TestImageUtils extends ImageUtil {
}
