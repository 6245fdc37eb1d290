/*
 * Builds a table of scenes from the App's scene list, with one row per scene showing its name, an
 * ON button and an OFF button, each row followed by a thin spacer row. The buttons' highlight
 * comes from the App's shared on/off state list. handleState reads that list when rows are built,
 * and a click updates it through stateHandle, swaps the two buttons' backgrounds and runs the
 * scene's Open or Close through a new SceneCtrl. The two buttons find each other by view ids
 * derived from the scene id.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.JDStateInfoBean;
import zxfe.Bean.SceneInfoBean;
import zxfe.SmartHome.SceneCtrl;
import zxfe.SmartHome.SmartCtrl;

public class LayoutControlScene extends Activity {
	
	private Button   button = null;
	private TableLayout   devTableLayout = null;
	
	private SmartCtrl   ctrl = null;
	private App app = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_table);
		
		button = (Button)this.findViewById(R.id.topoftable);
		button.setText("场景");
		
		devTableLayout = (TableLayout)this.findViewById(R.id.DevTable);
		
		app=(App)getApplication();
		ctrl=app.getCtrl();
		
		LoadScene();
	}
	
	
	private void LoadScene() {
		
		// Clearing first lets LoadScene run again without duplicating rows. The scene list must
		// not be null, and an empty list leaves the table empty.
		devTableLayout.removeAllViews();
		
		ArrayList<SceneInfoBean> sceneList = app.getSceneList();
		
		for ( SceneInfoBean scene : sceneList ) {
			ShowScenes(scene);
		}

	}
	

	private void ShowScenes(SceneInfoBean scene) {
		
		TableRow    row = new TableRow(getApplicationContext());
		Drawable    mid_everyone_line_bg = getBaseContext().getResources().getDrawable(R.drawable.mid_everyone_line_bg);
		row.setBackgroundDrawable(mid_everyone_line_bg);
		
		TextView   txt = new TextView(getApplicationContext());
		txt.setText(scene.getName());
		txt.setTextSize(20);
		txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        TableRow.LayoutParams lp = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp.setMargins(15, 0, 0, 0);
        txt.setLayoutParams(lp);
        txt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        
		row.addView(txt);
		
        // "ON"
        Button btn = new Button(getApplicationContext());
        // View ids encode the scene: scene 7 gets 7001 for ON and 7002 for OFF, which lets each
        // click handler find its partner with findViewById.
        btn.setId(scene.getId()*1000+1);
        btn.setTextColor(0xFFFFFFFF);
        btn.setText("ON");
        
        // A scene with no stored state counts as off, so ON gets btn_scene_bg1 and OFF gets
        // btn_scene_bg2; bg2 marks the active button.
        if (handleState(scene.getId())) {
        	btn.setBackgroundResource(R.drawable.btn_scene_bg2);
        }
        else {
        	btn.setBackgroundResource(R.drawable.btn_scene_bg1);
        }
        
        TableRow.LayoutParams lp1 = new TableRow.LayoutParams(45,30);
        lp1.gravity=Gravity.CENTER_VERTICAL;
        lp1.setMargins(0, 3, 15, 0);
		btn.setLayoutParams(lp1);
		
		btn.setPadding(0, 0, 0, 0);
		
		btn.setTag(scene);
		btn.setGravity(Gravity.CENTER);
		btn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				SceneInfoBean scene = (SceneInfoBean)v.getTag();
				
				stateHandle(scene, true);
				
				// The lookup by derived id relies on the OFF button, created below, already being
				// in the table when the click happens.
				View    oppositeBtn = LayoutControlScene.this.findViewById(scene.getId()*1000+2);
				
				v.setBackgroundResource(R.drawable.btn_scene_bg2);
				oppositeBtn.setBackgroundResource(R.drawable.btn_scene_bg1);
				
				ArrayList<DevInfoBean> devList = ((App)getApplication()).getDevList();
				// A fresh SceneCtrl is built per click with the device list the App holds at that
				// moment.
				SceneCtrl sceneCtrl = new SceneCtrl(ctrl, devList);
				sceneCtrl.Open(scene);
			}
		});
		
		row.addView(btn);
		
		
		btn = new Button(getApplicationContext());
		btn.setTextColor(0xFFFFFFFF);
		
		lp1.setMargins(0, 3, 15, 0);
		lp1.gravity=Gravity.CENTER_VERTICAL;
		btn.setText("OFF");
		
		
		btn.setPadding(0, 0, 0, 0);
		btn.setGravity(Gravity.CENTER);
		btn.setId(scene.getId()*1000+2);
		
		if (handleState(scene.getId())) {
			btn.setBackgroundResource(R.drawable.btn_scene_bg1);
        }
        else {
        	btn.setBackgroundResource(R.drawable.btn_scene_bg2);
        }
		
		TableRow.LayoutParams lp2 = new TableRow.LayoutParams(45,30);
		btn.setLayoutParams(lp2);
		
		
		btn.setTag(scene);
		btn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				
				SceneInfoBean scene = (SceneInfoBean)v.getTag();
				
				stateHandle(scene, false);
				
				// Mirror of the ON handler: the pressed OFF button takes bg2 and its ON partner
				// (id ending in 1) takes bg1.
				View    oppositeBtn = LayoutControlScene.this.findViewById(scene.getId()*1000+1);
				
				v.setBackgroundResource(R.drawable.btn_scene_bg2);
				oppositeBtn.setBackgroundResource(R.drawable.btn_scene_bg1);
				
				ArrayList<DevInfoBean> devList = ((App)getApplication()).getDevList();
				SceneCtrl sceneCtrl = new SceneCtrl(ctrl, devList);
				sceneCtrl.Close(scene);
			}
		});

		row.addView(btn);
		// The row is added only after both buttons exist, so their derived ids are reachable
		// together.
		devTableLayout.addView(row);
		

		TableRow row1 = new TableRow(getApplicationContext());
		
		TextView sv = new TextView(getApplicationContext());
		sv.setBackgroundColor(Color.TRANSPARENT);
		
		// span 3 covers the name column and both buttons.
		TableRow.LayoutParams lp3 = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,1);
		lp3.setMargins(0, 2, 0, 2);
		lp3.span=3;
		sv.setLayoutParams(lp3);
		row1.addView(sv);
		devTableLayout.addView(row1);
	}
	
	/**
	 * Linear search by id that stops at the first match; it returns false for a null list or an id
	 * with no entry.
	 */
	private boolean handleState(int id) {
		boolean flag = false;
		ArrayList<JDStateInfoBean> jdStateList = app
				.getJdStateList();
		if (jdStateList != null) {
			for (JDStateInfoBean jdStateInfoBean : jdStateList) {
				if (jdStateInfoBean.getId() == id) {
					flag = jdStateInfoBean.isOn();
					break;
				}
			}
		}
		return flag;

	}
	
	/**
	 * Records the scene's on/off flag in the App's shared state list, keyed by scene id, so
	 * handleState shows it the next time rows are built.
	 */
	private void stateHandle(SceneInfoBean scene, boolean on_flag) {
		
		ArrayList<JDStateInfoBean> jdStateList = app.getJdStateList();
		if (jdStateList != null && jdStateList.size() >= 1) {
			System.out.println("app.getJdStateList();不是为空");
			for (int i = 0; i < jdStateList.size(); i++) {
				// An existing entry is removed and a new one appended, so the updated scene moves
				// to the end of the list; only the first entry with this id is replaced.
				if (jdStateList.get(i).getId() == scene.getId()) {
					jdStateList.remove(i);
					JDStateInfoBean state = new JDStateInfoBean();
					state.setId(scene.getId());
					state.setOn(on_flag);
					jdStateList.add(state);
					app.setJdStateList(jdStateList);
					return;
				}
			}
			// No entry for this scene yet, so one is appended to the existing list.
			JDStateInfoBean state = new JDStateInfoBean();
			state.setId(scene.getId());
			state.setOn(on_flag);
			jdStateList.add(state);
			app.setJdStateList(jdStateList);
		} else {
			System.out.println("app.getJdStateList();为空");
			// A null list is replaced with a new one; an empty list also takes this branch and is
			// replaced rather than appended to.
			jdStateList = new ArrayList<JDStateInfoBean>();
			JDStateInfoBean state = new JDStateInfoBean();
			state.setId(scene.getId());
			state.setOn(on_flag);
			jdStateList.add(state);
			app.setJdStateList(jdStateList);
		}
	}

	protected void onResume() {

		App app = ((App)getApplication());
		// Reconnects before super.onResume on every resume, including the first one after
		// onCreate.
		app.getMainActivity().ReConnect();
		
		super.onResume();
		System.out.println("onResume");
		
	}

	

	@Override
	protected void onDestroy() {

		ctrl=null;
		
		super.onDestroy();

		System.out.println("LayoutControlScene onDestroy");

	}
	
	
}
