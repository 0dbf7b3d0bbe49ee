/*
 * Adds a shortcut to any ViewGroup that inflates a layout resource against itself without
 * attaching it.
 */
package com.chad.library.adapter.base.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View = LayoutInflater.from(this.context).inflate(layoutResId, this, false)
