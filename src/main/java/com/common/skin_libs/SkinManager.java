/*
 * Loads skin resources by name straight out of a skin package file, an APK read as a zip archive,
 * so an app can swap colors, images, XML drawables and raw files at runtime. A single shared
 * instance holds the active package path, a loadFailed flag and a lazily built color map. loadSkin
 * or loadSavedSkin sets these. Each getter then checks isSkinEnabled and returns the caller's
 * default when the skin is off or lacks the entry. When the skin is on, a getter opens the archive
 * afresh and closes it in a finally block, and successful loads, including a reset to the default
 * skin, notify registered change listeners.
 */
package com.common.skin_libs;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.skin_libs.config.SkinConfig;
import com.common.skin_libs.listener.SkinChangeListener;
import com.common.skin_libs.listener.SkinLoadListener;
import com.common.skin_libs.utils.NinePatchChunk;
import com.common.skin_libs.utils.SkinXmlParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 换肤管理器
 */
public class SkinManager {


    /**
     * Created lazily by getInstance and shared by every caller.
     */
    public static SkinManager instance;
    public static final Object lock = new Object();
    public Context context;
    //皮肤包路径
    public String skinPath;
    /**
     * Colors parsed from the package's res/values/colors.xml, keyed by resource name; null until
     * the first getColor after a load, and reset by loadSkin so a new package gets reparsed.
     */
    public Map<String, Integer> colorCache;
    /**
     * True when no package skin is active, either after a failed load or after switching to the
     * default marker; it starts false, so getters treat the skin as on before any load.
     */
    public boolean loadFailed;

    /**
     * The outer null check skips the lock once the instance exists; the inner one stops two
     * threads that both saw null from each creating an instance.
     */
    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    public SkinManager init(Application application) {
        // Keeps the application context rather than the passed object; this must run before
        // loadSkin or any getter, since they use context for SkinConfig, Resources and parsing.
        this.context = application.getApplicationContext();
        return instance;
    }

    /**
     * 更换皮肤
     *
     * @param skinPkgPath    皮肤apk绝对路径
     * @param skinLoadListener
     */
    public SkinManager loadSkin(@NonNull String skinPkgPath, @Nullable SkinLoadListener skinLoadListener) {

        //重置颜色缓存
        clearColorCache();

        //若要恢复成默认皮肤，直接把皮肤路径设为默认即可
        if ("default_skin_path".equals(skinPkgPath)) {
            // The literal "default_skin_path" is a marker, not a file: it is saved so
            // loadSavedSkin restores the default, and loadFailed is set true so every getter
            // returns the caller's default while listeners are still told the skin changed.
            SkinConfig.setSkinPath(context, "default_skin_path");
            skinPath = "default_skin_path";
            loadFailed = true;
            if (skinLoadListener != null) {
                skinLoadListener.onSuccess();
            }
            notifyListeners();
            return instance;
        }

        File file = new File(skinPkgPath);
        // A missing file leaves skinPath, the saved path and the listeners untouched; only
        // loadFailed changes, so getters fall back to defaults.
        if (!file.exists()) {
            if (skinLoadListener != null) {
                skinLoadListener.onFailed();
            }
            loadFailed = true;
            return instance;
        }

        try {
            // Opening the file as a ZipFile and walking every entry makes a file that is not a
            // readable zip throw IOException, which the outer catch turns into a failure before
            // the path is saved.
            try (ZipFile zipFile = new ZipFile(file);
                 ZipInputStream zipStream = new ZipInputStream(new FileInputStream(file))) {

            //验证
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {

            }
            zipStream.close();
            zipFile.close();
            }

            //保存地址
            SkinConfig.setSkinPath(context, skinPkgPath);
            // Recorded only after the archive check passed, so getters never open an unreadable
            // path set by this method.
            skinPath = skinPkgPath;
            loadFailed = false;

            //回调
            if (skinLoadListener != null) {
                skinLoadListener.onSuccess();
            }
            notifyListeners();

        } catch (IOException e) {
            e.printStackTrace();
            if (skinLoadListener != null) {
                skinLoadListener.onFailed();
            }
            loadFailed = true;
        }

        return instance;
    }

