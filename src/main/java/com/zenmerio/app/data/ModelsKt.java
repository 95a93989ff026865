package com.zenmerio.app.data;

import A3.n_2;
import A3.o_2;
import A3.w_2;

import N3.k_2;

import V3.l_2;
import V3.s_2;

import a.a_2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import s0.c_2;

public final class ModelsKt {
    /**
     * This returns null for null input or when the text fails the "http" check; otherwise it
     * returns the processed text, not the original.
     */
    public static final String cleanUrl(String u) {
        if (u == null) {
            return null;
        }
        String it = l_2.z0(u).toString();
        if (it == null || !s_2.W(it, "http", true)) {
            return null;
        }
        return it;
    }

    // Reads either a plain string or a localized object, preferring the Portuguese text.
    public static final String i18n(JSONObject object, String key) {
        k_2.e(object, "<this>");
        k_2.e(key, "key");
        Object opt = object.opt(key);
        if (opt == null) {
            return null;
        }
        if (opt instanceof String) {
            String str = (String) opt;
            return l_2.h0(str) ? null : str;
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
            // The fallback reads "init" then "en" from the object itself, not from its "i18n"
            // child.
            return str(localized, "init", "en");
        }
    }

    // Returns the first non-blank value among the keys; arrays yield their first element.
    public static final String str(JSONObject object, String... keys) {
        k_2.e(object, "<this>");
        k_2.e(keys, "keys");
        for (String key : keys) {
            // Keys are tried in the given order; a missing, null or rejected value moves on to the
            // next key.
            if (object.has(key) && !object.isNull(key)) {
                Object value = object.opt(key);
                String it = null;
                if (value instanceof String) {
                    it = (String) value;
                } else if ((value instanceof Number) || (value instanceof Boolean)) {
                    it = value.toString();
                } else if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    if (array.length() > 0 && !array.isNull(0)) {
                        Object first = array.opt(0);
                        if (first != null) {
                            it = first.toString();
                        }
                    }
                }
                // The literal text "null" is rejected too, so a value stored as the string "null"
                // is skipped.
                if (!(it == null || l_2.h0(it) || k_2.a(it, "null"))) {
                    return it;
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
        // "big" is read before "small", from the "image" child when present, else from the object
        // itself.
        JSONObject jSONObject = o.optJSONObject("image");
        if (jSONObject != null) {
            source = jSONObject;
        } else {
            source = o;
        }
        return cleanUrl(str(source, "big", "small"));
    }

    public static final List<JSONObject> objects(JSONArray array) {
        k_2.e(array, "<this>");
        Iterable iterable = c_2.K(0, array.length());
        ArrayList<JSONObject> destination = new ArrayList<>();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            // Non-object elements, nulls included, are dropped, so the result can be shorter than
            // the array.
            JSONObject optJSONObject = array.optJSONObject(((S3.c_2) it).a());
            if (optJSONObject != null) {
                destination.add(optJSONObject);
            }
        }
        return destination;
    }

    public static final List<JSONObject> parseObjects(String body) {
        // Any parse failure, or a body starting with neither '[' nor '{', yields the shared empty
        // list.
        w_2 empty = w_2.c;
        k_2.e(body, "body");
        String d = l_2.z0(body).toString();
        try {
            if (s_2.W(d, "[", false)) {
                return objects(new JSONArray(d));
            }
            if (s_2.W(d, "{", false)) {
                JSONObject root = new JSONObject(d);
                // The first of these keys holding an array wins, so an array under "data" beats
                // one under "list".
                for (String k : (List<String>) o_2.J(new String[]{"data", "list", "items", "channels", "result"})) {
                    JSONArray array = root.optJSONArray(k);
                    if (array != null) {
                        return objects(array);
                    }
                }
                // This is reached only when "data" is not an array; it may be an object wrapping a
                // "list" array.
                JSONObject jSONObject = root.optJSONObject("data");
                if (jSONObject != null) {
                    JSONArray jSONArray = jSONObject.optJSONArray("list");
                    if (jSONArray != null) {
                        return objects(jSONArray);
                    }
                }
                // Otherwise the object is keyed by index: take its objects in numeric key order.
                Iterator<String> keys = root.keys();
                k_2.d(keys, "keys(...)");
                Iterable sortedKeys = n_2.l0(U3.l_2.R(U3.l_2.L(keys)), new Comparator() {
                    @Override
                    public final int compare(Object o, Object o1) {
                        String s = (String) o;
                        k_2.b(s);
                        Integer integer = s_2.X(s);
                        // When s_2.X gives null for a key, that key sorts as 0, next to a real "0"
                        // key.
                        Integer integer1 = integer != null ? integer.intValue() : 0;
                        String s1 = (String) o1;
                        k_2.b(s1);
                        Integer integer2 = s_2.X(s1);
                        return a_2.t(integer1, integer2 != null ? integer2.intValue() : 0);
                    }
                });
                ArrayList<JSONObject> destination = new ArrayList<>();
                for (String k : (Iterable<String>) sortedKeys) {
                    // Non-object values under these keys are skipped.
                    JSONObject optJSONObject = root.optJSONObject(k);
                    if (optJSONObject != null) {
                        destination.add(optJSONObject);
                    }
                }
                return destination;
            }
        } catch (Throwable e) {
        }
        return empty;
    }
}
