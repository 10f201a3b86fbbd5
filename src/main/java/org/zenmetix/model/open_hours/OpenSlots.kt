/*
 * Holds one day's slots as a list whose text joins them with " & ", for example "9:00 AM - 12:00
 * PM & 1:00 PM - 5:00 PM".
 */
package org.zenmetix.model.open_hours

class OpenSlots(): ArrayList<OpenSlot>() {
    constructor(openSlot:OpenSlot) : this() {
        this.add(openSlot)
    }

    override fun toString(): String {
        return buildString {
            this@OpenSlots.forEachIndexed { idx, openSlot ->
                append(openSlot.toString())
                if (idx != this@OpenSlots.size -1) {
                    append(" & ")
                }
            }
        }
    }
}
