/*
 * Turns a decision-tree XML file into a list of NationalWildLifeTree records. parseDecisionTreeXml
 * runs a namespace-aware SAX parse in which DecisionTreeHandler fills a DecisionTree. It returns
 * that tree's branches JSONArray, or null after logging an I/O, parser-setup, SAX or JSON failure.
 * getDecisionTreeData walks the array and maps each branch object to one record. Whether the
 * object has a sub_title key decides between the full record and a title-and-icon record.
 */
package org.zenmetix.database

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory
import org.zenmetix.content.DecisionTree
import org.zenmetix.content.DecisionTreeHandler
import org.json.JSONArray
import org.json.JSONException
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import timber.log.Timber

class DecisionTreeParser {
    /**
     * Parse the xml that contains the structure for the tree decision branches
     * @param xmlFile file to parse
     * @return JSONArray with tree decision branches
     */
    private fun parseDecisionTreeXml(xmlFile: File): JSONArray? {
        val spf = SAXParserFactory.newInstance()
        // DecisionTreeHandler matches elements by their local name, which only a namespace-aware
        // parser reports.
        spf.isNamespaceAware = true
        // Factory setup, parsing and reading the branches share one try block, so any of the four
        // caught exception types ends in a null result instead of propagating.
        try {
            // External entities are never resolved
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false)
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            val sp: SAXParser = spf.newSAXParser()
            val xr: XMLReader = sp.xmlReader
            val dataDecisionTree = DecisionTree()
            val dataDecisionTreeHandler = DecisionTreeHandler(dataDecisionTree)
            xr.contentHandler = dataDecisionTreeHandler
            // use closes the stream whether parse returns or throws. The handler fills
            // dataDecisionTree as a side effect of parse, so branches is read only afterwards.
            FileInputStream(xmlFile).use { xr.parse(InputSource(it)) }
            Timber.i("branches %s", dataDecisionTree.branches)
            return dataDecisionTree.branches
        } catch (ioException: IOException) {
            Timber.e(ioException, "parseDecisionTreeXml: ")
        } catch (e: ParserConfigurationException) {
            Timber.e(e, "parseDecisionTreeXml: ")
        } catch (e: SAXException) {
            Timber.e(e, "parseDecisionTreeXml: ")
        } catch (e: JSONException) {
            Timber.e(e, "parseDecisionTreeXml: ")
        }
        return null
    }

    /**
     * Parse the decision tree simple xml and process it to be used later
     * @param xmlFile file to process
     * @return Array of tree branches
     */
    fun getDecisionTreeData(xmlFile: File): List<NationalWildLifeTree> {
        // A null result from a failed parse yields an empty list rather than an error.
        val branches = parseDecisionTreeXml(xmlFile)
        val nationalWildLifeTreeArrayList =
            ArrayList<NationalWildLifeTree>()
        if (branches != null) {
            for (i in 0 until branches.length()) {
                val jsonObject = branches.getJSONObject(i)
                val nationalWildLifeTree: NationalWildLifeTree
                // A branch with sub_title must also carry title, icon, warning_title, warning, and
                // a results object containing case_flow. getJSONObject and getString throw
                // JSONException for any missing key, and nothing in this method catches it.
                if (jsonObject.has("sub_title")) {
                    val results =
                        jsonObject.getJSONObject("results")
                    Timber.d("branches results -> %s", results)
                    val caseFlow =
                        results.getString("case_flow")
                    Timber.d("branches caseFlow -> %s", caseFlow)
                    // result keeps the whole results object serialised back to JSON text, while
                    // caseFlow holds just its case_flow string.
                    nationalWildLifeTree = NationalWildLifeTree(
                        jsonObject.getString("title"),
                        caseFlow,
                        jsonObject.getString("sub_title"),
                        jsonObject.getString("icon"),
                        jsonObject.getString("warning_title"),
                        jsonObject.getString("warning"),
                        results.toString()
                    )
                } else {
                    // Only title and icon are read here; every other field keeps its empty-string
                    // default.
                    nationalWildLifeTree = NationalWildLifeTree(
                        jsonObject.getString("title"),
                        icon = jsonObject.getString("icon")
                    )
                }
                nationalWildLifeTreeArrayList.add(nationalWildLifeTree)
            }
        }
        return nationalWildLifeTreeArrayList
    }
}
