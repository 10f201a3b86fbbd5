/*
 * Pairs each kind of helper with two labels: the text a decision-tree result uses for it and a
 * shorter type code. isTreeResult and isHelperType each test a string against one label, and
 * toString returns the type code. Some type codes are shared (VetE by three constants, VetM and
 * Rehabber by two each), so isHelperType can match several constants.
 */
package org.zenmetix.database;

@SuppressWarnings({"unused", "RedundantSuppression"})
public enum HelperType {

    //
    // Values.
    //

    ADVOCATE("Advocate", "Advocate"),
    ANIMAL_CONTROL("Animal Control", "Animal Control"),
    CIA("CIA", "CIA"),
    CIN("CIN", "CIN"),
    CS("CS", "CS"),
    DOW("DOW", "DOW"),
    EMERGENCY_VET("Emergency Vets", "VetE"),
    HWCC("HWCC", "HWCC"),
    HWCO("HWCO", "HWCO"),
    MOBILE_VET("Mobile Vets", "VetM"),
    NINE_11("911", "911"),
    REHABBER_BY_JURISDICTION("Rehabbers by Jurisdiction", "RehabberJuris"),
    REHABBER_MAY_TRANSPORT("Rehabbers May Transport", "Rehabber"),
    REHABBER("Rehabbers", "Rehabber"),
    SHELTER("Shelters", "Animal Shelter"),
    STATE_PATROL("State Patrol", "SP"),
    WILDLIFE_EMERGENCY_VET("Wildlife Emergency Vets", "VetE"),
    WILDLIFE_MOBILE_VET("Wildlife Mobile Vets", "VetM"),
    WILDLIFE_RESCUE("WildlifeRescue", "WildlifeRescue"),
    WILDLIFE_HOTLINE("WildlifeHotline", "WildlifeHotline"),
    WILDLIFE_TRANSPORTER("Wildlife Transporter", "WildlifeTransporter"),
    WILDLIFE_VET("Wildlife Vets", "VetE");

    //
    // Private fields.
    //

    private final String decisionTreeResult;
    private final String helperType;

    //
    // Constructor.
    //

    HelperType(String decisionTreeResult, String helperType) {
        this.decisionTreeResult = decisionTreeResult;
        this.helperType = helperType;
    }

    //
    // Public methods.
    //

    public boolean isTreeResult(String result) {
        // Exact, case-sensitive match; a null result throws NullPointerException.
        return result.equals(decisionTreeResult);
    }

    public boolean isHelperType(String helperType) {
        // The argument is on the right, so a null string simply returns false.
        return this.helperType.equals(helperType);
    }

    //
    // Object methods.
    //

    public String toString() {
        // Prints the type code rather than the constant name: EMERGENCY_VET prints "VetE".
        return helperType;
    }
}
