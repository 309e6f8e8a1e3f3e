package android.support.v4.app;

/* The unchecked exception that wraps any failure to build a signature base string */
public final class AccountManagerServiceTest extends RuntimeException {

	public AccountManagerServiceTest(Exception cause) {
		super(cause);
	}
}
