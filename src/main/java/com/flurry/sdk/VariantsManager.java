/*
 * Tracks config variants per document type in SparseArrays keyed by variant id, along with two
 * property maps. properties holds the live values, and savedProperties holds the values carried by
 * the stored variants. updateVariants adds variants and writes their items into both maps.
 * mergeVariants rebuilds variants and savedProperties from an update, either by replacing
 * everything or by merging into copies, and restoreProperties copies one type of savedProperties
 * back into properties. Every instance method except toJson is synchronized on the manager.
 */
package com.flurry.sdk;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VariantsManager {
    /**
     * Live values per type. restoreProperties overwrites a type's map from savedProperties, and
     * updateProperties writes into it.
     */
    public Map<DocumentType, Map<String, PropertyValue>> properties;
    /**
     * Written by toJson as refreshInSeconds.
     */
    public long refreshInterval;
    /**
     * Per type, the items the stored variants carry. mergeProperties removes tombstoned keys from
     * it.
     */
    public Map<DocumentType, Map<String, PropertyValue>> savedProperties;
    /**
     * Per type, the stored variants keyed by variantId.
     */
    public Map<DocumentType, SparseArray<Variant>> variants;

    public VariantsManager() {
        initProperties();
    }

    public final synchronized void initProperties() {
        // reset first gives variants and savedProperties an empty entry for every type; properties
        // then gets the same.
        reset();
        this.properties = new HashMap();
        for (DocumentType type : DocumentType.all()) {
            this.properties.put(type, new HashMap());
        }
    }

    public final synchronized void restoreProperties(DocumentType type) {
        Logger.log(3, "VariantsManager", "original Variants properties:" + this.properties.keySet().toString() + " with: " + this.variants.values().toString());
        // The map is copied, so later writes to properties do not alter savedProperties. Only the
        // entry for type is replaced, and a null type copies every type.
        copyProperties(this.savedProperties, this.properties, type, true);
        Logger.log(3, "VariantsManager", "new Variants properties:" + this.properties.keySet().toString());
    }

    /**
     * A variant whose id is already stored under its type replaces the stored one, after
     * inheriting the stored items it does not define. The incoming Variant objects are mutated. If
     * the same id appears twice in the list, the second variant inherits from the first.
     */
    public final synchronized void storeVariants(List<Variant> list, Map<DocumentType, SparseArray<Variant>> map) {
        for (Variant variant : list) {
            int i = variant.variantId;
            DocumentType type = variant.type;
            SparseArray<Variant> sparseArray = map.get(type);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                map.put(type, sparseArray);
            } else {
                Variant variant2 = sparseArray.get(i);
                if (variant2 != null) {
                    // Keep items of the previous variant that the new one does not override.
                    variant.mergeItemsFrom(variant2);
                }
            }
            sparseArray.put(i, variant);
        }
    }

    public final synchronized void updateVariants(List<Variant> list) {
        if (list != null) {
            // A null or empty list changes nothing here, whereas in mergeVariants an empty list
            // clears everything.
            if (!list.isEmpty()) {
                storeVariants(list, this.variants);
                updateProperties(list);
            }
        }
    }

    public final synchronized void removeVariants(List<Variant> list, Map<DocumentType, SparseArray<Variant>> map, Map<DocumentType, Map<String, PropertyValue>> map2) {
        HashMap<DocumentType, SparseArray<Variant>> hashMap = new HashMap<>();
        // The copy gets new SparseArrays holding the same Variant objects, so the removals below
        // do not touch map.
        copyVariants(map, hashMap, true, false);
        for (Variant variant : list) {
            SparseArray sparseArray = (SparseArray) hashMap.get(variant.type);
            if (sparseArray != null) {
                sparseArray.remove(variant.variantId);
            }
        }
        // Whatever is left was not part of the update and gets dropped together with its items.
        for (Map.Entry entry : hashMap.entrySet()) {
            DocumentType type = (DocumentType) entry.getKey();
            SparseArray sparseArray2 = (SparseArray) entry.getValue();
            SparseArray<Variant> sparseArray3 = map.get(type);
            Map<String, PropertyValue> map3 = map2.get(type);
            for (int i = 0; i < sparseArray2.size(); i++) {
                Variant variant2 = (Variant) sparseArray2.valueAt(i);
                // hashMap was filled from map, so map has an array for every type visited here.
                sparseArray3.remove(variant2.variantId);
                for (String str : variant2.items.keySet()) {
                    map3.remove(str);
                }
            }
        }
    }

    /**
     * Returns true on every path. A null list leaves the state unchanged, an empty list clears
     * variants and savedProperties, and z replaces all variants with the list.
     */
    public final synchronized boolean mergeVariants(List<Variant> list, boolean z) {
        if (list == null) {
            return true;
        }
        if (list.isEmpty()) {
            reset();
            return true;
        }
        if (z) {
            reset();
            storeVariants(list, this.variants);
            mergeProperties(list, this.savedProperties);
            return true;
        }
        // Merge into copies first and commit them once the merge is complete.
        HashMap hashMap = new HashMap();
        // Deep copy: each stored Variant is duplicated, so the working set does not share Variant
        // objects with the live state.
        copyVariants(this.variants, hashMap, true, true);
        HashMap hashMap2 = new HashMap();
        copyProperties(this.savedProperties, hashMap2, null, true);
        // The order matters. Dropping the unlisted variants first removes their items before the
        // new items are written, so keys that belong only to the dropped variants disappear.
        removeVariants(list, hashMap, hashMap2);
        storeVariants(list, hashMap);
        mergeProperties(list, hashMap2);
        Logger.info("VariantsManager", "Verify ETag merged JSON: " + toJson(hashMap, hashMap2, true));
        // Commit without copying, so the manager now owns the working maps.
        copyVariants(hashMap, this.variants, false, false);
        copyProperties(hashMap2, this.savedProperties, null, false);
        return true;
    }

    public final synchronized void mergeProperties(List<Variant> list, Map<DocumentType, Map<String, PropertyValue>> map) {
        for (Variant variant : list) {
            DocumentType type = variant.type;
            Map<String, PropertyValue> map2 = map.get(type);
            if (map2 == null) {
                map2 = new HashMap<>();
                map.put(type, map2);
            }
            for (Map.Entry entry : variant.getItemEntries()) {
                String str = (String) entry.getKey();
                PropertyValue propertyValue = (PropertyValue) entry.getValue();
                // A tombstone deletes the key instead of storing it. When several variants in the
                // list name the same key, the last one in the list decides.
                if (propertyValue.state == PropertyValue.PropertyState.Tombstone) {
                    map2.remove(str);
                } else {
                    map2.put(str, propertyValue);
                }
            }
        }
    }

    public final synchronized String getETag() {
        // The variant count is prepended after the loop. For example, ids 5 (version 2) and 9
        // (version 1) give "2,5,2,9,1". Within a type, SparseArray order is ascending by id.
        int variantCount = getVariantCount();
        StringBuilder sb = new StringBuilder();
        for (SparseArray<Variant> sparseArray : this.variants.values()) {
            for (int i = 0; i < sparseArray.size(); i++) {
                Variant variantAt = sparseArray.valueAt(i);
                sb.append("," + variantAt.variantId);
                sb.append("," + variantAt.version);
            }
        }
        sb.insert(0, variantCount);
        return sb.toString();
    }

    /**
     * Null means no change. A size mismatch, any non-PRIMARY variant in the list, or a PRIMARY id
     * that is missing or has another version means a change.
     */
    public final synchronized boolean hasChanges(List<Variant> list) {
        if (list == null) {
            return false;
        }
        if (list.size() != getVariantCount()) {
            return true;
        }
        for (Variant variant : list) {
            DocumentType type = variant.type;
            if (type != DocumentType.PRIMARY) {
                return true;
            }
            SparseArray<Variant> sparseArray = this.variants.get(type);
            if (sparseArray == null) {
                return true;
            }
            Variant variant2 = sparseArray.get(variant.variantId);
            if (variant2 == null) {
                return true;
            }
            if (variant.version != variant2.version) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike mergeProperties, every item is written into both maps, tombstones included, and
     * nothing is removed.
     */
    public final synchronized void updateProperties(List<Variant> list) {
        for (Variant variant : list) {
            DocumentType type = variant.type;
            Map<String, PropertyValue> map = this.properties.get(type);
            if (map == null) {
                map = new HashMap<>();
                this.properties.put(type, map);
            }
            Map<String, PropertyValue> map2 = this.savedProperties.get(type);
            if (map2 == null) {
                map2 = new HashMap<>();
                this.savedProperties.put(type, map2);
            }
            for (Map.Entry<String, PropertyValue> entry : variant.getItemEntries()) {
                String key = entry.getKey();
                PropertyValue value = entry.getValue();
                map.put(key, value);
                map2.put(key, value);
            }
        }
    }

    public final synchronized List<DocumentType> getTypesWithVariants() {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (Map.Entry<DocumentType, SparseArray<Variant>> entry : this.variants.entrySet()) {
            // reset leaves an empty array for every type, so those types are filtered out.
            if (entry.getValue().size() > 0) {
                arrayList.add(entry.getKey());
            }
        }
        return arrayList;
    }

    /**
     * Only variants and savedProperties are replaced; properties keeps its values.
     */
    public final synchronized void reset() {
        this.variants = new HashMap();
        this.savedProperties = new HashMap();
        for (DocumentType type : DocumentType.all()) {
            this.variants.put(type, new SparseArray<>());
            this.savedProperties.put(type, new HashMap());
        }
    }

    public final synchronized int getVariantCount() {
        int i;
        i = 0;
        for (SparseArray<Variant> sparseArray : this.variants.values()) {
            i += sparseArray.size();
        }
        return i;
    }

    public final synchronized List<Variant> getVariants() {
        return flattenVariants(this.variants);
    }

    /**
     * The list holds the stored Variant objects themselves, in type-map order and then ascending
     * id within each type.
     */
    public final synchronized List<Variant> flattenVariants(Map<DocumentType, SparseArray<Variant>> map) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        for (SparseArray<Variant> sparseArray : map.values()) {
            for (int i = 0; i < sparseArray.size(); i++) {
                arrayList.add(sparseArray.valueAt(i));
            }
        }
        return arrayList;
    }

    /**
     * With z false, the SparseArrays themselves are shared. With z true, new arrays are made, and
     * z2 also copies each Variant. Keys in map2 that are absent from map are left as they are.
     */
    public static void copyVariants(Map<DocumentType, SparseArray<Variant>> map, Map<DocumentType, SparseArray<Variant>> map2, boolean z, boolean z2) {
        SparseArray<Variant> sparseArray;
        for (Map.Entry<DocumentType, SparseArray<Variant>> entry : map.entrySet()) {
            DocumentType key = entry.getKey();
            if (z) {
                SparseArray<Variant> value = entry.getValue();
                sparseArray = new SparseArray<>(value.size());
                for (int i = 0; i < value.size(); i++) {
                    Variant valueAt = value.valueAt(i);
                    int i2 = valueAt.variantId;
                    if (z2) {
                        valueAt = new Variant(valueAt);
                    }
                    sparseArray.put(i2, valueAt);
                }
            } else {
                sparseArray = entry.getValue();
            }
            map2.put(key, sparseArray);
        }
    }

    /**
     * A null type copies every type. z gives each copied type its own HashMap instead of sharing
     * it.
     */
    public static void copyProperties(Map<DocumentType, Map<String, PropertyValue>> map, Map<DocumentType, Map<String, PropertyValue>> map2, DocumentType type, boolean z) {
        for (Map.Entry<DocumentType, Map<String, PropertyValue>> entry : map.entrySet()) {
            DocumentType key = entry.getKey();
            if (type == null || type == key) {
                Map<String, PropertyValue> value = entry.getValue();
                if (z) {
                    value = new HashMap<>(value);
                }
                map2.put(key, value);
            }
        }
    }

    /**
     * Item values come from map2 for the variant's type rather than from the variant, and keys
     * missing there are skipped. z sorts the variants with compareTo and their items by key.
     * Returns null on a JSONException.
     */
    public final JSONObject toJson(Map<DocumentType, SparseArray<Variant>> map, Map<DocumentType, Map<String, PropertyValue>> map2, boolean z) {
        JSONObject jSONObject = new JSONObject();
        try {
            JSONArray jSONArray = new JSONArray();
            List<Variant> flattenVariants = flattenVariants(map);
            if (z) {
                Collections.sort(flattenVariants);
            }
            for (Variant variant : flattenVariants) {
                Set<Map.Entry<String, PropertyValue>> itemEntries = variant.getItemEntries();
                Map<String, PropertyValue> map3 = map2.get(variant.type);
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("id", variant.variantId);
                jSONObject2.put("version", variant.version);
                jSONObject2.put("document", variant.type.toString());
                JSONArray jSONArray2 = new JSONArray();
                if (z) {
                    itemEntries = new TreeMap<>(variant.items).entrySet();
                }
                for (Map.Entry<String, PropertyValue> entry : itemEntries) {
                    String key = entry.getKey();
                    PropertyValue propertyValue = map3.get(key);
                    if (propertyValue != null) {
                        jSONArray2.put(propertyValue.toJson(key));
                    }
                }
                jSONObject2.put("items", jSONArray2);
                jSONArray.put(jSONObject2);
            }
            jSONObject.put("variants", jSONArray);
            jSONObject.put("refreshInSeconds", this.refreshInterval);
        } catch (JSONException e) {
            Logger.error("VariantsManager", "Error to create JSON object.", e);
            jSONObject = null;
        }
        return jSONObject;
    }
}
