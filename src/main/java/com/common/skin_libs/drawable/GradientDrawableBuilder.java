/*
 * Builds an Android GradientDrawable from a shape description read through an XmlPullParser. The
 * constructor applies the root element's attributes, then startTag is called once per child
 * element (solid, corners, stroke, gradient, size) and writes that element's attributes into the
 * same drawable field. endTag does nothing, and build hands back that one instance, so the calls
 * must run in the order constructor, startTag for each element, then build. Dimension strings pass
 * through ResourceUtils.parseValueUnit and toPixels. Unsupported names are skipped unless
 * SkinConfig.debug is set, in which case they throw or are logged.
 */
package com.common.skin_libs.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;

import com.common.skin_libs.config.SkinConfig;
import com.common.skin_libs.utils.ResourceUtils;
import com.common.skin_libs.utils.SkinLog;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Implements XmlDrawableBuilder so a caller can drive it element by element and then take the
 * finished drawable.
 */
public class GradientDrawableBuilder implements XmlDrawableBuilder {

    /**
     * The single drawable that every step mutates. It is public and build returns it as is, so
     * anyone holding the reference sees later changes.
     */
    public GradientDrawable drawable = null;

    /**
     * Reads only the attributes of the element the parser is on when constructed. Names are
     * matched with their "android:" prefix, so matching works only when the parser reports the
     * prefix as part of the attribute name.
     */
    public GradientDrawableBuilder(XmlPullParser p) {
        drawable = new GradientDrawable();

        for (int i = 0; i < p.getAttributeCount(); i++) {
            String attrName = p.getAttributeName(i);
            String attrValue = p.getAttributeValue(i);

            if ("android:shape".equals(attrName)) {
                if ("rectangle".equals(attrValue)) {
                    drawable.setShape(GradientDrawable.RECTANGLE);
                } else if ("oval".equals(attrValue)) {
                    drawable.setShape(GradientDrawable.OVAL);
                } else if ("line".equals(attrValue)) {
                    drawable.setShape(GradientDrawable.LINE);
                } else if ("ring".equals(attrValue)) {
                    drawable.setShape(GradientDrawable.RING);
                } else if (SkinConfig.debug) {
                    throw new IllegalArgumentException("没有定义: " + attrName + " => " + attrValue);
                }
            } else if ("xmlns:android".equals(attrName)) {
                // namespace declaration, nothing to apply
            } else {
                // Unknown root attributes are only logged, not thrown, so a debug build still
                // finishes the root.
                if (SkinConfig.debug) {
                    SkinLog.logError("没有定义: " + attrName + " => " + attrValue);
                }
            }
        }
    }

