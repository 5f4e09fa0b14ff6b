/*
 * Serializable response wrapper holding a status code, a message, a list of Comment entries, a
 * total count and a has-data flag. Comment is a non-static inner class, so each instance is bound
 * to an enclosing CommentInfo. It carries review fields as strings plus reply and image lists.
 * Image URLs arrive as plain strings in images, and getImage turns them into GirdBean objects on
 * every call rather than returning a stored list.
 */
package com.braridex.hyb.member.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentInfo implements Serializable{
    private String status;  //状态码
    private String message;  //返回提示信息
    private List<Comment> body;  //返回信息
    /**
     * Set on its own; nothing here derives it from the size of body.
     */
    private int totalCount;  //总条数

    /**
     * Independent flag: no code in this class sets it from body or totalCount, so whoever fills
     * the object must keep them consistent.
     */
    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    private boolean hasData;  //是否有数据

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Comment> getBody() {
        return body;
    }

    public void setBody(List<Comment> body) {
        this.body = body;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

 /**
  * Being an inner class, each Comment keeps a reference to its CommentInfo. Serializing a Comment
  * therefore serializes the enclosing object too, which works because CommentInfo is Serializable
  * as well.
  */
 public class Comment implements Serializable{
     private String commId;  //评论id
     private String merId;  //商户ID
     private String memId ;  //用户ID
     private String merReply;  //商家回复
     private String photo;  //照片
     private String replyDate;  //回复日期
     private String memName;  //会员名称
     private String createTime ;  //评论时间
     private String itemQuality;  //商品质量
     private String serviceQuality;  //服务质质量
     private String commentContent;  //评论内容
     private String likedAmount;  //点赞数
     private String highQuality;  //优质评论
     private String reported;  //是否举报
     private String huiOrder;  //订单号
     private String appendContent;  //追加评论内容
     private String appendDate;  //追加评论时间
     /**
      * Stored as text, like the other rating fields, and never parsed here.
      */
     private String  grade;//评语
     private ArrayList<ReplyBean> reply;
     /**
      * Written only by setImage; getImage does not return this field but builds its result from
      * images.
      */
     private ArrayList<GirdBean> image;

     /**
      * Raw image URL strings; the source from which getImage builds its list.
      */
     private ArrayList<String> images;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public ArrayList<ReplyBean> getReply() {
        return reply;
    }

    public void setReply(ArrayList<ReplyBean> reply) {
        this.reply = reply;
    }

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

     public String getMerReply() {
         return merReply;
     }
     public void setMerReply(String merReply) {
         this.merReply = merReply;
     }

     public String getLikedAmount() {
         return likedAmount;
     }
     public void setLikedAmount(String likedAmount) {
         this.likedAmount = likedAmount;
     }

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

     public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
     /**
      * Builds a new list on each call, so edits to it never reach images. Each URL becomes one
      * GirdBean with only its image URL set, in the same order. For example, images of "a" and "b"
      * yields two GirdBean objects with URLs "a" then "b".
      */
     public ArrayList<GirdBean> getImage() {
         ArrayList<GirdBean> list = null;
         // A null images yields null, while an empty images list yields an empty list, so callers
         // must handle both.
         if(images!=null){
             list=new ArrayList<>();
             for(int i=0;i<images.size();i++) {
                 GirdBean girdBean=new GirdBean();
                 girdBean.setImageUrl(images.get(i));

                 list.add(girdBean);
             }
         }
         return list;
     }

     /**
      * Stores into image, which getImage ignores; to change what getImage returns, set images
      * instead.
      */
     public void setImage(ArrayList<GirdBean> image) {
         this.image = image;
     }
 }


}
