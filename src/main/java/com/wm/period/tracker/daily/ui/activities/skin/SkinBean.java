/*
 * Data for one theme, used both for entries parsed from the remote list and for the JSON saved as
 * the current skin. Fields with SerializedName come from the remote list. progress and
 * downloadType are set locally, but Gson still maps unannotated fields by name, so they go into
 * the saved JSON too. downloadType is 0 for not downloaded, 1 for downloading and 2 for
 * downloaded.
 */
package com.wm.period.tracker.daily.ui.activities.skin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SkinBean implements Serializable {
    //主题标签
    @SerializedName("skinName")
    private String skinName;
    //封面图
    @SerializedName("coverUrl")
    private String coverUrl;
    //皮肤下载的地址
    @SerializedName("skinDownloadUrl")
    private String skinDownloadUrl;
    //皮肤文件的md5
    @SerializedName("md5")
    private String md5;
    //皮肤文件大小，单位字节
    @SerializedName("size")
    private long size;
    //皮肤类型，1为VIP皮肤
    @SerializedName("type")
    private int type;
    //皮肤下载进度,从0~100
    private int progress;
    //当前下载状态，0未下载，1下载中，2下载完成
    private int downloadType;
    //排序
    @SerializedName("sort")
    private int sort;

    /**
     * Arguments follow field order; for example ("not active", "", "", "", 0, 0, 2, 0) makes a
     * free, already-downloaded entry with no URL and sort 0.
     */
    public SkinBean(String skinName, String coverUrl, String skinDownloadUrl, String md5, long size, int type, int downloadType, int sort) {
        this.skinName = skinName;
        this.coverUrl = coverUrl;
        this.skinDownloadUrl = skinDownloadUrl;
        this.md5 = md5;
        this.size = size;
        this.type = type;
        this.downloadType = downloadType;
        this.sort = sort;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getMd5() {
        return md5;
    }

    public int getProgress() {
        return progress;
    }

    public long getSize() {
        return size;
    }

    public String getSkinDownloadUrl() {
        return skinDownloadUrl;
    }

    public String getSkinName() {
        return skinName;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSkinDownloadUrl(String skinDownloadUrl) {
        this.skinDownloadUrl = skinDownloadUrl;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }
}