    @Override
    public void startTag(Context context, XmlPullParser p) throws NoSuchMethodException {
        if ("solid".equals(p.getName())) {
            for (int i = 0; i < p.getAttributeCount(); i++) {
                String attrName = p.getAttributeName(i);
                String attrValue = p.getAttributeValue(i);

                if ("android:color".equals(attrName)) {
                    // Color.parseColor accepts only literal color strings such as #RRGGBB or
                    // #AARRGGBB and throws IllegalArgumentException otherwise, for example on a
                    // resource reference. Nothing here catches it.
                    drawable.setColor(Color.parseColor(attrValue));
                } else if (SkinConfig.debug) {
                    throw new NoSuchMethodException("没有实现: "
                            + p.getAttributeName(i) + " = " + p.getAttributeValue(i));
                }
            }
        } else if ("corners".equals(p.getName())) {
            // Holds x/y radius pairs for each corner in GradientDrawable's order: top-left,
            // top-right, bottom-right, bottom-left. The array is new for each corners element, so
            // corners not named stay at zero. For example, topLeftRadius="8dp" plus
            // bottomRightRadius="4dp" gives the pixel values of [8dp, 8dp, 0, 0, 4dp, 4dp, 0, 0].
            float cornersRadii[] = new float[8];
            for (int i = 0; i < p.getAttributeCount(); i++) {
                String attrName = p.getAttributeName(i);
                String attrValue = p.getAttributeValue(i);

                if ("android:radius".equals(attrName)) {
                    Pair<Float, String> unit = ResourceUtils.parseValueUnit(attrValue);
                    drawable.setCornerRadius(
                            ResourceUtils.toPixels(
                                    context, unit.first, unit.second));
                } else if ("android:topLeftRadius".equals(attrName)) {
                    Pair<Float, String> unit = ResourceUtils.parseValueUnit(attrValue);
                    cornersRadii[0] =
                            ResourceUtils.toPixels(context, unit.first, unit.second);
                    // The x and y radius get the same pixel value, giving a circular corner.
                    cornersRadii[1] =
                            ResourceUtils.toPixels(context, unit.first, unit.second);

                    // setCornerRadii runs after every corner attribute with the same array, so the
                    // last call carries all corners read so far.
                    drawable.setCornerRadii(cornersRadii);
                } else if ("android:topRightRadius".equals(attrName)) {
                    Pair<Float, String> unit = ResourceUtils.parseValueUnit(attrValue);
                    cornersRadii[2] =
                            ResourceUtils.toPixels(context, unit.first, unit.second);
                    cornersRadii[3] =
                            ResourceUtils.toPixels(context, unit.first, unit.second);

                    drawable.setCornerRadii(cornersRadii);
                } else if ("android:bottomLeftRadius".equals(attrName)) {
                    Pair<Float, String> unit = ResourceUtils.parseValueUnit(attrValue);
                    // Bottom-left takes the last pair (indexes 6 and 7) and bottom-right the pair
                    // before it, following the clockwise order of the array.
                    cornersRadii[6] =
                            ResourceUtils.toPixels(context, unit.first, unit.second);
                    cornersRadii[7] =
                            ResourceUtils.toPixels(context, unit.first, unit.second);

                    drawable.setCornerRadii(cornersRadii);
                } else if ("android:bottomRightRadius".equals(attrName)) {
                    Pair<Float, String> unit = ResourceUtils.parseValueUnit(attrValue);
                    cornersRadii[4] =
                            ResourceUtils.toPixels(context, unit.first, unit.second);
                    cornersRadii[5] =
                            ResourceUtils.toPixels(context, unit.first, unit.second);

                    drawable.setCornerRadii(cornersRadii);
                } else if (SkinConfig.debug) {
                    throw new NoSuchMethodException("没有实现: "
                            + p.getAttributeName(i) + " = " + p.getAttributeValue(i));
                }
            }
        } else if ("stroke".equals(p.getName())) {
            // These defaults apply when the element omits an attribute: width -1 and the given
            // color. A dash width of zero leaves the line undashed.
            int width = -1;
            int color = 0xffff0000;
            float dashWidth = 0.0f, dashGap = 0.0f;

            for (int i = 0; i < p.getAttributeCount(); i++) {
                String attrName = p.getAttributeName(i);
                String attrValue = p.getAttributeValue(i);

                if ("android:color".equals(attrName)) {
                    color = Color.parseColor(attrValue);
                } else if ("android:width".equals(attrName)) {
                    Pair<Float, String> unit = ResourceUtils.parseValueUnit(attrValue);
                    // The cast truncates fractional pixels, so 1.5 px becomes a width of 1.
                    width = (int) ResourceUtils.toPixels(context, unit.first, unit.second);
                } else if ("android:dashGap".equals(attrName)) {
                    Pair<Float, String> unit = ResourceUtils.parseValueUnit(attrValue);
                    dashGap = ResourceUtils.toPixels(context, unit.first, unit.second);
                } else if ("android:dashWidth".equals(attrName)) {
                    Pair<Float, String> unit = ResourceUtils.parseValueUnit(attrValue);
                    dashWidth = ResourceUtils.toPixels(context, unit.first, unit.second);
                } else if (SkinConfig.debug) {
                    throw new NoSuchMethodException("没有实现: "
                            + p.getAttributeName(i) + " = " + p.getAttributeValue(i));
                }
            }

            // The stroke is applied once after the loop, so attribute order inside the element
            // does not matter.
            drawable.setStroke(width, color, dashWidth, dashGap);

        } else if ("gradient".equals(p.getName())) {
            // Slots are fixed: 0 start, 1 center, 2 end. Slots that stay null are dropped below.
            Integer[] colors = new Integer[3];
            // Both centers default to 0.5 and are always applied at the end. A gradient element
            // without centerX or centerY therefore resets the center to the middle.
            float centerX = 0.5f, centerY = 0.5f;

            for (int i = 0; i < p.getAttributeCount(); i++) {
                String attrName = p.getAttributeName(i);
                String attrValue = p.getAttributeValue(i);

                if ("android:startColor".equals(attrName)) {
                    colors[0] = Color.parseColor(attrValue);
                } else if ("android:centerColor".equals(attrName)) {
                    colors[1] = Color.parseColor(attrValue);
                } else if ("android:endColor".equals(attrName)) {
                    colors[2] = Color.parseColor(attrValue);
                } else if ("android:angle".equals(attrName)) {
                    // angle: 渐变角度，必须为45的倍数，0表示从左到右，90为从下到上。
                    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                    // Throws NumberFormatException for a non-numeric angle.
                    float angle = Float.parseFloat(attrValue);
                    if (angle < 0f) {
                        // Shifts negative angles into range. -90 gives -90 % 360 = -90, plus 360
                        // is 270, which maps to TOP_BOTTOM.
                        angle = angle % 360f +
                                360f;
                    }
                    // Folds large angles: 450 becomes 90, which maps to BOTTOM_TOP. An angle that
                    // is not a multiple of 45, such as 30, matches no branch and keeps TOP_BOTTOM.
                    angle = angle % 360f;
                    if (angle == 0f) {
                        orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                    } else if (angle == 45f) {
                        orientation = GradientDrawable.Orientation.BL_TR;
                    } else if (angle == 90f) {
                        orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                    } else if (angle == 135f) {
                        orientation = GradientDrawable.Orientation.BR_TL;
                    } else if (angle == 180f) {
                        orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                    } else if (angle == 225f) {
                        orientation = GradientDrawable.Orientation.TR_BL;
                    } else if (angle == 270f) {
                        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                    } else if (angle == 315f) {
                        orientation = GradientDrawable.Orientation.TL_BR;
                    }
                    drawable.setOrientation(orientation);
                } else if ("android:type".equals(attrName)) {
                    if ("linear".equals(attrValue)) {
                        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    } else if ("radial".equals(attrValue)) {
                        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                    } else if ("sweep".equals(attrValue)) {
                        drawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
                    } else if (SkinConfig.debug) {
                        throw new NoSuchMethodException("没有实现: "
                                + p.getAttributeName(i) + " = " + p.getAttributeValue(i));
                    }
                } else if ("android:centerX".equals(attrName)) {
                    // Parsed as a plain float with no unit handling, so a value like "50%" throws
                    // NumberFormatException.
                    centerX = Float.parseFloat(attrValue);
                } else if ("android:centerY".equals(attrName)) {
                    centerY = Float.parseFloat(attrValue);
                } else if ("android:gradientRadius".equals(attrName)) {
                    // Unlike the centers, the radius is a dimension and is converted to pixels.
                    Pair<Float, String> unit = ResourceUtils.parseValueUnit(attrValue);
                    drawable.setGradientRadius(ResourceUtils.toPixels(
                                    context, unit.first, unit.second));
                } else if (SkinConfig.debug) {
                    throw new NoSuchMethodException("没有实现: "
                            + p.getAttributeName(i) + " = " + p.getAttributeValue(i));
                }
            }

            // Keeps only the colors given, in start-center-end order. Start and end alone yield a
            // two-color array.
            List<Integer> colorList = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                if (colors[j] != null) {
                    colorList.add(colors[j]);
                }
            }
            // With no gradient colors, setColors is skipped and any color set earlier, for example
            // by solid, stays.
            if (!colorList.isEmpty()) {
                int[] resultColors = new int[colorList.size()];
                for (int j = 0; j < colorList.size(); j++) {
                    resultColors[j] = colorList.get(j);
                }
                drawable.setColors(resultColors);
            }

            drawable.setGradientCenter(centerX, centerY);

        } else if ("size".equals(p.getName())) {
            // Missing width or height stays -1. Unknown attributes here are ignored even in debug,
            // since this loop has no else branch.
            int width = -1;
            int height = -1;
            for (int i = 0; i < p.getAttributeCount(); i++) {
                String attrName = p.getAttributeName(i);
                String attrValue = p.getAttributeValue(i);

                if ("android:width".equals(attrName)) {
                    Pair<Float, String> unit = ResourceUtils.parseValueUnit(attrValue);
                    width = (int) ResourceUtils.toPixels(context, unit.first, unit.second);
                } else if ("android:height".equals(attrName)) {
                    Pair<Float, String> unit = ResourceUtils.parseValueUnit(attrValue);
                    height = (int) ResourceUtils.toPixels(context, unit.first, unit.second);
                }
            }

            drawable.setSize(width, height);
        } else if (SkinConfig.debug) {
            throw new NoSuchMethodException("没有实现: "
                    + p.getName());
        }
    }

    /**
     * Nothing is finalised at end tags, because each supported element is fully applied in
     * startTag.
     */
    @Override
    public void endTag(Context context, XmlPullParser p) throws NoSuchMethodException {

    }

    /**
     * Returns the shared instance, not a copy. Repeated calls return the same object.
     */
    @Override
    public Drawable build() {
        return drawable;
    }
}
