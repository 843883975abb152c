/*
 * Encoding helpers: stream to text, lowercase hex, MD5 digests, and the DES/ECB scheme in which
 * HTTPDNS domains and answers travel.
 */
package app.util

import java.io.InputStream
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

fun InputStream.readString() = bufferedReader().use { it.readText() }

/**
 * Each byte gives two digits, with negative bytes read as unsigned: 10 becomes 0a and -1 becomes
 * ff, so the output is twice the byte count.
 */
private fun ByteArray.hex() = joinToString("") { "%02x".format(it) }

/** The auth token's digest: MD5 in hex. */
fun hash(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).hex()

/**
 * The key's UTF-8 bytes are cut or padded to the 8 bytes DES takes. With PKCS5 padding the output
 * fills whole 8-byte blocks: a 5-byte domain gives 16 hex digits, and an 8-byte one gives 32.
 */
private fun des(mode: Int, key: String) =
    Cipher.getInstance("DES/ECB/PKCS5Padding").apply { init(mode, SecretKeySpec(key.toByteArray().copyOf(8), "DES")) }

/** HTTPDNS's encoding of a domain or an answer: DES with the account's key, in hex. */
fun String.encodeHosts(key: String) = des(Cipher.ENCRYPT_MODE, key).doFinal(toByteArray()).hex()

/**
 * Reverses encodeHosts: each pair of hex digits becomes one byte, so ff is 255 wrapped to -1.
 * Non-hex text throws NumberFormatException, and a byte count that is not a multiple of 8 makes
 * doFinal throw.
 */
fun String.decodeHosts(key: String) = String(des(Cipher.DECRYPT_MODE, key).doFinal(chunked(2).map { it.toInt(16).toByte() }.toByteArray()))
