/*
 * Shows a block of HTML in a web view. Every other section of its layout starts hidden, including
 * the title, barcode, buttons, switches and promotion banner. onCreateView inflates the layout,
 * hides those parts and sets up the web view: JavaScript and file access off, a fixed background,
 * text zoom pinned at 100, and long presses consumed. loadHtml must run only after onCreateView,
 * because it renders into the web view found there. It keeps the HTML it is given and loads it
 * with no base URL.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.common.customview.PromotionView;
import com.sec.android.wallet.v25.common.customview.SlideSwitch;

public class  HtmlContentFragment extends BaseFragment {
	
    /**
     * Protected, so subclasses can find further views inside the inflated layout.
     */
    protected View rootView;

    private View titleLayout;

    private ViewGroup barcodeLayout;

    private ViewGroup detailsLayout;

    private ViewGroup termsLayout;

    private ViewGroup extraLayout;

    private CachedImageView logoImageView;

    private CustomFontTextView titleTextView;

    private CustomFontTextView subtitleTextView;

    private CustomFontButton actionButton;

    private Button plainButton;

    private CustomFontTextView footerTextView;

    private SlideSwitch toggleSwitch;
    
    private SlideSwitch notifySwitch;

    private WebView htmlWebView;

    private PromotionView promotionView;

    /**
     * Holds the last HTML passed to loadHtml, and stays null until loadHtml is first called.
     */
    private String htmlContent;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.cpgdebugcouponhtmllayout,container, false);

        // Nothing in this class makes these hidden sections visible again, so a caller or subclass
        // must change their visibility to use them.
        titleLayout = rootView.findViewById(R.id.cpg_coupon_debug_title);
        titleLayout.setVisibility(View.GONE);

        barcodeLayout = (ViewGroup) rootView.findViewById(R.id.cpg_coupon_debug_barcode);
        barcodeLayout.setVisibility(View.GONE);

        detailsLayout = (ViewGroup) rootView.findViewById(R.id.cpg_coupon_debug_details);
        detailsLayout.setVisibility(View.GONE);

        termsLayout = (ViewGroup) rootView.findViewById(R.id.cpg_coupon_debug_terms);
        termsLayout.setVisibility(View.GONE);

        extraLayout = (ViewGroup) rootView.findViewById(R.id.cpg_coupon_debug_extra_action);
        extraLayout.setVisibility(View.GONE);

        logoImageView = (CachedImageView) rootView.findViewById(R.id.cpg_coupon_debug_logo);
        logoImageView.setVisibility(View.GONE);

        titleTextView = (CustomFontTextView) rootView.findViewById(R.id.cpg_coupon_debug_title_text);
        titleTextView.setVisibility(View.GONE);

        subtitleTextView = (CustomFontTextView) rootView.findViewById(R.id.cpg_coupon_debug_title_subtext);
        subtitleTextView.setVisibility(View.GONE);

        actionButton = (CustomFontButton) rootView.findViewById(R.id.cpg_coupon_debug_extra_action_button);
        actionButton.setVisibility(View.GONE);

        plainButton = (Button) rootView.findViewById(R.id.cpg_coupon_debug_plain_button);
        plainButton.setVisibility(View.GONE);

        footerTextView = (CustomFontTextView) rootView.findViewById(R.id.cpg_coupon_debug_footer_text);
        footerTextView.setVisibility(View.GONE);

        toggleSwitch = (SlideSwitch) rootView.findViewById(R.id.cpg_coupon_debug_action_toggle);
        toggleSwitch.setVisibility(View.GONE);
        
        notifySwitch = (SlideSwitch) rootView.findViewById(R.id.cpg_coupon_debug_notify_action_toggle);
        notifySwitch.setVisibility(View.GONE);

        htmlWebView = (WebView) rootView.findViewById(R.id.cpg_coupon_debug_webview);
        final WebSettings settings = htmlWebView.getSettings();
        // With JavaScript off, scripts in the loaded HTML do not run. With file access off, the
        // page cannot read local files through file URLs.
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(false);
        // LAYER_TYPE_NONE draws the web view directly, without an offscreen layer.
        htmlWebView.setLayerType(WebView.LAYER_TYPE_NONE, null);
        // A fixed light grey, RGB 242, 239, 237, shows wherever the HTML paints no background of
        // its own.
        htmlWebView.setBackgroundColor(Color.rgb(0xf2, 0xef, 0xed));
        htmlWebView.setHapticFeedbackEnabled(false);
        // Pins page text at 100 percent zoom, its unscaled size.
        htmlWebView.getSettings().setTextZoom(100);

        // BlockLongClickListener returns true, so long presses are consumed before the web view
        // handles them.
        htmlWebView.setOnLongClickListener(new BlockLongClickListener(this));
        promotionView = (PromotionView) rootView.findViewById(R.id.cpg_coupon_debug_ad_banner);
        promotionView.setVisibility(View.GONE);

        return rootView;
    }

    /**
     * Requires onCreateView to have run, otherwise htmlWebView is null. With a null base URL,
     * relative links and image paths in the HTML have nothing to resolve against.
     */
    public void loadHtml(String html) {
        this.htmlContent = html;
        // The encoding is given explicitly, so non-ASCII text is decoded as UTF-8.
        htmlWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

}
