/*
 * Shows the view's tooltip popup anchored at the view when clicked, and does nothing while no
 * popup exists.
 */
package unnamed;

import android.view.View;

class GradientTextClickListener implements View.OnClickListener
{
	final GradientTextView view;

	GradientTextClickListener(GradientTextView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v)
	{
		if (view.popup != null)
			view.popup.showAt(view);
	}
}
