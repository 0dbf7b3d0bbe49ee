package com.wm.period.tracker.daily.greendao;

/**
 * A discover topic group: topics point at it by categoryId, and categorySort orders the groups.
 */
public class Category {
    private Long categoryId;
    private int categorySort;
    private String categoryName;

    public Category(Long categoryId, int categorySort, String categoryName) {
        this.categoryId = categoryId;
        this.categorySort = categorySort;
        this.categoryName = categoryName;
    }

    public Category() {
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategorySort() {
        return categorySort;
    }

    public void setCategorySort(int categorySort) {
        this.categorySort = categorySort;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
