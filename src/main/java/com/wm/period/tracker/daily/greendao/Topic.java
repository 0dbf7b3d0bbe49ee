/*
 * Plain data holder for one content item: ids, title, author and description text, several URLs,
 * unlock, read and new flags, and sort, type and love integers. It is Serializable so it can be
 * written with Java serialization, and each of its twenty fields has one getter and one setter
 * with no checks. The twenty-argument constructor copies each parameter into its field unchanged,
 * while the no-argument constructor sets only isLoop to true and leaves every other field at its
 * Java default.
 */
package com.wm.period.tracker.daily.greendao;

import java.io.Serializable;

public class Topic implements Serializable {
    /**
     * Fixed so serialized Topics stay readable while the class changes compatibly; a different
     * value makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 602;

    private long categoryId;
    /**
     * Boxed, unlike categoryId, so it can be null; the no-argument constructor leaves it null.
     */
    private Long id;
    private String localUrl;

    private String coverUrl;

    private String articleUrl;

    private String videoUrl;
    private String author;

    private String description;
    private String label;
    private boolean hasUnlock;

    private boolean hasRead;

    /**
     * Public, so it can be changed directly as well as through setArticle.
     */
    public String article;

    private boolean isNew;

    private boolean isLoop;

    private String title;
    private int unlockType;
    private int sort;
    /**
     * An int rather than a boolean, so it may hold values other than 0 and 1.
     */
    private int isLove;


    /**
     * Capitalized field name; the accessors still use getBackgroundUrl and setBackgroundUrl.
     */
    private String BackgroundUrl;

    private int type;

    public String getArticle() {
        return this.article;
    }

    public String getArticleUrl() {
        return this.articleUrl;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getBackgroundUrl() {
        return this.BackgroundUrl;
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean getHasRead() {
        return this.hasRead;
    }

    public boolean getHasUnlock() {
        return this.hasUnlock;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getIsLoop() {
        return this.isLoop;
    }

    public int getIsLove() {
        return this.isLove;
    }

    public boolean getIsNew() {
        return this.isNew;
    }

    public String getLabel() {
        return this.label;
    }

    public String getLocalUrl() {
        return this.localUrl;
    }

    public int getSort() {
        return this.sort;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public int getUnlockType() {
        return this.unlockType;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.BackgroundUrl = backgroundUrl;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setHasUnlock(boolean hasUnlock) {
        this.hasUnlock = hasUnlock;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setIsLove(int isLove) {
        this.isLove = isLove;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Topic() {
        // Only isLoop gets a non-default value here; booleans otherwise start false and ints start
        // at 0.
        isLoop = true;
    }

    /**
     * Parameter order differs from field declaration order, so positional callers must follow this
     * list, e.g. backgroundUrl is the twelfth argument and isLove the twentieth.
     */
    public Topic(Long id,
                 long categoryId,
                 String title,
                 String author,
                 String description,
                 boolean isNew,
                 int unlockType,
                 int sort,
                 String label,
                 String videoUrl,
                 String articleUrl,
                 String backgroundUrl,
                 String coverUrl,
                 String localUrl,
                 boolean hasUnlock,
                 String article,
                 boolean isLoop,
                 boolean hasRead,
                 int type,
                 int isLove) {
        // Nulls are stored as given, including a null id or null strings.
        this.id = id;
        this.categoryId = categoryId;
        this.title = title;
        this.author = author;
        this.description = description;
        this.isNew = isNew;
        this.unlockType = unlockType;
        this.sort = sort;
        this.label = label;
        this.videoUrl = videoUrl;
        this.articleUrl = articleUrl;
        this.BackgroundUrl = backgroundUrl;
        this.coverUrl = coverUrl;
        this.localUrl = localUrl;
        this.hasUnlock = hasUnlock;
        this.article = article;
        this.isLoop = isLoop;
        this.hasRead = hasRead;
        this.type = type;
        this.isLove = isLove;
    }

}
