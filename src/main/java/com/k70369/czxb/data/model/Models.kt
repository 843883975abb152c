/*
 * Reply shapes of the merchant and DNS endpoints. Property names are the JSON keys: Gson maps by
 * them, and ShapeConverterFactory requires every one of them in a reply, so renaming a property
 * changes which replies are accepted.
 */
package com.k70369.czxb.data.model

data class HttpDnsInfo(val dns: List<String> = emptyList())

data class Domain(val domain: String, val name: String, val port: String, val path: String, val type: String, val remark: String)

data class MerchantData(
    val accountId: String, val args: String, val cdnKey: String, val domains: List<Domain>, val error: String, val httpId: String,
    val backups: List<String>, val renewTime: String, val runMode: String, val useAgent: String, val protocol: String
)

/** The reply shape without backups. */
data class MerchantData2(
    val accountId: String, val args: String, val cdnKey: String, val domains: List<Domain>, val error: String, val httpId: String,
    val renewTime: String, val runMode: String, val useAgent: String, val protocol: String
)

/** The error reply shape: domains is a plain text. */
data class MerchantDataError(val accountId: String, val domains: String, val error: String)

/**
 * resolveUrl uses the first entry of ips as the site's host.
 */
data class MerchantInfo(val domain: String, val clientIP: String, val ips: List<String>, val ttl: Int, val port: Int)
