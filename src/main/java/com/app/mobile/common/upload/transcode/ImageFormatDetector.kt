package com.app.mobile.common.upload.transcode

import java.io.InputStream

/**
 * Detects a source image's container format from its leading magic bytes.
 *
 * ISOBMFF-based formats (HEIC/HEIF) store the brand in an `ftyp` box at offset 4; a generic major
 * brand alone is not sufficient to call a file HEIF, so HEIF also requires a HEIF-family
 * compatible brand, read from offset 16 onwards.
 */
object ImageFormatDetector {

    /** Number of leading bytes read from a stream for detection. */
    const val HEADER_BYTES = 128

    /**
     * Twelve bytes covers the `ftyp` tag at 4..7 and the major brand at 8..11, so `ascii(8)` below
     * stays in bounds.
     */
    private const val MIN_HEADER_BYTES = 12
    private val JPEG_SIGNATURE = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte())
    private val PNG_SIGNATURE = byteArrayOf(
        0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A,
    )
    private val HEIC_MAJOR_BRANDS = setOf("heic", "heix", "heim", "heis", "hevc", "hevx")
    private val HEIF_GENERIC_BRANDS = setOf("mif1", "msf1")
    private val HEIF_COMPATIBLE_BRANDS = setOf("heic", "heix", "hevc", "hevx")

    /** Detects the format carried by [input]. Callers are responsible for closing the stream. */
    fun detect(input: InputStream): ImageFormat = detect(readHeader(input))

    /**
     * Detects the format carried by [header] — pass at least [HEADER_BYTES] of the stream start;
     * fewer may misread a HEIC/HEIF file as [ImageFormat.OTHER].
     */
    fun detect(header: ByteArray): ImageFormat {
        if (header.size < MIN_HEADER_BYTES) return ImageFormat.OTHER
        return when {
            header.startsWith(JPEG_SIGNATURE) -> ImageFormat.JPEG
            header.startsWith(PNG_SIGNATURE) -> ImageFormat.PNG
            // Anything that is neither JPEG nor PNG must carry an `ftyp` box at offset 4, or it is
            // reported as OTHER.
            header.ascii(4) != "ftyp" -> ImageFormat.OTHER
            header.ascii(8) in HEIC_MAJOR_BRANDS -> ImageFormat.HEIC
            // A generic major brand alone is ambiguous, so HEIF also needs a HEIF-family
            // compatible brand.
            header.ascii(8) in HEIF_GENERIC_BRANDS &&
                header.compatibleBrands().any { it in HEIF_COMPATIBLE_BRANDS } -> ImageFormat.HEIF
            else -> ImageFormat.OTHER
        }
    }

    /** Reads up to [HEADER_BYTES] from [input], stopping early only at end of stream. */
    private fun readHeader(input: InputStream): ByteArray {
        val buffer = ByteArray(HEADER_BYTES)
        var total = 0
        while (total < HEADER_BYTES) {
            val count = input.read(buffer, total, HEADER_BYTES - total)
            // -1 marks end of stream; 0 also stops the loop so it cannot spin.
            if (count <= 0) break
            total += count
        }
        // Trimmed to the bytes actually read; an empty stream yields an empty array, which detect
        // maps to OTHER.
        return buffer.copyOf(total)
    }

    /**
     * Returns the compatible brands listed in an `ftyp` box.
     *
     * The box size is capped at the header length; only whole 4-byte brands are read.
     */
    private fun ByteArray.compatibleBrands(): List<String> {
        // Big-endian 32-bit box size, read as Long so a set top bit stays positive, then capped so
        // brand reads stay inside the header.
        val boxSize = (((this[0].toLong() and 0xFF) shl 24) or
            ((this[1].toLong() and 0xFF) shl 16) or
            ((this[2].toLong() and 0xFF) shl 8) or
            (this[3].toLong() and 0xFF)).coerceAtMost(size.toLong()).toInt()
        val brandsStart = 16
        // Example: boxSize 24 gives offsets 16 and 20; any boxSize below 20 gives no brands.
        return (brandsStart..boxSize - 4 step 4)
            .map { offset -> ascii(offset) }
    }

    private fun ByteArray.startsWith(prefix: ByteArray): Boolean =
        size >= prefix.size && prefix.indices.all { this[it] == prefix[it] }

    /** Decodes the four ASCII bytes at [offset]. */
    private fun ByteArray.ascii(offset: Int): String =
        String(this, offset, 4, Charsets.ISO_8859_1)
}
