/*
 * Checked exception whose constructor prints its message and shows it in a modal Swing dialog.
 */
package sinphi.app;

import javax.swing.JOptionPane;

public class NotPremitiveException extends Exception
{
    public NotPremitiveException(String e)
    {
        super(e);
        System.out.println(e);
        JOptionPane.showMessageDialog(null,e,"Illegal Operation",JOptionPane.INFORMATION_MESSAGE);
    }
}
