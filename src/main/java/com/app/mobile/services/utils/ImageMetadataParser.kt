/*
 * Reads the user-facing metadata of a photo, given either a content URI or a file path, into an
 * ImageMetadata, or null when reading fails. IPTC fields are read first with metadata-extractor's
 * JpegMetadataReader, using IptcReader and IptcOnlyPhotoshopReader. EXIF fields are then read with
 * ExifInterface. parseExifData merges the two sources: IPTC supplies title and keywords, and IPTC
 * description wins over the EXIF image description. Each camera setting is turned into display
 * text by its own small parser and then passed through ExifTextClamp.clamp with its PhotoField. A
 * failed IPTC read only empties those fields, while any other failure is logged and yields null.
 */
package com.app.mobile.services.utils

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import com.app.mobile.pages.resources.upload.PhotoField
import com.drew.imaging.jpeg.JpegMetadataReader
import com.drew.imaging.jpeg.JpegSegmentMetadataReader
import com.drew.metadata.iptc.IptcDirectory
import com.drew.metadata.iptc.IptcReader
import java.io.File
import java.io.InputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.pow
import kotlin.math.roundToInt

object ImageMetadataParser {
    /**
     * The URI is opened twice because readIptcSafely reads through the first stream, and
     * ExifInterface needs its own stream from the start. The first stream stays open until EXIF
     * parsing ends, since the second use block is nested inside it. If either openInputStream call
     * returns null, the result is null. Any exception, including one from ExifInterface, is caught
     * by runCatching, logged as an error and turned into null.
     */
    fun parse(context: Context, uri: Uri): ImageMetadata? = runCatching {
        context.contentResolver.openInputStream(uri)?.use { stream ->
            val iptcData = readIptcSafely(stream)

            // A fresh stream is needed here; reusing the first one would hand ExifInterface a
            // stream already advanced by the IPTC reader.
            context.contentResolver.openInputStream(uri)?.use { exifStream ->
                parseExifData(ExifInterface(exifStream), iptcData)
            }
        }
    }
        .onFailure { Log.e("ImageMetadataParser", "Error parsing metadata from URI", it) }
        .getOrNull()

    /**
     * The path variant reads EXIF through ExifInterface's own path constructor and IPTC through a
     * File. Because no stream is shared, the two reads do not depend on each other's position.
     * Errors are logged and give null, as in the URI variant.
     */
    fun parse(filePath: String): ImageMetadata? {
        return runCatching {
            val file = File(filePath)
            parseExifData(ExifInterface(filePath), readIptcSafely(file))
        }.onFailure { Log.e("ImageMetadataParser", "Error parsing metadata from file", it) }.getOrNull()
    }

    /**
     * Keeps IPTC failures from aborting the whole parse. Any exception from parseIptcData, such as
     * a source that is not a JPEG or an unsupported source type, is logged as a warning. It is
     * then replaced by an IptcData with null title, null description and no keywords, so EXIF
     * fields are still returned.
     */
    private fun readIptcSafely(source: Any): IptcData {
        return runCatching { parseIptcData(source) }.onFailure { Log.w("ImageMetadataParser", "Unable to read IPTC", it) }
            .getOrElse { IptcData(null, null, emptyList()) }
    }

