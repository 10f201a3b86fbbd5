/*
 * Strips " County" and then " Parish" from a county name, in that order, and turns null into an
 * empty string.
 */
package org.zenmetix.repository.utils

private fun removeSuffix(county: String, countySuffix: String): String {
    var countyTemp = county
    // Cuts from the last match onward, so "Orleans Parish" gives "Orleans"; a match at index 0 is
    // kept.
    if (county.lastIndexOf(countySuffix) > 0) {
        val i = county.lastIndexOf(countySuffix)
        countyTemp = county.substring(0, i)
    }
    return countyTemp
}

fun removeSuffixes(county: String?): String {
    if (county == null) return ""
    var namePurged: String = county
    val suffixes = arrayOf(" County", " Parish")
    for (suffix in suffixes) {
        namePurged = removeSuffix(namePurged, suffix)
    }
    return namePurged
}
