/*
 * Room data-access methods for the helpers table, plus location reads from uscity. Bounding-box
 * queries and caller-built raw queries return helper lists, and upserts replace rows that share a
 * primary key. clearTable is the only suspend method.
 */
package org.zenmetix.repository.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import org.zenmetix.repository.room.entities.AnimalHelper
import org.zenmetix.repository.room.entities.UsCity

@Dao
interface AnimalHelperDao {
    @Query(value = "select * from helpers")
    fun getHelpers(): List<AnimalHelper>

    /**
     * Runs a query built by the caller, such as the output of generateFilteredResultsRawQuery.
     * Room maps the result columns to AnimalHelper by name.
     */
    @RawQuery
    fun getFilteredResultsFromRawQuery(query: SupportSQLiteQuery): List<AnimalHelper>

    @Query(value = "select * from helpers where pkOrderNum = :id")
    fun getHelpersByPk(id: Long): AnimalHelper

    /**
     * REPLACE removes any row with a conflicting key and then inserts the new one, so re-sent
     * helpers overwrite older data.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(helper: AnimalHelper)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(helpers: List<AnimalHelper>)

    @Query(value = "select count(*) as numberOfHelpers from helpers")
    fun getNumberOfHelpers(): Int

    @Query(value = "delete from helpers")
    suspend fun clearTable()

    // Zip code external table queries

    @Query(value = "select * from uscity")
    fun getCities(): List<UsCity>

    /**
     * All bounds are strict, so a city lying exactly on an edge is excluded. If minLong is greater
     * than maxLong, no row matches.
     */
    @Query(value = "select * from uscity where latitude > :minLat AND latitude < :maxLat AND longitude > :minLong AND longitude < :maxLong")
    fun getCitiesWithinLocation(minLat: Double, maxLat: Double, minLong: Double, maxLong: Double): List<UsCity>

    @Query(value = "select * from helpers where latitude > :minLat AND latitude < :maxLat AND longitude > :minLong AND longitude < :maxLong")
    fun getHelpersByLocation(minLat: Double, maxLat: Double, minLong: Double, maxLong: Double): List<AnimalHelper>


}
