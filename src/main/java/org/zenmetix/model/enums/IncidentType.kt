/*
 * Lists the two incident kinds, each carrying a short string code.
 */
package org.zenmetix.model.enums

enum class IncidentType constructor(val code: String) {
    WILDLIFE_CONFLICT("WC"),
    WILDLIFE_EMERGENCY("WE")
}
