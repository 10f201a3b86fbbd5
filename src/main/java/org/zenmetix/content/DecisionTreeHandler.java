package org.zenmetix.content;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a DecisionTree from SAX events. mTrees is a stack with its top at index 0, holding the
 * trees to return to when a tree or branch element ends.
 */
public class DecisionTreeHandler extends DefaultHandler {

	//
	// Constants.
	//

	@SuppressWarnings("unused")
	private static final String TAG = "DecisionTreeHandler";

	//
	// Private fields.
	//

	private DecisionTree mDecisionTree;
	private final List<DecisionTree> mTrees;
	private final StringBuffer mCurrentValue;
	private String mCurrentElement = null;

	//
	// Constructors.
	//

	public DecisionTreeHandler(DecisionTree decisionTree) {
		mDecisionTree = decisionTree;
		mTrees = new ArrayList<>();
		mCurrentValue = new StringBuffer();
	}

	//
	// DefaultHandler methods.
	//

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Text is collected only since the latest start tag, so a parent's text before a child
		// element is discarded.
		mCurrentValue.delete(0, mCurrentValue.length());
		mCurrentElement = localName;

		if (DecisionTree.TREE.equals(localName)) {
			mTrees.add(0, mDecisionTree);
		}
		else if (DecisionTree.BRANCH.equals(localName)) {
			// Push the parent so the matching end of the branch can restore it.
			mTrees.add(0, mDecisionTree);
			// The new branch becomes the current tree until the branch element ends.
			mDecisionTree = mDecisionTree.addBranch();
		}
		else if (DecisionTree.RESOURCE.equals(localName)) {
			mDecisionTree.addResource(attributes);
		}
		else if (DecisionTree.RESULT.equals(localName)) {
			mDecisionTree.addResult(attributes);
		}
		else if (DecisionTree.TOP.equals(localName)) {
			mDecisionTree.addTop(attributes);
		}
		else if (DecisionTree.ADDITIONAL.equals(localName)) {
			mDecisionTree.addAdditional(attributes);
		}
	}

	public void endElement(String uri, String localName, String qName) {
		String s = mCurrentValue.toString();
		if (DecisionTree.TREE.equals(localName)) {
			mDecisionTree = mTrees.remove(0);
		}
		else if (DecisionTree.EMAIL_BODY.equals(mCurrentElement)) {
			mDecisionTree.setEmailBody(s);
		}
		else if (DecisionTree.TITLE.equals(mCurrentElement)) {
			mDecisionTree.setTitle(s);
		}
		else if (DecisionTree.SUB_TITLE.equals(mCurrentElement)) {
			mDecisionTree.setSubTitle(s);
		}
		else if (DecisionTree.MESSAGE.equals(mCurrentElement)) {
			mDecisionTree.setMessage(s);
		}
		else if (DecisionTree.ICON.equals(mCurrentElement)) {
			mDecisionTree.setIcon(s);
		}
		else if (DecisionTree.WARNING.equals(mCurrentElement)) {
			mDecisionTree.setWarning(s);
		}
		else if (DecisionTree.WARNING_TITLE.equals(mCurrentElement)) {
			mDecisionTree.setWarningTitle(s);
		}
		else if (DecisionTree.RESOURCE.equals(mCurrentElement)) {
			mDecisionTree.setResourceText(s);
		}
		else if (DecisionTree.TOP.equals(mCurrentElement)) {
			mDecisionTree.setTopText(s);
		}
		else if (DecisionTree.ADDITIONAL.equals(mCurrentElement)) {
			mDecisionTree.setAdditionalText(s);
		}
		else if (DecisionTree.BRANCH.equals(localName)) {
			mDecisionTree = mTrees.remove(0);
		}

		// Clearing it keeps the end events of enclosing elements from applying the same text
		// again.
		mCurrentElement = null;
	}

	/**
	 * Parse the value of the current element
	 * Necessary because the characters method might return the text over multiple calls.
	 * That is globally stored in a variable mCurrentValue
	 * @param ch - the chars to decode
	 * @param start - from where to start decoding
	 * @param length - the number of characters to include in the decoding
	 */
	public void characters(char[] ch, int start, int length) {
		mCurrentValue.append(new String(ch, start, length));
	}
}
