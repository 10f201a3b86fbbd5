/*
 * Holds remote configuration values that Gson reads from the snake_case JSON keys given in each
 * SerializedName annotation.
 */
package org.zenmetix.model.nework

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin emits a no-argument constructor and keys missing from
 * the JSON keep these defaults.
 */
data class ZenmetixRemoteConfigs(

    @SerializedName("db_host_num_requests")
    val dbHostNumRequests: Int = 0,

    @SerializedName("db_host_prod")
    val dbHostProd: String = "",

    @SerializedName("db_host_staging")
    val dbHostStaging: String = "",

    @SerializedName("db_last_mod_time")
    val dbLastModTime: Long = 0L,

    @SerializedName("debug_db_selection")
    val debugDbSelection: Boolean = false,

    @SerializedName("google_analytics_id_prod")
    val googleAnalyticsIdProd: String = "",

    @SerializedName("google_analytics_id_staging")
    val googleAnalyticsIdStaging: String = ""
)
