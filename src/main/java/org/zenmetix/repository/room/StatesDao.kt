/*
 * Room access to states_table, keyed by abbreviation. Single or bulk upserts replace rows with the
 * same abbreviation, and the lookups find one state by exact name or abbreviation.
 */
package org.zenmetix.repository.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import org.zenmetix.repository.room.entities.UsState

@Dao
interface StatesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(state: UsState)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(states: List<UsState>)


    @Query(value ="select * from states_table")
    fun getStates(): List<UsState>

    /**
     * SQLite's default text comparison is case-sensitive, so "texas" will not match "Texas". If
     * several rows match, Room returns the first.
     */
    @Query(value = "select * from states_table where name = :stateName")
    fun getStateFromName(stateName: String): UsState

    @Query(value = "select * from states_table where abbreviation = :abbreviation")
    fun getStateFromAbb(abbreviation: String): UsState

    @Query(value = "select count(*) numberOfStates from states_table")
    fun getNumberOfStates(): Int

    @Query(value = "delete from states_table")
    suspend fun clearTable()
}
