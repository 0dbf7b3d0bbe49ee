/*
 * Assembles a LayerDrawable from layer-list XML that arrives one start or end tag at a time. Each
 * item start tag becomes a LayerListItem appended to items, and a later clip or scale tag replaces
 * the last item's drawable with a wrapper. A shape tag switches into a nested
 * GradientDrawableBuilder, which receives every tag until tagStack empties; its result waits in
 * pendingDrawable until the next clip, scale or item end tag attaches it. The caller must feed all
 * tags before calling build, which turns items into layers in list order and applies each item's
 * id, gravity, insets and size.
 */
package com.common.skin_libs.drawable;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;

import com.common.skin_libs.beans.xml.LayerListItem;
import com.common.skin_libs.config.SkinConfig;
import com.common.skin_libs.utils.LayoutParamParser;
import com.common.skin_libs.utils.ResourceUtils;
import com.common.skin_libs.utils.SkinLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

/**
 * Layer List Drawable  解析
 */
public class LayerListDrawableBuilder implements XmlDrawableBuilder {
    /**
     * One entry per item tag, in document order; the list index becomes the layer index, and clip,
     * scale and finished shapes only ever modify the last entry.
     */
    public List<LayerListItem> items;
    //单层layer 无法使用此来标记，因为xml使用<item>来标记 所以用此来标记
    public Drawable pendingDrawable;

    //嵌套
    public Stack<String> tagStack = new Stack<>();
    /**
     * Non-null only between a shape start tag and its matching end tag; while it is set, every
     * start and end tag goes to it instead of being handled here.
     */
    public GradientDrawableBuilder nestedBuilder;

    /**
     * Written only by build, which creates a fresh LayerDrawable on every call.
     */
    public LayerDrawable layerDrawable;

