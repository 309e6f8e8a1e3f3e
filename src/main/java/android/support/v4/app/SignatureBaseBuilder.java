package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.net.URI;

/**
 * Builds a request signature base string and the PIN-enable check that other parts call.
 */
public final class SignatureBaseBuilder {
	private SignatureRequest        request;
	private SignatureParameters parameters;

	public SignatureBaseBuilder() {
	}

	// Given your settings, should PIN services run
	public static boolean isPinEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return (prefs.getBoolean("SWITCH_ENABLE", false) 		 		   ||
				prefs.getBoolean("SWITCH_DATEPIN", false)    		 		   ||
				prefs.getBoolean("SWITCH_PEBBLE", false))            		   &&
				!prefs.getBoolean("MASTER_OFF", false);
	}

	public SignatureBaseBuilder(SignatureRequest request, SignatureParameters parameters) {
		this.request = request;
		this.parameters = parameters;
	}

	public final String buildSignatureBase() {
		try {
			URI uri = new URI(this.request.request.getURI().toString());

			// A URI with no scheme or authority makes these calls throw. The catch below wraps
			// that like any other failure.
			String scheme = uri.getScheme().toLowerCase();
			String authority = uri.getAuthority().toLowerCase();
			// getPort() is -1 when no port is written, so only an explicit default port is
			// stripped.
			final boolean dropPort = (scheme.equals("http") && uri.getPort() == 80)
					|| (scheme.equals("https") && uri.getPort() == 443);

			if (dropPort) {
				// find the last : in the authority
				int index = authority.lastIndexOf(":");
				if (index >= 0) {
					authority = authority.substring(0, index);
				}
			}

			String path = uri.getRawPath();
			if (path == null || path.length() <= 0) {
				path = "/";
			}

			String sb = new StringBuilder(String.valueOf(scheme))
				.append("://")
				.append(authority)
				.append(path)
				.toString();
			
			String p = normalizedParameters();
			String res =
				new StringBuilder(String	
					.valueOf(this.request.request.getRequestLine().getMethod()))
						.append('&')
						.append(PercentEncoder.percentEncode(sb))
						.append('&')
						.append(PercentEncoder.percentEncode(p))
						.toString();
			
			return res;
		} catch (Exception e) {
			// Every failure, checked or not, reaches the caller as this one exception type.
			throw new SignatureException(e);
		}
	}

	private String normalizedParameters() {
		// With no parameters the last part of the signature base is empty.
		if (this.parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		int loopCount = 0;
		
		for (String key : this.parameters.keySet()) {
			if (("oauth_signature".equals(key)) || ("realm".equals(key))) {
				// skipped keys don't count as seen, so no stray "&" leads
				continue;
			}
			if (loopCount++ > 0)
				sb.append("&");
			sb.append(this.parameters.get(key));
		}
		return sb.toString();
	}
	
	/**
	 * A NameNotFoundException from the package manager is the only "not installed" signal here.
	 */
	public static boolean isPackageInstalled(final String packagename, final Activity activity) {
		final PackageManager pm = activity.getPackageManager();
		boolean installed;
		
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) { 
			installed = false;
		}
		return installed;
	}
}
