/*
 * Feeds a list view with CompanyInfo rows. It inflates one row layout and restyles it according to
 * company type, selection mode, carrier function flags and PayPal state. updateItems swaps the
 * list and the selection mode together, and recycle can release every row handed out, because each
 * one is kept by weak reference. Rows are reused, so getView clears colour filters before binding.
 * Two view types keep the type "03" rows, whose button is restyled, apart from the others. The
 * shared click listener goes on row buttons and link texts.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompanyListAdapter extends BaseAdapter
{
	private Context context = null;
	private ArrayList<CompanyInfo> companies = null;
	/**
	 * Weak references to each view returned by getView, so recycle can reach them without keeping
	 * them alive. A reused row is added again every time it is returned, so duplicates build up
	 * until recycle.
	 */
	private List<WeakReference<View>> viewRefs = new ArrayList();
	private View.OnClickListener clickListener = null;
	private boolean selectionMode = false;
	/**
	 * A three-slot array reused between calls that holds the views whose backgrounds are
	 * desaturated for the current "02" row, overwritten on each such row.
	 */
	private View[] highlightedViews = null;

	public Object getItem(int position)
	{
		return getCompany(position);
	}

	public CompanyListAdapter(Context context, ArrayList<CompanyInfo> companies, boolean selectionMode,
		View.OnClickListener clickListener)
	{
		this.context = context;
		this.companies = companies;
		this.clickListener = clickListener;
		this.selectionMode = selectionMode;
	}

	public void updateItems(ArrayList<CompanyInfo> companies, boolean selectionMode)
	{
		this.companies = companies;
		this.selectionMode = selectionMode;
		notifyDataSetChanged();
	}

	public int getCount()
	{
		int count = 0;

		if (this.companies != null)
			count = this.companies.size();

		return count;
	}

	/**
	 * Returns null when the list is null or the position is at or past its size, for example
	 * position 3 of a 3-item list.
	 */
	public CompanyInfo getCompany(int position)
	{
		CompanyInfo company = null;

		if (this.companies != null)
		{
			int size = this.companies.size();
			if (position < size)
				company = this.companies.get(position);
		}
		return company;
	}

	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	public int getViewTypeCount()
	{
		return 2;
	}

	/**
	 * Type "03" rows restyle their button, so a row is reused only for a company on the same side
	 * of "03".
	 */
	public int getItemViewType(int position)
	{
		CompanyInfo company = getCompany(position);

		return ((company != null) && ("03".equals(company.getCompanyType()))) ? 1 : 0;
	}

	public void setSelectionMode(boolean selectionMode)
	{
		this.selectionMode = selectionMode;
		notifyDataSetChanged();
	}

	private void clearHighlight(View row, CachedImageView logoView)
	{
		// Removes the desaturation that an earlier "02" selection-mode binding may have left on a
		// reused row, from the same three views that getView tints.
		logoView.clearColorFilter();
		View[] views = { row.findViewById(2131493092), row.findViewById(2131493220),
			row.findViewById(2131493095) };
		for (View view : views)
		{
			if ((view != null) && (view.getBackground() != null))
				view.getBackground().clearColorFilter();
		}
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused as it is, so every state it may carry has to be set again
		// below.
		if (convertView == null)
			convertView = LayoutInflater.from(this.context).inflate(2130903098, null, false);

		CompanyInfo company = getCompany(position);

		// A null company returns the row unbound, and it is still tracked in viewRefs.
		if (company != null)
		{
			CachedImageView logoView = (CachedImageView)convertView.findViewById(2131493221);
			TextView nameText = (TextView)convertView.findViewById(2131493226);
			Button button = (Button)convertView.findViewById(2131493224);
			ImageView markerImage = (ImageView)convertView.findViewById(2131493223);
			View coverView = convertView.findViewById(2131493217);
			LinearLayout firstTextGroup = (LinearLayout)convertView.findViewById(2131493227);
			TextView firstLinkText = (TextView)convertView.findViewById(2131493229);
			View nonPaypalView = convertView.findViewById(2131493233);
			TextView firstInfoText = (TextView)convertView.findViewById(2131493228);
			TextView typeLabel = (TextView)convertView.findViewById(2131493225);
			LinearLayout secondTextGroup = (LinearLayout)convertView.findViewById(2131493230);
			TextView secondLinkText = (TextView)convertView.findViewById(2131493232);
			TextView secondInfoText = (TextView)convertView.findViewById(2131493231);
			String companyName = company.getCompanyName();
			String imageUrl = company.getCompanyImgURL();
			RelativeLayout logoFrame = (RelativeLayout)logoView.getParent();
			View overlay;

			// With an image URL, the logo loads at 255x161 dp converted to pixels, and the overlay
			// is hidden at once. An OutOfMemoryError is printed and the row is still bound.
			if ((imageUrl != null) && (!imageUrl.isEmpty()))
			{
				try
				{
					logoView.setOnImageLoadCompleteListener(new ImageLoadCompleteListener(this));

					logoView.loadImageSized(imageUrl, ImageUtils.dpToPx(this.context.getApplicationContext(), 255.0F),
						ImageUtils.dpToPx(this.context.getApplicationContext(), 161.0F),
						2130838124, true);

					overlay = convertView.findViewById(2131493220);

					if (overlay != null)
						overlay.setVisibility(View.GONE);
				} catch (OutOfMemoryError e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// Without a URL only type "02" gets a fixed logo, and other types keep whatever
				// image the reused view already showed.
				if ("02".equals(company.getCompanyType()))
					logoView.setImageResource(2130837900);
			}
			nameText.setText(companyName);
			button.setTag(Integer.valueOf(position));
			CarrierInfo carrierInfo = CarrierInfo.getInstance();

			typeLabel.setVisibility(View.GONE);
			// The label shows only when carrier function "12" is enabled. Types "01", "02" and
			// "12" get one text, and type "05" gets another only when its online/offline type is
			// "02".
			if (carrierInfo.isFunctionEnabled(this.context, "12"))
			{
				if (("01".equals(company.getCompanyType())) || ("02".equals(company.getCompanyType())) || ("12"
					.equals(company.getCompanyType())))
				{
					typeLabel.setVisibility(View.VISIBLE);
					typeLabel.setText(2131296965);
				}
				else
				{
					if ("05".equals(company.getCompanyType()))
					{
						if ("02".equals(company.getOnlineOfflineType()))
						{
							typeLabel.setVisibility(View.VISIBLE);
							typeLabel.setText(2131297288);
						}
						else
						{
							typeLabel.setVisibility(View.GONE);
						}
					}
				}
			}
			clearHighlight(convertView, logoView);
			if ("02".equals(company.getCompanyType()))
			{
				// In selection mode, a type "02" row has its button disabled and hidden and shows
				// the marker and cover instead. Outside selection mode the button is visible and
				// enabled.
				button.setEnabled(!this.selectionMode);

				if (this.selectionMode)
				{
					nameText.setTextColor(this.context.getResources().getColor(2131165214));

					markerImage.setVisibility(View.VISIBLE);
					markerImage.setEnabled(false);

					button.setVisibility(View.GONE);
					coverView.setVisibility(View.VISIBLE);

					// Desaturate the logo and the item backgrounds
					ColorMatrix colorMatrix = new ColorMatrix();
					// Saturation 0.5 keeps half the colour. mutate gives each background its own
					// drawable state, so rows that share that drawable are not tinted too.
					colorMatrix.setSaturation(0.5F);
					ColorMatrixColorFilter desaturateFilter = new ColorMatrixColorFilter(colorMatrix);
					logoView.setColorFilter(desaturateFilter);

					if (this.highlightedViews == null)
						this.highlightedViews = new View[3];

					this.highlightedViews[0] = convertView.findViewById(2131493092);
					this.highlightedViews[1] = convertView.findViewById(2131493220);
					this.highlightedViews[2] = convertView.findViewById(2131493095);

					View[] views = this.highlightedViews;
					int count = views.length;

					for (int i = 0; i<count; i++)
					{
						View view = views[i];

						if ((view == null) || (view.getBackground() == null))
							continue;

						view.getBackground().mutate().setColorFilter(desaturateFilter);
					}
				} else
				{
					markerImage.setVisibility(View.GONE);
					button.setVisibility(View.VISIBLE);
					coverView.setVisibility(View.GONE);
				}
			} else
			{
				button.setEnabled(true);
				markerImage.setVisibility(View.GONE);
				button.setVisibility(View.VISIBLE);
				coverView.setVisibility(View.GONE);
				// Only type "03" gets a custom text colour and background, which is why it has its
				// own view type.
				if ("03".equals(company.getCompanyType()))
				{
					button.setTextColor(Color.parseColor("#5c000c"));
					button.setBackgroundResource(2130837606);
				}
			}
			if ("03".equals(company.getCompanyType()))
			{
				// In PayPal link mode the second text group is used. Otherwise the first group is
				// used, and with flag "Y" an installed PayPal package replaces the button with a
				// marker.
				if (DeviceUtil.isPaypalLinkMode(this.context))
				{
					button.setText(2131296484);
					firstTextGroup.setVisibility(View.GONE);
					secondTextGroup.setVisibility(View.VISIBLE);
					nonPaypalView.setVisibility(View.GONE);
					nameText.setTextColor(Color.BLACK);
					firstLinkText.setVisibility(View.GONE);
					firstInfoText.setVisibility(View.GONE);
					secondLinkText.setVisibility(View.VISIBLE);
					secondInfoText.setVisibility(View.VISIBLE);
					secondInfoText.setTextColor(this.context.getResources().getColor(2131165216));
					secondLinkText.setTextColor(Color.parseColor("#4ba1dc"));
					// This call replaces all paint flags rather than adding one.
					secondLinkText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
					secondLinkText.setOnClickListener(this.clickListener);
				}
				else
				{
					String regFlag = company.getCompanyRegFlag();

					if ((regFlag != null) && ("Y".equalsIgnoreCase(regFlag)))
					{
						if (PackageUtils.isPackageInstalled(this.context, "com.paypal.android.p2pmobile"))
						{
							markerImage.setVisibility(View.VISIBLE);
							markerImage.setEnabled(false);
							markerImage.setBackgroundResource(2130838012);
							button.setVisibility(View.GONE);
						}
						else
						{
							button.setText(2131296512);
							firstTextGroup.setVisibility(View.VISIBLE);
							secondTextGroup.setVisibility(View.GONE);
							nonPaypalView.setVisibility(View.GONE);
						}
					} else
					{
						button.setText(2131296484);
						firstTextGroup.setVisibility(View.VISIBLE);
						secondTextGroup.setVisibility(View.GONE);
						nonPaypalView.setVisibility(View.GONE);
					}
					nameText.setTextColor(Color.BLACK);
					secondLinkText.setVisibility(View.GONE);
					secondInfoText.setVisibility(View.GONE);
					firstLinkText.setVisibility(View.VISIBLE);
					firstInfoText.setVisibility(View.VISIBLE);
					firstInfoText.setTextColor(this.context.getResources().getColor(2131165216));
					firstLinkText.setTextColor(Color.parseColor("#4ba1dc"));
					firstLinkText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
					firstLinkText.setOnClickListener(this.clickListener);
				}
			}
			else
			{
				// All other types hide both link and info texts and show the non-PayPal view.
				nameText.setTextColor(this.context.getResources().getColor(2131165194));
				secondLinkText.setVisibility(View.GONE);
				secondInfoText.setVisibility(View.GONE);
				firstLinkText.setVisibility(View.GONE);
				firstInfoText.setVisibility(View.GONE);
				nonPaypalView.setVisibility(View.VISIBLE);
			}

			if (this.clickListener != null)
				button.setOnClickListener(this.clickListener);

			convertView.setContentDescription(companyName);
		}

		this.viewRefs.add(new WeakReference(convertView));

		return convertView;
	}

	/**
	 * Clears the caller's own list, since it is held by reference and not copied, then recycles
	 * each still-tracked view. A collected view reaches ViewRecycler.recycle as null. Afterwards
	 * viewRefs is null, so getView must not run again.
	 */
	public void recycle()
	{
		if (this.companies != null)
		{
			this.companies.clear();
			this.companies = null;
		}

		Iterator iterator = this.viewRefs.iterator();

		while (iterator.hasNext())
		{
			WeakReference viewRef = (WeakReference)iterator.next();

			if (viewRef != null)
				ViewRecycler.recycle((View)viewRef.get());
		}

		this.viewRefs.clear();
		this.viewRefs = null;
	}
}
