/*
 * Kotlin forms of the JSON and text-search helpers in ModelsKt and TextSearchKt: each function, as
 * an extension or as a plain call, passes its arguments on unchanged and returns that call's
 * result, so callers may use either form.
 */
@file:JvmName("ModelsExt")

package com.zenmerio.app.data

import org.json.JSONArray
import org.json.JSONObject

// The Kotlin forms, extension and plain, in which callers use the JSON helpers of ModelsKt.

fun JSONObject.str(vararg keys: String): String? = ModelsKt.str(this, *keys)

/**
 * Each plain form gets its own JVM name because it compiles to the same static signature as its
 * extension twin, which would clash.
 */
@JvmName("strOf")
fun str(o: JSONObject, vararg keys: String): String? = ModelsKt.str(o, *keys)

fun JSONObject.i18n(key: String): String? = ModelsKt.i18n(this, key)

@JvmName("i18nOf")
fun i18n(o: JSONObject, key: String): String? = ModelsKt.i18n(o, key)

fun JSONArray.objects(): List<JSONObject> = ModelsKt.objects(this)

@JvmName("objectsOf")
fun objects(a: JSONArray): List<JSONObject> = ModelsKt.objects(a)

fun String?.cleanUrl(): String? = ModelsKt.cleanUrl(this)

@JvmName("cleanUrlOf")
fun cleanUrl(u: String?): String? = ModelsKt.cleanUrl(u)

fun imageUrl(o: JSONObject?): String? = ModelsKt.imageUrl(o)

fun parseObjects(body: String): List<JSONObject> = ModelsKt.parseObjects(body)

fun String.contemBusca(q: String): Boolean = TextSearchKt.contemBusca(this, q)
