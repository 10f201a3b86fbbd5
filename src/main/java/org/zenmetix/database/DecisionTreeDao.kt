/*
 * Room DAO for the NationalWildLifeTree table: the whole table is observed through LiveData, and
 * rows are inserted or updated in batches. An insert whose row conflicts with an existing one is
 * skipped.
 */
package org.zenmetix.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DecisionTreeDao {
    @get:Query("SELECT * FROM NationalWildLifeTree")
    val allLiveTree: LiveData<MutableList<NationalWildLifeTree>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllDecisionTree(vararg tree: NationalWildLifeTree)

    @Update
    fun updateAllDecisionTree(vararg tree: NationalWildLifeTree)
}
