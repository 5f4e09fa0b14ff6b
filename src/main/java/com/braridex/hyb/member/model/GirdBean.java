/*
 * Holds one image address for a grid cell.
 */
package com.braridex.hyb.member.model;

/**
 * 评论里的一张图片 (GirdLayout 的一格).
 */
public class GirdBean {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
