/*
 * Feeds post-code results to a list view. setItems copies a new result list into the adapter's own
 * list and notifies the view. getView binds each item's zip code and its joined address text to a
 * recycled row through a PostCodeViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.SearchPostCodeActivity;

import java.util.ArrayList;

public class PostCodeListAdapter extends BaseAdapter {
 private ArrayList<PostCodeItem> items = null;
 private LayoutInflater inflater = null;
 final SearchPostCodeActivity activity;

 public PostCodeListAdapter(SearchPostCodeActivity activity, Context context) {
  this.activity = activity;
  items = new ArrayList<PostCodeItem>();
  inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 }

 public void setItems(ArrayList<PostCodeItem> items) {
  // The caller's entries are copied rather than the list kept, so later changes to the caller's
  // list do not reach the adapter. Passing null just empties it.
  this.items.clear();
  if(items != null) {
   this.items.addAll(items);
  }
  notifyDataSetChanged();
 }

 @Override
 public int getCount() {
  return items.size();
 }

 @Override
 public Object getItem(int position) {
  return items.get(position);
 }

 @Override
 public long getItemId(int position) {
  return position;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {
  PostCodeItem item = (PostCodeItem)items.get(position);

  PostCodeViewHolder holder = null;
  // A null convertView means there is no row to recycle, so a row is inflated and its holder
  // stored as the row's tag. Otherwise the cached holder is read back and its views reused.
  if(convertView == null) {
   holder = new PostCodeViewHolder();
   convertView = inflater.inflate(R.layout.jusosearch_listitem, null);

   holder.zipCodeText = (TextView)convertView.findViewById(R.id.zipcode);
   holder.addressText = (TextView)convertView.findViewById(R.id.address);
   convertView.setTag(holder);

  } else {
   holder = (PostCodeViewHolder)convertView.getTag();
  }

  holder.zipCodeText.setText(item.getZipCode());
  // Address and option are joined by one space, so "Main St" and "12" display as "Main St 12", and
  // an empty option leaves a trailing space.
  holder.addressText.setText(String.format("%s %s", item.getAddress(), item.getOption()));
  
  return convertView;
 }
}
