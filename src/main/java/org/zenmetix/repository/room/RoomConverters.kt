/*
 * Gson-based Room converters that store a List<Int> column as a JSON array string and read it
 * back.
 */
package org.zenmetix.repository.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object RoomConverters {
    private val gson = Gson()

    @JvmStatic
    @TypeConverter
    fun strToIntList(str: String): List<Int> {
        val list = ArrayList<Int>()
        // The anonymous TypeToken keeps the generic type at runtime, so Gson parses elements as
        // Int rather than Double.
        val listType = object : TypeToken<ArrayList<Int>>() {}.type
        list.addAll(gson.fromJson<List<Int>>(str, listType))
        return list
    }


    @JvmStatic
    @TypeConverter
    fun intListToStr(list: List<Int>): String = gson.toJson(list)


}
