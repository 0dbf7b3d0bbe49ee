/*
 * Holds an ad configuration that Gson reads from JSON keys matching each property name.
 */
package com.github.mitefen.beans

import com.common.statistics.repository.beans.AdsStatus
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The three Int limits and the ads list are non-null Kotlin types, and Java serialization also
 * needs every AdsStatus to be Serializable.
 */
data class AdMessage(
        @SerializedName("dayMaxTimes")
        var dayMaxTimes: Int,
        @SerializedName("intervalTimes")
        var intervalTimes: Int,
        @SerializedName("firstTimes")
        var firstTimes: Int,
        @SerializedName("ads")
        var ads: List<AdsStatus>
) : Serializable {
}
