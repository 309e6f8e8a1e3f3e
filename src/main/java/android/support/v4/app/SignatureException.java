package android.support.v4.app;

/* The unchecked exception that wraps any failure to build a signature base string */
public final class SignatureException extends RuntimeException {

	public SignatureException(Exception cause) {
		super(cause);
	}
}
