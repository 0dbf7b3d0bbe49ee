package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The product id every config request body starts with.
 */
public class BodyProductId implements Serializable {
    @SerializedName(value = "productId")
    private long productId;

    public BodyProductId(long productId) {
        this.productId = productId;
    }
}
