/*
 * Pulls values out of loosely shaped server JSON. str picks the first usable value among candidate
 * keys, i18n adds localized-object handling on top of it, and imageUrl with cleanUrl reduces an
 * item to an http(s) image link. objects and parseObjects turn a response body into a list of JSON
 * objects, whatever the wrapper: a bare array, an array under a known key, or an object keyed by
 * index. Absent keys, wrong value types and unparseable bodies give null or an empty list rather
 * than an exception.
 */
package com.zenmerio.app.data;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ModelsKt {
    public static final String cleanUrl(String u) {
        if (u == null) {
            return null;
        }
        String trimmed = StringsKt.trim((CharSequence) u).toString();
        if (trimmed == null || !StringsKt.startsWith(trimmed, "http", true)) {
            return null;
        }
        return trimmed;
    }

    // Reads either a plain string or a localized object, preferring the Portuguese text.
    public static final String i18n(JSONObject object, String key) {
        Intrinsics.checkNotNullParameter(object, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        Object opt = object.opt(key);
        if (opt == null) {
            return null;
        }
        // Only strings and objects are read here, so a number under key gives null even though str
        // would accept it. Example: {"init":"Movie","i18n":{"pt":"Filme"}} gives "Filme"; without
        // any pt key it gives "Movie".
        if (opt instanceof String) {
            String str = (String) opt;
            return StringsKt.isBlank(str) ? null : str;
        } else if (!(opt instanceof JSONObject)) {
            return null;
        } else {
            JSONObject localized = (JSONObject) opt;
            JSONObject i18n = localized.optJSONObject("i18n");
            if (i18n != null) {
                String translated = str(i18n, "pt", "pt_BR", "pt-BR");
                if (translated != null) {
                    return translated;
                }
            }
            return str(localized, "init", "en");
        }
    }

    // Returns the first non-blank value among the keys; arrays yield their first element.
    public static final String str(JSONObject object, String... keys) {
        Intrinsics.checkNotNullParameter(object, "<this>");
        Intrinsics.checkNotNullParameter(keys, "keys");
        for (String key : keys) {
            if (object.has(key) && !object.isNull(key)) {
                Object value = object.opt(key);
                String text = null;
                if (value instanceof String) {
                    text = (String) value;
                } else if ((value instanceof Number) || (value instanceof Boolean)) {
                    text = value.toString();
                } else if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    // Only the first array element counts: ["a","b"] gives "a", while an empty
                    // array or one starting with null moves on.
                    if (array.length() > 0 && !array.isNull(0)) {
                        Object first = array.opt(0);
                        if (first != null) {
                            text = first.toString();
                        }
                    }
                }
                // Blank text and the literal "null" count as missing; with keys a, b,
                // {"a":"null","b":"x"} gives "x".
                if (!(text == null || StringsKt.isBlank(text) || Intrinsics.areEqual(text, "null"))) {
                    return text;
                }
            }
        }
        return null;
    }

    public static final String imageUrl(JSONObject o) {
        JSONObject source;
        if (o == null) {
            return null;
        }
        // When a nested "image" object exists, only it is searched, so an item with big/small on
        // itself but an image object lacking them gives null.
        JSONObject image = o.optJSONObject("image");
        if (image != null) {
            source = image;
        } else {
            source = o;
        }
        return cleanUrl(str(source, "big", "small"));
    }

    /**
     * Non-object elements such as strings, numbers and nulls are dropped; order is kept.
     */
    public static final List<JSONObject> objects(JSONArray array) {
        Intrinsics.checkNotNullParameter(array, "<this>");
        Iterable iterable = RangesKt.until(0, array.length());
        ArrayList<JSONObject> destination = new ArrayList<>();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            JSONObject element = array.optJSONObject(((IntIterator) it).nextInt());
            if (element != null) {
                destination.add(element);
            }
        }
        return destination;
    }

    public static final List<JSONObject> parseObjects(String body) {
        List<JSONObject> empty = CollectionsKt.emptyList();
        Intrinsics.checkNotNullParameter(body, "body");
        String trimmed = StringsKt.trim((CharSequence) body).toString();
        try {
            // The first non-space character decides the shape; anything else falls through to the
            // empty list.
            if (StringsKt.startsWith(trimmed, "[", false)) {
                return objects(new JSONArray(trimmed));
            }
            if (StringsKt.startsWith(trimmed, "{", false)) {
                JSONObject root = new JSONObject(trimmed);
                // The first key in this order that holds an array wins, so
                // {"items":[..],"result":[..]} uses items.
                for (String k : CollectionsKt.listOf(new String[]{"data", "list", "items", "channels", "result"})) {
                    JSONArray array = root.optJSONArray(k);
                    if (array != null) {
                        return objects(array);
                    }
                }
                JSONObject data = root.optJSONObject("data");
                if (data != null) {
                    JSONArray list = data.optJSONArray("list");
                    if (list != null) {
                        return objects(list);
                    }
                }
                // Otherwise the object is keyed by index: take its objects in numeric key order.
                Iterator<String> keys = root.keys();
                Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
                // Keys sort by numeric value, so "10", "2", "1" come out as 1, 2, 10 rather than
                // in text order.
                Iterable sortedKeys = CollectionsKt.sortedWith(SequencesKt.toList(SequencesKt.asSequence(keys)), new Comparator() {
                    @Override
                    public final int compare(Object o, Object o1) {
                        String s = (String) o;
                        Intrinsics.checkNotNull(s);
                        Integer integer = StringsKt.toIntOrNull(s);
                        // When toIntOrNull gives null for a key, that key sorts as 0, next to a real "0"
                        // key.
                        Integer integer1 = integer != null ? integer.intValue() : 0;
                        String s1 = (String) o1;
                        Intrinsics.checkNotNull(s1);
                        Integer integer2 = StringsKt.toIntOrNull(s1);
                        return ComparisonsKt.compareValues(integer1, integer2 != null ? integer2.intValue() : 0);
                    }
                });
                ArrayList<JSONObject> destination = new ArrayList<>();
                for (String k : (Iterable<String>) sortedKeys) {
                    JSONObject element = root.optJSONObject(k);
                    if (element != null) {
                        destination.add(element);
                    }
                }
                return destination;
            }
        } catch (Throwable e) {
        }
        // Reached both when the body starts with neither bracket and when parsing throws.
        return empty;
    }
}
