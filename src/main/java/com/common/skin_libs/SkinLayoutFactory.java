package com.common.skin_libs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.common.skin_libs.beans.SkinAttr;
import com.common.skin_libs.beans.SkinItem;
import com.common.skin_libs.listener.SkinChangeListener;
import com.common.skin_libs.utils.SkinAttrUtils;
import com.common.skin_libs.utils.SkinLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflater factory of a skinned screen. A view that carries skin attributes (skinBackground,
 * skinTextColor, ..., each a reference such as "@color/main_color") is remembered with its
 * SkinAttrs, and applySkin re-applies them from the current skin. The resource named by the skin
 * attribute is looked up in the skin package; the view's own attribute (background for
 * skinBackground, ...) gives the local fallback, or the skin attribute's reference when the view
 * has none.
 */
public class SkinLayoutFactory implements LayoutInflater.Factory2, SkinChangeListener {

    /**
     * Packages tried for a tag without a package, in the order the platform inflater tries them.
     */
    private static final String[] VIEW_PREFIXES = new String[]{"android.widget.", "android.view.", "android.webkit."};

    public Activity activity;
    public List<SkinItem> skinItems = new ArrayList<>();

    public SkinLayoutFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        // Installed before AppCompat's own factory, so AppCompat's widget substitution runs here.
        if (activity instanceof AppCompatActivity) {
            view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
        }
        List<SkinAttr> skinAttrs = parseSkinAttrs(context, attrs);
        if (skinAttrs.isEmpty()) {
            // null lets the inflater create the view itself.
            return view;
        }
        if (view == null) {
            view = createView(name, context, attrs);
        }
        if (view == null) {
            return null;
        }
        SkinItem skinItem = new SkinItem();
        skinItem.view = view;
        skinItem.attrs = skinAttrs;
        skinItems.add(skinItem);
        // A view inflated while a skin is loaded shows it at once.
        if (SkinManager.getInstance().isSkinEnabled()) {
            skinItem.applyAttrs();
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    /**
     * Creates the view the way the platform inflater does: a tag without a package is looked up in
     * the framework widget packages.
     */
    public View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (name.indexOf('.') != -1) {
            try {
                return inflater.createView(name, null, attrs);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        for (String prefix : VIEW_PREFIXES) {
            try {
                return inflater.createView(name, prefix, attrs);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        return null;
    }

    /**
     * One SkinAttr per skin attribute whose value is a resource reference.
     */
    public List<SkinAttr> parseSkinAttrs(Context context, AttributeSet attrs) {
        List<SkinAttr> skinAttrs = new ArrayList<>();
        Resources resources = context.getResources();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            if (!SkinAttrUtils.isSkinAttr(attrName)) {
                continue;
            }
            String value = attrs.getAttributeValue(i);
            int skinResId = attrs.getAttributeResourceValue(i, 0);
            if (skinResId == 0) {
                SkinLog.logError("不是资源引用: " + attrName + " => " + value);
                continue;
            }
            // The view's own attribute, e.g. textColor for skinTextColor, holds the local value.
            int resId = skinResId;
            String viewAttrName = SkinAttrUtils.toViewAttrName(attrName);
            for (int j = 0; j < attrs.getAttributeCount(); j++) {
                if (viewAttrName.equals(attrs.getAttributeName(j))) {
                    int localResId = attrs.getAttributeResourceValue(j, 0);
                    if (localResId != 0) {
                        resId = localResId;
                    }
                    break;
                }
            }
            try {
                SkinAttr skinAttr = SkinAttrUtils.createAttr(context, attrName,
                        resources.getResourceTypeName(skinResId), resources.getResourceEntryName(skinResId),
                        resId, resources.getResourceTypeName(resId), value);
                if (skinAttr != null) {
                    skinAttrs.add(skinAttr);
                }
            } catch (Resources.NotFoundException e) {
                SkinLog.logError("资源不存在: " + attrName + " => " + value);
            }
        }
        return skinAttrs;
    }

    /**
     * Re-applies every remembered view's skin attributes from the current skin, or from the app's
     * own resources when no skin is enabled.
     */
    public void applySkin() {
        for (SkinItem skinItem : skinItems) {
            skinItem.applyAttrs();
        }
    }

    @Override
    public void onChanged() {
        applySkin();
    }

    /**
     * Drops the remembered views; called when the screen is destroyed.
     */
    public void release() {
        skinItems.clear();
    }
}
