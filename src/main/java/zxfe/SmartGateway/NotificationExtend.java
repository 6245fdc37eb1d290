/*
 * Posts a status-bar notification whose tap brings back the SmartGateway activity; the Activity
 * given to the constructor supplies the context, the app name and the notification service.
 */
package zxfe.SmartGateway;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/*
 * 程序转到后台时在状态栏显示通知，点击后回到主界面
 */
public class NotificationExtend
{
	private Activity context;

	public NotificationExtend(Activity context)
	{
		this.context = context;
	}

	public void showNotification()
	{
		Intent intent = new Intent(context, SmartGateway.class);
		// REORDER_TO_FRONT brings an existing SmartGateway instance forward instead of stacking a
		// new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Request code 0 with UPDATE_CURRENT reuses one PendingIntent across calls; FLAG_IMMUTABLE
		// is required on newer Android releases.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText("点击返回")
				.setContentIntent(pendingIntent)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is fixed at 0, so each call replaces the earlier notification rather than adding
		// another.
		manager.notify(0, notification);
	}
}
