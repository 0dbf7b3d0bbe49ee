package com.common.statistics.events.beans;

import java.io.Serializable;

/**
 * One news item of the RSS feed: NewsDataHelper fills it from a feed entry and keeps the list as
 * JSON; the news screens show it and pass it on as an intent extra.
 */
public class NewsAdapterBeans implements Serializable {
    private String source;
    private String author;
    private String title;
    private String description;
    private String content;
    private String url;
    private String urlToImage;
    /**
     * Epoch milliseconds.
     */
    private long publishedAt;
    private boolean hasRead;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlToImage() {
        return urlToImage;
    }

    public void setUrlToImage(String urlToImage) {
        this.urlToImage = urlToImage;
    }

    public long getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(long publishedAt) {
        this.publishedAt = publishedAt;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
