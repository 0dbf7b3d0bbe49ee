/*
 * Wraps Android Base64 with the NO_WRAP flag, so encoded text has no line breaks; decode2 reverses
 * encode.
 */
package com.github.mitefen.utils

import android.util.Base64

class Base64Codec {

    companion object {

        fun encode(simple: ByteArray): String {
            return Base64.encodeToString(simple,Base64.NO_WRAP)
        }

        fun decode2(cipher: String): ByteArray {
            return Base64.decode(cipher,Base64.NO_WRAP)
        }
    }
}
