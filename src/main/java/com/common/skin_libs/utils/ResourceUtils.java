/*
 * Resolves resource references written as strings through the SkinManager singleton, and converts
 * dimension strings such as "16dp" to pixels. A dimension is split by parseValueUnit, and its
 * value and unit are then passed to toPixels. parseDrawable never throws to its caller and falls
 * back to a transparent ColorDrawable. The two dimension methods throw on input they cannot
 * handle.
 */
package com.common.skin_libs.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.util.TypedValue;

import com.common.skin_libs.SkinManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceUtils {

    /**
     * 根据格式 type/name 获取Drawable资源
     *
     * @param typeName type/name 资源类型/资源名称
     */
    public static Drawable parseDrawable(String typeName) {
        try {
            // The leading @ is optional, so "@color/red" and "color/red" both split into type
            // "color" and name "red". Any other number of parts goes straight to the transparent
            // fallback.
            String[] resArgs = typeName.startsWith("@") ? typeName.substring(1).split("/") : typeName.split("/");
            if (resArgs.length == 2) {
                String resType = resArgs[0];
                String resName = resArgs[1];
                Drawable result = null;
                // Only the drawable, mipmap and color types are handled; any other type leaves
                // result null. The color lookup passes TRANSPARENT as its default.
                if ("drawable".equals(resType)) {
                    result = SkinManager.getInstance().getXmlDrawable(resName, null);
                } else if ("mipmap".equals(resType)) {
                    result = SkinManager.getInstance().getDrawable(resName, null);
                } else if ("color".equals(resType)) {
                    result = new ColorDrawable(SkinManager.getInstance().getColor(resName, Color.TRANSPARENT));
                }

                if (result != null) {
                    return result;
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so callers always get a non-null Drawable.
            e.printStackTrace();
        }
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * 将带有单位的值分离
     *
     * @param dimension 带有单位的数值
     * @return 数值对应的浮点值和单位
     */
    public static Pair<Float, String> parseValueUnit(String dimension) throws IllegalArgumentException, NumberFormatException {
        // 尺寸都是整数加上单位
        Pattern pattern = Pattern.compile("([\\d]+)([a-z]+)");
        // Only digit-only numbers followed by lowercase units match. "12dp" yields (12.0, "dp"),
        // while "12DP" or "dp" throw IllegalArgumentException.
        Matcher matcher = pattern.matcher(dimension);
        // group(1) 表示数字部分
        // group(2)表示单位部分
        if (matcher.find() && matcher.groupCount() == 2) {
            float value = Float.parseFloat(matcher.group(1));
            String unit = matcher.group(2);

            return new Pair<>(value, unit);
        } else {
            throw new IllegalArgumentException(dimension + " 数值设置错误!");
        }
    }

    /**
     * 转换尺寸为像素
     *
     * @param context   上下文
     * @param value     数值
     * @param sizeClass 单位
     * @return 像素
     */
    public static float toPixels(Context context, float value, String sizeClass) throws NoSuchMethodException {
        // Each unit maps to its TypedValue constant and is scaled by the context's display
        // metrics. At density 2.0, 16 dp becomes 32 px, while px returns the value unchanged. An
        // unknown unit such as "em" throws NoSuchMethodException.
        float result = 0;
        if ("dp".equals(sizeClass)) {
            result = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    value,
                    context.getResources().getDisplayMetrics()
            );
        } else if ("in".equals(sizeClass)) {
            result = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_IN,
                    value,
                    context.getResources().getDisplayMetrics()
            );
        } else if ("mm".equals(sizeClass)) {
            result = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_MM,
                    value,
                    context.getResources().getDisplayMetrics()
            );
        } else if ("pt".equals(sizeClass)) {
            result = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PT,
                    value,
                    context.getResources().getDisplayMetrics()
            );
        } else if ("px".equals(sizeClass)) {
            result = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    value,
                    context.getResources().getDisplayMetrics()
            );
        } else if ("sp".equals(sizeClass)) {
            result = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    value,
                    context.getResources().getDisplayMetrics()
            );
        } else {
            throw new NoSuchMethodException("没有实现 " + value + sizeClass + " 单位的解析!");
        }
        return result;
    }
}
