/*
 * Maps billing-library product ids to a single-value enum and turns a list of owned products to
 * and from an encrypted Base64 string. fromPurchases keeps only PURCHASED purchases and resolves
 * their ids through fromSku, dropping unknown ones. encryptSkus joins the enum names with commas
 * and encrypts them with Aes under a 16-character key built from Build.DEVICE. decryptSkus
 * reverses these steps, so it needs the same Build.DEVICE value that was used when encrypting.
 */
package com.selvetor.auge.ads

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import app.util.Aes
import com.android.billingclient.api.Purchase
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

enum class ProductSku {
    PREMIUM;

    val sku: String
        get() =
            when (this) {
                PREMIUM -> "premium"
            }

    companion object ProductSkuLookup {
        /**
         * Linear search over all values; returns null when no entry's sku equals the argument.
         */
        fun fromSku(sku: String): ProductSku? {
            for (h in values()) if (TextUtils.equals(h.sku, sku)) return h
            return null
        }

        // Truncates or pads the key with 'c' to exactly 16 characters
        private fun normalizeKey(key: String): String {
            var key = key
            if (key.length > 16) {
                key = key.substring(0, 16)
            } else {
                // Example: a 10-character key gets six 'c' characters appended.
                while (key.length < 16) key += "c"
            }
            return key
        }

        fun fromPurchases(context: Context?, purchases: List<Purchase>?): List<ProductSku> {
            val result = ArrayList<ProductSku>()

            if (purchases != null) for (p in purchases) {
                // Pending and other states are skipped; a purchase listing several ids adds one
                // entry per known id, so duplicates can occur.
                if (p.purchaseState != Purchase.PurchaseState.PURCHASED) continue
                for (sku in p.skus) {
                    val h = fromSku(sku)
                    if (h != null) result.add(h)
                }
            }

            return result
        }

        @Throws(
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun encryptSkus(pkgs: List<ProductSku>): String {
            val ret = StringBuilder()
            var first = true
            for (p in pkgs) {
                if (first) first = false else ret.append(',')
                // The enum name, not the sku string, is written, because decryptSkus resolves each
                // entry with valueOf.
                ret.append(p.name)
            }
            val key = normalizeKey("CHANH." + Build.DEVICE + ".LE")
            val encrypted = Aes.encrypt(key.toByteArray(), ret.toString().toByteArray())
            return Base64.encodeToString(encrypted, Base64.NO_WRAP)
        }

        @Throws(
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun decryptSkus(encrypted: String): List<ProductSku> {
            val raw = Base64.decode(encrypted, Base64.NO_WRAP)
            val key = normalizeKey("CHANH." + Build.DEVICE + ".LE")
            val decrypted = Aes.decrypt(key.toByteArray(), raw)
            val skuStr = String(decrypted)
            val skus = skuStr.split(",").toTypedArray()

            val ret = ArrayList<ProductSku>()
            // valueOf throws IllegalArgumentException for any piece that is not a constant name,
            // including the single empty piece that split returns for an empty string.
            for (skuStr2 in skus) ret.add(valueOf(skuStr2))
            return ret
        }
    }
}
