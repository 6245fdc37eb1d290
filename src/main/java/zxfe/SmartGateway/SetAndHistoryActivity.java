/*
 * Hosts three tabs (settings, history and about) inside one activity group. Each tab button, or
 * the public goSet and goHistory, restyles the buttons and then replaces the body container's
 * content with the decor view of a child activity started by the local activity manager. The
 * selected button gets mid_top_bg_1 and the other two get mid_top_bg_2. onCreate must finish
 * before goSet or goHistory run, since they use the fields it fills.
 */
package zxfe.SmartGateway;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/*
 * 用来描述智能系统发起的系统设定以及历史记录界面的tab视图总控类
 */
public class SetAndHistoryActivity extends ActivityGroup 
{
	/**
	 * Body area that holds the decor view of the one child activity currently shown.
	 */
	private LinearLayout container = null;
	private Button mid_top_history = null;
	private Button mid_top_set = null;
	private Button mid_top_about = null;
	private App app = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.setandhistory);
		app = (App)getApplication();
		// Stores this instance in the application object; the set tab listener also uses that
		// object to clear set info.
		app.setSetAndHistoryActivity(this);
		
		container=(LinearLayout)findViewById(R.id.setAndHistoryBody);
		mid_top_history=(Button) findViewById(R.id.mid_top_history);
		mid_top_set = (Button) findViewById(R.id.mid_top_set);
		mid_top_about = (Button) findViewById(R.id.mid_top_about);
		
		// Cleared before adding so the container holds only one child view. Settings is shown
		// first, but the button backgrounds keep their layout values until a tab is picked.
		container.removeAllViews();
		//默认显示设置视图
		container.addView(getLocalActivityManager().startActivity(
				"Module1", 
				new Intent(this, LayoutCtrlSetGcwhNetSet.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
		
		//修改背景和界面跳转
		mid_top_history.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Delegates to goHistory, so the click and the public call take the same steps.
				goHistory();
			}
		});
		
		//修改背景和界面跳转
		mid_top_about.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View v)
			{
				Resources res = getBaseContext().getResources();
				Drawable drawable = res.getDrawable(R.drawable.mid_top_bg_1);
				mid_top_about.setBackgroundDrawable(drawable);
				
				drawable = res.getDrawable(R.drawable.mid_top_bg_2);
				mid_top_set.setBackgroundDrawable(drawable);
				mid_top_history.setBackgroundDrawable(drawable);
				// bringToFront moves the chosen button to the top of its parent's child order, so
				// it draws over its neighbours.
				mid_top_about.bringToFront();
				
				// Every tab starts its child under the same id Module1, so the tabs share one slot
				// in the local activity manager rather than keeping a child per tab.
				container.removeAllViews();
				//显示关于视图
				container.addView(getLocalActivityManager().startActivity(
						"Module1", 
						new Intent(SetAndHistoryActivity.this, AboutOfSetActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
			}
		});
		
		//修改背景和界面跳转
		mid_top_set.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View v)
			{
				// Only this click path clears the stored set info before opening settings; goSet
				// leaves it as it is.
				app.setSetInfo(null);
				Resources res = getBaseContext().getResources();
				Drawable drawable = res.getDrawable(R.drawable.mid_top_bg_1);
				mid_top_set.setBackgroundDrawable(drawable);
				
				drawable = res.getDrawable(R.drawable.mid_top_bg_2);
				mid_top_history.setBackgroundDrawable(drawable);
				mid_top_about.setBackgroundDrawable(drawable);
				mid_top_set.bringToFront();
				
				container.removeAllViews();
				//显示设置视图
				container.addView(getLocalActivityManager().startActivity(
						"Module1", 
						new Intent(SetAndHistoryActivity.this, LayoutCtrlSetGcwhNetSet.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
			}
		});
	}
	/*
	 * 跳转到设置界面
	 */
	public void goSet()
	{
		// Restyles with settings selected, then shows the settings child; this is usable from
		// outside once onCreate has run.
		Resources res = getBaseContext().getResources();
		Drawable drawable = res.getDrawable(R.drawable.mid_top_bg_1);
		mid_top_set.setBackgroundDrawable(drawable);
		
		drawable = res.getDrawable(R.drawable.mid_top_bg_2);
		mid_top_history.setBackgroundDrawable(drawable);
		mid_top_about.setBackgroundDrawable(drawable);
		mid_top_set.bringToFront();
		
		container.removeAllViews();
		//显示设置视图
		container.addView(getLocalActivityManager().startActivity(
				"Module1", 
				new Intent(SetAndHistoryActivity.this, LayoutCtrlSetGcwhNetSet.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}
	/*
	 * 跳转到历史记录界面
	 */
	public void goHistory()
	{
		// Same steps as the tab listeners: restyle the three buttons with history selected, then
		// put the history child's decor view in the container.
		Resources res = getBaseContext().getResources();
		Drawable drawable = res.getDrawable(R.drawable.mid_top_bg_1);
		mid_top_history.setBackgroundDrawable(drawable);
		
		drawable = res.getDrawable(R.drawable.mid_top_bg_2);
		mid_top_set.setBackgroundDrawable(drawable);
		mid_top_about.setBackgroundDrawable(drawable);
		mid_top_history.bringToFront();
		
		container.removeAllViews();
		//显示历史记录视图
		container.addView(getLocalActivityManager().startActivity(
				"Module1", 
				new Intent(SetAndHistoryActivity.this, HistoryOfSetActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView());
	}
}
