package android.support.v4.app;

import java.util.Set;
import java.util.TreeMap;

/* A request's parameters sorted by their percent-encoded names, each kept as its encoded name=value pair */
public final class SignatureParameters {
	private final TreeMap<String, String> pairs = new TreeMap<String, String>();

	public void put(String name, String value) {
		String key = PercentEncoder.percentEncode(name);
		pairs.put(key, key + "=" + PercentEncoder.percentEncode(value));
	}

	public Set<String> keySet() {
		return pairs.keySet();
	}

	public String get(String name) {
		return pairs.get(name);
	}
}
