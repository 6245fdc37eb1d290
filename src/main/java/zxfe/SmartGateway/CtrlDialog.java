/*
 * Dialog that takes the FullHeightDialog style in its constructor and shows the dialog_ctrl layout
 * when created; toString returns a fixed name.
 */
package zxfe.SmartGateway;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class CtrlDialog extends Dialog {

	
	public CtrlDialog(Context context) {
		/*
		 * 通过构造函数的参数来指定Dialog的样式
		 */
		super(context, R.style.FullHeightDialog); // 在Style中指定
	}

	/*
	 * 通过onCreate()函数初始化Dialog，指定Dialog的布局文件
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_ctrl); // 根据xml文件生成contentView

	}

	@Override
	public String toString() {
		return "MyDialog";
	}

}
