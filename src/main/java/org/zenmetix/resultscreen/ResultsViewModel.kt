/*
 * Holds the animal helpers shown on the results screen. refreshAnimalHelperResults asks the
 * repository for helpers within maxDistanceMiles and publishes the list through read-only LiveData
 * for observers.
 */
package org.zenmetix.resultscreen

import android.location.Address
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.zenmetix.repository.HelperDataRepository
import org.zenmetix.repository.room.entities.AnimalHelper
import org.json.JSONObject

class ResultsViewModel(private val repository: HelperDataRepository) : ViewModel() {

    private val _displayAnimalHelperResults = MutableLiveData<List<AnimalHelper>>()
    val displayAnimalHelperResults: LiveData<List<AnimalHelper>> = _displayAnimalHelperResults

    fun refreshAnimalHelperResults(location: Location?, address: Address, json: JSONObject, maxDistanceMiles: Double) {
        // The load runs in viewModelScope, so clearing the ViewModel cancels it. A new call does
        // not cancel an earlier one, so overlapping loads can post their results in any order.
        viewModelScope.launch {
            val displayResults = repository.loadAnimalHelpers(location, address, json, maxDistanceMiles)
            // postValue hands the list to the main thread whatever thread resumed here.
            _displayAnimalHelperResults.postValue(displayResults)
        }
    }
}
