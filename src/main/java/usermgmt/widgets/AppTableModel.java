/*
 * Table model that reports every cell as uneditable, whatever row or column is asked.
 */
package usermgmt.widgets;

import javax.swing.table.DefaultTableModel;

public class AppTableModel extends DefaultTableModel {
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
}
