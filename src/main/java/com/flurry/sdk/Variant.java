/*
 * Holds one variant of a config document: its document type, id, version, raw JSON, and a map of
 * named property items. Equality and hashing use only the type and id, so two versions of the same
 * variant are equal. The copy constructor gives the copy its own item map but shares the JSON
 * document and the PropertyValue objects.
 */
package com.flurry.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class Variant implements Comparable {
    public JSONObject document;
    public Map<String, PropertyValue> items = new HashMap();
    public DocumentType type;
    public int variantId;
    public int version;

    public Variant(DocumentType type) {
        this.type = type;
    }

    /**
     * Existing keys win and only absent keys are copied. For example, if this variant has {a:1}
     * and the other has {a:2,b:3}, the result is {a:1,b:3}.
     */
    public final void mergeItemsFrom(Variant variant) {
        for (Map.Entry<String, PropertyValue> entry : variant.getItemEntries()) {
            String key = entry.getKey();
            if (!this.items.containsKey(key)) {
                this.items.put(key, entry.getValue());
            }
        }
    }

    /**
     * This returns the live entry set, so removing an entry through it changes items.
     */
    public final Set<Map.Entry<String, PropertyValue>> getItemEntries() {
        return this.items.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Variant)) {
            return false;
        }
        Variant variant = (Variant) obj;
        // The version is ignored, which matches hashCode.
        return this.type == variant.type && this.variantId == variant.variantId;
    }

    @Override
    public final int hashCode() {
        return (this.type.hashCode() * 31) + this.variantId;
    }

    @Override
    public final String toString() {
        return this.type + ":" + this.variantId + ":" + this.version;
    }

    public Variant(Variant variant) {
        this.type = variant.type;
        this.variantId = variant.variantId;
        this.version = variant.version;
        this.document = variant.document;
        // A new HashMap with the same entries, so adding or removing keys here leaves the source
        // variant untouched.
        this.items = new HashMap(variant.items);
    }

    // Variants of the primary type sort first, the rest by id.
    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        Variant variant = (Variant) obj;
        DocumentType thisType = this.type;
        DocumentType otherType = variant.type;
        // When the types match, subtraction orders by id. For example, ids 3 and 7 give -4, so id
        // 3 comes first.
        return thisType != otherType ? thisType == DocumentType.PRIMARY ? -1 : 1 : this.variantId - variant.variantId;
    }
}
