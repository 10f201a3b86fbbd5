package org.zenmetix.repository.room

import android.location.Address
import android.location.Location
import androidx.sqlite.db.SimpleSQLiteQuery
import org.zenmetix.database.HelperType
import org.zenmetix.kutils.getDistanceFence

/**
 * A row must lie inside the box from getDistanceFence and match one of the helper types. Rows
 * marked doNotDisplay and rows with empty hours are always left out.
 */
fun generateFilteredResultsRawQuery(location: Location, maxDistanceMiles: Double, helperType: HelperType, helpsWildlife: Boolean, mayTransport: Boolean): SimpleSQLiteQuery {

    //helperType can consist of multiple helper types
    // if multiple strings, need to convert to multiple where clauses for this raw query

    val sb = StringBuilder()
    sb.append("select * from helpers where ")

    val distanceFence = getDistanceFence(location, maxDistanceMiles)

    sb.append("latitude > ${distanceFence.minLat} AND latitude < ${distanceFence.maxLat} AND longitude > ${distanceFence.minLong} AND longitude < ${distanceFence.maxLong}")
    // Case insensitive comparison for helpertype. Values are coming from two different sources, so this failsafe helps ensure we are comparing apples and apples.
    val helperBuilder = StringBuilder()

    // The string form of helperType may hold several comma-separated types. Each one becomes a
    // case-insensitive equality, and they are joined with OR. For example, "A,B" gives
    // UPPER(helperTypePub) = UPPER('A') OR UPPER(helperTypePub) = UPPER('B').
    val helperTypes = helperType.toString().split(",")
    helperTypes.forEachIndexed { index, type ->
        helperBuilder.append(" UPPER(helperTypePub) = UPPER('${type}') ")
        if (index < helperTypes.size - 1) {
            helperBuilder.append(" OR ")
        }
    }
    // The parentheses stop the OR list from binding with the ANDs around it.
    sb.append(" AND (${helperBuilder}) ")

    if (helpsWildlife) {
        // Flags are stored as the text 'True' or 'False', so they are compared as strings.
        sb.append(" AND vetHelpsWildlife = 'True' ")
    }
    if (mayTransport) {
        sb.append(" AND mayTransport = 'True' ")
    }
    sb.append(" AND doNotDisplay = 'False' AND hours != '' ")
    return SimpleSQLiteQuery(sb.toString())
}

fun generateLocalAgencyResultsRawQuery(helperType: HelperType, address: Address?, adminAreaLevel1: String, administrativeAreaLevel2: String): SimpleSQLiteQuery {

    val sb = StringBuilder()
    sb.append("select * from helpers where ")

    sb.append("UPPER(helperTypePub) = UPPER('${helperType}')")

    // When there is no address, the country code falls back to US.
    val fixedCountryCode = fixQuotes(address?.countryCode ?: "US")
    // Advocates skip the jurisdiction filter and match on helper type alone.
    if (helperType != HelperType.ADVOCATE) {
        // When the address has no locality, the county name stands in for the city.
        val fixedCityName = fixQuotes(address?.locality ?: administrativeAreaLevel2)
        val fixedAdminArea1 = fixQuotes(adminAreaLevel1)
        val fixedAdminArea2 = fixQuotes(administrativeAreaLevel2)
        // Each branch compares a helper's jurisdiction level with the matching address fields.
        // Every value goes through fixQuotes because it is spliced into the SQL as a literal.
        val jurisdictionFilter =
            " AND (" +
                    "(jurisdictionType = 'City' AND UPPER(TRIM(locality)) = UPPER('${fixedCityName}') AND UPPER(TRIM(administrativeAreaLevel1)) = UPPER('${fixedAdminArea1}') AND UPPER(TRIM(country)) = UPPER('${fixedCountryCode}'))" +
                    " OR (jurisdictionType = 'County' AND UPPER(TRIM(administrativeAreaLevel2)) = UPPER('${fixedAdminArea2}') AND UPPER(TRIM(administrativeAreaLevel1)) = UPPER('${fixedAdminArea1}') AND UPPER(TRIM(country)) = UPPER('${fixedCountryCode}'))" +
                    " OR (jurisdictionType = 'None' AND UPPER(TRIM(administrativeAreaLevel2)) = UPPER('${fixedAdminArea2}') AND UPPER(TRIM(administrativeAreaLevel1)) = UPPER('${fixedAdminArea1}') AND UPPER(TRIM(country)) = UPPER('${fixedCountryCode}'))" +
                    " OR (jurisdictionType = 'State' AND UPPER(TRIM(administrativeAreaLevel1)) = UPPER('${fixedAdminArea1}') AND UPPER(TRIM(country)) = UPPER('${fixedCountryCode}'))" +
                    " OR (jurisdictionType = 'Country' AND UPPER(TRIM(country)) = UPPER('${fixedCountryCode}'))" +
                    ") "

        // It's just easier to add each condition explicitly than to nest "(city OR county OR none AND in state) OR (state) OR (country)"
        sb.append(jurisdictionFilter)
    }
    // Only items with doNotDisplay = 'False' and non-empty hours
    sb.append(" AND doNotDisplay = 'False' AND hours != '' ")
    return SimpleSQLiteQuery(sb.toString())
}

/** Builds a query for non-city helpers within 20 miles of the location
 * that have locality, county, state and country filled in.
 */
fun getCountyFromLocationRawQuery(location: Location?): SimpleSQLiteQuery {

    val sb = StringBuilder()
    sb.append("select * from helpers where ")

    location?.let {
        // The box is a fixed 20 miles. Without a location, 1 = 1 keeps the WHERE clause valid, so
        // the AND conditions that follow still parse.
        val distanceFence = getDistanceFence(it, 20.0)
        sb.append("latitude > ${distanceFence.minLat} AND latitude < ${distanceFence.maxLat} AND longitude > ${distanceFence.minLong} AND longitude < ${distanceFence.maxLong}")
    } ?: sb.append("1 = 1")

    sb.append(" AND administrativeAreaLevel2 IS NOT NULL AND administrativeAreaLevel2 != ''" +
            " AND administrativeAreaLevel1 IS NOT NULL AND administrativeAreaLevel1 != ''" +
            " AND country IS NOT NULL AND country != ''" +
            " AND locality IS NOT NULL AND locality != ''" +
            " AND jurisdictionType != 'City'")

    return SimpleSQLiteQuery(sb.toString())
}

/**
Some Google Geocoding return and strings like <code>'s Gravenhege</code>.

This plays havoc with typical DB code like
<pre>
      `UPPER(locality) = UPPER("'s Gravenhege")`
</pre>

to this we get the following error

&quot;android.database.sqlite.SQLiteException: no such column: Hege
  (code 1): , while compiling: SELECT * FROM UsZipCode WHERE (UCASE(`City`) = UCASE(`'s Gravenhege`))&quot;

So, we escape the single quote in this code.
*/

fun fixQuotes(s: String?): String {
    val sDel = "'"
    val sRepl = "''" //  note that this is two characters ie escaped.

    // A null input gives an empty string. Each single quote is doubled, which is the SQL literal
    // escape, so 's becomes ''s.
    return s?.let {
        var escaped: String = it

        // check for the single quote in the string
        if (escaped.indexOf(sDel) >= 0) {
            // replace the quote with the escaped quote
            escaped = Regex(sDel).replace(it, sRepl)
        }

        // second check for the single backslash in the string
        if (escaped.indexOf("\\") > 0) {
            // double any double quotes
            escaped = Regex("\"").replace(escaped, "\"\"")
        }

        escaped
    } ?: ""
}
