package android.support.v4.app;

import java.util.Set;
import java.util.TreeMap;

/* A request's parameters sorted by their percent-encoded names, each kept as its encoded name=value pair */
public final class AccountSpecifier {
	private final TreeMap<String, String> pairs = new TreeMap<String, String>();

	public void put(String name, String value) {
		String key = AccountAuthenticatorResponse.percentEncode(name);
		pairs.put(key, key + "=" + AccountAuthenticatorResponse.percentEncode(value));
	}

	public Set<String> keySet() {
		return pairs.keySet();
	}

	public String get(String name) {
		return pairs.get(name);
	}
}
