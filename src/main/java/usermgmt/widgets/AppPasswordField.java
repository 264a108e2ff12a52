package usermgmt.widgets;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPasswordField;

/**
 * Password field that echoes '*'. When a ContainerPanel is set, it calls that panel's
 * processEvent() on every typed key.
 */
public class AppPasswordField extends JPasswordField implements KeyListener {

    private ContainerPanel mParent = null;

    /**
     * Constructs new password field
     */
    public AppPasswordField(int columns) {
        super(columns);
        super.addKeyListener(this);
        super.setEchoChar('*');
    }

    public AppPasswordField(ContainerPanel parent, int columns) {
        this(columns);
        mParent = parent;
    }

    /**
     * Sets the Parent
     *
     * @param parent  New Parent
     */
    public void setParent(ContainerPanel parent) {
        mParent = parent;
    }
    public String getPasswordText() {
        // Builds a String from the char array returned by getPassword().
        return(new String(super.getPassword()));
    }
    
    /**
     * Overrides setEnabled.  When disabled makes the background the same as the
     * parent, when enabled, makes the background white.
     */
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        if (enable)
            super.setBackground(Color.white);
        else {
            // Copies the containing component's background, so the field must already be added to
            // a container.
            super.setBackground(getParent().getBackground());
        }
    }
    
    /**
     * Implements keyTyped method to process TextField change events.
     *
     * @param e  KeyEvent
     */
    public void keyTyped(KeyEvent e) {
        // With no ContainerPanel set, typed keys notify nobody.
        if (mParent == null)
            return;

        mParent.processEvent();
    }
    
    /**
     * Implements keyPressed; no action is taken.
     *
     * @param e  KeyEvent
     */
    public void keyPressed(KeyEvent e) {
    }
    
    /**
     * Implements keyReleased; no action is taken.
     *
     * @param e  KeyEvent
     */
    public void keyReleased(KeyEvent e) {
    }
    
}
