/*
 * Builds one node of a decision tree as a JSON object while XML parse events arrive. Text setters
 * store string fields under the key constants, and addBranch appends a child tree to the
 * "branches" array. addResult starts a "results" object, and later addTop, addAdditional and
 * addResource calls fill it. Those methods share mResults and the two counters, so addResult must
 * run first, and each set*Text call edits the entry added most recently. Only the getters throw
 * JSONException; every other method prints it and carries on.
 */
package org.zenmetix.content;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;

public class DecisionTree extends JSONObject {

    //
    // Constants.
    //

    @SuppressWarnings("unused")
    private static final String TAG = "DecisionTree";
    /**
     * These constants are matched against XML element names by the handler, and the text-field
     * ones double as JSON keys; BRANCH, RESULT and TREE are used only as element names.
     */
    public static final String ADDITIONAL = "additional";
    public static final String BRANCH = "branch";
    public static final String EMAIL_BODY = "email_body";
    public static final String ICON = "icon";
    public static final String MESSAGE = "message";
    public static final String RESOURCE = "resource";
    public static final String RESULT = "result";
    public static final String RESULTS = "results";
    public static final String TITLE = "title";
    public static final String SUB_TITLE = "sub_title";
    public static final String TOP = "top";
    public static final String TREE = "tree";
    public static final String WARNING = "warning";
    public static final String WARNING_TITLE = "warning_title";

    //
    // Private fields.
    //

    private final JSONArray mBranches = new JSONArray();

    /**
     * Null until addResult runs, so addTop, addAdditional, addResource or their set*Text calls
     * made earlier throw NullPointerException, which the JSONException catches do not stop.
     */
    private JSONObject mResults;
    /**
     * Equals the length of the current "top" array, so setTopText can reach the last entry at
     * mTopIndex - 1; addResult resets it to 0.
     */
    private int mTopIndex;
    private int mAdditionalIndex;

    //
    // Constructor.
    //

    public DecisionTree() {
        try {
            // Stores the mBranches instance itself, so later addBranch appends appear under
            // "branches" without another put.
            put("branches", mBranches);
        } catch (JSONException ignored) {
        }
    }

    //
    // Public methods.
    //

    public void addAdditional(Attributes attributes) {
        try {
            JSONArray array = mResults.getJSONArray(ADDITIONAL);
            JSONObject object = new JSONObject();
            // An attribute named "text" overrides this placeholder because the loop runs
            // afterwards, and setAdditionalText later replaces both.
            object.put("text", "default");
            for (int i = 0; i < attributes.getLength(); ++i) {
                object.put(attributes.getLocalName(i), attributes.getValue(i));
            }
            array.put(object);
            // Incremented after the append so it matches the array length: after two calls it is 2
            // and setAdditionalText edits index 1.
            mAdditionalIndex++;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public DecisionTree addBranch() {
        // Each branch is a full DecisionTree with its own branches array, so nesting can go to any
        // depth; the child is returned so the caller can fill it.
        DecisionTree tree = new DecisionTree();
        mBranches.put(tree);
        return tree;
    }

    public void addResource(Attributes attributes) {
        try {
            JSONObject object = new JSONObject();
            // The object is attached before it is filled, and the later puts still show because
            // the same instance is stored; a second resource in one result replaces the first.
            mResults.put(RESOURCE, object);
            object.put("link", "default");
            for (int i = 0; i < attributes.getLength(); ++i) {
                object.put(attributes.getLocalName(i), attributes.getValue(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addResult(Attributes attributes) {
        // A new result replaces the whole "results" object and resets both counters, so only the
        // last result of a node is kept.
        mResults = new JSONObject();
        mTopIndex = 0;
        mAdditionalIndex = 0;
        try {
            put(RESULTS, mResults);
            mResults.put(TOP, new JSONArray());
            mResults.put(ADDITIONAL, new JSONArray());
            for (int i = 0; i < attributes.getLength(); i++) {
                mResults.put(attributes.getLocalName(i), attributes.getValue(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addTop(Attributes attributes) {
        try {
            JSONArray array = mResults.getJSONArray(TOP);
            JSONObject object = new JSONObject();
            object.put("text", "default");
            for (int i = 0; i < attributes.getLength(); ++i) {
                object.put(attributes.getLocalName(i), attributes.getValue(i));
            }
            array.put(object);
            mTopIndex++;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each getter throws JSONException when its key was never set, for example a node with no
     * title.
     */
    public JSONArray getBranches() throws JSONException {
        return getJSONArray("branches");
    }

    public String getEmailBody() throws JSONException {
        return getString(EMAIL_BODY);
    }

    public String getIcon() throws JSONException {
        return getString(ICON);
    }

    public String getMessage() throws JSONException {
        return getString(MESSAGE);
    }

    public String getTitle() throws JSONException {
        return getString(TITLE);
    }

    public String getSubTitle() throws JSONException {
        return getString(SUB_TITLE);
    }

    public void setAdditionalText(String text) {
        try {
            mResults.getJSONArray(ADDITIONAL).getJSONObject(mAdditionalIndex - 1).put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setEmailBody(String emailBody) {
        set(EMAIL_BODY, emailBody);
    }

    public void setIcon(String icon) {
        set(ICON, icon.replace(" ", "_").toLowerCase().split("\\.")[0]);
    }

    public void setMessage(String message) {
        set(MESSAGE, message);
    }

    public void setResourceText(String text) {
        try {
            mResults.getJSONObject(RESOURCE).put("link", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setTitle(String title) {
        set(TITLE, title);
    }

    public void setSubTitle(String subTitle) {
        set(SUB_TITLE, subTitle);
    }

    public void setTopText(String text) {
        try {
            mResults.getJSONArray(TOP).getJSONObject(mTopIndex - 1).put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setWarning(String warning) {
        set(WARNING, warning);
    }

    public void setWarningTitle(String warningTitle) {
        set(WARNING_TITLE, warningTitle);
    }

    //
    // Private methods.
    //

    private void set(String name, String value) {
        try {
            put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
