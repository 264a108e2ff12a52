/*
 * Abstract base for application panels: the constructor registers each panel as an observer of the
 * shared AppResources instance, and every notification from it calls refreshLabels so subclasses
 * re-read their texts. The lifecycle and listener methods are empty defaults, with deActivate
 * returning true, for subclasses to override.
 */
package usermgmt.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import usermgmt.data.AppConstants;
import usermgmt.utils.AppEventListener;
import usermgmt.utils.AppResources;

/**
   Panel that contains a group of application objects. 	
*/

public abstract class ContainerPanel extends JPanel implements Observer, AppEventListener, AppConstants, ActionListener, ItemListener
{
  protected AppResources mResources = null;

  public ContainerPanel()
  {
    mResources = AppResources.getInstance();
    mResources.addObserver(this);
  }

  public void activate() { }

  public boolean deActivate() { return true; }

  public void processEvent() { }

  public abstract void refreshLabels();

  public void itemStateChanged(ItemEvent e) { }

  public void actionPerformed(ActionEvent e) { }

  public void update(Observable o, Object arg)
  {
    refreshLabels();
  }
 
}
