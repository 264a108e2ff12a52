package usermgmt.utils;

/**
 * A leaf of the privileges tree: its label and whether it is ticked. The label is also what
 * toString() gives, so the tree shows it and callers can map it back to its id.
 */
public class CheckBoxNode
{
	private String mText = null;

	private boolean mSelected = false;

	public CheckBoxNode(String text, boolean selected)
	{
		mText = text;
		mSelected = selected;
	}

	public String getText()
	{
		return mText;
	}

	public boolean isSelected()
	{
		return mSelected;
	}

	public void setSelected(boolean selected)
	{
		mSelected = selected;
	}

	public String toString()
	{
		return mText;
	}
}
