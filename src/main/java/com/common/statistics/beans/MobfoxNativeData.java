package com.common.statistics.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Mobfox native ad response as NativeMobfox reads it with Gson: an error text, or the OpenRTB
 * native markup with its assets (title, image, icon, description, call to action by asset id),
 * landing link, click trackers and impression trackers.
 */
public class MobfoxNativeData {
    public String error;
    public Adm adm;

    public static class Adm {
        @SerializedName("native")
        public NativeE nativeE;
    }

    public static class NativeE {
        public List<Assets> assets;
        public Link link;
        public List<String> imptrackers;
    }

    public static class Assets {
        public Long id;
        public Title title;
        public Img img;
        public Data data;
    }

    public static class Title {
        public String text;
    }

    public static class Img {
        public String url;
    }

    public static class Data {
        public String value;
    }

    public static class Link {
        public String url;
        public List<String> clicktrackers;
    }
}
