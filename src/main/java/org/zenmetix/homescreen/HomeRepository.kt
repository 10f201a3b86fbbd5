/*
 * Exposes the DAO's allLiveTree list as read-only LiveData; getHomeListData re-reads allLiveTree
 * on the IO dispatcher and replaces the backing field.
 */
package org.zenmetix.homescreen

import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.zenmetix.database.DecisionTreeDao
import org.zenmetix.database.NationalWildLifeTree
import timber.log.Timber

/**
 * Repository creates fetched data into livedata object
 */
class HomeRepository(private val decisionTreeDao: DecisionTreeDao) {

    private var _mainListData: LiveData<MutableList<NationalWildLifeTree>> = decisionTreeDao.allLiveTree

    val mainListData: LiveData<MutableList<NationalWildLifeTree>>
        get() = _mainListData

    suspend fun getHomeListData() = withContext(Dispatchers.IO) {
        Timber.i("HomeRepository getHomeListData")
        // mainListData returns whichever object is current, so a caller that read it earlier keeps
        // the earlier instance.
        _mainListData = decisionTreeDao.allLiveTree
    }

}
