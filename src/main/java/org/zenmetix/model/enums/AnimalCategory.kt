package org.zenmetix.model.enums

/*
category of possible incidents to report. In relation to animal types
 */
enum class AnimalCategory(val id: Int) {
    /**
     * Ids do not follow declaration order, so an ordinal is not an id; DEFAULT uses 0.
     */
    SMALL_MAMMAL(111),
    MEDIUM_MAMMAL(112),
    LARGE_MAMMAL(113),
    FAWN(108),
    DEER(107),
    BAT(109),
    SKUNK(110),

    PASSERINE(114),

    //oiseaux de proie - birds of prey (hawk, owls, etc)
    RAPTOR(105),

    //sauvagine - waterfowl (ducks, geese, swans)
    WATERFOWL(106),
    MARINE_MAMMAL(119),
    SEA_TURTLE(118),

    REPTILES(115),
    AMPHIBIANS(116),
    RABIES_SPECIES_VECTOR(117),

    DEFAULT(0)
}
