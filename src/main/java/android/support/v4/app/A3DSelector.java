package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public final class A3DSelector {

	/* Builds the notification that ReceiverService shows */
	public static final class ATResponseParser {
		private final Notification.Builder builder;

		public ATResponseParser(Context context) {
			builder = new Notification.Builder(context);
		}

		// Small icon
		public ATResponseParser editor(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		// Title
		public ATResponseParser editor(String title) {
			builder.setContentTitle(title);
			return this;
		}

		// Text
		public ATResponseParser editorwait(String text) {
			builder.setContentText(text);
			return this;
		}

		// Priority
		public void editorwait(int priority) {
			builder.setPriority(priority);
		}

		public Notification editor() {
			return builder.build();
		}
	}
}
