package usermgmt.widgets;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

import usermgmt.utils.CheckBoxNode;

/**
 * CheckBox Based Tree Cell Editor to show CheckBox node in Tree.
 * This class uses tree cell renderer to draw the CheckBox and supplies that for editing 
 *
 * @see javax.swing.tree.TreeCellEditor
 */
class CheckBoxNodeEditor extends AbstractCellEditor implements TreeCellEditor {

    /**
     * One renderer is reused for every edit. getCellEditorValue() reads its leaf check box, so it
     * reflects the last editor component handed out.
     */
    CheckBoxNodeRenderer       renderer = new CheckBoxNodeRenderer();
    ChangeEvent                changeEvent = null;
    JTree                      tree;

    /**
     * Creates new tree cell editor here.
     *
     * @param tree Associated tree 
     */
    public CheckBoxNodeEditor(JTree tree) {
        this.tree = tree;
    }

    /**
     * This method returns the value of tree node.
     *
     * @return Return the CheckBoxNode of associated node after editing is completed.
     */
    public Object getCellEditorValue() {
        JCheckBox check = renderer.getLeafRenderer();

        // Returns a new CheckBoxNode built from the check box's current text and state.
        return new CheckBoxNode(check.getText(), check.isSelected());
    }

    /**
     * This method returns true if a mouse event hits a CheckBoxNode leaf
     * that may be edited.
     *
     * @param ev Event object.
     */
    public boolean isCellEditable(EventObject ev) {
        // Editing starts only on a mouse event over a CheckBoxNode leaf. Any other event returns
        // false.
        boolean returnValue = false;
        if (ev instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent)ev;
            TreePath path = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
            if (path != null) {
                Object node = path.getLastPathComponent();
                if ((node != null) && (node instanceof DefaultMutableTreeNode)) {
                    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
                    // TreePath.toString() gives "[root, Monitor, Dashboard, ...]", so a match
                    // starts at index 1 and indexOf > 0 holds. Those two paths can never be
                    // toggled.
                    Object userObject = treeNode.getUserObject();

                    // prevent dashboard and bottom bar from being toggled
                    if(path.toString().indexOf("root, Monitor, Dashboard") > 0)
                        returnValue = false;
                    else if(path.toString().indexOf("root, Other, Bottom Bar") > 0)
                        returnValue = false;
                    else
                        returnValue = ((treeNode.isLeaf()) && (userObject instanceof CheckBoxNode));
                }
            }
        }
        return returnValue;
    }

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
        // selected and hasFocus are passed as true, so the editor always draws as selected and
        // focused.
        Component editor = renderer.getTreeCellRendererComponent(tree, value, true, expanded, leaf, row, true);

        // editor always selected / focused
        ItemListener itemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {
                // Any toggle ends editing at once, so a single click commits the new state.
                stopCellEditing();
            }
        };
        // The renderer's check box serves every edit, so it gets the listener once.
        if (editor instanceof JCheckBox && ((JCheckBox)editor).getItemListeners().length == 0) {
            ((JCheckBox)editor).addItemListener(itemListener);
        }

        return editor;
    }
}
