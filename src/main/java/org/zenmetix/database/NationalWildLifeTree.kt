/*
 * Plain holder for one decision-tree branch; every field defaults to an empty string.
 */
package org.zenmetix.database

class NationalWildLifeTree(
    val title: String = "",
    val caseFlow: String = "",
    val subTitle: String = "",
    val icon: String = "",
    val warningTitle: String = "",
    val warning: String = "",
    val result: String = ""
)