    /**
     * 恢复上次加载的皮肤
     */
    public SkinManager loadSavedSkin() {
        // Replays the saved path through loadSkin without a callback, so a saved default marker
        // takes the default branch and a saved file that has since vanished just turns the skin
        // off.
        String skinPath = SkinConfig.getSkinPath(context);
        return loadSkin(skinPath, null);
    }

    /**
     * 皮肤加载成功时回调
     */
    public List<SkinChangeListener> listeners;

    /**
     * The list is iterated directly, so a listener must not add or remove listeners from inside
     * onChanged.
     */
    public void notifyListeners() {
        if (listeners == null) {
            return;
        }
        for (SkinChangeListener listener : listeners) {
            listener.onChanged();
        }
    }

    public void addListener(SkinChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Skips duplicates, so one listener registered twice is still called once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SkinChangeListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 皮肤是否启用
     */
    public boolean isSkinEnabled() {
        return !loadFailed;
    }


    public void clearColorCache() {
        colorCache = null;
    }

    /**
     * 根据资源名称获取图片
     *
     * @param resName        资源名称
     * @param defaultDrawable 皮肤包中没有该资源时返回的默认值
     */
    @Nullable
    public Drawable getDrawable(@NonNull String resName, @Nullable Drawable defaultDrawable) {
        // Requires skinPath to be set by a prior load; with no load yet the flag is still false
        // and the null path fails when the archive is opened.
        if (!isSkinEnabled()) {
            return defaultDrawable;
        }
        Drawable drawable = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(new File(skinPath));
            //先检查是否存在资源同名的png,jpg,webp
            final String[] extensions = new String[]{"png", "jpg", "webp"};
            final String[] directories = new String[]{"mipmap", "mipmap-xhdpi", "mipmap-xxhdpi", "mipmap-xxxhdpi"};

            ZipEntry zipEntry = null;
            boolean is9Png = false;
            // For resName "bg" this tries res/mipmap/bg.png, bg.jpg, bg.webp, then the same names
            // under mipmap-xhdpi, mipmap-xxhdpi and mipmap-xxxhdpi, stopping at the first hit; a
            // plain name like bg.png is preferred over bg.9.png.
            for (String dir : directories) {
                for (String extension : extensions) {
                    String entryPath = String.format("res/" + dir + "/%s." + extension, resName);
                    zipEntry = zipFile.getEntry(entryPath);
                    if (zipEntry != null) {
                        break;
                    }
                }
                if (zipEntry != null) {
                    break;
                }
            }

            //检查是否存在resName + '.9' + '.png'
            if (zipEntry == null) {
                // Only if no plain image exists, looks for a nine-patch such as
                // res/mipmap/bg.9.png across the same four directories.
                for (String dir : directories) {
                    String entryPath = String.format("res/" + dir + "/%s.9.png", resName);
                    zipEntry = zipFile.getEntry(entryPath);
                    if (zipEntry != null) {
                        is9Png = true;
                        break;
                    }
                }
            }

            //皮肤包中包含资源
            if (zipEntry != null) {

                InputStream inputStream = zipFile.getInputStream(zipEntry);

                //9.png 需要特别处理
                if (is9Png) {
                    // The decoded bitmap carries the nine-patch chunk read from the file; only a
                    // chunk that NinePatch recognises yields a drawable, otherwise drawable stays
                    // null and null is returned instead of the default.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    byte[] chunk = bitmap.getNinePatchChunk();
                    if (NinePatch.isNinePatchChunk(chunk)) {
                        NinePatchChunk patchChunk = NinePatchChunk.decode(chunk);
                        // Padding comes from NinePatchChunk.decode so content insets match the
                        // stretchable areas defined in the image.
                        drawable = new NinePatchDrawable(context.getResources(), bitmap,
                                chunk, patchChunk.padding, null);
                    }
                } else {
                    // Non-nine-patch images are decoded directly from the entry stream with the
                    // app's resources for density.
                    drawable = new BitmapDrawable(context.getResources(), inputStream);
                }
                return drawable;
            }
            return defaultDrawable;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after an exception, so the result is null, not defaultDrawable.
        return drawable;
    }

    /**
     * 根据资源名称获取color
     */
    @ColorInt
    public int getColor(@NonNull String resName, @ColorInt int defaultColor) {
        if (!isSkinEnabled()) {
            return defaultColor;
        }

        ZipFile zipFile = null;
        try {

            File file = new File(skinPath);
            zipFile = new ZipFile(file);

            // The whole colors.xml is parsed once per loaded skin; later calls only read the map,
            // though the archive is still opened each time.
            if (colorCache == null) {
                ZipEntry entry = zipFile.getEntry("res/values/colors.xml");
                // With no colors.xml the cache stays null, so every later call reopens the archive
                // and returns the default again.
                if (entry == null) {
                    return defaultColor;
                }
                InputStream is = zipFile.getInputStream(entry);
                colorCache = SkinXmlParser.parseColors(context, is);
            }

            // Names missing from the map, and any caught exception, fall through to defaultColor.
            Integer color = colorCache.get(resName);
            if (color != null) {
                return color;
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return defaultColor;
    }

    @Nullable
    public Drawable getXmlDrawable(@NonNull String resName, @Nullable Drawable defaultDrawable) {
        if (!isSkinEnabled()) {
            return defaultDrawable;
        }

        Drawable drawable = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(new File(skinPath));

            // Directories are searched in this order and the first res/<dir>/<resName>.xml found
            // wins, so plain drawable takes priority over the density folders.
            final String[] directories = new String[]{"drawable", "drawable-v24", "drawable-xhdpi", "drawable-xxhdpi", "drawable-xxxhdpi"};

            ZipEntry zipEntry = null;
            for (String dir : directories) {
                String entryPath = String.format("res/" + dir + "/%s.xml", resName);
                zipEntry = zipFile.getEntry(entryPath);
                if (zipEntry != null) {
                    break;
                }
            }

            if (zipEntry != null) {
                InputStream is = zipFile.getInputStream(zipEntry);
                // SkinXmlParser builds the drawable from the XML stream; a parse or reflection
                // failure is caught below and leaves drawable null.
                drawable = SkinXmlParser.parseDrawable(context, is);
            } else {
                return defaultDrawable;
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null after any caught exception; defaultDrawable is returned only when the skin is off
        // or no entry exists.
        return drawable;
    }


    /**
     * 通过资源名称获取二进制数据(需传入后缀)（如字体）
     *
     * @param resName        不带后缀（如：ttfName.ttf -> resName填"ttfName",.ext填".ext"）
     * @param defaultRawData 为null则返回值也可能是null
     */
    @Nullable
    public byte[] getRawBytes(@NonNull String resName, @NonNull String ext, @Nullable byte[] defaultRawData) {

        if (!isSkinEnabled()) {
            return defaultRawData;
        }

        byte[] result = null;
        ZipFile zipFile = null;
        try {

            zipFile = new ZipFile(new File(skinPath));
            // resName and ext are joined with no separator, so "ttfName" and ".ttf" give
            // res/raw/ttfName.ttf; the caller must include the dot.
            ZipEntry entry = zipFile.getEntry(String.format("res/raw/%s%s", resName, ext));
            if (entry != null) {
                InputStream is = zipFile.getInputStream(entry);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Copies the entry in 4096-byte chunks until read returns -1, so entries of any
                // size are read whole.
                byte[] b = new byte[4096];
                int len = 0;
                while ((len = is.read(b)) != -1) {
                    baos.write(b, 0, len);
                }
                baos.flush();

                result = baos.toByteArray();

                baos.close();

            } else {
                // Only a missing entry yields the default; an IOException while reading yields
                // null.
                return defaultRawData;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }



}
