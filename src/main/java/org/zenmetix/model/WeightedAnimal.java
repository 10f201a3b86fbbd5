/*
 * Maps an integer animal category code to a display name and a sort weight, and orders instances
 * by that weight, so a sorted collection lists categories from lowest to highest weight. Weight
 * and name are final and set only in the constructor, so each instance is fixed once it is built.
 */
package org.zenmetix.model;

import androidx.annotation.NonNull;

public class WeightedAnimal implements Comparable<WeightedAnimal> {
    /**
     * These are the codes the constructor recognises: fifteen contiguous values from 105 to 119.
     * Any other value falls through to the default case.
     */
    private static final int RAPTOR = 105;
    private static final int WATERFOWL = 106;
    private static final int DEER = 107;
    private static final int FAWN = 108;
    private static final int BAT = 109;
    private static final int SKUNK = 110;
    private static final int SMALL_MAMMAL = 111;
    private static final int MEDIUM_MAMMAL = 112;
    private static final int LARGE_MAMMAL = 113;
    private static final int PASSERINE = 114;
    private static final int REPTILES = 115;
    private static final int AMPHIBIANS = 116;
    private static final int RABIES_SPECIES_VECTOR = 117;
    private static final int SEA_TURTLE = 118;
    private static final int MARINE_MAMMAL = 119;

    private final int weight;

    private final String name;

    /* sorting in order of increasing importance.
    Raptor = 9
Waterfowl = 10
Deer (adult) = 5
Fawn = 4
Bats = 6
Skunk = 7
Small Mam = 1
Med Mam = 2
Large Mam = 3
Passerine = 8
Reptiles = 13
Amphibians = 14
Rabies-Species Vector = 15
Sea Turtle = 12
Marine Mammals = 11
     */

    public WeightedAnimal (int code) {
        // Each case sets both final fields and then breaks. The weights 1 to 15 are all distinct,
        // so two known categories compare equal only when they share a code. For example, code 111
        // gives weight 1 and code 117 gives weight 15.
        switch (code) {
            case RAPTOR:
                this.weight = 9;
                this.name = "Raptors (e.g., falcons, hawks, owls, vultures)";
                break;

            case WATERFOWL:
                this.weight = 10;
                this.name = "Waterfowl";
                break;

            case DEER:
                this.weight = 5;
                this.name = "Adult Deer";
                break;

            case FAWN:
                this.weight = 4;
                this.name = "Fawns";
                break;

            case BAT:
                this.weight = 6;
                this.name = "Bats";
                break;

            case SKUNK:
                this.weight = 7;
                this.name = "Skunks";
                break;

            case SMALL_MAMMAL:
                this.weight = 1;
                this.name = "Small Mammals";
                break;

            case MEDIUM_MAMMAL:
                this.weight = 2;
                this.name = "Medium Mammals";
                break;

            case LARGE_MAMMAL:
                this.weight = 3;
                this.name = "Large Mammals";
                break;

            case PASSERINE:
                this.weight = 8;
                this.name = "Passerines (e.g., songbirds)";
                break;

            case REPTILES:
                this.weight = 13;
                this.name = "Reptiles";
                break;

            case AMPHIBIANS:
                this.weight = 14;
                this.name = "Amphibians";
                break;

            case RABIES_SPECIES_VECTOR:
                this.weight = 15;
                this.name = "Rabies Vector Species (for rehabber use only)";
                break;

            case SEA_TURTLE:
                this.weight = 12;
                this.name = "Sea Turtles";
                break;

            case MARINE_MAMMAL:
                this.weight = 11;
                this.name = "Marine Mammals";
                break;

            // Unrecognised codes get weight 100, which is above every known weight, so they sort
            // after all known categories.
            default:
                this.weight = 100;
                this.name = "Unknown Animal";
        }
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(@NonNull WeightedAnimal weightedAnimal) {

        // Sorts ascending by weight. A Raptor (weight 9) compared with Waterfowl (weight 10)
        // returns a negative value, which places the Raptor first.
        return Integer.compare(weight, weightedAnimal.weight);
    }
}
