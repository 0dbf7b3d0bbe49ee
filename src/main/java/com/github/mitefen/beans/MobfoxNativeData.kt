package com.github.mitefen.beans

import com.google.gson.annotations.SerializedName

/**
 * The Mobfox native ad response as NativeMobfoxWeb reads it: an error text, or the OpenRTB native
 * markup with its assets (title, icon, image, description, call to action by asset id), landing
 * link, click trackers and impression trackers.
 */
class MobfoxNativeData {
    @SerializedName("error")
    var error: String? = null
    @SerializedName("adm")
    var adm: Adm? = null

    class Adm {
        @SerializedName("native")
        var nativeE: NativeE? = null
    }

    class NativeE {
        @SerializedName("assets")
        var assets: List<Asset?>? = null
        @SerializedName("link")
        var link: Link? = null
        @SerializedName("imptrackers")
        var imptrackers: List<String>? = null
    }

    class Asset {
        @SerializedName("id")
        var id: Long? = null
        @SerializedName("title")
        var title: Title? = null
        @SerializedName("img")
        var img: Img? = null
        @SerializedName("data")
        var data: Data? = null
    }

    class Title {
        @SerializedName("text")
        var text: String? = null
    }

    class Img {
        @SerializedName("url")
        var url: String? = null
    }

    class Data {
        @SerializedName("value")
        var value: String? = null
    }

    class Link {
        @SerializedName("url")
        var url: String? = null
        @SerializedName("clicktrackers")
        var clicktrackers: List<String>? = null
    }
}
