package android.support.v4.app;

import org.apache.http.client.methods.HttpUriRequest;

/* The request whose signature base string AbstractMessageParser builds */
public final class AbstractLayoutTest {
	public final HttpUriRequest request;

	public AbstractLayoutTest(HttpUriRequest request) {
		this.request = request;
	}
}
