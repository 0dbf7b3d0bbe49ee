/*
 * Builds a StateListDrawable from selector XML, adding one pair of state set and drawable for each
 * item start tag as soon as its attributes are read. Pairs are added in document order, and
 * StateListDrawable uses the first entry whose states match, so earlier items take priority.
 * endTag does nothing, and build returns the single instance created in the constructor, holding
 * whatever entries have been added so far.
 */
package com.common.skin_libs.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.common.skin_libs.config.SkinConfig;
import com.common.skin_libs.utils.ResourceUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * StateList  解析
 */
public class StateListDrawableBuilder implements XmlDrawableBuilder {
    /**
     * Created once in the constructor and filled in place; build makes no copy.
     */
    public StateListDrawable stateDrawable = null;

    /**
     * The parser's attributes on the selector root are not read.
     */
    public StateListDrawableBuilder(XmlPullParser parser) {
        stateDrawable = new StateListDrawable();
    }

    @Override
    public void startTag(Context context, XmlPullParser parser) throws NoSuchMethodException {
        // Each item is complete at its start tag, since its drawable can only come from the
        // android:drawable attribute.
        if ("item".equals(parser.getName())) {
            Drawable drawable = null;//对应的drawable
            // An item with no state attribute is registered under an empty state set and
            // matches every state.
            int stateId = 0;//对应的id
            // Collects the signed state ids of every recognised state attribute, in attribute
            // order.
            List<Integer> stateIds = new ArrayList<>();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String attr = parser.getAttributeName(i);
                String val = parser.getAttributeValue(i);
                // The continue keeps the drawable attribute out of the state list.
                if ("android:drawable".equals(attr)) {
                    drawable = ResourceUtils.parseDrawable(val);
                    continue;
                } else if ("android:state_focused".equals(attr)) {
                    // Each state attribute is collected, so the item requires all of its
                    // states together. A negated id means the state must be false, and
                    // Boolean.parseBoolean treats anything but "true" in any case as false.
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_focused :
                            -android.R.attr.state_focused;
                } else if ("android:state_window_focused".equals(attr)) {
                    // Same signed mapping as the focused branch; each of these branches changes
                    // only the attribute id.
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_window_focused :
                            -android.R.attr.state_window_focused;
                } else if ("android:state_enabled".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_enabled :
                            -android.R.attr.state_enabled;
                } else if ("android:state_checkable".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_checkable :
                            -android.R.attr.state_checkable;
                } else if ("android:state_checked".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_checked :
                            -android.R.attr.state_checked;
                } else if ("android:state_selected".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_selected :
                            -android.R.attr.state_selected;
                } else if ("android:state_pressed".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_pressed :
                            -android.R.attr.state_pressed;
                } else if ("android:state_activated".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_activated :
                            -android.R.attr.state_activated;
                } else if ("android:state_active".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_active :
                            -android.R.attr.state_active;
                } else if ("android:state_single".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_single :
                            -android.R.attr.state_single;
                } else if ("android:state_first".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_first :
                            -android.R.attr.state_first;
                } else if ("android:state_middle".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_middle :
                            -android.R.attr.state_middle;
                } else if ("android:state_last".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_last :
                            -android.R.attr.state_last;
                } else if ("android:state_accelerated".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_accelerated :
                            -android.R.attr.state_accelerated;
                } else if ("android:state_hovered".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_hovered :
                            -android.R.attr.state_hovered;
                } else if ("android:state_drag_can_accept".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_drag_can_accept :
                            -android.R.attr.state_drag_can_accept;
                } else if ("android:state_drag_hovered".equals(attr)) {
                    stateId = Boolean.parseBoolean(val) ?
                            android.R.attr.state_drag_hovered :
                            -android.R.attr.state_drag_hovered;
                } else {
                    // An unrecognised attribute throws in debug mode; otherwise it is skipped
                    // without adding any state.
                    if (SkinConfig.debug) {
                        throw new NoSuchMethodException(
                                "没有实现: " + parser.getAttributeName(i) + " = " + parser.getAttributeValue(i));
                    }
                    continue;
                }
                // Reached only from a state branch, so the list grows by one per state attribute;
                // state_pressed true with state_enabled false yields state_pressed, then minus
                // state_enabled.
                stateIds.add(stateId);
            }//for 参数赋值完

            // An item without android:drawable is dropped along with its states, and child tags
            // inside an item are not items, so they throw in debug mode or are ignored.
            if (null != drawable) {
                // addState takes a primitive int array, so the boxed list is copied element by
                // element; an empty list gives an empty array.
                int[] stateSet = new int[stateIds.size()];
                for (int j = 0; j < stateSet.length; j++) {
                    stateSet[j] = stateIds.get(j);
                }
                stateDrawable.addState(
                        stateSet,
                        drawable);
            }
        } else if (SkinConfig.debug) {
            // Any other tag throws only in debug mode and is otherwise ignored.
            throw new NoSuchMethodException("没有实现: " + parser.getName());
        }
    }

    /**
     * Nothing to finish, because each item was added to stateDrawable when its start tag was read.
     */
    @Override
    public void endTag(Context context, XmlPullParser parser) throws NoSuchMethodException {

    }

    /**
     * Returns the same object on every call, including entries added after an earlier call.
     */
    @Override
    public Drawable build() {
        return stateDrawable;
    }
}
