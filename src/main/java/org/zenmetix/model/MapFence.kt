/*
 * Describes a latitude and longitude bounding box by its minimum and maximum edges.
 */
package org.zenmetix.model

data class MapFence constructor(
    val minLat: Double,
    val maxLat: Double,
    val minLong: Double,
    val maxLong: Double
)
