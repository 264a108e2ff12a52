package usermgmt.utils;

import java.util.Vector;

/**
 * A branch of the privileges tree: a Vector of its child nodes that carries a label. JTree builds
 * one tree node from each element, and toString() gives the label shown for the branch.
 */
public class NamedVector extends Vector
{
	private String mName = null;

	public NamedVector(String name, Object elements[])
	{
		mName = name;
		for (int i = 0; i < elements.length; i++)
		{
			addElement(elements[i]);
		}
	}

	public String toString()
	{
		return mName;
	}
}
