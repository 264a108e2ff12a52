/*
 * Paints JTree cells: leaf nodes are drawn with one shared JCheckBox, whose text and tick come
 * from a CheckBoxNode user object when one is present, and all other nodes go to a stock
 * DefaultTreeCellRenderer. The constructor copies font, focus and colour settings from the
 * UIManager "Tree." keys once, and each paint call then restyles the shared checkbox before
 * returning it.
 */
package usermgmt.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import usermgmt.utils.CheckBoxNode;

/**
   The Renderer class for the Tree Cell. 
*/
class CheckBoxNodeRenderer implements TreeCellRenderer 
{
    /**
     * One instance serves every leaf row, so getTreeCellRendererComponent must reset all of its
     * state on each call, or the previous row's text, tick or colours would carry over.
     */
    private JCheckBox leafRenderer = new JCheckBox();

    private DefaultTreeCellRenderer nonLeafRenderer = new DefaultTreeCellRenderer();

    Color selectionBorderColor, 
	  selectionForeground, 
	  selectionBackground,
	  textForeground, 
	  textBackground;

    protected JCheckBox getLeafRenderer() 
    {
        return leafRenderer;
    }

    public CheckBoxNodeRenderer() 
    {
        Font fontValue;
        fontValue = UIManager.getFont("Tree.font");
        if (fontValue != null) 
            leafRenderer.setFont(fontValue);

        // A missing key yields null, which counts as false, so the focus ring is painted only when
        // the look and feel explicitly enables it.
        Boolean booleanValue = (Boolean) UIManager.get("Tree.drawsFocusBorderAroundIcon");
        leafRenderer.setFocusPainted((booleanValue != null) && (booleanValue.booleanValue()));

        selectionForeground = UIManager.getColor("Tree.selectionForeground");
        selectionBackground = UIManager.getColor("Tree.selectionBackground");
        textForeground = UIManager.getColor("Tree.textForeground");
        textBackground = UIManager.getColor("Tree.textBackground");
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        Component returnValue;
        if (leaf) 
	{
            // Fallback label from the tree's own text conversion, kept when the node carries no
            // CheckBoxNode; the focus argument is passed as false.
            String stringValue = tree.convertValueToText(value, selected, expanded, leaf, row, false);
            leafRenderer.setText(stringValue);
            // Cleared first so that a leaf without a CheckBoxNode shows unticked rather than the
            // previous row's state.
            leafRenderer.setSelected(false);
            leafRenderer.setEnabled(tree.isEnabled());

            if (selected) 
	    {
                leafRenderer.setForeground(selectionForeground);
                leafRenderer.setBackground(selectionBackground);
            } 
	    else 
	    {
                leafRenderer.setForeground(textForeground);
                leafRenderer.setBackground(textBackground);
            }

            if ((value != null) && (value instanceof DefaultMutableTreeNode)) 
	    {
                Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
                if (userObject instanceof CheckBoxNode) 
		{
                    CheckBoxNode node = (CheckBoxNode) userObject;
                    leafRenderer.setText(node.getText());
                    leafRenderer.setSelected(node.isSelected());
                }
            }
            returnValue = leafRenderer;
        } 
	else 
	{
            returnValue = nonLeafRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        }
        return returnValue;
    }
}
