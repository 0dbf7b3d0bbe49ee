/*
 * Plain mutable holder for a name, an int image id and comment text.
 */
package com.wm.period.tracker.daily.beans;

public class Comment {
    private int imgId;
    private String name;
    private String comment;

    /**
     * The parameter order is name, imgId, comment, unlike the field order. Swapping the two String
     * arguments still compiles.
     */
    public Comment(String name, int imgId, String comment) {
        this.name = name;
        this.imgId = imgId;
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public int getImgId() {
        return imgId;
    }

    public String getName() {
        return name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
