/*
 * Room entity for states_table, with one row per state keyed by its abbreviation.
 */
package org.zenmetix.repository.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "states_table" )
data class UsState(
    @PrimaryKey @ColumnInfo val abbreviation: String,
    @ColumnInfo val name: String,
    ) {
    /**
     * Compares both fields. The data-class hashCode also covers both, so equal states still hash
     * alike.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            if (other is UsState) {
                this.abbreviation == other.abbreviation && this.name == other.name
            } else {
                false
            }
        }
    }
}
