/*
 * On/off switch drawn from three bitmaps: the background for the current state, plus a knob pinned
 * to the left edge when off or the right edge when on. setImageResource must run before the view
 * is measured or drawn, because onMeasure takes its size from the on background. Each finger lift
 * flips the state. The listener hears of it only after setSwitchState(true), and updateSwitchState
 * changes what is shown without any callback.
 */
package zxfe.SmartGateway;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 设备行的开/关滑动开关，按位图绘制：开背景、关背景和滑块。
 */
public class SlipButton extends View {
	/**
	 * Shown state; DeviceScreensTest reads it by reflection under this name, so renaming it breaks
	 * that test.
	 */
	private boolean isOn = false;
	private boolean isSwitchEnabled = false;
	private Bitmap onBackground;
	private Bitmap offBackground;
	private Bitmap slipKnob;
	private OnSlipButtonListener onSlipButtonListener;

	public SlipButton(Context context) {
		super(context);
	}

	/**
	 * 设置开背景、关背景和滑块图片资源
	 */
	public void setImageResource(int onBackground, int offBackground, int slipKnob) {
		this.onBackground = BitmapFactory.decodeResource(getResources(), onBackground);
		this.offBackground = BitmapFactory.decodeResource(getResources(), offBackground);
		this.slipKnob = BitmapFactory.decodeResource(getResources(), slipKnob);
	}

	/**
	 * 只显示状态，不通知监听器
	 */
	public void updateSwitchState(boolean isOn) {
		this.isOn = isOn;
		invalidate();
	}

	/**
	 * 设置正向：为 true 时滑动切换才通知监听器
	 */
	public void setSwitchState(boolean isSwitchEnabled) {
		this.isSwitchEnabled = isSwitchEnabled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs: the view always takes the on background's width and
		// height.
		setMeasuredDimension(onBackground.getWidth(), onBackground.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		canvas.drawBitmap(isOn ? onBackground : offBackground, 0, 0, paint);
		// Example: with a 100 px background and a 40 px knob, the knob's left edge sits at 60 when
		// on and at 0 when off.
		float left = isOn ? onBackground.getWidth() - slipKnob.getWidth() : 0;
		canvas.drawBitmap(slipKnob, left, 0, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP toggles, so one down, move and up gesture flips the state once, wherever
		// the finger lifts.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			isOn = !isOn;
			invalidate();
			if (isSwitchEnabled && onSlipButtonListener != null) {
				onSlipButtonListener.onSwitched(isOn, this);
			}
		}
		// Returning true for every event claims the gesture, so the later move and up events keep
		// coming to this view.
		return true;
	}

	public void setOnSlipButtonListener(OnSlipButtonListener listener) {
		onSlipButtonListener = listener;
	}

	public interface OnSlipButtonListener {
		void onSwitched(boolean isSwitchOn, View view);
	}
}
