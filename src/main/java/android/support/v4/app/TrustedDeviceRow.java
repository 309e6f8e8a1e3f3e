package android.support.v4.app;

/* Holds the elements of one row of the ListView
 * that is displayed on the trusted devices screen */
public final class TrustedDeviceRow {
	public String title;
	public String description;
	public int icon;
	
	
	/**
	 * Only title and description come from the arguments.
	 */
	public TrustedDeviceRow(int icon, String title, String description)
	{
		// Every entry shows the Bluetooth icon; the passed icon is not used
		this.icon = android.R.drawable.stat_sys_data_bluetooth;
		this.title = title;
		this.description = description;
	}
	
	/* Default Constructor */
	public TrustedDeviceRow(){
	}	

}
