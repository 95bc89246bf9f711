/*
 * Builds a ticket's content as absolutely positioned child views of one RelativeLayout, then fills
 * them with theme data. setTicket stores the skin template and either builds the views at once
 * through initProgressDialog or, when no layout exists yet, sets needsRebind so onResume builds
 * them later. Building calls createView for each skin item, which sizes and places a view by
 * scaling the item's reference-width coordinates with dpToPx. restartIntro2 then finds each view
 * by tag and hands it to bindView together with the matching component of the Ticket set by
 * setTheme. Static tables map style names in the data to typefaces, font sizes and gravities.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TicketContentFragment extends BaseFragment {
    /**
     * Used as a set: keys listed here get ImageStyle.NONE, which means no resizing, no placeholder
     * and no overlay.
     */
    private static HashMap<String, Void> imageKeys = new HashMap();
    private static HashMap<String, Typeface> typefaces;
    private static HashMap<String, Integer> gravities;
    private static HashMap<String, Double> fontSizes;
    /**
     * Design width the skin coordinates are expressed in; dpToPx scales by the screen width minus
     * the padding, divided by this value.
     */
    protected static double referenceWidth = 342.0d;
    /**
     * Multiplied by display density in dpToPx and subtracted from the screen width before scaling.
     */
    protected static float horizontalPadding = 16.0f;
    /**
     * Colour handed to every GradientTextView; taken from the skin background, then passed through
     * the theme's resolveBackgroundColor in setTheme.
     */
    protected int gradientColor;
    protected RelativeLayout contentLayout;
    /**
     * Every button created by createView, kept so setDisabled and restartIntro2 can reach them;
     * cleared whenever the views are rebuilt.
     */
    protected ArrayList<CustomFontButton> buttons = new ArrayList();
    protected boolean disabled = false;
    /**
     * Set when setTicket runs before onCreateView; while true, restartIntro2 does nothing and
     * onResume rebuilds instead.
     */
    protected boolean needsRebind = false;
    /**
     * Default text colour for the views; replaced by the skin foreground or by a colour picked
     * from background luminance.
     */
    protected int textColor = -1;
    protected Ticket ticketTheme;
    protected SkinTemplate ticket;

    static {
        imageKeys.put("MAIN_IMAGE", null);
        imageKeys.put("ICON_A", null);
        imageKeys.put("ICON_B", null);
        imageKeys.put("LINE", null);
        imageKeys.put("ABSTRACT_ICON", null);
        imageKeys.put("TITLE_ICON", null);
        imageKeys.put("ABSTRACT_AREA_BG", null);
        imageKeys.put("BACKGROUND", null);
        imageKeys.put("FOREGROUND", null);
        // Weight names map to typefaces that are loaded once for the whole class.
        typefaces = new HashMap();
        typefaces.put("Light", GradientTextView.loadTypeface("Roboto-Light.ttf", true));
        typefaces.put("Normal", GradientTextView.loadTypeface("Roboto-Regular.ttf", true));
        typefaces.put("Bold", GradientTextView.loadTypeface("Roboto-Medium.ttf", true));
        // Sizes are in the same reference-width units as item geometry, so getFontSize converts
        // them with dpToPx.
        fontSizes = new HashMap();
        fontSizes.put("ExtraSmall", Double.valueOf(12.0d));
        fontSizes.put("Smaller", Double.valueOf(16.0d));
        fontSizes.put("Small", Double.valueOf(20.0d));
        fontSizes.put("Normal", Double.valueOf(25.0d));
        fontSizes.put("Large", Double.valueOf(30.0d));
        fontSizes.put("Larger", Double.valueOf(33.0d));
        fontSizes.put("ExtraLarge", Double.valueOf(38.0d));
        // "Center" and "Middle" both give horizontal centring.
        gravities = new HashMap();
        gravities.put("Left", Integer.valueOf(Gravity.LEFT));
        gravities.put("Center", Integer.valueOf(Gravity.CENTER_HORIZONTAL));
        gravities.put("Middle", Integer.valueOf(Gravity.CENTER_HORIZONTAL));
        gravities.put("Right", Integer.valueOf(Gravity.RIGHT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout starts empty; children are only added when initProgressDialog runs with a
        // ticket.
        this.contentLayout = new RelativeLayout(WalletApplication.getInstance());
        this.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this.contentLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A ticket set before the layout existed still needs its views built; otherwise the
        // existing views are refreshed with the current theme.
        if (this.needsRebind) {
            initProgressDialog();
        } else {
            restartIntro2();
        }
    }

    @Override
    public void onDestroyView() {
        // Children are recycled and references dropped so the template and theme are not held past
        // the view's life; buttons becomes null, which setDisabled checks for.
        ViewRecycler.recycle(this.contentLayout);
        this.contentLayout = null;
        this.ticket = null;
        this.ticketTheme = null;
        this.buttons.clear();
        this.buttons = null;
        super.onDestroyView();
    }

    /**
     * Stores the skin template, takes its foreground as text colour when it has one and its
     * background as gradient colour, then builds the views now or defers to onResume.
     */
    public void setTicket(SkinTemplate item) {
        this.ticket = item;
        if (this.ticket != null) {
            if (this.ticket.hasForeground()) {
                this.textColor = this.ticket.getForegroundColor();
            }
            this.gradientColor = this.ticket.getBackgroundColor();
        }
        if (this.contentLayout != null) {
            initProgressDialog();
        } else {
            this.needsRebind = true;
        }
    }

    /**
     * Stores the theme and picks text and gradient colours from it; item must not be null, because
     * the theme is read on every path.
     */
    public void setTheme(Ticket item) {
        this.ticketTheme = item;
        if (this.ticket == null) {
            // Without a skin, a background with luminance above 0.5 gets the first fixed opaque
            // colour and a darker one gets the second; the theme background also becomes the
            // gradient colour.
            this.textColor = ImageUtils.colorLuminance(this.ticketTheme.getBackgroundColor()) > 0.5d ? 0xFF000000 | 4605510 : 0xFF000000 | 16777215;
            this.gradientColor = this.ticketTheme.getBackgroundColor();
        } else if (!this.ticket.hasForeground()) {
            this.textColor = ImageUtils.colorLuminance(this.ticketTheme.resolveBackgroundColor(this.ticket.getBackgroundColor())) > 0.5d ? 0xFF000000 | 4605510 : 0xFF000000 | 16777215;
        }
        // Runs on both branches, so a gradient colour that came from setTicket is also passed
        // through the theme.
        this.gradientColor = this.ticketTheme.resolveBackgroundColor(this.gradientColor);
        restartIntro2();
    }

    /**
     * Buttons are enabled only when the theme reports valid and the fragment is not disabled;
     * without a theme only the flag is stored, and bindView applies it later.
     */
    public void setDisabled(boolean state) {
        this.disabled = state;
        if (this.buttons != null && this.ticketTheme != null) {
            Iterator buttonIterator = this.buttons.iterator();
            while (buttonIterator.hasNext()) {
                ((CustomFontButton) buttonIterator.next()).setEnabled(this.ticketTheme.isValid() && !this.disabled);
            }
        }
    }

    /**
     * Converts reference-width units to pixels by the ratio of usable screen width to
     * referenceWidth. For example, a 1080 pixel wide screen at density 3 gives 1080 - 48 = 1032
     * usable pixels, so 171 units become 516 pixels and 342 units the full 1032.
     */
    protected static float dpToPx(double res) {
        return (float) ((res / referenceWidth) * ((double) (((float) Resources.getSystem().getDisplayMetrics().widthPixels) - (Resources.getSystem().getDisplayMetrics().density * horizontalPadding))));
    }

    /**
     * Rebuilds every child view from the skin template, then binds theme data through
     * restartIntro2; does nothing until both the layout and the ticket exist.
     */
    private void initProgressDialog() {
        if (this.contentLayout != null && this.ticket != null) {
            View v;
            // Old children and their buttons are discarded first, so repeated calls do not stack
            // duplicate views.
            if (this.contentLayout.getChildCount() > 0) {
                ViewRecycler.recycle(this.contentLayout);
                this.buttons.clear();
            }
            // A light text colour selects the blue button background in createView, a dark one the
            // white background.
            boolean light = ImageUtils.colorLuminance(this.textColor) > 0.5d;
            Iterator<Map.Entry<String, SkinItem>> items = this.ticket.getItemEntries();
            if (items != null) {
                while (items.hasNext()) {
                    Map.Entry<String, SkinItem> item = (Map.Entry) items.next();
                    v = createView(item.getValue(), light);
                    if (v != null) {
                        // Tagging lets restartIntro2 find the view later with findViewWithTag.
                        v.setTag(item.getKey());
                    }
                }
            }
            // Clearing the flag before restartIntro2 is required, since that method skips binding
            // while the flag is set.
            this.needsRebind = false;
            restartIntro2();
        }
    }

    /**
     * Creates, sizes and adds one view for a skin item and returns it, or returns null for
     * geofence items and for items whose scaled width or height is not positive. Only layout and
     * styling are set here; text and image content come later from bindView.
     */
    protected View createView(SkinItem item, boolean light) {
        View v = null;
        int width = (int) dpToPx(item.getWidth());
        int height = (int) dpToPx(item.getHeight());
        boolean showOverlay = false;
        RelativeLayout.LayoutParams layout;
        // Left and top are scaled only for items that will get a view; they become margins inside
        // the RelativeLayout.
        if (width > 0 && height > 0) {
            int left = (int) dpToPx(item.getLeft());
            int top = (int) dpToPx(item.getTop());
            switch (item.getItemType()) {
                case button:
                    CustomFontButton button = new CustomFontButton(WalletApplication.getInstance());
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                    button.setGravity(Gravity.CENTER);
                    button.setBackgroundResource(light ? R.drawable.selector_btn_blue_ripple : R.drawable.selector_btn_white_ripple);
                    // The button stays in the list even before it has an action; restartIntro2
                    // hides it until bindView gives it a ButtonItem2 tag.
                    this.buttons.add(button);
                    v = button;
                    break;
                case datetime:
                    GradientTextView dateTime = new GradientTextView(WalletApplication.getInstance());
                    dateTime.setBackgroundResource(17170445);
                    dateTime.setGradientColor(this.gradientColor);
                    DateTimeItem dateTimeItem = (DateTimeItem) item;
                    // Passing true applies defaults for any style value the skin leaves out.
                    applyTextStyle(dateTime, dateTimeItem.getWeight(), dateTimeItem.getSize(), dateTimeItem.getAlign(), dateTimeItem.getColor(), true);
                    if (dateTimeItem.getLineCount() == 1) {
                        dateTime.setSingleLine();
                    } else {
                        dateTime.setMaxLines(dateTimeItem.getLineCount());
                    }
                    dateTime.setIncludeFontPadding(false);
                    dateTime.setCompoundDrawablePadding(0);
                    dateTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // Height grows by a fifth to make room for the glyphs, since font padding is
                    // turned off: 100 pixels become 120.
                    height += height / 5;
                    v = dateTime;
                    break;
                case geofence:
                    break;
                case image:
                    CachedImageView imageView = new CachedImageView(WalletApplication.getInstance());
                    ImageItem imageItem = (ImageItem) item;
                    loadImage(imageView, item.getId(), imageItem.getType(), imageItem.getValue(), width, height);
                    v = imageView;
                    // Only NORMAL and SPORTS_ICON images get an overlay view.
                    showOverlay = (ImageStyle.NONE.equals(imageStyleFor(item.getId())) || ImageStyle.SMALL.equals(imageStyleFor(item.getId()))) ? false : true;
                    break;
                case text:
                    GradientTextView text = new GradientTextView(WalletApplication.getInstance());
                    text.setBackgroundResource(17170445);
                    text.setGradientColor(this.gradientColor);
                    TextItem textItem = (TextItem) item;
                    applyTextStyle(text, textItem.getWeight(), textItem.getSize(), textItem.getAlign(), textItem.getColor(), true);
                    if (textItem.getLineCount() == 1) {
                        text.setSingleLine();
                    } else {
                        text.setMaxLines(textItem.getLineCount());
                    }
                    text.setIncludeFontPadding(false);
                    text.setCompoundDrawablePadding(0);
                    text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // The extra room is a fifth of one line's height: 100 pixels over 2 lines
                    // gives 100 / 2 / 5 = 10, so the box becomes 110 pixels.
                    height = height / textItem.getLineCount() / 5 + height;
                    v = text;
                    break;
                case icon:
                    CachedImageView icon = new CachedImageView(WalletApplication.getInstance());
                    IconItem iconItem = (IconItem) item;
                    loadImage(icon, item.getId(), iconItem.getType(), iconItem.getValue(), width, height);
                    v = icon;
                    showOverlay = (ImageStyle.NONE.equals(imageStyleFor(item.getId())) || ImageStyle.SMALL.equals(imageStyleFor(item.getId()))) ? false : true;
                    break;
            }
            if (v != null) {
                // The size includes any extra text height computed above; padding is cleared so
                // the content fills the box.
                layout = new RelativeLayout.LayoutParams(width, height);
                layout.setMargins(left, top, 0, 0);
                v.setPadding(0, 0, 0, 0);
                this.contentLayout.addView(v, layout);
                // The overlay is added after the view with the same size and margins, so it is
                // drawn on top of it.
                if (showOverlay) {
                    ImageView overlay = null;
                    switch (imageStyleFor(item.getId())) {
                        case NORMAL:
                            overlay = new ImageView(WalletApplication.getInstance());
                            overlay.setBackgroundResource(R.drawable.overlay_dark_square);
                            break;
                        case SPORTS_ICON:
                            overlay = new ImageView(WalletApplication.getInstance());
                            overlay.setBackgroundResource(R.drawable.overlay_sports_icon);
                            break;
                    }
                    if (overlay != null) {
                        layout = new RelativeLayout.LayoutParams(width, height);
                        layout.setMargins(left, top, 0, 0);
                        overlay.setPadding(0, 0, 0, 0);
                        this.contentLayout.addView(overlay, layout);
                    }
                }
            }
        }
        return v;
    }

    /**
     * Binds theme components to the existing views; runs only when views exist, no rebuild is
     * pending, and both template and theme are set.
     */
    private void restartIntro2() {
        if (this.contentLayout != null && this.contentLayout.getChildCount() > 0 && !this.needsRebind && this.ticketTheme != null && this.ticket != null) {
            boolean light = ImageUtils.colorLuminance(this.textColor) > 0.5d;
            Iterator<Map.Entry<String, SkinItem>> items = this.ticket.getItemEntries();
            if (items != null) {
                while (items.hasNext()) {
                    Map.Entry<String, SkinItem> item = (Map.Entry) items.next();
                    // Items the theme has no component for are left as built.
                    Component2 theme = this.ticketTheme.getViewItem(item.getValue().getId());
                    if (theme != null) {
                        View v = this.contentLayout.findViewWithTag(item.getValue().getId());
                        if (v == null) {
                            // A missing view is only logged, so one unmatched tag does not stop
                            // the other items from binding.
                            LogUtil2.debug("TicketContentFragment", "Unable to get view.(id=" + item.getValue().getId() + ")");
                        } else {
                            bindView(v, item.getValue(), theme, light);
                        }
                    }
                }
            }
            // Buttons are shown only when bindView has tagged them with a ButtonItem2, which
            // happens only when an action type and value are known; the rest are hidden.
            Iterator buttonIterator = this.buttons.iterator();
            while (buttonIterator.hasNext()) {
                CustomFontButton button = (CustomFontButton) buttonIterator.next();
                button.setVisibility(button.getTag() == null || !(button.getTag() instanceof ButtonItem2) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Fills one view with its theme component when the component type matches the skin item type;
     * a mismatch leaves the view's content unchanged.
     */
    protected void bindView(View v, SkinItem item, Component2 theme, boolean light) {
        switch (item.getItemType()) {
            case button:
                CustomFontButton button = (CustomFontButton) v;
                if (ComponentType.button.equals(theme.getType())) {
                    ButtonItem2 buttonTheme = (ButtonItem2) theme;
                    // Empty fields in the theme button are filled from the skin button, so the
                    // skin supplies defaults; this writes into the theme object itself.
                    if (TextUtils.isEmpty(buttonTheme.getType2())) {
                        buttonTheme.setType(((ButtonItem) item).getType());
                    }
                    if (TextUtils.isEmpty(buttonTheme.getActionType())) {
                        buttonTheme.setActionType(((ButtonItem) item).getActionType());
                    }
                    if (TextUtils.isEmpty(buttonTheme.getActionValue())) {
                        buttonTheme.setActionValue(((ButtonItem) item).getActionValue());
                    }
                    if (!TextUtils.isEmpty(buttonTheme.getActionType()) && !TextUtils.isEmpty(buttonTheme.getActionValue())) {
                        button.setText(buttonTheme.getValue());
                        button.setTextColor(this.textColor);
                        button.setBackgroundResource(light ? R.drawable.selector_btn_blue_ripple : R.drawable.selector_btn_white_ripple);
                        // The click listener receives the theme and the hosting activity, which
                        // must be a BaseActivity for the cast to succeed.
                        button.setOnClickListener(new TicketClickListener2(this.ticketTheme, (BaseActivity) getActivity()));
                        button.setTag(buttonTheme);
                        button.setEnabled(this.ticketTheme.isValid() && !this.disabled);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case datetime:
                GradientTextView dateTime = (GradientTextView) v;
                if (ComponentType.date.equals(theme.getType())) {
                    DateItem dateTheme = (DateItem) theme;
                    dateTime.setText(dateTheme.getValue());
                    // Passing false applies only the style values the theme sets, keeping the
                    // skin's styling for the rest.
                    applyTextStyle(dateTime, dateTheme.getWeight(), dateTheme.getSize(), dateTheme.getAlign(), dateTheme.getColor(), false);
                    // A line count of zero or less keeps the line limit set in createView.
                    if (dateTheme.getLine() == 1) {
                        dateTime.setSingleLine();
                    } else if (dateTheme.getLine() > 1) {
                        dateTime.setMaxLines(dateTheme.getLine());
                    }
                } else if (ComponentType.time.equals(theme.getType())) {
                    TimeComponent timeTheme = (TimeComponent) theme;
                    dateTime.setText(timeTheme.getValue());
                    applyTextStyle(dateTime, timeTheme.getWeight(), timeTheme.getSize(), timeTheme.getAlign(), timeTheme.getColor(), false);
                    if (timeTheme.getLine() == 1) {
                        dateTime.setSingleLine();
                    } else if (timeTheme.getLine() > 1) {
                        dateTime.setMaxLines(timeTheme.getLine());
                    }
                }
                dateTime.setGradientColor(this.gradientColor);
                // Runs whether or not the component type matched, so the update animation follows
                // the theme's update fields on every bind.
                applyAnimation(dateTime, this.ticketTheme.hasUpdateField(item.getId()));
                return;
            case geofence:
                return;
            case image:
                CachedImageView image = (CachedImageView) v;
                if (ComponentType.image.equals(theme.getType())) {
                    ImageComponent imageTheme = (ImageComponent) theme;
                    // This overload reads width and height from the view's layout params, which
                    // createView set.
                    loadImage(image, item.getId(), imageTheme.getImageType(), imageTheme.getValue());
                    return;
                }
                return;
            case text:
                GradientTextView text = (GradientTextView) v;
                if (ComponentType.text.equals(theme.getType())) {
                    TextComponent textTheme = (TextComponent) theme;
                    text.setText(textTheme.getValue());
                    text.setGradientColor(this.gradientColor);
                    applyTextStyle(text, textTheme.getWeight(), textTheme.getSize(), textTheme.getAlign(), textTheme.getColor(), false);
                    if (textTheme.getLine() == 1) {
                        text.setSingleLine();
                    }
                    if (textTheme.getLine() > 1) {
                        text.setMaxLines(textTheme.getLine());
                    }
                }
                applyAnimation(text, this.ticketTheme.hasUpdateField(item.getId()));
                return;
            case icon:
                CachedImageView icon = (CachedImageView) v;
                if (ComponentType.icon.equals(theme.getType())) {
                    IconComponent iconTheme = (IconComponent) theme;
                    loadImage(icon, item.getId(), iconTheme.getIconType(), iconTheme.getValue());
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Uses the view's current layout size, or 0 by 0 when it has no layout params yet.
     */
    protected void loadImage(CachedImageView v, String key, String type, String value) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params != null) {
            loadImage(v, key, type, value, params.width, params.height);
        } else {
            loadImage(v, key, type, value, 0, 0);
        }
    }

    /**
     * Listed keys give NONE, "IMAGE_LARGE" gives NORMAL, the two team-logo keys give SPORTS_ICON,
     * and every other key gives SMALL.
     */
    protected ImageStyle imageStyleFor(String key) {
        if (imageKeys.containsKey(key)) {
            return ImageStyle.NONE;
        }
        return "IMAGE_LARGE".equals(key) ? ImageStyle.NORMAL : ("AWAY_TEAM_LOGO".equals(key) || "HOME_TEAM_LOGO".equals(key)) ? ImageStyle.SPORTS_ICON : ImageStyle.SMALL;
    }

    /**
     * Every style except NONE loads the image scaled to width by height with a style-specific
     * placeholder; NONE loads it unscaled and without a placeholder.
     */
    protected void loadImage(CachedImageView v, String key, String type, String value, int width, int height) {
        boolean resize;
        int placeholder = 0;
        switch (imageStyleFor(key)) {
            case NORMAL:
                resize = true;
                placeholder = R.drawable.default_img_barcode_trans;
                break;
            case SPORTS_ICON:
                resize = true;
                placeholder = R.drawable.icon_logo_team_default;
                break;
            case NONE:
                resize = false;
                break;
            case SMALL:
                resize = true;
                placeholder = R.drawable.default_img_ewallet_trans;
                break;
            default:
                resize = true;
                break;
        }
        if (resize) {
            v.loadImageSized(value, width, height, placeholder, true);
        } else {
            v.loadImage(value, true);
        }
    }

    /**
     * With preloaded true, used at creation, every property is set, and missing values fall back
     * to Roboto-Light, 20 units, left alignment and the fragment text colour. With false, used
     * when binding, only recognized or non-empty values are applied and the rest stay as they
     * were.
     */
    protected void applyTextStyle(GradientTextView v, String weight, String size, String align, String color, boolean preloaded) {
        if (preloaded) {
            v.setTypeface(getTypeface(weight, "Roboto-Light.ttf"));
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize(size, 20.0d));
            // ExtraSmall text is drawn at 70 percent opacity; any other size resets it to full
            // opacity.
            if ("ExtraSmall".equals(size)) {
                v.setAlpha(0.7f);
            } else {
                v.setAlpha(1.0f);
            }
            // Top is always added so the text starts at the top of its box.
            v.setGravity(getGravity(align, Gravity.LEFT) | Gravity.TOP);
            v.setTextColor(parseColor(color, this.textColor));
        } else {
            Typeface typeface = getTypeface(weight, null);
            if (typeface != null) {
                v.setTypeface(typeface);
            }
            if (!(color == null || color.isEmpty())) {
                v.setTextColor(parseColor(color, v.getTextColors().getDefaultColor()));
            }
            // A default of -1 becomes a negative pixel size in dpToPx, which marks the size as
            // absent.
            float fontSize = getFontSize(size, -1.0d);
            if (fontSize > 0.0f) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                if ("ExtraSmall".equals(size)) {
                    v.setAlpha(0.7f);
                } else {
                    v.setAlpha(1.0f);
                }
            }
            // -1 marks an unknown alignment; the mapped gravity constants are all positive.
            int align2 = getGravity(align, -1);
            if (align2 >= 0) {
                v.setGravity(align2 | Gravity.TOP);
            }
        }
    }

    /**
     * Starts the update animation when the field is flagged; otherwise cancels and clears any
     * animation left from an earlier bind.
     */
    protected void applyAnimation(GradientTextView v, boolean start) {
        if (start) {
            v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.anim_temp_updated_text));
        } else if (v.getAnimation() != null) {
            v.getAnimation().cancel();
            v.setAnimation(null);
        }
    }

    /**
     * Unknown weights load defaultFont, or give null when none is given, so the caller keeps the
     * current typeface.
     */
    protected Typeface getTypeface(String key, String defaultFont) {
        Typeface typeface = typefaces.get(key);
        if (typeface == null) {
            return defaultFont != null ? GradientTextView.loadTypeface(defaultFont, true) : null;
        } else {
            return typeface;
        }
    }

    /**
     * Missing or non-positive table sizes fall back to defaultSize, and the result is scaled with
     * dpToPx. With 1032 usable pixels, the default 20 becomes about 60.4 pixels.
     */
    protected float getFontSize(String key, double defaultSize) {
        Double size = fontSizes.get(key);
        double dp = (size == null || size.doubleValue() <= 0.0d) ? defaultSize : size.doubleValue();
        return dpToPx(dp);
    }

    protected int getGravity(String key, int defaultGravity) {
        Integer gravity = gravities.get(key);
        return gravity != null ? gravity.intValue() : defaultGravity;
    }

    /**
     * Trims the value and adds a leading hash when missing, so "FF0000" is parsed as "#FF0000";
     * null or empty returns defaultColor. Color.parseColor throws IllegalArgumentException for
     * text it cannot parse.
     */
    protected int parseColor(String value, int defaultColor) {
        int color = defaultColor;
        if (!(value == null || value.isEmpty())) {
            value = value.trim();
            if (!value.startsWith("#")) {
                value = "#" + value;
            }
            color = Color.parseColor(value);
        }
        return color;
    }
}
