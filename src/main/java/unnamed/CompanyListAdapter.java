package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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

/**
 * List adapter for company rows. Rows are reused, so most branches set both the shown and the
 * hidden state of their views. Each returned row is kept by weak reference so recycle() can
 * release it.
 */
public class CompanyListAdapter extends BaseAdapter
{
	private Context context = null;
	private ArrayList<CompanyInfo> companies = null;
	private List<WeakReference<View>> viewRefs = new ArrayList();
	private View.OnClickListener clickListener = null;
	private boolean selectionMode = false;
	private View[] highlightedViews = null;

	public Object getItem(int paramInt)
	{
		return getCompany(paramInt);
	}

	public CompanyListAdapter(Context paramContext, ArrayList<CompanyInfo> paramArrayList, boolean paramBoolean,
		View.OnClickListener paramOnClickListener)
	{
		this.context = paramContext;
		this.companies = paramArrayList;
		this.clickListener = paramOnClickListener;
		this.selectionMode = paramBoolean;
	}

	public void updateItems(ArrayList<CompanyInfo> paramArrayList, boolean paramBoolean)
	{
		this.companies = paramArrayList;
		this.selectionMode = paramBoolean;
		notifyDataSetChanged();
	}

	public int getCount()
	{
		int i = 0;

		if (this.companies != null)
			i = this.companies.size();

		return i;
	}

	/**
	 * Returns null when the list is null or the index is at or past its size.
	 */
	public CompanyInfo getCompany(int paramInt)
	{
		CompanyInfo localCompanyInfo = null;

		if (this.companies != null)
		{
			int i = this.companies.size();
			localCompanyInfo = null;
			if (paramInt < i)
				localCompanyInfo = (CompanyInfo)this.companies.get(paramInt);
		}
		return localCompanyInfo;
	}

	public long getItemId(int paramInt)
	{
		return 0L;
	}

	public void setSelectionMode(boolean paramBoolean)
	{
		this.selectionMode = paramBoolean;
		notifyDataSetChanged();
	}