    /**
     * Builds IptcData from the first IPTC directory found in the JPEG segments.
     */
    private fun parseIptcData(source: Any): IptcData {
        val iptcReader = IptcReader()
        val photoshopReader = IptcOnlyPhotoshopReader

        // Only InputStream and File are accepted, each going to the matching readMetadata
        // overload. Any other type throws IllegalArgumentException, which readIptcSafely turns
        // into empty IptcData.
        val metadata = when (source) {
            is InputStream -> JpegMetadataReader.readMetadata(
                source,
                listOf<JpegSegmentMetadataReader>(iptcReader, photoshopReader)
            )
            is File -> JpegMetadataReader.readMetadata(
                source,
                listOf<JpegSegmentMetadataReader>(iptcReader, photoshopReader)
            )
            else -> throw IllegalArgumentException("Unsupported source: $source")
        }

        // When the image has no IPTC directory, this is null, so title, headline and description
        // stay null and keywords become an empty list.
        val iptcDirectory = metadata.getFirstDirectoryOfType(IptcDirectory::class.java)
        val title = iptcDirectory?.getString(IptcDirectory.TAG_OBJECT_NAME)
        val headline = iptcDirectory?.getString(IptcDirectory.TAG_HEADLINE)
        val description = iptcDirectory?.getString(IptcDirectory.TAG_CAPTION)
        // Keywords are trimmed, and blank entries are dropped. Duplicates that differ only in case
        // are then removed, and the first spelling is kept. For example, [" Sea", "sea ", "",
        // "Sky"] becomes ["Sea", "Sky"]. Locale.ROOT keeps the case comparison independent of the
        // device language.
        val keywords = iptcDirectory
            ?.getStringArray(IptcDirectory.TAG_KEYWORDS)
            ?.map { it!!.trim() }
            ?.filter { it.isNotEmpty() }
            ?.distinctBy { it.lowercase(Locale.ROOT) }
            .orEmpty()
        // The object name is used as the title; the headline is used only when the object name is
        // absent.
        return IptcData(title ?: headline, description, keywords)
    }

