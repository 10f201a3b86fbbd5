/*
 * Loads AnimalHelper and UsState records by parsing JSON lists with Gson, either from a
 * gzip-compressed remote file or from bundled assets. The remote path checks the server's
 * Last-Modified time against the stored last database update time and downloads only when the
 * server copy is newer or the caller forces it. All loading runs on the IO dispatcher, and each
 * source is read into one string before the matching private parse method turns it into a list.
 */
package org.zenmetix.network

import android.content.Context

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.zenmetix.kutils.SharedPreferencesProvider
import org.zenmetix.model.nework.ZenmetixRemoteConfigs
import org.zenmetix.repository.room.entities.AnimalHelper
import org.zenmetix.repository.room.entities.UsState
import org.koin.core.KoinComponent

import timber.log.Timber

class HelpersDataService(private val preferencesProvider: SharedPreferencesProvider,
                         private val context: Context) : KoinComponent {

    /**
     * Returns the parsed helpers paired with the server's modification time, and the list is empty
     * when nothing was downloaded. For example, with a server time of 1000, a stored time of 900
     * leads to a download, while a stored time of 1000 returns an empty list with 1000 unless
     * forced is true. It never writes the stored time itself.
     */
    suspend fun downloadHelpersFromServer(config : ZenmetixRemoteConfigs, forced: Boolean = false): Pair<List<AnimalHelper>, Long> = withContext(Dispatchers.IO) {

        val helpers = mutableListOf<AnimalHelper>()

        val url = URL(config.dbHostProd)

        val con = url.openConnection() as HttpURLConnection
        con.setRequestProperty("Connection", "close")
        con.useCaches = true

        try {
            // A zero value means the server did not report a modification time
            val lastModifiedTime = con.lastModified
            // Reading lastModified above already opened the connection and fetched the response
            // headers.
            if (lastModifiedTime == 0L) return@withContext Pair(helpers, 0L)

            val lastDbUpdatedTime = preferencesProvider.getLastDbUpdatedTime()

            if (forced || lastModifiedTime > lastDbUpdatedTime) {

                Timber.d("Downloading helpers from server")

                // If the body is not gzip data, GZIPInputStream throws an IOException, and the
                // finally block still disconnects.
                val inputStream = GZIPInputStream(con.inputStream)

                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                val stringBuilder = StringBuilder()
                bufferedReader.use {
                    while (true) {
                        // readLine drops line breaks, which JSON tolerates because they can only
                        // be whitespace between tokens.
                        val inputStr = bufferedReader.readLine() ?: break
                        stringBuilder.append(inputStr)
                    }
                }

                val jsonStr = stringBuilder.toString()

                helpers.addAll(processHelperResults(jsonStr))
                Timber.d("Found ${helpers.size} in json")

            }

            Pair(helpers, lastModifiedTime)
        } finally {
            // Released whether the list was read, skipped or failed.
            con.disconnect()
        }
    }

    private fun processHelperResults(jsonResults: String): List<AnimalHelper> {

        Timber.d("Converting json to Helper objects")
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds AnimalHelper objects instead of generic maps.
        val helpersType = object : TypeToken<List<AnimalHelper>>() {
        }.type

        return gson.fromJson<List<AnimalHelper>>(jsonResults, helpersType)
    }

    suspend fun getHelpersFromJsonAsset(): List<AnimalHelper> = withContext(Dispatchers.IO) {
        val helpers = mutableListOf<AnimalHelper>()
        val assetManager = context.assets
        // Uses the bundled copy, so it needs no network and no timestamp check.
        val bufferedReader = assetManager.open("databases/helpers.json").bufferedReader()
        val stringBuilder = StringBuilder()
        while (true) {
            val inputStr = bufferedReader.readLine() ?: break
            stringBuilder.append(inputStr)
        }
        bufferedReader.close()
        val jsonStr = stringBuilder.toString()
        helpers.addAll(processHelperResults(jsonStr))
        helpers
    }

    suspend fun getStatesFromJsonAsset(): List<UsState> = withContext(Dispatchers.IO) {
        val list = mutableListOf<UsState>()
        val assetManager = context.assets
        // Same read-then-parse steps as the helpers asset, but for the states list.
        val bufferedReader = assetManager.open("databases/states.json").bufferedReader()
        val stringBuilder = StringBuilder()
        while (true) {
            val inputStr = bufferedReader.readLine() ?: break
            stringBuilder.append(inputStr)
        }
        bufferedReader.close()
        val jsonStr = stringBuilder.toString()
        list.addAll(processStatesResult(jsonStr))
        list
    }

    private fun processStatesResult(jsonStr: String): List<UsState> {
        Timber.d("Converting json to Helper objects")
        val gson = Gson()
        val statesType = object : TypeToken<List<UsState>>() {
        }.type

        return gson.fromJson<List<UsState>>(jsonStr, statesType)
    }
}
