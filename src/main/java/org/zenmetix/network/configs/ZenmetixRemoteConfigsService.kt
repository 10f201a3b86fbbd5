package org.zenmetix.network.configs

import org.zenmetix.model.nework.ZenmetixRemoteConfigs
import retrofit2.http.GET

interface ZenmetixRemoteConfigsService {
    /**
     * Resolved against the Retrofit base URL. Gson maps the JSON response onto ZenmetixRemoteConfigs.
     */
    @GET("config/config_android.json")
    suspend fun getZenmetixDbRemoteConfig(): ZenmetixRemoteConfigs
}
