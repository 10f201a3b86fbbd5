/*
 * Holds the detail screen's state: the helper id, the category name and the branch JSON. That
 * state is filled from either intent extras or DetailFragmentArgs. getHelperData then looks up the
 * helper by currentHelperId on viewModelScope and posts it to helperLiveData. An extract method
 * must run first, or the lookup uses the initial id -1.
 */
package org.zenmetix.detailscreen

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.zenmetix.repository.HelperDataRepository
import org.zenmetix.repository.room.entities.AnimalHelper
import org.json.JSONObject

class HelperDetailViewModel(
    private val repository: HelperDataRepository
): ViewModel() {

    var currentHelperId: Long = -1

    var categoryName: String = ""

    var branchData: String = ""

    var data = JSONObject()

    private val _helperLiveData = MutableLiveData<AnimalHelper>()

    val helperLiveData: LiveData<AnimalHelper> get() = _helperLiveData

    /**
     * Extract data from activity intent.
     * return true if all required params
     * are obtained.
     */
    fun extractIntentData(extras: Bundle?): Boolean {
        extras?.run {
            // A missing id key and a stored -1 both read as -1, and either one makes the method
            // return false. Category and branch are optional and keep their previous values when
            // absent.
            getLong("org.zenmetix.extra.detail", -1).let {
                if(it != -1L) {
                    currentHelperId = it
                }else {
                    return false
                }
            }

            getString("CATEGORY_NAME")?.let {
                categoryName = it
            }

            getString("org.zenmetix.extra.branch")?.let {
                branchData = it
            }

            return true
        }
        return false
    }

    fun extractDataFromArgs(args: DetailFragmentArgs) {
        this.currentHelperId = args.helperId
        this.categoryName = args.category ?: ""

        this.branchData = args.branch ?: ""

        // Only this path parses branchData into data. JSONObject throws JSONException for text
        // that is not a JSON object.
        if(branchData.isNotEmpty()) this.data = JSONObject(branchData)
    }

    fun getHelperData() {
        viewModelScope.launch {
            // A null lookup posts nothing, so observers keep the last value.
            repository.getHelpersById(currentHelperId)?.let {
                _helperLiveData.postValue(it)
            }
        }
    }

}
