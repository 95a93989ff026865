/*
 * Holds a service's token and endpoint URLs and converts it to and from an org.json JSONObject.
 * toJson writes each field under a snake_case key and fromJson reads the same keys back, so a key
 * renamed in one method must be renamed in the other.
 */
package com.zenmerio.app.data

import org.json.JSONObject

data class Service(
    val token: String,
    val authUrlSdk: String,
    val mkBroker: String = "",
    val domainSuffix: String = "",
    val chUrl: String,
    val epgUrl: String,
    val vodUrl: String,
    val vodTagUrl: String,
    val vodSearchUrl: String,
    val brandUrl: String,
    val reseller: String?,
    val telephone: String?,
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("token", token)
        put("auth_url_sdk", authUrlSdk)
        put("mk_broker", mkBroker)
        put("domain_suffix", domainSuffix)
        put("ch_url", chUrl)
        put("epg_url", epgUrl)
        put("vod_url", vodUrl)
        put("vod_tag_url", vodTagUrl)
        put("vod_search_url", vodSearchUrl)
        put("brand_url", brandUrl)
        // JSONObject.put with a null value removes the key, so a null reseller or telephone is
        // left out of the JSON.
        put("reseller", reseller)
        put("telephone", telephone)
    }

    companion object {
        /**
         * When str yields null, the required fields fall back to an empty string, while reseller
         * and telephone stay null.
         */
        fun fromJson(o: JSONObject) = Service(
            token = o.str("token") ?: "",
            authUrlSdk = o.str("auth_url_sdk") ?: "",
            mkBroker = o.str("mk_broker") ?: "",
            domainSuffix = o.str("domain_suffix") ?: "",
            chUrl = o.str("ch_url") ?: "",
            epgUrl = o.str("epg_url") ?: "",
            vodUrl = o.str("vod_url") ?: "",
            vodTagUrl = o.str("vod_tag_url") ?: "",
            vodSearchUrl = o.str("vod_search_url") ?: "",
            brandUrl = o.str("brand_url") ?: "",
            reseller = o.str("reseller"),
            telephone = o.str("telephone"),
        )
    }
}
