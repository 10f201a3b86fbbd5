/*
 * Checks that DecisionTreeParser turns the bundled wildlife tree XML asset into three rows in a
 * fixed order, each with its title, case flow, icon, subtitle, warning and JSON result string. The
 * asset is opened by a path relative to the working directory, so the test must run from the
 * module directory. Each row's result is parsed with org.json, and its top and additional helper
 * lists are compared by their text fields.
 */
package org.zenmetix.data

import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.zenmetix.database.DecisionTreeParser

/** The bundled decision tree as DecisionTreeParser reads it into the tree table's rows. */
class DecisionTreeParserTest {
    /**
     * Collects the text field of each object in the named array, in array order; org.json throws
     * JSONException if the key or a text is missing.
     */
    private fun texts(results: JSONObject, key: String) =
        results.getJSONArray(key).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("text") } }

    @Test
    fun theBundledTreeGivesThreeTopicsWithTheirResults() {
        val tree = DecisionTreeParser().getDecisionTreeData(File("src/main/assets/National Wildlife Tree.xml"))

        assertEquals(listOf("Wildlife Emergency", "Wildlife Conflict", "Other Wildlife Issue"), tree.map { it.title })
        // The third topic has no case flow, and the parser gives its absent fields as empty
        // strings rather than null.
        assertEquals(listOf("WE", "WC", ""), tree.map { it.caseFlow })
        assertEquals(listOf("wildlife_emergency", "wildlife_conflict", "other_wildlife_issue"), tree.map { it.icon })
        assertEquals("A wild animal is causing a problem at a home or business", tree[1].subTitle)
        assertEquals("For your safety", tree[0].warningTitle)
        assertEquals("Do not touch, feed or give water to the animal. Keep people and pets away from it while you call for help.",
            tree[0].warning)
        assertEquals(listOf("", ""), listOf(tree[1].warningTitle, tree[1].warning))

        // The result column holds JSON text, so it is parsed here before its fields are read.
        val emergency = JSONObject(tree[0].result)
        assertEquals("WE", emergency.getString("case_flow"))
        assertEquals(listOf("Rehabbers", "Emergency Vets"), texts(emergency, "top"))
        assertEquals(listOf("Rehabbers", "Emergency Vets"), texts(emergency, "additional"))
        val resource = emergency.getJSONObject("resource")
        assertEquals("#maintocwildemerg", resource.getString("link"))
        assertEquals("What to do in a wildlife emergency", resource.getString("title"))

        val conflict = JSONObject(tree[1].result)
        assertEquals(listOf("Animal Control", "DOW"), texts(conflict, "top"))
        assertEquals(listOf("Rehabbers"), texts(conflict, "additional"))
        assertEquals("#wildlifeconflict", conflict.getJSONObject("resource").getString("link"))

        // The third topic is a title and an icon only.
        assertEquals(listOf("", ""), listOf(tree[2].subTitle, tree[2].result))
    }
}
