/*
 * Runs a one-shot refresh of the helper data as a bound, foreground Android service. On creation
 * it goes into the foreground with a notification. It then launches one coroutine that updates the
 * database, creates the state table and parses the decision tree, in that order. Progress moves
 * from NONE to LOADING to DONE through dataLoaderState, which clients reach by binding through
 * DataLoaderServiceBinder. Foreground state ends when that job completes, and destroying the
 * service cancels its scope.
 */
package org.zenmetix.services

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.zenmetix.notifications.NotificationController
import org.zenmetix.repository.HelperDataRepository
import org.koin.core.KoinComponent
import timber.log.Timber

class DataLoaderService : Service(), KoinComponent {

  enum class DataLoadingState {
    NONE, LOADING, DONE
  }

  private val serviceJob = Job()
  /**
   * The Main dispatcher is paired with a Job the service owns, so cancelling the scope in
   * onDestroy stops any update still running.
   */
  private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

  inner class DataLoaderServiceBinder : Binder() {
    fun getService(): DataLoaderService = this@DataLoaderService
  }

  private val binder = DataLoaderServiceBinder()

  private val _dataLoaderState = MutableLiveData(DataLoadingState.NONE)
  val dataLoaderState: LiveData<DataLoadingState> = _dataLoaderState

  private val helpersRepository: HelperDataRepository

  init {
    val koin = getKoin()
    helpersRepository = koin._scopeRegistry.rootScope.get()
  }

  /**
   * Logs failures from updateDbData. After a failure DONE is never posted, so the state stays
   * LOADING.
   */
  private val handler = CoroutineExceptionHandler { _, exception ->
    Timber.e(exception, "CoroutineExceptionHandler got $exception")
  }

  override fun onBind(intent: Intent?): IBinder {
    return binder
  }

  override fun onCreate() {
    Timber.d("Service onCreate")
    baseContext?.let { context ->
      // Put the service in foreground state, where it is especially unlikely to be killed by the system
      startForeground(1, NotificationController(context).getUpdatingHelpersNotification())
    }
        // invokeOnCompletion also runs after a failure or cancellation, so the service always
        // leaves the foreground state.
        updateDbData().invokeOnCompletion {
          // exit foreground state so that system has more freedom to terminate this service later
          stopForeground(true)
        }
  }

  private fun updateDbData() =
    serviceScope.launch(handler) {
      notifyCallbacks(DataLoadingState.LOADING)
      helpersRepository.updateDb()
      helpersRepository.createStateTable()
      helpersRepository.parseDecisionTree()
      notifyCallbacks(DataLoadingState.DONE)
    }

  private fun notifyCallbacks(state: DataLoadingState) {
    _dataLoaderState.postValue(state)
  }

  override fun onDestroy() {
    serviceScope.cancel()
    super.onDestroy()
  }
}
