/*
 * Room database over the helpers, uscity and states_table tables at schema version 2;
 * RoomConverters lets Room store Int lists as JSON text.
 */
package org.zenmetix.repository.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import org.zenmetix.repository.room.entities.AnimalHelper
import org.zenmetix.repository.room.entities.UsCity
import org.zenmetix.repository.room.entities.UsState
import timber.log.Timber

@Database(
    entities = [AnimalHelper::class, UsCity::class, UsState::class],
    version = 2
)
@TypeConverters(RoomConverters::class)
abstract class AnimalHelpDb : RoomDatabase() {
    abstract fun animalHelperDao(): AnimalHelperDao
    abstract fun statesDao(): StatesDao

    /**
     * Logs the file path by asking openHelper for the writable database, which opens the file if
     * it is not yet open.
     */
    fun dbPath() {
        Timber.d("DB Path  = ${openHelper.writableDatabase.path}")
    }
}
