/*
 * Request body describing an uploaded video post: author, media URLs, orientation, music,
 * location, cover and type. Most fields are public; questionsId and thumbnail are private and
 * reached only through their getters and setters.
 */
package com.welbetec.kiki.request;

/**
 * 视频上传实体类
 */

public class UploadVideoRequest {

    public int userId ;  // 用户id
    public String title;  // 动态标题
    public String authorName;  // 视频音乐作者
    public String videoUrl;   // 视频url
    public int horizontalOrVertical;   // 0横屏,1竖屏
    public String musicUrl;  // 音乐url
    public String musicName;  // 音乐名称
    public String musicId;  //  音乐Id
    /**
     * Boxed, so the type can be left unset as null.
     */
    public Integer videoType; // 视频类型
    public double longitude;
    public double latitude;
    public String address;
    public String coverUrl;  // 视频封面
    private String questionsId;  // 问题  id

    public String getQuestionsId() {
        return questionsId;
    }

    public void setQuestionsId(String questionsId) {
        this.questionsId = questionsId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    private String thumbnail;


}