    /**
     * Combines the IPTC result with EXIF attributes field by field. Shutter speed prefers the
     * decimal exposure time and falls back to the APEX shutter speed value only when that yields
     * null. ISO is read with a default of -1, which parseIso treats as absent. Date, offset,
     * coordinates and keywords are passed through unclamped. Latitude and longitude are indexes 0
     * and 1 of ExifInterface's latLong pair, which is null when the image has no usable GPS data.
     */
    private fun parseExifData(exif: ExifInterface, iptc: IptcData): ImageMetadata {
        val title = iptc.title
        val description = iptc.description ?: exif.getAttribute(ExifInterface.TAG_IMAGE_DESCRIPTION)
        val keywords = iptc.keywords
        return ImageMetadata(
            title = title,
            description = description,
            camera = ExifTextClamp.clamp(PhotoField.CAMERA, buildCameraInfo(exif::getAttribute)),
            lens = ExifTextClamp.clamp(PhotoField.LENS, parseLens(exif)),
            focalLength = ExifTextClamp.clamp(
                PhotoField.FOCAL_LENGTH,
                parseFocalLength(exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH))
            ),
            shutterSpeed = ExifTextClamp.clamp(
                PhotoField.SHUTTER_SPEED,
                parseExposureTime(exif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME))
                    ?: parseShutterSpeed(exif.getAttribute(ExifInterface.TAG_SHUTTER_SPEED_VALUE))
            ),
            aperture = ExifTextClamp.clamp(
                PhotoField.APERTURE,
                parseAperture(exif.getAttribute(ExifInterface.TAG_F_NUMBER))
            ),
            iso = ExifTextClamp.clamp(
                PhotoField.ISO,
                parseIso(
                    photographicSensitivity = exif.getAttribute(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY),
                    isoSpeed = exif.getAttributeInt(ExifInterface.TAG_ISO_SPEED, -1)
                )
            ),
            dateTime = parseCaptureTime(exif),
            offsetTime = parseOffsetTime(exif),
            latitude = exif.latLong?.getOrNull(0),
            longitude = exif.latLong?.getOrNull(1),
            keywords = keywords,
        )
    }

    /**
     * The lens model is preferred; the lens make is used only when no model tag exists.
     */
    private fun parseLens(exif: ExifInterface): String? {
        return exif.getAttribute(ExifInterface.TAG_LENS_MODEL)
            ?: exif.getAttribute(ExifInterface.TAG_LENS_MAKE)
    }

    /**
     * The photographic sensitivity tag wins whenever it is present. Its value may list several
     * comma-separated numbers, and only the first is kept, so "100, 200" gives "100". Otherwise,
     * the integer ISO speed is used, where -1 means the caller found no value and gives null.
     */
    internal fun parseIso(photographicSensitivity: String?, isoSpeed: Int): String? {
        return when {
            photographicSensitivity != null -> photographicSensitivity.substringBefore(',').trim()
            isoSpeed == -1 -> null
            else -> isoSpeed.toString()
        }
    }

    /**
     * Takes the attribute lookup as a function, so any (String) -> String? source can be passed,
     * not only an ExifInterface. Only the model tag is used. A null or blank model gives null.
     */
    internal fun buildCameraInfo(getAttribute: (String) -> String?): String? {
        val model = getAttribute(ExifInterface.TAG_MODEL)
        return when {
            !model.isNullOrBlank() -> model
            else -> null
        }
    }

    /**
     * Accepts a plain decimal or a rational "a/b". With two or more parts, the first is divided by
     * the last. For example, "4500/1000" gives 4.50, which prints as "4.5", and "50" prints as
     * "50".
     */
    private fun parseFocalLength(value: String?) = value?.takeIf { it.isNotBlank() }?.let {
        val numerator = it.split("/").mapNotNull { part -> part.trim().toBigDecimalOrNull() }

        // Nothing numeric could be read, so there is no focal length.
        if (numerator.isEmpty()) return@let null

        val focal = if (numerator.size == 1) {
            numerator.first()
        } else {
            val denominator = numerator.last()
            // compareTo is used rather than equals because BigDecimal equals also compares scale,
            // so 0 and 0.0 would differ. A zero denominator gives null instead of an
            // ArithmeticException.
            if (denominator.compareTo(BigDecimal.ZERO) == 0) return@let null
            // The division keeps two decimals and truncates, so "1000/3" gives 333.33.
            numerator.first().divide(denominator, 2, RoundingMode.DOWN)
        }

        // Zero and negative lengths are treated as missing.
        if (focal <= BigDecimal.ZERO) return@let null
        // The second setScale truncates single decimal values such as "3.14159" to 3.14.
        // toPlainString is needed after stripTrailingZeros, because 50 would otherwise print in
        // exponent form as "5E+1".
        focal.setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
    }

    private fun parseExposureTime(value: String?) = value?.takeIf { it.isNotBlank() }?.toDoubleOrNull()?.let {
        when {
            it <= 0.0 -> null
            // Times below 0.00001 s give null, which matches the 1/100000 limit in
            // parseShutterSpeed.
            it < .00001 -> null
            // One second or longer is shown as plain seconds, for example 2.5 gives "2.5". Shorter
            // times become a rounded reciprocal, so 0.004 gives "1/250" and 0.0333 gives "1/30".
            it >= 1 -> BigDecimal.valueOf(it).stripTrailingZeros().toPlainString()
            else -> "1/${(1 / it).roundToInt()}"
        }
    }

    /**
     * Interprets the value as an APEX shutter speed Tv, where the exposure time is 2^-Tv seconds.
     * It may be a plain number or a rational whose first part is divided by its last.
     */
    private fun parseShutterSpeed(value: String?) = value?.takeIf { it.isNotBlank() }?.let {
        val numerator = it.split("/").mapNotNull { part -> part.toDoubleOrNull() }

        if (numerator.isEmpty()) return@let null

        val speedEv = if (numerator.size == 1) {
            numerator.first()
        } else {
            val denominator = numerator.last()
            if (denominator == 0.0) return@let null
            numerator.first() / denominator
        }

        // A non-positive Tv means one second or longer, so it is shown as seconds rounded to two
        // decimals. For example, Tv -1 gives 2^1, which prints as "2", and Tv 0 gives "1".
        if (speedEv <= 0.0) {
            BigDecimal.valueOf(2.0.pow(-speedEv)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
                .toPlainString()
        } else {
            // A positive Tv is shown as a fraction. For example, "6643856/1000000" is Tv 6.643856,
            // and 2^6.643856 is about 100, giving "1/100". Results beyond 1/100000 give null.
            val denominator = 2.0.pow(speedEv).roundToInt()
            if (denominator > 100_000) return@let null
            "1/$denominator"
        }
    }

    /**
     * Reads the f-number as a decimal or as a rational whose first part is divided by its last,
     * with a zero denominator giving null. For example, "28/10" gives 2.8.
     */
    internal fun parseAperture(value: String?) = value?.takeIf { it.isNotBlank() }?.let {
        val numerator = it.split("/").mapNotNull { part -> part.toDoubleOrNull() }

        if (numerator.isEmpty()) return@let null

        val aperture = if (numerator.size == 1) {
            numerator.first()
        } else {
            val denominator = numerator.last()
            if (denominator == 0.0) return@let null
            numerator.first() / denominator
        }

        "%.1f".format(Locale.ROOT, aperture)
    }

    /**
     * The original capture time tag is preferred over the general DateTime tag. The text is
     * returned exactly as stored in EXIF, without parsing.
     */
    private fun parseCaptureTime(exif: ExifInterface): String? {
        return exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)
            ?: exif.getAttribute(ExifInterface.TAG_DATETIME)
    }

    /**
     * The offset is chosen the same way as the capture time, with the original offset tag first
     * and the general one as fallback, so both usually describe the same moment.
     */
    private fun parseOffsetTime(exif: ExifInterface): String? {
        return exif.getAttribute(ExifInterface.TAG_OFFSET_TIME_ORIGINAL)
            ?: exif.getAttribute(ExifInterface.TAG_OFFSET_TIME)
    }

    @Suppress("unused")
    private fun printExifTags(exif: ExifInterface) {
        Log.d("ImageMetadataParser", "==================== All EXIF Fields ====================")

        listOf(
            "TAG_ARTIST" to ExifInterface.TAG_ARTIST,
            "TAG_BITS_PER_SAMPLE" to ExifInterface.TAG_BITS_PER_SAMPLE,
            "TAG_COMPRESSION" to ExifInterface.TAG_COMPRESSION,
            "TAG_COPYRIGHT" to ExifInterface.TAG_COPYRIGHT,
            "TAG_DATETIME" to ExifInterface.TAG_DATETIME,
            "TAG_IMAGE_DESCRIPTION" to ExifInterface.TAG_IMAGE_DESCRIPTION,
            "TAG_IMAGE_LENGTH" to ExifInterface.TAG_IMAGE_LENGTH,
            "TAG_IMAGE_WIDTH" to ExifInterface.TAG_IMAGE_WIDTH,
            "TAG_JPEG_INTERCHANGE_FORMAT" to ExifInterface.TAG_JPEG_INTERCHANGE_FORMAT,
            "TAG_JPEG_INTERCHANGE_FORMAT_LENGTH" to ExifInterface.TAG_JPEG_INTERCHANGE_FORMAT_LENGTH,
            "TAG_MAKE" to ExifInterface.TAG_MAKE,
            "TAG_MODEL" to ExifInterface.TAG_MODEL,
            "TAG_ORIENTATION" to ExifInterface.TAG_ORIENTATION,
            "TAG_PHOTOMETRIC_INTERPRETATION" to ExifInterface.TAG_PHOTOMETRIC_INTERPRETATION,
            "TAG_PLANAR_CONFIGURATION" to ExifInterface.TAG_PLANAR_CONFIGURATION,
            "TAG_PRIMARY_CHROMATICITIES" to ExifInterface.TAG_PRIMARY_CHROMATICITIES,
            "TAG_REFERENCE_BLACK_WHITE" to ExifInterface.TAG_REFERENCE_BLACK_WHITE,
            "TAG_RESOLUTION_UNIT" to ExifInterface.TAG_RESOLUTION_UNIT,
            "TAG_ROWS_PER_STRIP" to ExifInterface.TAG_ROWS_PER_STRIP,
            "TAG_SAMPLES_PER_PIXEL" to ExifInterface.TAG_SAMPLES_PER_PIXEL,
            "TAG_SOFTWARE" to ExifInterface.TAG_SOFTWARE,
            "TAG_STRIP_BYTE_COUNTS" to ExifInterface.TAG_STRIP_BYTE_COUNTS,
            "TAG_STRIP_OFFSETS" to ExifInterface.TAG_STRIP_OFFSETS,
            "TAG_TRANSFER_FUNCTION" to ExifInterface.TAG_TRANSFER_FUNCTION,
            "TAG_WHITE_POINT" to ExifInterface.TAG_WHITE_POINT,
            "TAG_X_RESOLUTION" to ExifInterface.TAG_X_RESOLUTION,
            "TAG_Y_CB_CR_COEFFICIENTS" to ExifInterface.TAG_Y_CB_CR_COEFFICIENTS,
            "TAG_Y_CB_CR_POSITIONING" to ExifInterface.TAG_Y_CB_CR_POSITIONING,
            "TAG_Y_CB_CR_SUB_SAMPLING" to ExifInterface.TAG_Y_CB_CR_SUB_SAMPLING,
            "TAG_Y_RESOLUTION" to ExifInterface.TAG_Y_RESOLUTION,
            "TAG_APERTURE_VALUE" to ExifInterface.TAG_APERTURE_VALUE,
            "TAG_BRIGHTNESS_VALUE" to ExifInterface.TAG_BRIGHTNESS_VALUE,
            "TAG_CFA_PATTERN" to ExifInterface.TAG_CFA_PATTERN,
            "TAG_COLOR_SPACE" to ExifInterface.TAG_COLOR_SPACE,
            "TAG_COMPONENTS_CONFIGURATION" to ExifInterface.TAG_COMPONENTS_CONFIGURATION,
            "TAG_COMPRESSED_BITS_PER_PIXEL" to ExifInterface.TAG_COMPRESSED_BITS_PER_PIXEL,
            "TAG_CONTRAST" to ExifInterface.TAG_CONTRAST,
            "TAG_CUSTOM_RENDERED" to ExifInterface.TAG_CUSTOM_RENDERED,
            "TAG_DATETIME_DIGITIZED" to ExifInterface.TAG_DATETIME_DIGITIZED,
            "TAG_DATETIME_ORIGINAL" to ExifInterface.TAG_DATETIME_ORIGINAL,
            "TAG_DEVICE_SETTING_DESCRIPTION" to ExifInterface.TAG_DEVICE_SETTING_DESCRIPTION,
            "TAG_DIGITAL_ZOOM_RATIO" to ExifInterface.TAG_DIGITAL_ZOOM_RATIO,
            "TAG_EXIF_VERSION" to ExifInterface.TAG_EXIF_VERSION,
            "TAG_EXPOSURE_BIAS_VALUE" to ExifInterface.TAG_EXPOSURE_BIAS_VALUE,
            "TAG_EXPOSURE_INDEX" to ExifInterface.TAG_EXPOSURE_INDEX,
            "TAG_EXPOSURE_MODE" to ExifInterface.TAG_EXPOSURE_MODE,
            "TAG_EXPOSURE_PROGRAM" to ExifInterface.TAG_EXPOSURE_PROGRAM,
            "TAG_EXPOSURE_TIME" to ExifInterface.TAG_EXPOSURE_TIME,
            "TAG_F_NUMBER" to ExifInterface.TAG_F_NUMBER,
            "TAG_FILE_SOURCE" to ExifInterface.TAG_FILE_SOURCE,
            "TAG_FLASH" to ExifInterface.TAG_FLASH,
            "TAG_FLASH_ENERGY" to ExifInterface.TAG_FLASH_ENERGY,
            "TAG_FLASHPIX_VERSION" to ExifInterface.TAG_FLASHPIX_VERSION,
            "TAG_FOCAL_LENGTH" to ExifInterface.TAG_FOCAL_LENGTH,
            "TAG_FOCAL_LENGTH_IN_35MM_FILM" to ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM,
            "TAG_FOCAL_PLANE_RESOLUTION_UNIT" to ExifInterface.TAG_FOCAL_PLANE_RESOLUTION_UNIT,
            "TAG_FOCAL_PLANE_X_RESOLUTION" to ExifInterface.TAG_FOCAL_PLANE_X_RESOLUTION,
            "TAG_FOCAL_PLANE_Y_RESOLUTION" to ExifInterface.TAG_FOCAL_PLANE_Y_RESOLUTION,
            "TAG_GAIN_CONTROL" to ExifInterface.TAG_GAIN_CONTROL,
            "TAG_ISO_SPEED" to ExifInterface.TAG_ISO_SPEED,
            "TAG_IMAGE_UNIQUE_ID" to ExifInterface.TAG_IMAGE_UNIQUE_ID,
            "TAG_LIGHT_SOURCE" to ExifInterface.TAG_LIGHT_SOURCE,
            "TAG_MAKER_NOTE" to ExifInterface.TAG_MAKER_NOTE,
            "TAG_MAX_APERTURE_VALUE" to ExifInterface.TAG_MAX_APERTURE_VALUE,
            "TAG_METERING_MODE" to ExifInterface.TAG_METERING_MODE,
            "TAG_NEW_SUBFILE_TYPE" to ExifInterface.TAG_NEW_SUBFILE_TYPE,
            "TAG_OECF" to ExifInterface.TAG_OECF,
            "TAG_OFFSET_TIME" to ExifInterface.TAG_OFFSET_TIME,
            "TAG_OFFSET_TIME_DIGITIZED" to ExifInterface.TAG_OFFSET_TIME_DIGITIZED,
            "TAG_OFFSET_TIME_ORIGINAL" to ExifInterface.TAG_OFFSET_TIME_ORIGINAL,
            "TAG_PHOTOGRAPHIC_SENSITIVITY" to ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY,
            "TAG_PIXEL_X_DIMENSION" to ExifInterface.TAG_PIXEL_X_DIMENSION,
            "TAG_PIXEL_Y_DIMENSION" to ExifInterface.TAG_PIXEL_Y_DIMENSION,
            "TAG_RELATED_SOUND_FILE" to ExifInterface.TAG_RELATED_SOUND_FILE,
            "TAG_SATURATION" to ExifInterface.TAG_SATURATION,
            "TAG_SCENE_CAPTURE_TYPE" to ExifInterface.TAG_SCENE_CAPTURE_TYPE,
            "TAG_SCENE_TYPE" to ExifInterface.TAG_SCENE_TYPE,
            "TAG_SENSING_METHOD" to ExifInterface.TAG_SENSING_METHOD,
            "TAG_SHARPNESS" to ExifInterface.TAG_SHARPNESS,
            "TAG_SHUTTER_SPEED_VALUE" to ExifInterface.TAG_SHUTTER_SPEED_VALUE,
            "TAG_SPATIAL_FREQUENCY_RESPONSE" to ExifInterface.TAG_SPATIAL_FREQUENCY_RESPONSE,
            "TAG_SPECTRAL_SENSITIVITY" to ExifInterface.TAG_SPECTRAL_SENSITIVITY,
            "TAG_SUBFILE_TYPE" to ExifInterface.TAG_SUBFILE_TYPE,
            "TAG_SUBSEC_TIME" to ExifInterface.TAG_SUBSEC_TIME,
            "TAG_SUBSEC_TIME_DIGITIZED" to ExifInterface.TAG_SUBSEC_TIME_DIGITIZED,
            "TAG_SUBSEC_TIME_ORIGINAL" to ExifInterface.TAG_SUBSEC_TIME_ORIGINAL,
            "TAG_SUBJECT_AREA" to ExifInterface.TAG_SUBJECT_AREA,
            "TAG_SUBJECT_DISTANCE" to ExifInterface.TAG_SUBJECT_DISTANCE,
            "TAG_SUBJECT_DISTANCE_RANGE" to ExifInterface.TAG_SUBJECT_DISTANCE_RANGE,
            "TAG_SUBJECT_LOCATION" to ExifInterface.TAG_SUBJECT_LOCATION,
            "TAG_USER_COMMENT" to ExifInterface.TAG_USER_COMMENT,
            "TAG_WHITE_BALANCE" to ExifInterface.TAG_WHITE_BALANCE,
            "TAG_GPS_ALTITUDE" to ExifInterface.TAG_GPS_ALTITUDE,
            "TAG_GPS_ALTITUDE_REF" to ExifInterface.TAG_GPS_ALTITUDE_REF,
            "TAG_GPS_AREA_INFORMATION" to ExifInterface.TAG_GPS_AREA_INFORMATION,
            "TAG_GPS_DATESTAMP" to ExifInterface.TAG_GPS_DATESTAMP,
            "TAG_GPS_DEST_BEARING" to ExifInterface.TAG_GPS_DEST_BEARING,
            "TAG_GPS_DEST_BEARING_REF" to ExifInterface.TAG_GPS_DEST_BEARING_REF,
            "TAG_GPS_DEST_DISTANCE" to ExifInterface.TAG_GPS_DEST_DISTANCE,
            "TAG_GPS_DEST_DISTANCE_REF" to ExifInterface.TAG_GPS_DEST_DISTANCE_REF,
            "TAG_GPS_DEST_LATITUDE" to ExifInterface.TAG_GPS_DEST_LATITUDE,
            "TAG_GPS_DEST_LATITUDE_REF" to ExifInterface.TAG_GPS_DEST_LATITUDE_REF,
            "TAG_GPS_DEST_LONGITUDE" to ExifInterface.TAG_GPS_DEST_LONGITUDE,
            "TAG_GPS_DEST_LONGITUDE_REF" to ExifInterface.TAG_GPS_DEST_LONGITUDE_REF,
            "TAG_GPS_DIFFERENTIAL" to ExifInterface.TAG_GPS_DIFFERENTIAL,
            "TAG_GPS_DOP" to ExifInterface.TAG_GPS_DOP,
            "TAG_GPS_IMG_DIRECTION" to ExifInterface.TAG_GPS_IMG_DIRECTION,
            "TAG_GPS_IMG_DIRECTION_REF" to ExifInterface.TAG_GPS_IMG_DIRECTION_REF,
            "TAG_GPS_LATITUDE" to ExifInterface.TAG_GPS_LATITUDE,
            "TAG_GPS_LATITUDE_REF" to ExifInterface.TAG_GPS_LATITUDE_REF,
            "TAG_GPS_LONGITUDE" to ExifInterface.TAG_GPS_LONGITUDE,
            "TAG_GPS_LONGITUDE_REF" to ExifInterface.TAG_GPS_LONGITUDE_REF,
            "TAG_GPS_MAP_DATUM" to ExifInterface.TAG_GPS_MAP_DATUM,
            "TAG_GPS_MEASURE_MODE" to ExifInterface.TAG_GPS_MEASURE_MODE,
            "TAG_GPS_PROCESSING_METHOD" to ExifInterface.TAG_GPS_PROCESSING_METHOD,
            "TAG_GPS_SATELLITES" to ExifInterface.TAG_GPS_SATELLITES,
            "TAG_GPS_SPEED" to ExifInterface.TAG_GPS_SPEED,
            "TAG_GPS_SPEED_REF" to ExifInterface.TAG_GPS_SPEED_REF,
            "TAG_GPS_STATUS" to ExifInterface.TAG_GPS_STATUS,
            "TAG_GPS_TIMESTAMP" to ExifInterface.TAG_GPS_TIMESTAMP,
            "TAG_GPS_TRACK" to ExifInterface.TAG_GPS_TRACK,
            "TAG_GPS_TRACK_REF" to ExifInterface.TAG_GPS_TRACK_REF,
            "TAG_GPS_VERSION_ID" to ExifInterface.TAG_GPS_VERSION_ID,
            "TAG_INTEROPERABILITY_INDEX" to ExifInterface.TAG_INTEROPERABILITY_INDEX,
            "TAG_THUMBNAIL_IMAGE_LENGTH" to ExifInterface.TAG_THUMBNAIL_IMAGE_LENGTH,
            "TAG_THUMBNAIL_IMAGE_WIDTH" to ExifInterface.TAG_THUMBNAIL_IMAGE_WIDTH,
            "TAG_DNG_VERSION" to ExifInterface.TAG_DNG_VERSION,
            "TAG_DEFAULT_CROP_SIZE" to ExifInterface.TAG_DEFAULT_CROP_SIZE,
            "TAG_ORF_PREVIEW_IMAGE_START" to ExifInterface.TAG_ORF_PREVIEW_IMAGE_START,
            "TAG_ORF_PREVIEW_IMAGE_LENGTH" to ExifInterface.TAG_ORF_PREVIEW_IMAGE_LENGTH,
            "TAG_ORF_ASPECT_FRAME" to ExifInterface.TAG_ORF_ASPECT_FRAME,
            "TAG_RW2_SENSOR_BOTTOM_BORDER" to ExifInterface.TAG_RW2_SENSOR_BOTTOM_BORDER,
            "TAG_RW2_SENSOR_LEFT_BORDER" to ExifInterface.TAG_RW2_SENSOR_LEFT_BORDER,
            "TAG_RW2_SENSOR_RIGHT_BORDER" to ExifInterface.TAG_RW2_SENSOR_RIGHT_BORDER,
            "TAG_RW2_SENSOR_TOP_BORDER" to ExifInterface.TAG_RW2_SENSOR_TOP_BORDER,
            "TAG_RW2_ISO" to ExifInterface.TAG_RW2_ISO,
            "TAG_RW2_JPG_FROM_RAW" to ExifInterface.TAG_RW2_JPG_FROM_RAW,
            "TAG_LENS_MAKE" to ExifInterface.TAG_LENS_MAKE,
            "TAG_LENS_MODEL" to ExifInterface.TAG_LENS_MODEL,
            "TAG_LENS_SERIAL_NUMBER" to ExifInterface.TAG_LENS_SERIAL_NUMBER,
            "TAG_LENS_SPECIFICATION" to ExifInterface.TAG_LENS_SPECIFICATION,
            "TAG_CAMERA_OWNER_NAME" to ExifInterface.TAG_CAMERA_OWNER_NAME,
            "TAG_BODY_SERIAL_NUMBER" to ExifInterface.TAG_BODY_SERIAL_NUMBER,
            "TAG_GAMMA" to ExifInterface.TAG_GAMMA,
        ).forEach { (name, tag) ->
            exif.getAttribute(tag)?.let { Log.d("ImageMetadataParser", "$name: $it") }
        }

        val latLong = exif.latLong
        if (latLong != null) {
            Log.d("ImageMetadataParser", "GPS_LATITUDE_PARSED: ${latLong[0]}")
            Log.d("ImageMetadataParser", "GPS_LONGITUDE_PARSED: ${latLong[1]}")
        }
        Log.d("ImageMetadataParser", "=========================================================")
    }
}
