/*
 * Shows the dialog_athome layout in a dialog styled FullHeightDialog, with no click handling of
 * its own; toString always returns "MyDialog".
 */
package zxfe.SmartGateway;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class AtHomeDialog extends Dialog {
	
    public AtHomeDialog(Context context) {
        super(context,R.style.FullHeightDialog);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_athome);
    }
    
    @Override
    public String toString() {
        return "MyDialog";
    }
}
