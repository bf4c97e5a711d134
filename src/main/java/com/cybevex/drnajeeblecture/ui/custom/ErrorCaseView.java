/*
 * A LinearLayout that shows an error state: it inflates view_error_case into itself and offers
 * setters for the icon, the message text and the retry label. Every constructor runs initViews
 * first, so the setters can be used as soon as construction returns. A tap on the retry text goes
 * to whichever OnRetryListener is held at the moment of the tap.
 */
package com.cybevex.drnajeeblecture.ui.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cybevex.drnajeeblecture.R;

public class ErrorCaseView extends LinearLayout {

    View rootView;
    ImageView imageView;
    AppCompatTextView errorMessageTv, retryTv;

    OnRetryListener retryListener;

    public ErrorCaseView(Context context) {
        // Passes icon 0, null texts and a null listener, so callers set these afterwards through
        // the setters.
        this(context, 0, null, null, null);
    }

    public ErrorCaseView(Context context, int icon, String errorMessage, String retryButtonTitle, OnRetryListener retryListener) {
        super(context);
        initViews();
        setImageResourceId(icon);
        setErrorMessage(errorMessage);
        setRetryButtonTitle(retryButtonTitle);
        this.retryListener = retryListener;
    }

    public ErrorCaseView(Context context, AttributeSet attrs) {
        // Views built from XML get no listener here; setOnRetryListener supplies one.
        super(context, attrs);
        initViews();
    }

    public ErrorCaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private View initViews() {
        // Passing this view as the parent makes the layout's views its children, so the lookups
        // below search within it.
        View view = inflate(getContext(), R.layout.view_error_case, this);
        rootView = view;
        imageView = (ImageView) view.findViewById(R.id.image_view);
        errorMessageTv = (AppCompatTextView) view.findViewById(R.id.error_msg_tv);
        retryTv = (AppCompatTextView) view.findViewById(R.id.retry_tv);
        // The click reads retryListener only when it fires, so a listener given later through
        // setOnRetryListener is the one called.
        retryTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryListener.onRetry();
            }
        });
        return view;
    }

    /**
     * The inflated root is this view itself, so it is colored through super.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }


    public void setErrorMessage(int messageResId) {
        errorMessageTv.setText(messageResId);
    }

    public void setErrorMessage(String errorMessage) {
        errorMessageTv.setText(errorMessage);
    }

    public void setImageResourceId(int imageResId) {
        imageView.setImageResource(imageResId);
    }

    public void setOnRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setRetryButtonTitle(String title) {
        retryTv.setText(title);
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
