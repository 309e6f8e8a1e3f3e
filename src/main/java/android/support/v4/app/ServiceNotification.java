/*
 * Wraps Notification.Builder. The setters return this so calls can be chained, except setPriority,
 * which returns nothing and must be a separate statement before build.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public final class ServiceNotification {

	/* Builds the notification that ReceiverService shows */
	public static final class Builder {
		/**
		 * Each setter writes to this builder at once, so build reflects every call made before it.
		 */
		private final Notification.Builder builder;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		// Small icon
		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		// Title
		public Builder setTitle(String title) {
			builder.setContentTitle(title);
			return this;
		}

		// Text
		public Builder setText(String text) {
			builder.setContentText(text);
			return this;
		}

		// Priority
		public void setPriority(int priority) {
			builder.setPriority(priority);
		}

		public Notification build() {
			return builder.build();
		}
	}
}
