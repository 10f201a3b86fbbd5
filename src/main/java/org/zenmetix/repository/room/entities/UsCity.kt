/*
 * Room entity for the uscity table, with one row per zip code keyed by zipCodePub.
 */
package org.zenmetix.repository.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "uscity")
data class UsCity(
    val cityName: String?,
    val stateAbr: String?,
    val county: String?,
    val latitude: Double,
    val longitude: Double,
    @PrimaryKey
    val zipCodePub: String?) {

    val country = "US"

    var state: String = ""

    /**
     * Equality and hash use only cityName and stateAbr, so different zip codes in the same city
     * count as equal. For example, two such rows collapse into one entry in a Set.
     */
    override fun hashCode(): Int = (cityName?.hashCode() ?: 0) + (stateAbr?.hashCode() ?: 0)

    override fun equals(other: Any?): Boolean {
        return if (other is UsCity) {
            this.cityName == other.cityName && this.stateAbr == other.stateAbr
        } else {
            false
        }
    }
}
