package org.zenmetix.detailscreen

/**
 * Common constants used by the detail screen
 */
const val SMS_URI_SCHEME = "smsto:"

/**
 * Year first and 24-hour time, so formatted values sort in time order as plain strings.
 */
const val STANDARD_DATE_TIME_PATTERN = "yyyyMMdd_HHmmss"
