/*
 * Room database at version 1 with NationalWildLifeTree as its only entity, reached through
 * DecisionTreeDao.
 */
package org.zenmetix.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [NationalWildLifeTree::class], version = 1, exportSchema = false)
abstract class AnimalHelpDatabase : RoomDatabase() {
    abstract fun decisionTreeDao(): DecisionTreeDao
}
