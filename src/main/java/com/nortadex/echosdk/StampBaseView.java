package com.nortadex.echosdk;

import android.content.Context;
import android.util.AttributeSet;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

import unnamed.MagicTouchLayout;

/**
 * Base of the stamp screens' views: the touch layout collects a stamp pattern into formParams and
 * hands it to onStamp; status codes from the layout arrive at onError.
 */
public abstract class StampBaseView extends MagicTouchLayout {

    public StampBaseView(Context context) {
        super(context);
    }

    public StampBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StampBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onStampReady() {
        onStamp(formParams);
    }

    @Override
    public void onStatus(String errorCode, String errorMessage) {
        onError(errorCode, errorMessage);
    }

    /** A complete stamp pattern, as the form parameters sent to the stamp server. */
    public void onStamp(ArrayList<NameValuePair> requestParamList) {
    }

    public void onError(String errorCode, String message) {
    }

    /** An action the page asks for, e.g. a list order. */
    public void onAction(String action, String value) {
    }

    public void onPageFinished(String url) {
    }
}
