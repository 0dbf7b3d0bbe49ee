/*
 * Describes one ad entry that Gson fills from JSON keys identical to the property names, keeping
 * media, text and link fields as nullable strings.
 */
package com.github.mitefen.beans

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * mediaType is an Int code that is not interpreted here, and the non-null types do not stop Gson
 * from leaving adid null or numbers at zero when keys are missing.
 */
data class PlatformMessage(
        @SerializedName("adid")
        var adid: String,
        @SerializedName("mediaType")
        var mediaType: Int,
        @SerializedName("mediaVideo")
        var mediaVideo: String?,
        @SerializedName("mediaImage")
        var mediaImage: String?,
        @SerializedName("iconImage")
        var iconImage: String?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("description")
        var description: String?,
        @SerializedName("rewardedTime")
        var rewardedTime: Int,
        @SerializedName("link")
        var link: String?,
        @SerializedName("showCta")
        var showCta: Boolean,
        @SerializedName("ctaText")
        var ctaText: String?,
        @SerializedName("updateTime")
        var updateTime: Long
) : Serializable {
}
