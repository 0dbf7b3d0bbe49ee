/*
 * Maps skin attribute names from layout XML to SkinAttr implementations, and to the matching plain
 * view attribute names. createAttr is the factory: each of thirteen built-in names gets a fresh
 * attribute object. Any other name is looked up in the attrMap registry, and the stored instance
 * serves as a template for a new one. toViewAttrName and isSkinAttr use the same thirteen names,
 * so a new built-in attribute must be added to both if-chains. isKnownAttr checks a separate fixed
 * list of plain attribute names, built once on first use.
 */
package com.common.skin_libs.utils;

import android.content.Context;

import com.common.skin_libs.beans.SkinAttr;
import com.common.skin_libs.beans.attrs.SkinBackgroundAttr;
import com.common.skin_libs.beans.attrs.SkinCardBackgroundColorAttr;
import com.common.skin_libs.beans.attrs.SkinDrawableBottomAttr;
import com.common.skin_libs.beans.attrs.SkinDrawableEndAttr;
import com.common.skin_libs.beans.attrs.SkinDrawableLeftAttr;
import com.common.skin_libs.beans.attrs.SkinDrawableRightAttr;
import com.common.skin_libs.beans.attrs.SkinDrawableStartAttr;
import com.common.skin_libs.beans.attrs.SkinDrawableTopAttr;
import com.common.skin_libs.beans.attrs.SkinProgressDrawable;
import com.common.skin_libs.beans.attrs.SkinSrcAttr;
import com.common.skin_libs.beans.attrs.SkinTextColorAttr;
import com.common.skin_libs.beans.attrs.SkinThumbAttr;
import com.common.skin_libs.beans.attrs.SkinTrackAttr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinAttrUtils {
    /**
     * Strips the skin prefix for each of the thirteen built-in names, e.g. "skinTextColor" becomes
     * "textColor". Any other name, including names registered only in attrMap, gives null.
     */
    public static String toViewAttrName(String skinAttrName) {
        String will_convert = null;
        if ("skinBackground".equals(skinAttrName))
            will_convert = "background";
        else if ("skinTextColor".equals(skinAttrName))
            will_convert = "textColor";
        else if ("skinSrc".equals(skinAttrName))
            will_convert = "src";
        else if ("skinCardBackgroundColor".equals(skinAttrName))
            will_convert = "cardBackgroundColor";
        else if ("skinDrawableTop".equals(skinAttrName))
            will_convert = "drawableTop";
        else if ("skinDrawableBottom".equals(skinAttrName))
            will_convert = "drawableBottom";
        else if ("skinDrawableLeft".equals(skinAttrName))
            will_convert = "drawableLeft";
        else if ("skinDrawableRight".equals(skinAttrName))
            will_convert = "drawableRight";
        else if ("skinDrawableStart".equals(skinAttrName))
            will_convert = "drawableStart";
        else if ("skinDrawableEnd".equals(skinAttrName))
            will_convert = "drawableEnd";
        else if ("skinProgressDrawable".equals(skinAttrName))
            will_convert = "progressDrawable";
        else if ("skinThumb".equals(skinAttrName))
            will_convert = "thumb";
        else if ("skinTrack".equals(skinAttrName))
            will_convert = "track";
        return will_convert;
    }

    /**
     * 创建皮肤属性
     *
     * @param context   上下文
     * @param entryName 属性名
     * @param typeName  属性类型
     * @param resName   属性name属性
     * @param resId     属性资源ID
     * @param valueType 属性定义数据类型
     * @param value     属性定义值
     * @return 返回皮肤属性，属性名称不存在，返回null
     */
    public static SkinAttr createAttr(Context context, String entryName, String typeName, String resName, int resId, String valueType, String value) {
        // 获取皮肤属性实现类
        SkinAttr attr = null;
        if ("skinBackground".equals(entryName)) {
            // 背景
            attr = new SkinBackgroundAttr(context);
        } else if ("skinTextColor".equals(entryName)) {
            // 字体颜色
            attr = new SkinTextColorAttr(context);
        } else if ("skinSrc".equals(entryName)) {
            // src属性
            attr = new SkinSrcAttr(context);
        } else if ("skinCardBackgroundColor".equals(entryName)) {
            // cardBackgroundColor
            attr = new SkinCardBackgroundColorAttr(context);
        } else if ("skinDrawableTop".equals(entryName)) {
            // drawableTop
            attr = new SkinDrawableTopAttr(context);
        } else if ("skinDrawableBottom".equals(entryName)) {
            // drawableBottom
            attr = new SkinDrawableBottomAttr(context);
        } else if ("skinDrawableLeft".equals(entryName)) {
            // drawableLeft
            attr = new SkinDrawableLeftAttr(context);
        } else if ("skinDrawableRight".equals(entryName)) {
            // drawableRight
            attr = new SkinDrawableRightAttr(context);
        } else if ("skinDrawableStart".equals(entryName)) {
            // drawableStart
            attr = new SkinDrawableStartAttr(context);
        } else if ("skinDrawableEnd".equals(entryName)) {
            // drawableEnd
            attr = new SkinDrawableEndAttr(context);
        } else if ("skinProgressDrawable".equals(entryName)) {
            // progressDrawable
            attr = new SkinProgressDrawable(context);
        } else if ("skinThumb".equals(entryName)) {
            // thumb
            attr = new SkinThumbAttr(context);
        } else if ("skinTrack".equals(entryName)) {
            // track
            attr = new SkinTrackAttr(context);
        } else {
            // A name outside the built-in chain needs a registered entry; without one the method
            // returns null and creates no attribute.
            if (attrMap == null || attrMap.isEmpty()) {
                return null;
            }
            attr = attrMap.get(entryName);
            if (attr == null) {
                return null;
            }
            // A new instance of the registered class, so each view keeps its own resource. A
            // class without a public (Context) constructor keeps the registered instance.
            try {
                // getConstructor finds only a public constructor whose single parameter is a
                // Context.
                attr = attr.getClass().getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        // 属性设置
        attr.attrName = entryName;
        attr.typeName = typeName;
        attr.resName = resName;
        attr.resId = resId;
        attr.valueType = valueType;
        attr.value = value;
        return attr;
    }

    /**
     * Registry of extra attributes keyed by entry name; when reflection succeeds, only the stored
     * object's class is used. The map is public, static and mutable, so entries added at any time
     * affect later createAttr calls.
     */
    public static Map<String, SkinAttr> attrMap = new HashMap<>();

    /**
     * Only the thirteen built-in names count here; names registered in attrMap return false,
     * although createAttr accepts them.
     */
    public static boolean isSkinAttr(String entryName) {
        return toViewAttrName(entryName) != null;
    }

    /**
     * Null until the first isKnownAttr call fills it.
     */
    public static List<String> ignoredAttrs = null;

    public static boolean isKnownAttr(String attrName) {
        // Double-checked locking builds the list once; the second null test inside the lock stops
        // two threads from both filling it.
        if (ignoredAttrs == null) {
            synchronized (SkinAttrUtils.class) {
                if (ignoredAttrs == null) {
                    String[] known_attr_name = new String[]{
                            "skinEnable", "id",
                            "background", "layout_width", "layout_height",
                            "text", "drawableTop", "drawableStart",
                            "cardBackgroundColor", "src", "orientation", "textSize", "textColor",
                    };
                    ignoredAttrs = new ArrayList<>();
                    ignoredAttrs.addAll(Arrays.asList(known_attr_name));
                }
            }
        }
        // An exact, case-sensitive match against the thirteen listed names: "textColor" is known,
        // but "textcolor" and "skinTextColor" are not.
        return ignoredAttrs.contains(attrName);
    }
}
