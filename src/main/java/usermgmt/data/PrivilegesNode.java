package usermgmt.data;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;
import usermgmt.utils.AppDataException;
import usermgmt.utils.AppResources;
import usermgmt.utils.AppUtils;
import usermgmt.utils.CheckBoxNode;
import usermgmt.utils.NamedVector;

/**
 *	This class represents privilege information in the form
 *	of tree. It is used for parsing xml for privileges tags
 */
public class PrivilegesNode implements AppConstants
{
	/** An instance of AppResources */
	private AppResources mResources = AppResources.getInstance();

	/** Locale Prefix */
	private String mLocalePrefix = "app.";

	/** Tag name for the parent node */
	public String mParentTagName = null;

	/** Node id for the parent node */
	public String mParentId = null;

	/** Tag name for this node */
	public String mTagName = null;

	/** Tag indetifier for this node */
	public String mId = null;

	/** List of child nodes */
	public Vector mChildNodes = new Vector();

	/** List of privileges in human readable format */
	public String mAllowedTabNames = "[";


	/**
	 *	Constructs the tree from the given xml data. The xml string
	 *	should be in xml format.
	 */
	public PrivilegesNode(String xmlStr) throws AppDataException
	{
		// Parses the string first, then builds the same tree as the element constructor.
		initData(AppUtils.getXmlElement(xmlStr), null, null);
	}

	/**
	 *	Constructs the tree from the given xml data
	 */
	public PrivilegesNode(XMLElement xmlElem) throws AppDataException
	{
		initData(xmlElem, null, null);
	}

	/**
	 *	Constructs the tree from the given xml data
	 */
	public PrivilegesNode(XMLElement xmlElem, String parTagName, String parId) throws AppDataException
	{
		initData(xmlElem, parTagName, parId);
	}

	private void initData(XMLElement xmlElem, String parTagName, String parId) throws AppDataException
	{
		mId = xmlElem.getProperty("id");
		String tagName = xmlElem.getName();
		// Without a tag name the node keeps its id but gets no children.
		if (tagName == null)
			return;
		mTagName = tagName;
		Vector children = xmlElem.getChildren();
		for (int i=0; i<children.size(); i++)
		{
			XMLElement elem = (XMLElement) children.elementAt(i);
			// Each child is built recursively before its label is read, so child.mId is already
			// set. Labels come from app.priv.<id>; e.g. children a and b give "[label of a, label
			// of b]".
			PrivilegesNode child = new PrivilegesNode(elem, mTagName, mId);
			mChildNodes.addElement(child);
			String label = mResources.getString(mLocalePrefix + "priv." + child.mId);
			mAllowedTabNames += label;
			if (i == children.size()-1)
				mAllowedTabNames += "]";
			else
				mAllowedTabNames += ", ";
		}
		// Without children the list is empty: "[]".
		if (children.size() == 0)
			mAllowedTabNames += "]";
	}

	/**
	 *	Returns true id the node is leaf node, otherwise false
	 */
	public boolean isLeafNode()
	{
		if (mChildNodes.size() == 0)
			return true;
		else
			return false;
	}

	/**
	 *	Returns the privilege tree of this node as a NamedVector
	 */
	public Vector getPrivTreeInfo()
	{
		Vector currentPrivsVec = new Vector();
		Hashtable ht = new Hashtable();
		return getPrivTreeInfo(currentPrivsVec, ht);
	}

	/**
	 *	Returns the privilege tree of this node as a NamedVector, checking
	 *	the leaves contained in currentPrivsVec and mapping labels to ids in ht
	 */
	public Vector getPrivTreeInfo(Vector currentPrivsVec, Hashtable ht)
	{
		// nodes keeps child order. Leaves become check boxes, ticked when their id is in
		// currentPrivsVec; inner nodes become nested NamedVectors.
		Object[] nodes = new Object[mChildNodes.size()];
		int idx = 0;
		for (int i=0; i<mChildNodes.size(); i++)
		{
			PrivilegesNode pn = (PrivilegesNode) mChildNodes.elementAt(i);
			if (pn.isLeafNode())
			{
				int index = currentPrivsVec.indexOf(pn.mId);
				String leafLabel = mResources.getString(mLocalePrefix + "priv." + pn.mId);
				// ht maps each displayed label back to its id. Two ids with the same label text
				// leave only the later id.
				ht.put(leafLabel, pn.mId);
				if (index >= 0)
					nodes[idx] = new CheckBoxNode(leafLabel, true);
				else
					nodes[idx] = new CheckBoxNode(leafLabel, false);
			}
			else
				nodes[idx] = pn.getPrivTreeInfo(currentPrivsVec, ht);
			idx++;
		}
		String label = mResources.getString(mLocalePrefix + "priv." + mId);
		// This node's own label is added too, so ht covers every level of the tree.
		ht.put(label, mId);
		return new NamedVector(label, nodes);
	}

	/**
	 *	Returns the tree paths for the child nodes
	 */
	public TreePath[] getPrivilegesTreePath()
	{
		// One path per child, in child order.
		TreePath[] paths = new TreePath[mChildNodes.size()];
		for (int i=0; i<mChildNodes.size(); i++)
		{
			PrivilegesNode pn = (PrivilegesNode) mChildNodes.elementAt(i);
			if (pn.isLeafNode())
			{
				DefaultMutableTreeNode dmt = new DefaultMutableTreeNode(pn.mId);
				paths[i] = new TreePath(dmt);
			}
			else
			{
				TreePath[] childPaths = pn.getPrivilegesTreePath();
				paths[i] = new TreePath(childPaths);
			}
		}
		return paths;
	}

	/**
	 *	Append the vector with the ids of the leaf nodes
	 */
	public void getLeafNodesPath(String prefix, Vector vec)
	{
		// append with "."
		String tabStr = prefix + mId;
		// Leaf ids are appended depth-first in child order; vec is not cleared first.
		for (int i=0; i<mChildNodes.size(); i++)
		{
			PrivilegesNode pn = (PrivilegesNode) mChildNodes.elementAt(i);
			if (pn.isLeafNode())
				vec.add(pn.mId);
			else
				pn.getLeafNodesPath(tabStr + ".", vec);
		}
	}

	/**
	 *	Returns human readable information
	 */
	public String getDisplayInfo()
	{
		return mAllowedTabNames;
	}

	/**
	 *	Walks the child nodes with increasing indentation
	 */
	public void printTreeInfo(String space)
	{
		for (int i=0; i<mChildNodes.size(); i++)
		{
			PrivilegesNode pn = (PrivilegesNode) mChildNodes.elementAt(i);
			pn.printTreeInfo(space + "  ");
		}
	}
}
