/*
 * Holds one animal-helper record as Gson reads it from JSON, and derives display values from it.
 * Construction copies the coordinates into a Location and the address fields into numbered Address
 * lines, parses the hours string into OpenHours, and takes a one-time open-or-closed reading. The
 * getters then combine those objects with the animal-type ids and Android string resources to
 * build labels, availability and address text. The record crosses component boundaries as a
 * Parcelable: every constructor field is written in a fixed order, followed by displayInTop.
 * Identity rests on id alone.
 */
package org.zenmetix.repository.room.entities

import android.content.Context
import android.location.Address
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Locale
import java.util.Objects
import org.zenmetix.R
import org.zenmetix.database.HelperType
import org.zenmetix.model.WeightedAnimal
import org.zenmetix.model.enums.AnimalCategory
import org.zenmetix.model.open_hours.OpenHours
import org.zenmetix.repository.utils.removeSuffixes
import org.zenmetix.util.nullSafe
import org.zenmetix.util.toUpperCase

data class AnimalHelper(
    @SerializedName("administrative_area_level_1")
    val administrativeAreaLevel1: String?,
    @SerializedName("administrative_area_level_2")
    val administrativeAreaLevel2: String?,
    @SerializedName("AfterHoursPhone_Pub")
    val afterHoursPhone: String?,
    @SerializedName("AfterHoursPhone_PubText")
    val afterHoursPhoneAcceptsText: Boolean,
    @SerializedName("AlterPhone_Pub")
    val alterPhone: String?,
    @SerializedName("AlterPhone_PubText")
    val alterPhoneAcceptsText: Boolean,
    @SerializedName("animal_notes")
    val animalNotes: String?,
    @SerializedName("AnimalType_Pub")
    val animalType: String,
    // Identifying which "AnimalType_True" values are true for this entity
    @SerializedName("AnimalType_True_Array")
    val animalTypeTrueArray: List<Int>,
    @SerializedName("CellPhone")
    val cellPhone: String?,
    @SerializedName("City_Pub")
    val cityPub: String?,
    // The first name of the (optional) contact person.
    @SerializedName("ContactFirst")
    val contactFirst: String?,
    // The last name of the (optional) contact person.
    @SerializedName("ContactLast")
    val contactLast: String?,
    // Country name, if specified.
    val country: String?,
    @SerializedName("County_Pub")
    val countyPub: String?,
    // Time that this record was first created.
    val created: String,
    @SerializedName("DisplayAddr")
    val displayAddress: Boolean,
    @SerializedName("DisplayContactName")
    val displayContactName: Boolean,
    @SerializedName("DisplayInTopResults")
    val displayInTopResults: String,
    @SerializedName("DoNotDisplay")
    val doNotDisplay: String,
    @SerializedName("Email_Private")
    val emailPrivate: String?,
    @SerializedName("Email_Pub")
    val email: String?,
    @SerializedName("Facebook_Pub")
    val facebook: String?,
    @SerializedName("HelperType_Pub")
    val helperTypePub: String,
    @SerializedName("Hours")
    val hours: String?,
    @SerializedName("HoursKnown")
    val hoursKnown: Boolean,
    @SerializedName("Jurisdiction")
    val jurisdiction: String?,
    @SerializedName("JurisdictionType")
    val jurisdictionType: String?,
    @SerializedName("Latitude")
    val latitude: Double = 0.0,
    @SerializedName("Longitude")
    val longitude: Double = 0.0,
    // Combined locality string.
    val locality: String?,
    // We are able to transport injured wildlife
    @SerializedName("MayTransport")
    val mayTransport: Boolean,
    // Time that this record was most recently modified.
    val modified: String,
    @SerializedName("Name_Pub")
    val name: String,
    @SerializedName("Notes_Pub")
    val notes: String?,
    @SerializedName("OpenHolidays")
    val openHolidays: String,
    @SerializedName("Phone_PubText")
    val phoneAcceptsText: Boolean,
    @SerializedName("pk")
    val id: Long,
    @SerializedName("preferred_contact")
    val preferredContact: String?,
    @SerializedName("State_Pub")
    val statePub: String?,
    @SerializedName("StreetAddress_Pub")
    val streetAddressPub: String?,
    @SerializedName("Telephone_Pub")
    val phone: String?,
    @SerializedName("URL_Pub")
    val website: String?,
    @SerializedName("VetHelpsWildlife")
    val vetHelpsWildlife: String,
    @SerializedName("ZipCode_Pub")
    val zipCodePub: String?
) : Parcelable {

    // The set of results that currentAvailability can return.
    enum class Availability {
        OPEN, CLOSED, UNKNOWN, AFTER_HOURS, TWENTY_FOUR_SEVEN
    }

    /**
     * Whether this helper is shown among the top results
     */
    var displayInTop: Boolean = false

    /**
     * Whether this helper is an agency
     */
    var isAgency: Boolean = false

    // Parsed once from the raw hours string, on first access. formattedHours, hoursForToday,
    // isOpenNow and currentAvailability all read this same instance.
    val openHours: OpenHours by lazy {
        OpenHours(hours)
    }

    // Computed once during construction, not on each read, so it records whether the helper was
    // open when the object was built or unparcelled. It forces openHours to parse here, which
    // works only because openHours is declared above it.
    val isOpenNow: Boolean = openHours.isOpen()

    // A null administrativeAreaLevel2 becomes an empty string before removeSuffixes runs, so
    // county is never null.
    val county: String = removeSuffixes(administrativeAreaLevel2 ?: "")

    // The string is only the provider label the Location constructor takes; the coordinates are
    // set in the init block below.
    val location: Location = Location("ZenmeTixLocal")

    val address: Address = Address(Locale.getDefault())

    val state: String = administrativeAreaLevel1 ?: ""

    // This block runs after the property initializers above it, so location and address already
    // exist when it runs. Placing it above those declarations would make it touch fields that are
    // not yet set.
    init {
        location.latitude = latitude
        location.longitude = longitude
        address.setAddressLine(0, streetAddressPub)
        address.setAddressLine(1, cityPub)
        address.setAddressLine(2, administrativeAreaLevel1)
        address.setAddressLine(3, zipCodePub)
        address.setAddressLine(4, country)
    }

    // Maps each id in animalTypeTrueArray to every AnimalCategory with that id, keeping the
    // array's order. An id with no matching category is dropped, and a repeated id adds its
    // category again. For example, ids [3, 1] yield category 3 and then category 1. The list is
    // built once.
    val filterTypes: List<AnimalCategory> by lazy {
        val ft: MutableList<AnimalCategory> = ArrayList()
        for (i in animalTypeTrueArray) {
            for (cat in AnimalCategory.values()) {
                if (i == cat.id) {
                    ft.add(cat)
                }
            }
        }
        ft
    }

    // A null number and a blank (whitespace-only) number both count as absent.
    fun hasAfterHoursPhone(): Boolean {
        return !(afterHoursPhone == null || afterHoursPhone.isBlank())
    }

    val formattedHours: String get() {
        return openHours.toString()
    }

    // The checks run in order and the first match wins, so unknown hours outrank even a 24x7
    // schedule. The after-hours phone is consulted only when the helper is neither 24x7 nor open.
    // For example, with hoursKnown true, no 24x7 schedule, closed at construction and a non-blank
    // afterHoursPhone, the result is AFTER_HOURS. Because isOpenNow is a construction-time
    // reading, this result does not change as the clock moves.
    val currentAvailability: Availability
        get() {
            return when {
                !hoursKnown -> {
                    Availability.UNKNOWN
                }
                openHours.is24x7 -> {
                    Availability.TWENTY_FOUR_SEVEN
                }
                isOpenNow -> {
                    Availability.OPEN
                }
                hasAfterHoursPhone() -> {
                    Availability.AFTER_HOURS
                }
                else -> {
                    Availability.CLOSED
                }
            }
        }

    val hoursForToday: String get() {
        return openHours.getHoursForToday()
    }

    // The only test is a non-blank public email; emailPrivate is never consulted.
    fun acceptsPhotos(): Boolean {
        return !(email == null || email.isBlank())
    }

    // Joins the street, city and state lines with ", ", then a space and the zip line, each passed
    // through nullSafe. The separators are appended whatever the lines contain.
    val formattedAddress: String get() {
        return StringBuffer().append(address.getAddressLine(0).nullSafe()).append(", ")
            .append(address.getAddressLine(1).nullSafe()).append(", ")
            .append(address.getAddressLine(2).nullSafe()).append(" ")
            .append(address.getAddressLine(3).nullSafe()).toString()
    }

    fun getCityCountyStateCountry(context: Context): String {
        val sb = StringBuffer()
        if (address.getAddressLine(1).nullSafe().isNotBlank()) {
            sb.append(address.getAddressLine(1))
            sb.append(", ")
        }
        // Both resource strings are compared with jurisdictionType case-insensitively, by
        // upper-casing both sides.
        val countyString = context.getString(R.string.county_string)
        val countryString = context.getString(R.string.country_string)
        // With no jurisdiction type, the state line is used, and the country is used only when the
        // state line is blank.
        if (jurisdictionType.isNullOrBlank()) {
            if (address.getAddressLine(2).isNullOrBlank()) {
                if (!address.getAddressLine(4).isNullOrBlank()) {
                    sb.append(address.getAddressLine(4))
                }
            } else {
                sb.append(address.getAddressLine(2))
            }
        } else {
            // Only when the suffix is not already present is the county_string resource appended
            // after the county. With a county_string of "County", a county of "Lake" gives "Lake
            // County, " and "Lake County" also gives "Lake County, ".
            if (jurisdictionType.toUpperCase() == countyString.toUpperCase()) {
                if (!county.isNullOrBlank()) {
                    sb.append(county)
                }
                if (county?.endsWith(countyString) == true) {
                    sb.append(", ")
                } else {
                    sb.append(" $countyString, ")
                }
            }
            // This check runs after the county branch, not instead of it. Any jurisdiction type
            // other than the country one, including the county type, ends with the state line. So
            // a county type with city Springfield gives "Springfield, Lake County, " followed by
            // the state.
            if (jurisdictionType.toUpperCase() == countryString.toUpperCase()) {
                if (!country.isNullOrBlank()) {
                    sb.append(address.getAddressLine(4))
                }
            } else {
                sb.append(address.getAddressLine(2).nullSafe())
            }
        }
        return sb.toString()
    }

    // Turns helperTypePub into a localized label. "Vet" is compared as a literal, and the other
    // cases compare against HelperType toString() values. The first match wins, and any unmatched
    // value, including an empty one, gives an empty string.
    fun getHelperTypeName(context: Context): String {
        return when {
            helperTypePub == "Vet" -> {
                context.getString(R.string.helper_vet)
            }
            helperTypePub == HelperType.MOBILE_VET.toString() -> {
                context.getString(R.string.helper_mobile_vet)
            }
            helperTypePub == HelperType.EMERGENCY_VET.toString() -> {
                context.getString(R.string.helper_vet_clinic)
            }
            helperTypePub == HelperType.SHELTER.toString() -> {
                context.getString(R.string.helper_shelter)
            }
            helperTypePub == HelperType.REHABBER.toString() -> {
                context.getString(R.string.helper_rehabber)
            }
            helperTypePub == HelperType.REHABBER_BY_JURISDICTION.toString() -> {
                context.getString(R.string.helper_hotline_rehabber)
            }
            helperTypePub == HelperType.CIA.toString() -> {
                context.getString(R.string.helper_abuse)
            }
            helperTypePub == HelperType.CIN.toString() -> {
                context.getString(R.string.helper_cruelty)
            }
            helperTypePub == HelperType.DOW.toString() -> {
                context.getString(R.string.helper_agency)
            }
            helperTypePub == HelperType.CS.toString() -> {
                context.getString(R.string.helper_crime_stoppers)
            }
            helperTypePub == HelperType.STATE_PATROL.toString() -> {
                context.getString(R.string.helper_patrol)
            }
            helperTypePub == HelperType.ADVOCATE.toString() -> {
                context.getString(R.string.helper_advocate)
            }
            helperTypePub == HelperType.HWCC.toString() -> {
                context.getString(R.string.helper_consultant)
            }
            helperTypePub == HelperType.HWCO.toString() -> {
                context.getString(R.string.helper_operator)
            }
            helperTypePub == HelperType.WILDLIFE_HOTLINE.toString() -> {
                context.getString(R.string.helper_hotline)
            }
            helperTypePub == HelperType.WILDLIFE_RESCUE.toString() -> {
                context.getString(R.string.helper_rescue)
            }
            helperTypePub == HelperType.ANIMAL_CONTROL.toString() -> {
                context.getString(R.string.type_animal_control)
            }
            else -> {
                ""
            }
        }
    }

    // Wraps each id in a WeightedAnimal, sorts the list by WeightedAnimal's own comparison, and
    // joins the names with ", ". The output therefore follows that sort, not array order. An empty
    // array gives "", and three ids give three names separated by two commas. The string is built
    // once.
    val animalTypesString: String by lazy {
        val sortedTypes = ArrayList<WeightedAnimal>()
        for (type in animalTypeTrueArray) {
            sortedTypes.add(WeightedAnimal(type))
        }
        sortedTypes.sort()
        val sb = StringBuilder()
        for (i in 0 until sortedTypes.size) {
            if (i > 0) {
                sb.append(", ")
            }
            sb.append(sortedTypes[i].name)
        }
        sb.toString()
    }

    // Shows only the name and phone, in place of the generated data-class string that lists every
    // field.
    override fun toString(): String {
        return "Helper: $name Phone $phone"
    }

    // Only id is compared, so two records with the same pk but different content are equal.
    // hashCode hashes the same id so that equal objects share a hash.
    override fun equals(other: Any?): Boolean {
        return other is AnimalHelper && other.id == this.id
    }

    override fun hashCode(): Int {
        return Objects.hash(id)
    }

    // Zero means the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order must match createFromParcel exactly, field for field. Booleans are written
    // as 1 or 0, and the list is written as its size followed by each element. displayInTop is
    // written last (the map tells top results by it); isAgency is not written, so it comes back
    // false after a round trip.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(administrativeAreaLevel1)
            writeString(administrativeAreaLevel2)
            writeString(afterHoursPhone)
            writeInt(if (afterHoursPhoneAcceptsText) 1 else 0)
            writeString(alterPhone)
            writeInt(if (alterPhoneAcceptsText) 1 else 0)
            writeString(animalNotes)
            writeString(animalType)
            writeInt(animalTypeTrueArray.size)
            for (i in animalTypeTrueArray) {
                writeInt(i)
            }
            writeString(cellPhone)
            writeString(cityPub)
            writeString(contactFirst)
            writeString(contactLast)
            writeString(country)
            writeString(countyPub)
            writeString(created)
            writeInt(if (displayAddress) 1 else 0)
            writeInt(if (displayContactName) 1 else 0)
            writeString(displayInTopResults)
            writeString(doNotDisplay)
            writeString(emailPrivate)
            writeString(email)
            writeString(facebook)
            writeString(helperTypePub)
            writeString(hours)
            writeInt(if (hoursKnown) 1 else 0)
            writeString(jurisdiction)
            writeString(jurisdictionType)
            writeDouble(latitude)
            writeDouble(longitude)
            writeString(locality)
            writeInt(if (mayTransport) 1 else 0)
            writeString(modified)
            writeString(name)
            writeString(notes)
            writeString(openHolidays)
            writeInt(if (phoneAcceptsText) 1 else 0)
            writeLong(id)
            writeString(preferredContact)
            writeString(statePub)
            writeString(streetAddressPub)
            writeString(phone)
            writeString(website)
            writeString(vetHelpsWildlife)
            writeString(zipCodePub)
            writeInt(if (displayInTop) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnimalHelper> = object : Parcelable.Creator<AnimalHelper> {
            // The values are consumed positionally, in the constructor's parameter order. Nonzero
            // ints become true, and the list is rebuilt by reading its size and then that many
            // ints. Each !! throws if a non-null property arrives as null. displayInTop is read
            // last, inside apply, because it is not a constructor parameter. The new instance
            // reruns init and the isOpenNow reading, so that reading reflects the time of
            // unparcelling.
            override fun createFromParcel(source: Parcel): AnimalHelper {
                return AnimalHelper(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0,
                    source.readString(),
                    source.readInt() != 0,
                    source.readString(),
                    source.readString()!!,
                    List(source.readInt()) { source.readInt() },
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()!!,
                    (source.readInt()) != 0,
                    (source.readInt()) != 0,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()!!,
                    source.readString(),
                    (source.readInt()) != 0,
                    source.readString(),
                    source.readString(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readString(),
                    (source.readInt()) != 0,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!,
                    (source.readInt()) != 0,
                    source.readLong(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()!!,
                    source.readString()
                ).apply { displayInTop = source.readInt() != 0 }
            }

            // Every slot in the new array starts as null.
            override fun newArray(size: Int): Array<AnimalHelper?> {
                return arrayOfNulls(size)
            }
        }
    }
}
