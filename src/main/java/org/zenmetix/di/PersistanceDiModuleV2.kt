/*
 * Koin module binding one shared preferences provider and one Room database with its DAOs.
 */
package org.zenmetix.di

import androidx.room.Room
import org.zenmetix.kutils.SharedPreferencesProvider
import org.zenmetix.repository.room.AnimalHelpDb
import org.koin.dsl.module

val persistenceModuleV2 = module {
  single { SharedPreferencesProvider(get()) }
  factory { get<AnimalHelpDb>().animalHelperDao() }
  factory { get<AnimalHelpDb>().statesDao() }
  single {
    // Schema changes without a matching migration wipe and recreate the database.
    Room.databaseBuilder(get(), AnimalHelpDb::class.java, "animal_help_room.db")
      .fallbackToDestructiveMigration()
      .build()
  }
}
