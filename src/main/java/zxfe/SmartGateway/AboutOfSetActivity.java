/*
 * Shows the fixed set_about layout and does nothing else.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.os.Bundle;

public class AboutOfSetActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_about);
	}
}
