/*
 * Thrown by NetworkConnectionInterceptor when no network is available, as an IOException subclass.
 */
package org.zenmetix.network

import java.io.IOException

class NoConnectivityException : IOException()
