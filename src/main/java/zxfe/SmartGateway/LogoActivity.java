/*
 * Splash screen that logs the screen resolution and fades the logo in over one second, then opens
 * SmartGateway.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class LogoActivity extends Activity
{	
	
	   private ImageView imageLogo = null;
	   @Override
	   public void onCreate(Bundle savedInstanceState)
	   {
	      super.onCreate(savedInstanceState);
	      setContentView(R.layout.logo);
	          
	      
	      DisplayMetrics displaysMetrics = new DisplayMetrics();
	         
	      getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
	      String showSize = "手机屏幕分辨率："+" \n"+ displaysMetrics.widthPixels+"*"+displaysMetrics.heightPixels;

	      Log.i("fenbianlv", showSize);
	    
	      imageLogo = (ImageView)findViewById(R.id.logo2);
	      
	      // Alpha goes from fully transparent to fully opaque.
	      AlphaAnimation animation = new AlphaAnimation(0,1);
	      animation.setDuration(1000);//动画时间为1s

	      animation.setAnimationListener(new Animation.AnimationListener()  
	      {  
	          @Override  
	          public void onAnimationStart(Animation animation)
	          {  
	          }  
	            
	          @Override  
	          public void onAnimationRepeat(Animation animation)
	          {  
	          }  
	            
	          @Override  
	          public void onAnimationEnd(Animation animation)//这个是在动画结束的时候回调的,动画结束时，直接跳到SmartGateway这个类中
	          {  
	             // This activity finishes here, so Back from SmartGateway does not return to it.
	             Intent   intent   =   new   Intent(LogoActivity.this, SmartGateway.class);
	             startActivity(intent);
	             finish();
	          }  
	      });
	      // Without the logo view the animation is never attached, so its end callback never runs
	      // and the app stays on this screen.
	      if (imageLogo != null)
	      {
	    	  imageLogo.setAnimation(animation);
	      }
	      else
	      {
	    	  Log.d("Logo", "imageLogo为空");
	      }
	      
	   }
}
