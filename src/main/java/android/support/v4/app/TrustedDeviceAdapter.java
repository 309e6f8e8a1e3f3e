package android.support.v4.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmedex.dynamicpin.R;

/* This adapter handles displaying the 
 * items in the ListView for the trusted devices screen */
public final class TrustedDeviceAdapter extends ArrayAdapter<TrustedDeviceRow> {

	private TrustedDevicesActivity context;
	private int itemLayout = R.layout.trusted_item_row;
	private  TrustedDeviceRow[] items = null;
	
	public TrustedDeviceAdapter(TrustedDevicesActivity c, int textViewResourceId, TrustedDeviceRow[] items) {
		// textViewResourceId is not used; every row uses trusted_item_row.
		super(c, R.layout.trusted_item_row, items);
		this.context = c;
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Standard ViewHolder design pattern to make list scrolling faster
		View v = convertView;
		ViewHolder holder = null;
		
		// Only newly inflated rows look up their child views. Recycled rows reuse the holder
		// stored in the tag.
		if(v == null)
		{
			LayoutInflater inflater = context.getLayoutInflater();
			v = inflater.inflate(itemLayout, parent, false);
			
			holder = new ViewHolder();
			holder.icon        = (ImageView)v.findViewById(R.id.imgIcon);
			holder.title       = (TextView)v.findViewById(R.id.txtTitle);
			holder.descriptionView = (TextView)v.findViewById(R.id.txtDesc);
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}
		
		// Rows are read from the array kept here, so it has to stay in step with the adapter's own
		// items.
		TrustedDeviceRow ent = items[position];
		holder.title.setText(ent.title);
		holder.descriptionView.setText(ent.description);
		holder.icon.setImageResource(ent.icon);
		
		return v;
	}
	
	/* The holder just stores all the elements of a row so if
	 * findViewByID needs to be called it only needs to be done
	 * once per row rather than each time getView is called */
	static final class ViewHolder {
		ImageView icon;
		TextView title;
		TextView descriptionView;
	}
	
}
