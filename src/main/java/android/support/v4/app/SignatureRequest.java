package android.support.v4.app;

import org.apache.http.client.methods.HttpUriRequest;

/* The request whose signature base string SignatureBaseBuilder builds */
public final class SignatureRequest {
	public final HttpUriRequest request;

	public SignatureRequest(HttpUriRequest request) {
		this.request = request;
	}
}
