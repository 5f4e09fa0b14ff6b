/*
 * Models a page of merchant comments: a hasData flag plus a list of CommnetEntity records. Each
 * record describes one customer review with its ratings, text, merchant reply, appended text, like
 * count, moderation flags and image list. Everything inside an entity is a String except the
 * images list, and no method converts or validates values. CommnetEntity is a non-static inner
 * class, so every entity is tied to an enclosing MerchartResponseComment instance and cannot be
 * built without one.
 */
package com.braridex.member.model;

import java.util.List;

public class MerchartResponseComment {

    /**
     * This is a primitive boolean, so it reads false until setHasData is called, whatever body
     * holds.
     */
    private boolean hasData;

    /**
     * Null until setBody runs. setBody keeps the caller's own list, so later changes to that list
     * show through getBody.
     */
    private List<CommnetEntity> body;

    public List<CommnetEntity> getBody() {
        return body;
    }

    public void setBody(List<CommnetEntity> body) {
        this.body = body;
    }



    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /**
     * Because the class is non-static, code outside the outer class must create it as outer.new
     * CommnetEntity(), and each instance keeps a hidden reference to its outer object.
     */
    public class CommnetEntity{
        private String commId;
        private String merId;//商户id
        private String memId;//用户id
        private String photo;//用户头像
        private String transDate;//交易时间
        private String createTime;//创建时间

        public String getTransDate() {
            return transDate;
        }

        public void setTransDate(String transDate) {
            this.transDate = transDate;
        }
        /**
         * Ratings are kept as text, so callers must parse them before averaging or comparing.
         */
        private String itemQuality;//商品评分
        private String serviceQuality;//服务评分
        private String appendContent;//追加内容
        private String appendDate;//追加时间
        private String replyDate;//回复时间
        private String memName;

    public String getAppendContent() {
        return appendContent;
    }

    public void setAppendContent(String appendContent) {
        this.appendContent = appendContent;
    }

    public String getAppendDate() {
        return appendDate;
    }

    public void setAppendDate(String appendDate) {
        this.appendDate = appendDate;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getItemQuality() {
            return itemQuality;
        }

        public void setItemQuality(String itemQuality) {
            this.itemQuality = itemQuality;
        }

        public String getServiceQuality() {
            return serviceQuality;
        }

        public void setServiceQuality(String serviceQuality) {
            this.serviceQuality = serviceQuality;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        /**
         * Fields here and below are declared between accessors. Java resolves field names
         * regardless of declaration order, so the accessors above still reach them.
         */
        private String commentContent;//评论内容

        public String getMerReply() {
            return merReply;
        }

        public void setMerReply(String merReply) {
            this.merReply = merReply;
        }

        private String merReply;//商家回复内容

        public String getLikedAmount() {
            return likedAmount;
        }

        public void setLikedAmount(String likedAmount) {
            this.likedAmount = likedAmount;
        }

        /**
         * The like count is a string, and nothing in this class increments it.
         */
        private String likedAmount;//点赞数量
        private String highQuality;//是否加精
        private String reported;//是否被举报

        public String getHighQuality() {
            return highQuality;
        }

        public void setHighQuality(String highQuality) {
            this.highQuality = highQuality;
        }

        public String getReported() {
            return reported;
        }

        public void setReported(String reported) {
            this.reported = reported;
        }

        public String getHuiOrder() {
            return huiOrder;
        }

        public void setHuiOrder(String huiOrder) {
            this.huiOrder = huiOrder;
        }

        private String huiOrder;//会员订单
        /**
         * setImages keeps the given list by reference and getImages returns that same list, so an
         * edit made through either side changes the entity's images. The list is null until it is
         * set.
         */
        private List<String> images;//评论图片

        public String getCommId() {
            return commId;
        }

        public void setCommId(String commId) {
            this.commId = commId;
        }

        public String getMerId() {
            return merId;
        }

        public void setMerId(String merId) {
            this.merId = merId;
        }


        public String getMemId() {
            return memId;
        }

        public void setMemId(String memId) {
            this.memId = memId;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }


        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }



    }

}
