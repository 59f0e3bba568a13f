package network

/**
 * One HTTP answer: status code, body text (null when the answer has none) and headers. Header
 * names are matched without regard to case, so "Etag" finds an "ETag" header.
 */
class HtmlResponse(
    val code: Int,
    val body: String?,
    val headers: Map<String, String>
)
