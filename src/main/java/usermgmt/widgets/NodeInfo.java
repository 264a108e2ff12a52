/*
 * Pairs a tree node with a path string, held in public fields set once by the constructor.
 */
package usermgmt.widgets;

import javax.swing.tree.DefaultMutableTreeNode;

/** 
 * A wrapper for Node information 
 */
class NodeInfo 
{
  public String mNodePath = null;
  public DefaultMutableTreeNode mNode      = null;
  
  public NodeInfo(DefaultMutableTreeNode child, String path)
  {
     mNode = child;
     mNodePath = path;
  }

}