	private void clearHighlight(View paramView, CachedImageView paramImageView)
	{
		paramImageView.clearColorFilter();
		View[] arrayOfView = { paramView.findViewById(2131493092), paramView.findViewById(2131493220),
			paramView.findViewById(2131493095) };
		for (View localView : arrayOfView)
		{
			if ((localView != null) && (localView.getBackground() != null))
				localView.getBackground().clearColorFilter();
		}
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		// Reuses the supplied row when given; otherwise inflates a new one without attaching it to
		// the parent.
		if (paramView == null)
			paramView = LayoutInflater.from(this.context).inflate(2130903098, null, false);

		CompanyInfo localCompanyInfo = getCompany(paramInt);

		if (localCompanyInfo != null)
		{
			CachedImageView localCachedImageView = (CachedImageView)paramView.findViewById(2131493221);
			TextView localTextView1 = (TextView)paramView.findViewById(2131493226);
			Button localButton = (Button)paramView.findViewById(2131493224);
			ImageView localImageView = (ImageView)paramView.findViewById(2131493223);
			View localView1 = paramView.findViewById(2131493217);
			LinearLayout localLinearLayout1 = (LinearLayout)paramView.findViewById(2131493227);
			TextView localTextView2 = (TextView)paramView.findViewById(2131493229);
			View localView2 = paramView.findViewById(2131493233);
			TextView localTextView3 = (TextView)paramView.findViewById(2131493228);
			TextView localTextView4 = (TextView)paramView.findViewById(2131493225);
			LinearLayout localLinearLayout2 = (LinearLayout)paramView.findViewById(2131493230);
			TextView localTextView5 = (TextView)paramView.findViewById(2131493232);
			TextView localTextView6 = (TextView)paramView.findViewById(2131493231);
			String str1 = localCompanyInfo.getCompanyName();
			String str2 = localCompanyInfo.getCompanyImgURL();
			RelativeLayout localRelativeLayout = (RelativeLayout)localCachedImageView.getParent();
			View localView4;

			// The image is requested at 255 x 161 dp converted to pixels. The overlay view is
			// hidden as soon as loading starts here, and again by the listener on success.
			if ((str2 != null) && (!str2.isEmpty()))
			{
				try
				{
					localCachedImageView.setOnImageLoadCompleteListener(new ImageLoadCompleteListener(this));

					localCachedImageView.loadImageSized(str2, ImageUtils.dpToPx(this.context.getApplicationContext(), 255.0F),
						ImageUtils.dpToPx(this.context.getApplicationContext(), 161.0F),
						2130838124, true);

					localView4 = paramView.findViewById(2131493220);

					if (localView4 != null)
						localView4.setVisibility(8);
				} catch (OutOfMemoryError localOutOfMemoryError)
				{
					// Running out of memory only skips the image; the rest of the row is still
					// bound.
					localOutOfMemoryError.printStackTrace();
				}
			}
			else
			{
				// Without an image URL, only type "02" gets a fixed fallback image.
				if ("02".equals(localCompanyInfo.getCompanyType()))
					localCachedImageView.setImageResource(2130837900);
			}
			localTextView1.setText(str1);
			// The button carries its row position so the shared click listener can tell rows
			// apart.
			localButton.setTag(Integer.valueOf(paramInt));
			CarrierInfo localCarrierInfo = CarrierInfo.getInstance();

			// Type 01, 02 and 12 share one label. Type 05 shows another label only when its
			// online/offline type is "02", and hides it otherwise.
			localTextView4.setVisibility(8);
			if (localCarrierInfo.isFunctionEnabled(this.context, "12"))
			{
				if (("01".equals(localCompanyInfo.getCompanyType())) || ("02".equals(localCompanyInfo.getCompanyType())) || ("12"
					.equals(localCompanyInfo.getCompanyType())))
				{
					localTextView4.setVisibility(0);
					localTextView4.setText(2131296965);
				}
				else
				{
					if ("05".equals(localCompanyInfo.getCompanyType()))
					{
						if ("02".equals(localCompanyInfo.getOnlineOfflineType()))
						{
							localTextView4.setVisibility(0);
							localTextView4.setText(2131297288);
						}
						else
						{
							localTextView4.setVisibility(8);
						}
					}
				}
			}
			clearHighlight(paramView, localCachedImageView);
			if ("02".equals(localCompanyInfo.getCompanyType()))
			{
				// In selection mode, type "02" rows are shown inactive: the button is disabled and
				// hidden, and the marker image and cover view are shown.
				localButton.setEnabled(!this.selectionMode);

				if (this.selectionMode)
				{
					localTextView1.setTextColor(this.context.getResources().getColor(2131165214));

					localImageView.setVisibility(0);
					localImageView.setEnabled(false);

					localButton.setVisibility(8);
					localView1.setVisibility(0);

					// Desaturate the logo and the item backgrounds
					ColorMatrix localColorMatrix = new ColorMatrix();
					// A saturation of 0.5 keeps half the colour intensity; 0 would be greyscale
					// and 1 unchanged.
					localColorMatrix.setSaturation(0.5F);
					ColorMatrixColorFilter localColorMatrixColorFilter = new ColorMatrixColorFilter(localColorMatrix);
					localCachedImageView.setColorFilter(localColorMatrixColorFilter);

					// The array is shared by all rows and refilled on every bind; it is only used
					// in the loop below.
					if (this.highlightedViews == null)
						this.highlightedViews = new View[3];

					this.highlightedViews[0] = paramView.findViewById(2131493092);
					this.highlightedViews[1] = paramView.findViewById(2131493220);
					this.highlightedViews[2] = paramView.findViewById(2131493095);

					View[] arrayOfView = this.highlightedViews;
					int k = arrayOfView.length;

					for (int m = 0; m<k; m++)
					{
						View localView5 = arrayOfView[m];

						// Views missing from this layout, or without a background, are skipped.
						if ((localView5 == null) || (localView5.getBackground() == null))
							continue;

						localView5.getBackground().mutate().setColorFilter(localColorMatrixColorFilter);
					}
				} else
				{
					localImageView.setVisibility(8);
					localButton.setVisibility(0);
					localView1.setVisibility(8);
				}
			} else
			{
				// All other types always get an enabled, visible button, which undoes
				// selection-mode state left on a reused row.
				localButton.setEnabled(true);
				localImageView.setVisibility(8);
				localButton.setVisibility(0);
				localView1.setVisibility(8);
				if ("03".equals(localCompanyInfo.getCompanyType()))
				{
					localButton.setTextColor(Color.parseColor("#5c000c"));
					localButton.setBackgroundResource(2130837606);
				}
			}
			// Type "03" has two layouts. Link mode shows the second text group; otherwise the
			// registration flag decides the button.
			if ("03".equals(localCompanyInfo.getCompanyType()))
			{
				if (DeviceUtil.isPaypalLinkMode(this.context))
				{
					localButton.setText(2131296484);
					localLinearLayout1.setVisibility(8);
					localLinearLayout2.setVisibility(0);
					localView2.setVisibility(8);
					// -16777216 is 0xFF000000, opaque black.
					localTextView1.setTextColor(-16777216);
					localTextView2.setVisibility(8);
					localTextView3.setVisibility(8);
					localTextView5.setVisibility(0);
					localTextView6.setVisibility(0);
					localTextView6.setTextColor(this.context.getResources().getColor(2131165216));
					localTextView5.setTextColor(Color.parseColor("#4ba1dc"));
					// 8 is Paint.UNDERLINE_TEXT_FLAG. This call replaces all paint flags rather
					// than adding one.
					localTextView5.setPaintFlags(8);
					localTextView5.setOnClickListener(this.clickListener);
				}
				else
				{
					String str3 = localCompanyInfo.getCompanyRegFlag();

					// With the flag "Y" (in any case) and the named package installed, the button
					// is replaced by a disabled marker image.
					if ((str3 != null) && ("Y".equalsIgnoreCase(str3)))
					{
						if (PackageUtils.isPackageInstalled(this.context, "com.paypal.android.p2pmobile"))
						{
							localImageView.setVisibility(0);
							localImageView.setEnabled(false);
							localImageView.setBackgroundResource(2130838012);
							localButton.setVisibility(8);
						}
						else
						{
							localButton.setText(2131296512);
							localLinearLayout1.setVisibility(0);
							localLinearLayout2.setVisibility(8);
							localView2.setVisibility(8);
						}
					} else
					{
						localButton.setText(2131296484);
						localLinearLayout1.setVisibility(0);
						localLinearLayout2.setVisibility(8);
						localView2.setVisibility(8);
					}
					localTextView1.setTextColor(-16777216);
					localTextView5.setVisibility(8);
					localTextView6.setVisibility(8);
					localTextView2.setVisibility(0);
					localTextView3.setVisibility(0);
					localTextView3.setTextColor(this.context.getResources().getColor(2131165216));
					localTextView2.setTextColor(Color.parseColor("#4ba1dc"));
					localTextView2.setPaintFlags(8);
					localTextView2.setOnClickListener(this.clickListener);
				}
			}
			else
			{
				localTextView1.setTextColor(this.context.getResources().getColor(2131165194));
				localTextView5.setVisibility(8);
				localTextView6.setVisibility(8);
				localTextView2.setVisibility(8);
				localTextView3.setVisibility(8);
				localView2.setVisibility(0);
			}

			if (this.clickListener != null)
				localButton.setOnClickListener(this.clickListener);

			// The company name is also used as the row's accessibility description.
			paramView.setContentDescription(str1);
		}

		this.viewRefs.add(new WeakReference(paramView));

		return paramView;
	}

	/**
	 * Call last: this clears the caller's list in place and nulls the reference list that getView
	 * adds to.
	 */
	public void recycle()
	{
		if (this.companies != null)
		{
			this.companies.clear();
			this.companies = null;
		}

		Iterator localIterator = this.viewRefs.iterator();

		while (localIterator.hasNext())
		{
			WeakReference localWeakReference = (WeakReference)localIterator.next();

			// Entries whose row was already collected pass null to ViewRecycler.
			if (localWeakReference != null)
				ViewRecycler.recycle((View)localWeakReference.get());
		}

		this.viewRefs.clear();
		this.viewRefs = null;
	}
}
