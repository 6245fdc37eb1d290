/*
 * A custom Android view draws a background bitmap with a sliding thumb bitmap over it, lets the
 * finger drag the thumb, and turns the thumb's final offset into an integer level.
 * setImageResource must run before the view is measured or drawn, because onMeasure and onDraw
 * read both bitmaps. Touch events update currentX and request a redraw, onDraw derives and clamps
 * left_site from it, and on release the listener receives site2Level(left_site).
 */
package zxfe.SmartGateway;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MySlipSwitch extends View implements View.OnTouchListener {
	private boolean isSlipping = false;	
	private Bitmap slip_Btn;
	private Bitmap slip_Btn_Bg;
	private float currentX, previousX;
	private Rect rect;
	private float site = 0.0F;
	private float left_site = 0.0F;
	private boolean isSwitchListenerOn = false;
	private OnSwitchListener onSwitchListener;
	
	/**
	 * 构造函数给MySlipSwitch控件的属性进行初始化
	 * @param context
	 */
	public MySlipSwitch(Context context) {
		super(context);
		init();
	}
	
	/**
	 * 构造函数给MySlipSwitch控件的属性进行初始化
	 * @param context
	 * @param attrs
	 */
	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * 初始化事件监听器
	 */
	private void init() {
		this.setOnTouchListener(this);
	}
	
	/**
	 * 设置MySlipSwitch的图片资源
	 * @param slip_Btn_Bg 	滑动背景图片资源
	 * @param slip_Btn 	滑块图片资源
	 */
	protected void setImageResource(int slip_Btn_Bg, int slip_Btn) {
		this.slip_Btn_Bg = BitmapFactory.decodeResource(getResources(), slip_Btn_Bg);
		// This starting value is replaced by left_site on the first release when a listener is
		// set.
		this.site = this.slip_Btn_Bg.getWidth();
		this.slip_Btn = BitmapFactory.decodeResource(getResources(), slip_Btn);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		canvas.drawBitmap(slip_Btn_Bg, matrix, paint);
		
		if (isSlipping) {
			// While dragging past the right edge of the background, the thumb is pinned to the
			// right end.
			if (currentX > slip_Btn_Bg.getWidth()) {
				left_site = slip_Btn_Bg.getWidth()
						- slip_Btn.getWidth();
			} else {
				left_site = currentX - (slip_Btn.getWidth() / 2);
			}
		}else {
			left_site = currentX - (slip_Btn.getWidth() / 2);
		}
		
		// The clamp keeps the thumb inside the background, e.g. a background 100 wide and a thumb
		// 20 wide allow 0 to 80.
		if (left_site < 0) {
			left_site = 0;
		} else if (left_site > slip_Btn_Bg.getWidth() - slip_Btn.getWidth()) {
			left_site = slip_Btn_Bg.getWidth() - slip_Btn.getWidth();
		}
			
		canvas.drawBitmap(slip_Btn, left_site, 1, paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.setMeasuredDimension(slip_Btn_Bg.getWidth(), slip_Btn_Bg.getHeight());
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下
			// Returning false for a touch right of or below the background declines the rest of
			// that gesture.
			if ((event.getX() > slip_Btn_Bg.getWidth())
					|| (event.getY() > slip_Btn_Bg.getHeight())) {
				return false;
			}
			isSlipping = true;
			previousX = event.getX();
			currentX = previousX;
			
			break;
		case MotionEvent.ACTION_MOVE:
			currentX = event.getX();
			
			break;
		case MotionEvent.ACTION_UP: // 抬起
			isSlipping = false;
			// Without a registered listener, release only redraws and site keeps its previous
			// value.
			if(isSwitchListenerOn) {
				site = left_site;
				int screenOnOff = site2Level(left_site);
				onSwitchListener.onSwitched((screenOnOff), v);
			}
			break; 
		}
		invalidate();
		return true;
	}
	
	/**
	 * 将滑块位置换算为档位，位置为0时档位为0
	 */
	private int site2Level(float site) {
		double mySite = (double)site;
		int myLevel;
		if(site == 0) {
			myLevel = 0;
		}else {
			// Example: left_site 12 gives floor(5)+1 = 6, and any offset above 0 but below 2.4
			// gives 1.
			myLevel = ((int)Math.floor(5*mySite/12))+1;
		}
		return myLevel;
	}
	/**
	 * OnSwitchListener接口
	 *
	 */
	public interface OnSwitchListener{
		/**
		 * OnSwitchListener接口onSwitched回调函数
		 * @param screenOnOff 滑块所在档位
		 */
		void onSwitched(int screenOnOff, View v);
	}
	
	/**
	 * 设置切换监听器
	 * @param listener	用来更新值
	 */
	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
		isSwitchListenerOn = true;
	}
	
	public void setSlipValue(int value) {
		if(value == 0){
			currentX = 0;
		}else {
			// currentX is the thumb's centre, since onDraw subtracts half the thumb width.
			// Example: value 4 gives (4+6)*12/5 = 24.
			currentX = (value+6)*12f/5;
		}  
		invalidate();
	}
}
