/*
 * Pulls IPTC data out of JPEG APPD segments while skipping every other Photoshop resource.
 * Segments without the Photoshop 3.0 header are ignored. The rest are walked block by block, and
 * only an 8BIM block with ID 0x0404 is copied and passed to IptcReader, which adds to the shared
 * Metadata.
 */
package com.app.mobile.services.utils

import com.drew.imaging.jpeg.JpegSegmentMetadataReader
import com.drew.imaging.jpeg.JpegSegmentType
import com.drew.lang.SequentialByteArrayReader
import com.drew.metadata.Metadata
import com.drew.metadata.iptc.IptcReader
import java.nio.ByteBuffer

object IptcOnlyPhotoshopReader : JpegSegmentMetadataReader {
    override fun getSegmentTypes(): List<JpegSegmentType> = listOf(JpegSegmentType.APPD)

    override fun readJpegSegments(
        segments: Iterable<ByteArray>,
        metadata: Metadata,
        type: JpegSegmentType
    ) {
        val photoshopHeader = "Photoshop 3.0\u0000".toByteArray(Charsets.US_ASCII)
        for (segment in segments) {
            if (segment.size < photoshopHeader.size || !segment.copyOfRange(0, photoshopHeader.size).contentEquals(photoshopHeader)) {
                continue
            }

            // Walk the "8BIM" resource blocks and only pass the IPTC block (0x0404) to IptcReader
            val buffer = ByteBuffer.wrap(segment)
            buffer.position(photoshopHeader.size)
            // A block needs at least 12 bytes: a 4-byte signature, a 2-byte ID, a name length
            // byte, one pad byte and a 4-byte data length.
            while (buffer.remaining() >= 12) {
                val signature = buffer.int
                val resourceId = buffer.short.toInt() and 0xFFFF
                val nameLen = buffer.get().toInt() and 0xFF
                // The name is a length byte plus text, padded to an even size: name length 0 gives
                // 2 and name length 3 gives 4. The length byte is already read, hence the -1 when
                // skipping below.
                val paddedNameLen = nameLen + 1 + ((nameLen + 1) % 2)
                if (buffer.remaining() < paddedNameLen + 3) {
                    break
                }
                buffer.position(buffer.position() + paddedNameLen - 1)
                val dataLen = buffer.int
                // A negative or oversized length ends the walk of this segment instead of reading
                // past the buffer.
                if (dataLen < 0 || dataLen > buffer.remaining()) {
                    break
                }

                if (signature == 0x3842494D && resourceId == 0x0404) {
                    val data = ByteArray(dataLen)
                    buffer.get(data)
                    IptcReader().extract(SequentialByteArrayReader(data), metadata, dataLen.toLong())
                } else {
                    buffer.position(buffer.position() + dataLen)
                }

                // Data is padded to an even size, so an odd length is followed by one filler byte.
                if (dataLen % 2 != 0 && buffer.hasRemaining()) {
                    buffer.get()
                }
            }
        }
    }
}
