/*
 * Declares a single show() operation for anything that displays an ad.
 */
package com.github.mitefen.full

interface Showable {
    fun show()
}
