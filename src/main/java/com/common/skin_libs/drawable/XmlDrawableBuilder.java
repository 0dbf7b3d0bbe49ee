package com.common.skin_libs.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Drawable 构造器
 */
public interface XmlDrawableBuilder {

    /**
     * 构建Drawable，最终的目标
     */
    Drawable build();

    /**
     * 开始标签
     * 读取参数
     * 如果子drawable，直接委托出去
     */
    void startTag(Context context, XmlPullParser parser) throws NoSuchMethodException;

    /**
     * 结束标签
     * 如果子drawable，委托结束
     */
    void endTag(Context context, XmlPullParser parser) throws NoSuchMethodException;

}
