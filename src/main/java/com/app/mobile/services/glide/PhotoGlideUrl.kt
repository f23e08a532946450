package com.app.mobile.services.glide

import com.app.mobile.services.config.ConfigManager
import com.bumptech.glide.load.model.GlideUrl
import java.net.URI

// For image CDN URLs the cache key drops the expiry and signature query
// parameters, so differently signed URLs of the same image share one entry.
class PhotoGlideUrl(
  private val url: String,
) : GlideUrl(url) {
  override fun getCacheKey(): String = normalizeCacheKey(url)

  companion object {
    private val IGNORED_QUERY_KEYS = setOf("expiry", "sig")

    // Non-string models and non-HTTP(S) strings pass through unchanged.
    fun wrap(model: Any?): Any? {
      val url = model as? String ?: return model
      if (!url.startsWith("http://") && !url.startsWith("https://")) return model
      return PhotoGlideUrl(url)
    }

    private fun normalizeCacheKey(url: String): String {
      return try {
        val uri = URI.create(url)
        // URLs on other hosts keep the full URL as their key.
        if (uri.host != ConfigManager.imageCDNDomain) return url
        // For example, "a=1&expiry=9&sig=x" becomes "a=1". A query with only expiry and sig
        // becomes no query.
        val query =
          (uri.query ?: return url)
            .split("&")
            .filterNot { it.substringBefore("=") in IGNORED_QUERY_KEYS }
            .joinToString("&")
        URI(
          uri.scheme,
          uri.userInfo,
          uri.host,
          uri.port,
          uri.path,
          query.takeIf { it.isNotEmpty() },
          uri.fragment,
        ).toString()
      } catch (_: Exception) {
        // An unparseable URL uses itself as the key.
        url
      }
    }
  }
}
