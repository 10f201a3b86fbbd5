/*
 * Holds home screen state: the tree list taken from HomeRepository, and a current location that
 * comes either from a fused location request or from a value the user supplies. getLocationData
 * starts a high-accuracy request only while the user has not chosen a location. The callback posts
 * the result and then unregisters itself. setUserInputLocation switches the mode and pushes the
 * user's value into the same LiveData, and onCleared removes the callback in case no result ever
 * arrived.
 */
package org.zenmetix.homescreen

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.launch
import org.zenmetix.database.NationalWildLifeTree
import org.koin.core.KoinComponent
import timber.log.Timber

/*Home View Model */

class HomeViewModel(
        private val homeRepository: HomeRepository,
        private val fusedLocationClient: FusedLocationProviderClient
) : ViewModel(), KoinComponent {

    /**
     * While true, getLocationData skips the location request and callers only get the last posted
     * location.
     */
    private var isLocationInputByUser = false
    private var _currentLocation = MutableLiveData<Location>()
    private val _mainListData: LiveData<MutableList<NationalWildLifeTree>> = homeRepository.mainListData


    private val callback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            super.onLocationResult(locationResult)
            if (locationResult != null) {
                _currentLocation.postValue(locationResult.lastLocation)
            }
            // Unregisters after the first delivery, even a null one, so the 60 s interval never
            // repeats.
            fusedLocationClient.removeLocationUpdates(this)
        }
    }

    val mainListData: LiveData<MutableList<NationalWildLifeTree>>
        get() = _mainListData

    fun isManualLocation() = isLocationInputByUser

    fun getLocationData(): LiveData<Location> {
        Timber.d("isLocationInputByUser $isLocationInputByUser")
        if (!isLocationInputByUser) {
            viewModelScope.launch {
                try {
                    fusedLocationClient.requestLocationUpdates(
                            LocationRequest.create()
                                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                                    .setInterval(60 * 1000)
                                    .setFastestInterval(10 * 1000),
                            callback,
                            null
                    )
                } catch (e: SecurityException) {
                    Timber.e(e, "No location permissions")
                }
            }
        }
        return _currentLocation
    }

    fun setUserInputLocation(location: Location?, isInputByUser: Boolean) {
        isLocationInputByUser = isInputByUser
        // Switching back to automatic (false) keeps the last posted location; the next
        // getLocationData call requests a fresh fix.
        if (isInputByUser && location != null) {
            _currentLocation.postValue(location)

        }
    }

    override fun onCleared() {
        fusedLocationClient.removeLocationUpdates(callback)
        super.onCleared()
    }
}
