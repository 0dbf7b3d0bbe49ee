/*
 * Parses skin XML streams: color resource files become a map from name to color, and drawable
 * files rooted at shape, selector or layer-list become a Drawable. parseDrawable keeps a stack of
 * open tag names to tell the root from nested tags. The root's start tag creates the matching
 * XmlDrawableBuilder, nested start and end events are forwarded to it, and the root's end tag
 * calls build(). Both methods use a pull parser without namespace processing and pass XML and IO
 * errors on to the caller.
 */
package com.common.skin_libs.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.common.skin_libs.drawable.GradientDrawableBuilder;
import com.common.skin_libs.drawable.LayerListDrawableBuilder;
import com.common.skin_libs.drawable.StateListDrawableBuilder;
import com.common.skin_libs.drawable.XmlDrawableBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SkinXmlParser {

    public static Map<String, Integer> parseColors(Context context, InputStream inputStream)
            throws XmlPullParserException, IOException {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        xmlPullParser.setInput(new InputStreamReader(inputStream));
        int eventType = xmlPullParser.getEventType();
        Map<String, Integer> colorMap = new HashMap<>();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Each color element adds one entry, e.g. <color name="bg">#FF0000</color> maps "bg"
            // to 0xFFFF0000. A repeated name keeps the later value.
            if (eventType == XmlPullParser.START_TAG && "color".equals(xmlPullParser.getName())) {
                for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                    String attributeName = xmlPullParser.getAttributeName(i);
                    if ("name".equals(attributeName)) {
                        // An invalid color value is printed and skipped, and the rest of the file
                        // is still read.
                        try {
                            attributeName = xmlPullParser.getAttributeName(i);
                            // 先读取name属性值，nextText会移动到结束标签
                            String colorName = xmlPullParser.getAttributeValue(i);
                            // nextText leaves the parser on the end tag, where getAttributeCount
                            // returns -1, so the attribute loop stops once the name has been used.
                            int color = Color.parseColor(xmlPullParser.nextText());
                            colorMap.put(colorName, color);
                        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                            // 解析Color错误
                            e.printStackTrace();
                        }
                    }
                }
            }
            eventType = xmlPullParser.next();
        }

        return colorMap;
    }

    public static Drawable parseDrawable(Context context, InputStream inputStream)
            throws XmlPullParserException, IOException, NoSuchMethodException {
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        xmlPullParser.setInput(new InputStreamReader(inputStream));
        int eventType = xmlPullParser.getEventType();
        // An empty stack right after a pop means the root element has just closed.
        Stack<String> tagStack = new Stack<>();
        XmlDrawableBuilder xmlDrawableBuilder = null;
        Drawable result = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String tagName = xmlPullParser.getName();
                    SkinLog.logError("开始标签: " + tagName);
                    tagStack.push(tagName);
                    // Once a builder exists, every deeper start tag goes to it, including nested
                    // shape or selector tags. The root tag itself reaches the builder only through
                    // the constructor.
                    if (xmlDrawableBuilder != null) {
                        xmlDrawableBuilder.startTag(context, xmlPullParser);
                    } else if ("shape".equals(tagName)) {
                        // 开始新的shape标签
                        xmlDrawableBuilder = new GradientDrawableBuilder(xmlPullParser);
                    } else if ("selector".equals(tagName)) {
                        // 解析StateListDrawable
                        xmlDrawableBuilder = new StateListDrawableBuilder(xmlPullParser);
                    } else if ("layer-list".equals(tagName)) {
                        // 解析LayerListDrawable
                        xmlDrawableBuilder = new LayerListDrawableBuilder(xmlPullParser);
                    } else {
                        // An unsupported root is only logged; its closing tag is unsupported too,
                        // so result stays null.
                        SkinLog.logError("不支持属性: " + xmlPullParser.getName() +
                                " 开始");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    tagName = xmlPullParser.getName();
                    tagStack.pop();
                    SkinLog.logError("结束标签: " + tagName);
                    if (tagStack.empty()) {
                        // 标签栈为空，表示根标签结束
                        if ("shape".equals(tagName)) {
                            // All three supported roots are built the same way; the name check
                            // only decides whether build() runs.
                            result = xmlDrawableBuilder.build();
                        } else if ("selector".equals(tagName)) {
                            // 解析StateListDrawable结束
                            result = xmlDrawableBuilder.build();
                        } else if ("layer-list".equals(tagName)) {
                            // 解析LayerListDrawable
                            result = xmlDrawableBuilder.build();
                        } else {
                            SkinLog.logError("不支持属性: " + xmlPullParser.getName() +
                                    " 结束");
                            // This break leaves the switch and skips the builder reset below.
                            break;
                        }
                        xmlDrawableBuilder = null;
                    } else {
                        // Nested closing tags go to the builder so it can finish child items; with
                        // no builder they are only logged.
                        if (xmlDrawableBuilder != null)
                            xmlDrawableBuilder.endTag(context, xmlPullParser);
                        else {
                            SkinLog.logError("不支持属性: " + xmlPullParser.getName()
                                    + " 结束");
                        }
                    }
                    break;
                default:
                    break;
            }


            eventType = xmlPullParser.next();
        }

        // Null when the root tag is not shape, selector or layer-list.
        return result;
    }
}
