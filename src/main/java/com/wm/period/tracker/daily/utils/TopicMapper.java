/*
 * Merges a server ResponseTopic into a local greenDAO Category or Topic. With no local object, a
 * new one is built from the response. With no response, the local object is returned unchanged.
 * Otherwise the local object is updated in place and returned. During an update, empty text fields
 * keep their old values, while the ids, sort, category id and new flag always take the server
 * values. unlockType and type arrive as strings and are parsed to ints, falling back to 0 and 1.
 */
package com.wm.period.tracker.daily.utils;

import android.text.TextUtils;

import com.wm.period.tracker.daily.greendao.Category;
import com.wm.period.tracker.daily.greendao.Topic;
import com.wm.period.tracker.daily.repository.beans.ResponseTopic;

public class TopicMapper {
    public static Category mergeCategory(Category oldCat, ResponseTopic newCat) {
        if (oldCat == null) {
            Category category = new Category();
            category.setCategoryId(newCat.categoryId);
            category.setCategoryName(newCat.categoryName);
            category.setCategorySort(newCat.categorySort);
            return category;
        } else if (newCat == null) {
            return oldCat;
        } else {
            // Only the name is merged. The existing category id and sort are kept.
            oldCat.setCategoryName(TextUtils.isEmpty(newCat.categoryName) ? oldCat.getCategoryName() : newCat.categoryName);
            return oldCat;
        }
    }

    public static Topic mergeTopic(Topic oldTopic, ResponseTopic newTopic) {
        if (oldTopic == null) {
            Topic topic = new Topic();
            topic.setCategoryId(newTopic.categoryId);
            topic.setAuthor(newTopic.author);
            topic.setDescription(newTopic.description);
            topic.setCoverUrl(newTopic.coverUrl);
            topic.setVideoUrl(newTopic.videoUrl);
            topic.setArticleUrl(newTopic.articleUrl);
            topic.setBackgroundUrl(newTopic.backgroundUrl);
            topic.setLabel(newTopic.label);
            topic.setId(newTopic.itemId);
            // Only an isNew value of 1 means true; any other number means false.
            topic.setIsNew(newTopic.isNew == 1);
            topic.setTitle(newTopic.title);
            try {
                // For example, "2" becomes 2, while "" or null falls back to 0.
                topic.setUnlockType(Integer.parseInt(newTopic.unlockType));
            } catch (Exception e) {
                topic.setUnlockType(0);
            }
            topic.setSort(newTopic.sort);
            try {
                // A type that cannot be parsed falls back to 1.
                topic.setType(Integer.parseInt(newTopic.type));
            } catch (Exception e) {
                topic.setType(1);
            }
            return topic;
        } else if (newTopic == null) {
            return oldTopic;
        } else {
            // These fields are overwritten without any emptiness check, even when the server sends
            // a default value.
            oldTopic.setCategoryId(newTopic.categoryId);
            oldTopic.setAuthor(TextUtils.isEmpty(newTopic.author) ? oldTopic.getAuthor() : newTopic.author);
            oldTopic.setDescription(TextUtils.isEmpty(newTopic.description) ? oldTopic.getDescription() : newTopic.description);
            oldTopic.setCoverUrl(TextUtils.isEmpty(newTopic.coverUrl) ? oldTopic.getCoverUrl() : newTopic.coverUrl);
            oldTopic.setVideoUrl(TextUtils.isEmpty(newTopic.videoUrl) ? oldTopic.getVideoUrl() : newTopic.videoUrl);
            oldTopic.setArticleUrl(TextUtils.isEmpty(newTopic.articleUrl) ? oldTopic.getArticleUrl() : newTopic.articleUrl);
            oldTopic.setBackgroundUrl(TextUtils.isEmpty(newTopic.backgroundUrl) ? oldTopic.getBackgroundUrl() : newTopic.backgroundUrl);
            oldTopic.setLabel(TextUtils.isEmpty(newTopic.label) ? oldTopic.getLabel() : newTopic.label);
            // The id is replaced by itemId, so the merged object takes the server's key.
            oldTopic.setId(newTopic.itemId);
            oldTopic.setIsNew(newTopic.isNew == 1);
            oldTopic.setTitle(TextUtils.isEmpty(newTopic.title) ? oldTopic.getTitle() : newTopic.title);
            try {
                // An empty string keeps the old value, but a non-numeric value such as "abc"
                // becomes 0 rather than the old value.
                if (TextUtils.isEmpty(newTopic.unlockType)) {
                    oldTopic.setUnlockType(oldTopic.getUnlockType());
                } else {
                    oldTopic.setUnlockType(Integer.parseInt(newTopic.unlockType));
                }
            } catch (Exception e) {
                oldTopic.setUnlockType(0);
            }
            try {
                // An empty string keeps the old type, while a value that cannot be parsed becomes
                // 1.
                if (TextUtils.isEmpty(newTopic.type)) {
                    oldTopic.setType(oldTopic.getType());
                } else {
                    oldTopic.setType(Integer.parseInt(newTopic.type));
                }
            } catch (Exception e) {
                oldTopic.setType(1);
            }
            oldTopic.setSort(newTopic.sort);
            return oldTopic;
        }
    }
}
