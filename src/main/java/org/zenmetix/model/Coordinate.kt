/*
 * Holds a single point as a latitude and longitude pair.
 */
package org.zenmetix.model

data class Coordinate(val lat: Double, val long: Double)
