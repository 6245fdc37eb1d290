/*
 * Home menu screen whose image buttons all forward to the main activity held by the App. Eight
 * hotkey buttons share this activity as their listener and pass the clicked view to
 * getClick(View), so the main activity tells them apart by that view. The energy button instead
 * calls getClick() with no arguments.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

public class HomeActivity extends Activity implements View.OnClickListener {
	private App app = null;
	/**
	 * Scratch reference reused for each findViewById; only the last assignment survives onCreate.
	 */
	private ImageButton button = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		app = (App) getApplication();

		button = (ImageButton) this.findViewById(R.id.hotkey_light);
		button.setOnClickListener(this);

		button = (ImageButton) this.findViewById(R.id.hotkey_scene);
		button.setOnClickListener(this);

		button = (ImageButton) this.findViewById(R.id.hotkey_security);
		button.setOnClickListener(this);

		button = (ImageButton) this.findViewById(R.id.hotkey_curtain);
		button.setOnClickListener(this);

		button = (ImageButton) this.findViewById(R.id.hotkey_electrical);
		button.setOnClickListener(this);

		button = (ImageButton) this.findViewById(R.id.hotkey_switch);
		button.setOnClickListener(this);

		button = (ImageButton) this.findViewById(R.id.hotkey_monitor);
		button.setOnClickListener(this);

		button = (ImageButton) this.findViewById(R.id.hotkey_sensor);
		button.setOnClickListener(this);

		button = (ImageButton) this.findViewById(R.id.energy);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				app.getMainActivity().getClick();

			}
		});

	}

	// 回调的处理函数
	@Override
	public void onClick(View v) {

		// The main activity is fetched on each click, so it must be set on the App by then.
		app.getMainActivity().getClick(v);

	}

}
