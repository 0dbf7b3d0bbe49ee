/*
 * Gson maps one topic entry of the topic sync reply onto these public fields. saveTopics reads
 * each entry, filters it by version and hands it to TopicMapper.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseTopic implements Serializable {
    private static final long serialVersionUID = 602L;
    @SerializedName("categorySort")
    public int categorySort;
    @SerializedName("coverUrl")
    public String coverUrl;
    @SerializedName("label")
    public String label;
    @SerializedName("itemId")
    public long itemId;
    @SerializedName("isNew")
    public int isNew;
    @SerializedName("description")
    public String description;
    @SerializedName("author")
    public String author;
    @SerializedName("type")
    public String type;
    @SerializedName("videoUrl")
    public String videoUrl;
    /**
     * During sync this is parsed with parseIntSafe, and a topic is dropped when maxVersion is
     * below the app's versionCode. Null or non-numeric text means there is no upper bound.
     */
    @SerializedName("maxVersion")
    public String maxVersion;
    /**
     * saveTopics merges one category row per distinct categoryId, taken from the first kept topic
     * that carries that id.
     */
    @SerializedName("categoryId")
    public long categoryId;
    @SerializedName("backgroundUrl")
    public String backgroundUrl;
    @SerializedName("minVersion")
    public String minVersion;
    @SerializedName("unlockType")
    public String unlockType;
    @SerializedName("categoryName")
    public String categoryName;
    @SerializedName("title")
    public String title;
    @SerializedName("articleUrl")
    public String articleUrl;
    @SerializedName("sort")
    public int sort;
}