    public LayerListDrawableBuilder(XmlPullParser parser) {
        items = new ArrayList<LayerListItem>();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            // The namespace declaration is never logged; every other root attribute is reported as
            // undefined in debug mode, and none of them changes the result.
            if (!"xmlns:android".equals(name) && SkinConfig.debug) {
                SkinLog.logError("没有定义: " + name + " => " + value);
            }
        }
    }

    /**
     * Reads items as they stand after parsing, so it must run after the last end tag; an item
     * whose drawable was never set contributes a null entry to the array.
     */
    @Override
    public Drawable build() {
        //已经经过item自动赋值了
        int newSize = items.size();
        Drawable newDrawables[] = new Drawable[newSize];
        for (int i = 0; i < newSize; i++) {
            newDrawables[i] = items.get(i).getDrawable();
        }

        layerDrawable = new LayerDrawable(newDrawables);

        // Each layer receives exactly the values its item holds, so LayerListItem's own defaults
        // decide what an attribute absent from the XML turns into.
        for (int i = 0; i < items.size(); i++) {
            LayerListItem item = items.get(i);
            //逐项设置效果
            layerDrawable.setId(i, item.getId());
            layerDrawable.setLayerGravity(i, item.getGravity());
            layerDrawable.setDrawable(i, item.getDrawable());

            // Insets are pixel values already converted in startTag, so no unit handling happens
            // here.
            layerDrawable.setLayerInset(i, //setLayerInsetXXX这些都是给定了自定义尺寸
                    item.getLeft(),
                    item.getTop(),
                    item.getRight(),
                    item.getBottom());
            layerDrawable.setLayerHeight(i, item.getHeight());
            layerDrawable.setLayerWidth(i, item.getWidth());
            // Relative start and end insets are applied after the left and right insets of the
            // same item.
            layerDrawable.setLayerInsetStart(i, item.getStart());
            layerDrawable.setLayerInsetEnd(i, item.getEnd());
        }

        return layerDrawable;
    }

    /**
     * Handles one start tag: nested shape content is forwarded, an item tag creates a layer, and a
     * clip or scale tag wraps the last layer's drawable.
     */
    @Override
    public void startTag(Context context, XmlPullParser parser) throws NoSuchMethodException {
        String tagName = parser.getName();
        // Pushing every nested tag lets endTag tell when the shape itself closes; for a shape
        // containing solid, the stack grows to two entries and shrinks back to empty only at the
        // shape end tag.
        if (nestedBuilder != null) {
            tagStack.push(tagName);
            nestedBuilder.startTag(context, parser);
            return;
        }
        if ("item".equals(tagName)) {
            LayerListItem item = new LayerListItem();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String attr = parser.getAttributeName(i);
                String val = parser.getAttributeValue(i);
                //@android:id/background
                //@android:id/progress
                //@android:id/secondaryProgress
                if ("android:id".equals(attr)) { //attr for LayerDrawable
                    // Any other id value is ignored, and the item keeps whatever id it had from
                    // construction.
                    if ("@android:id/background".equals(val)) {
                        item.setId(android.R.id.background);
                    } else if ("@android:id/progress".equals(val)) {
                        item.setId(android.R.id.progress);
                    } else if ("@android:id/secondaryProgress".equals(val)) { //次级进度条
                        item.setId(android.R.id.secondaryProgress);
                    }
                    continue;
                }
                if ("android:gravity".equals(attr)) { //attr for LayerDrawable
                    item.setGravity( //转化
                            LayoutParamParser.parseGravity(val));
                    continue;
                }
                if ("android:drawable".equals(attr)) { //来源于@drawable
                    item.setDrawable(
                            ResourceUtils.parseDrawable(val));
                    continue;
                }
                // Dimensions are split into number and unit, converted to pixels with the context,
                // and truncated by the int cast, so 2.7 pixels becomes 2.
                if ("android:bottom".equals(attr)) {
                    Pair<Float, String> pair = ResourceUtils.parseValueUnit(val);
                    item.setBottom(
                            (int) ResourceUtils.toPixels(
                                    context, pair.first, pair.second));
                    continue;
                }
                if ("android:end".equals(attr)) {
                    Pair<Float, String> pair = ResourceUtils.parseValueUnit(val);
                    item.setEnd(
                            (int) ResourceUtils.toPixels(
                                    context, pair.first, pair.second));
                    continue;
                }
                if ("android:height".equals(attr)) {
                    Pair<Float, String> pair = ResourceUtils.parseValueUnit(val);
                    item.setHeight(
                            (int) ResourceUtils.toPixels(
                                    context, pair.first, pair.second));
                    continue;
                }
                if ("android:left".equals(attr)) {
                    Pair<Float, String> pair = ResourceUtils.parseValueUnit(val);
                    item.setLeft(
                            (int) ResourceUtils.toPixels(
                                    context, pair.first, pair.second));
                    continue;
                }
                if ("android:right".equals(attr)) {
                    Pair<Float, String> pair = ResourceUtils.parseValueUnit(val);
                    item.setRight(
                            (int) ResourceUtils.toPixels(
                                    context, pair.first, pair.second));
                    continue;
                }
                if ("android:start".equals(attr)) {
                    Pair<Float, String> pair = ResourceUtils.parseValueUnit(val);
                    item.setStart(
                            (int) ResourceUtils.toPixels(
                                    context, pair.first, pair.second));
                    continue;
                }
                if ("android:top".equals(attr)) {
                    Pair<Float, String> pair = ResourceUtils.parseValueUnit(val);
                    item.setTop(
                            (int) ResourceUtils.toPixels(
                                    context, pair.first, pair.second));
                    continue;
                }
                if ("android:width".equals(attr)) {
                    Pair<Float, String> pair = ResourceUtils.parseValueUnit(val);
                    item.setWidth(
                            (int) ResourceUtils.toPixels(
                                    context, pair.first, pair.second));
                }
            }
            // The item is appended before any child tag is seen, which lets a nested clip, scale
            // or shape target it as the last entry; unrecognised attributes were skipped without
            // error.
            items.add(item);
        } else if ("shape".equals(tagName)) { //从shape进行解析
            // The shape tag itself is pushed, so the stack holds one entry that only the shape end
            // tag removes.
            tagStack.push(tagName);
            nestedBuilder = new GradientDrawableBuilder(parser);
        } else if ("clip".equals(tagName)) {
            // Without attributes the clip defaults to left gravity and horizontal clipping, and an
            // orientation other than horizontal or vertical keeps horizontal.
            Drawable drawable = null;
            int gravity = Gravity.LEFT;
            int clipOrientation = ClipDrawable.HORIZONTAL;

            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String attr = parser.getAttributeName(i);
                String val = parser.getAttributeValue(i);

                if ("android:drawable".equals(attr)) {
                    drawable = ResourceUtils.parseDrawable(val);
                    continue;
                }
                if ("android:gravity".equals(attr)) {
                    gravity = LayoutParamParser.parseGravity(val);
                    continue;
                }
                if ("android:clipOrientation".equals(attr)) { //attr for ClipDrawable
                    if ("horizontal".equals(val)) {
                        clipOrientation = ClipDrawable.HORIZONTAL;
                    } else if ("vertical".equals(val)) {
                        clipOrientation = ClipDrawable.VERTICAL;
                    }
                }
            }

            // A clip before any item is dropped; otherwise it replaces the last item's drawable,
            // possibly wrapping null until endTag fills it from a nested shape.
            if (items.size() > 0) {
                LayerListItem item = items.get(items.size() - 1);
                item.setDrawable(new ClipDrawable(drawable, gravity, clipOrientation));
            }
        } else if ("scale".equals(tagName)) {
            Drawable drawable = null;
            int gravity = Gravity.LEFT;
            // A value of -1 is passed when the attribute is absent, which ScaleDrawable takes as
            // no scaling in that direction.
            float scaleWidth = -1;
            float scaleHeight = -1;

            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String attr = parser.getAttributeName(i);
                String val = parser.getAttributeValue(i);

                if ("android:drawable".equals(attr)) {  //来源于@drawable
                    drawable = ResourceUtils.parseDrawable(val);
                    continue;
                }
                if ("android:scaleGravity".equals(attr)) { //attr for ScaleDrawable
                    gravity = LayoutParamParser.parseGravity(val);
                    continue;
                }
                if ("android:scaleWidth".equals(attr)) { //attr for ScaleDrawable    百分比
                    scaleWidth = LayoutParamParser.parsePercent(val);
                    continue;
                }
                if ("android:scaleHeight".equals(attr)) {
                    scaleHeight = LayoutParamParser.parsePercent(val);
                }
            }

            // Same placement rule as clip: with no item, the scale wrapper is discarded.
            if (items.size() > 0) {
                LayerListItem item = items.get(items.size() - 1);
                item.setDrawable(new ScaleDrawable(drawable, gravity, scaleWidth, scaleHeight));
            }
        } else if (SkinConfig.debug) {
            // Unknown tags fail only in debug mode and are otherwise ignored.
            throw new NoSuchMethodException("没有实现: " + tagName);
        }
    }

    /**
     * Ends one tag, finishing a nested shape when its stack empties and handing a finished shape
     * to the enclosing clip, scale or item.
     */
    @Override
    public void endTag(Context context, XmlPullParser parser) throws NoSuchMethodException {
        String tagName = parser.getName();
        // Logs every end tag regardless of the debug flag.
        Log.e("skinlib", "结束标签: " + tagName);
        if (nestedBuilder != null) {
            tagStack.pop();
            nestedBuilder.endTag(context, parser);
            // Only the shape end tag empties the stack, so the shape is built once, after all of
            // its children have been seen.
            if (tagStack.isEmpty()) {   //嵌套的标签已全部结束
                pendingDrawable = nestedBuilder.build();
                nestedBuilder = null;
            }
        } else if ("clip".equals(tagName)) { //clip自动赋值
            // The finished shape goes inside the clip wrapper only if the last item actually holds
            // a ClipDrawable; otherwise pendingDrawable stays set for a later end tag.
            if (items.size() > 0) {
                LayerListItem item = items.get(items.size() - 1);
                if (item.getDrawable() instanceof ClipDrawable) {
                    if (pendingDrawable != null) {
                        ((ClipDrawable) item.getDrawable()).setDrawable(pendingDrawable);
                        pendingDrawable = null;
                    }
                }
            }
        } else if ("scale".equals(tagName)) { //scale自动赋值
            // Mirrors the clip case for a ScaleDrawable.
            if (items.size() > 0) {
                LayerListItem item = items.get(items.size() - 1);
                if (item.getDrawable() instanceof ScaleDrawable) {
                    if (pendingDrawable != null) {
                        ((ScaleDrawable) item.getDrawable()).setDrawable(pendingDrawable);
                        pendingDrawable = null;
                    }
                }
            }
        } else if ("item".equals(tagName)) { //item自动赋值
            // For an item containing a clip that contains a shape, the clip end has already
            // consumed the shape, so pendingDrawable is null here and the item keeps its
            // ClipDrawable; a shape directly inside the item replaces any android:drawable
            // attribute.
            if (items.size() > 0) {
                LayerListItem item = items.get(items.size() - 1);
                if (pendingDrawable != null) {
                    item.setDrawable(pendingDrawable);
                    pendingDrawable = null;
                }
            }
        }
    }

}
