/*
 * Screen of remote-control buttons for the appliance held in App's whichJdId. A tap looks in App's
 * order list for the infrared order whose name equals the button's text and sends it through
 * SmartCtrl, or shows a toast when no order has that name. Temperature buttons also move a
 * highlight: the pressed button's resource id is saved in the "conditian" preferences under the
 * appliance id, and onCreate reads it back to highlight that button again. handleOrder separately
 * records the name of the last order sent in the "dajin" preferences.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import zxfe.Bean.DevInfoBean;
import zxfe.Bean.IROrderBean;
import zxfe.SmartHome.SmartCtrl;

public class ConditionDaJinActivity extends Activity implements View.OnClickListener{
	/**
	 * Filled in onCreate from App; ctrl and whichJdId are read once, so a later change in App does
	 * not reach a screen that is already open.
	 */
	private App app = null;
    private SmartCtrl ctrl = null;
    private Button button = null;
    private int whichJdId = -1;

    
    /**
     * drawable marks the selected temperature button and drawable1 restores an unselected one;
     * each is a single Drawable set on whichever button needs it.
     */
    private Drawable drawable;
    private Drawable drawable1;
    private Resources resources;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.electricals_dajin_order);
        // The same field is reused for every lookup, since only the listener wiring matters; after
        // onCreate it refers to the last button found.
        button = (Button)findViewById(R.id.id_da_kaiji);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_guanji);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_zhileng);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_zhire);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_zidong);
        button.setOnClickListener(this);  
        button = (Button)findViewById(R.id.id_da_songfeng);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_difeng);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_qiangfeng);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_chushi);
        button.setOnClickListener(this);
        
        //温度按钮
        button = (Button)findViewById(R.id.id_da_16);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_17);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_18);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_19);
        button.setOnClickListener(this);
        
        button = (Button)findViewById(R.id.id_da_20);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_21);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_22);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_23);
        button.setOnClickListener(this);
        
        button = (Button)findViewById(R.id.id_da_24);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_25);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_26);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_27);
        button.setOnClickListener(this);
        
        button = (Button)findViewById(R.id.id_da_28);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_29);
        button.setOnClickListener(this);
        button = (Button)findViewById(R.id.id_da_30);
        button.setOnClickListener(this);
        
		//实例化App对象

        app = (App)this.getApplication();
        ctrl = app.getCtrl();
        // The appliance id chosen before this screen opened; it keys both the read and the save of
        // the highlighted button.
        whichJdId = app.getWhichJdId();
        
        resources = this.getBaseContext().getResources();
        drawable = resources.getDrawable(R.drawable.dajin_btn_an);//选中状态
        drawable1 = resources.getDrawable(R.drawable.dajin_btn_3);//未选中状态
        //恢复上次选中的温度按钮
       if(!"".equals(getId())){
    	    int idInt = Integer.parseInt(getId());
		    // An id saved by a build with other resource ids may name no button here.
		    View saved = findViewById(idInt);
		    if (saved instanceof Button)
		        saved.setBackgroundDrawable(drawable);
       }
	}
	
	/**
	 * Sends the order held in the view's tag; onClick sets the tag just before calling this, and a
	 * view without a tag sends nothing.
	 */
	public void handleOrder(View view) {
        IROrderBean order = (IROrderBean)view.getTag();
        if(order != null) {
            int jdId = order.getJdID();
            // A fresh bean with only its id set is passed to IRControl; the id comes from the
            // order, not from whichJdId.
            DevInfoBean devInfoBean = new DevInfoBean();
            devInfoBean.setId(jdId);
            ctrl.IRControl(devInfoBean, order.getAction());
            Toast.makeText(this,"执行：" + order.getName(), Toast.LENGTH_SHORT).show();
            // Uses a different file ("dajin") from the highlight store ("conditian"). The key is
            // the order's appliance id in decimal, so an order for appliance 7 is saved under "7"
            // and replaces any earlier name.
            SharedPreferences mySharedPreferences= getSharedPreferences("dajin", MODE_PRIVATE); 
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            //按家电id保存最后执行的命令
         	editor.putString(jdId+"", order.getName());
         	editor.commit();
        }
    }

	@Override
	public void onClick(View view) {
		// Every view registered here is a Button, so the cast holds; its text is the name matched
		// against the order list.
		Button btn = (Button)view;
		String btnText = btn.getText().toString();
		
		// Only temperature buttons have a case; the others go through default straight to the
		// order lookup. The highlight changes and is saved before the lookup, so it moves even
		// when no order matches.
		switch(view.getId()) {
		case R.id.id_da_16: {
			// saveId clears the old highlight before this button is marked. If the same button is
			// pressed twice, it is cleared and then marked again, so these two lines must stay in
			// this order.
			saveId(whichJdId,R.id.id_da_16);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_17: {
			saveId(whichJdId,R.id.id_da_17);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_18: {
			saveId(whichJdId,R.id.id_da_18);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_19: {
			saveId(whichJdId,R.id.id_da_19);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_20: {
			saveId(whichJdId,R.id.id_da_20);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_21: {
			saveId(whichJdId,R.id.id_da_21);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_22: {
			saveId(whichJdId,R.id.id_da_22);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_23: {
			saveId(whichJdId,R.id.id_da_23);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_24: {
			saveId(whichJdId,R.id.id_da_24);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_25: {
			saveId(whichJdId,R.id.id_da_25);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_26: {
			saveId(whichJdId,R.id.id_da_26);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_27: {
			saveId(whichJdId,R.id.id_da_27);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_28: {
			saveId(whichJdId,R.id.id_da_28);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_29: {
			saveId(whichJdId,R.id.id_da_29);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		case R.id.id_da_30: {
			saveId(whichJdId,R.id.id_da_30);
         	btn.setBackgroundDrawable(drawable);
         	break;
		}
		default:
			break;
		}
		// Read from App on every tap, so a list downloaded while the screen is open is used. With
		// a null or empty list nothing is sent and no toast appears.
		ArrayList<IROrderBean> orderList = ((App)this.getApplication()).getOrderList();
        if(orderList != null && orderList.size() > 0) {
             int orderLen = orderList.size();
             // Stops at the first order whose name equals the button text. The toast appears only
             // when the loop reaches the last entry without a match, and a match on the last entry
             // breaks out first: with 3 orders and a match at index 2, the order is sent and no
             // toast is shown.
             for(int i=0;i<orderLen;i++) {
            	 IROrderBean order = orderList.get(i);
            	 if(btnText.equals(order.getName())) {
            		 view.setTag(order);
            		 handleOrder(view);
            		 break;
            	 } 
            	 if(i == (orderLen - 1)) {
                     // Custom-layout toast, centred with a small offset, naming the button text
                     // that has no order.
                     View toastRoot = getLayoutInflater().inflate(R.layout.toast,null);  
                     TextView message = (TextView)toastRoot.findViewById(R.id.message);
                     message.setText("网关未学习\n按键:" + btnText);
                     Toast toastStart = new Toast(ConditionDaJinActivity.this);
                     toastStart.setGravity(Gravity.CENTER, 5, 10);
                     toastStart.setDuration(100);
                     toastStart.setView(toastRoot);
                     toastStart.show();
                     break;
            	 }
             }
        }
	}
	//读取当前家电保存的温度按钮id
    private  String getId(){
		SharedPreferences sharedPreferences= getSharedPreferences("conditian", MODE_PRIVATE); 
    	String Rid=sharedPreferences.getString(whichJdId+"", "");
    	return Rid;
    }
	
    //取消上次选中的按钮，并保存新的按钮id
    private void saveId(int id,int RId){
    	SharedPreferences sharedPreferences= getSharedPreferences("conditian", MODE_PRIVATE); 
    	String btnid=sharedPreferences.getString(whichJdId+"", "");
    	
    	if(!"".equals(btnid)){
    		View btn = findViewById(Integer.parseInt(btnid));
    		if (btn instanceof Button)
    			btn.setBackgroundDrawable(drawable1);
    	}
    	
        SharedPreferences mySharedPreferences= getSharedPreferences("conditian", MODE_PRIVATE); 
        SharedPreferences.Editor editor = mySharedPreferences.edit();
     	// Stored as the decimal text of the resource id. Resource ids come from the build, so a
     	// saved value only matches a build with the same ids; other values are passed over.
     	editor.putString(id+"", RId+"");
     	editor.commit();
    }
	
    /**
     * Asks the main activity to reconnect before the base resume runs; this needs App to hold the
     * main activity by that time.
     */
    @Override
    protected void onResume() {
    	App app = (App) getApplication();
    	app.getMainActivity().ReConnect();
    	super.onResume();
    	System.out.println("onResume");
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	System.out.println("ConditionDaJinActivity onDestroy");
    }

}
