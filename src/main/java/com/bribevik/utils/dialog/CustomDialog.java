/*
 * A dialog with a custom title bar, content area and two buttons. It inflates one of two layouts
 * and keeps references to the parts a nested Builder changes. The Builder makes one CustomDialog
 * at construction and edits it directly, so each setter call takes effect at once. The Builder
 * also handles clicks on both buttons and dismisses the dialog according to each callback's
 * boolean result. The static showMessage helpers chain the Builder to show a titled message with a
 * single OK button.
 */
package com.bribevik.utils.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribevik.utils.R;

/**
 * Both the constructor and setMessage inflate layouts with a null parent, and this annotation
 * silences the lint warning about that.
 */
@SuppressLint("InflateParams")
public class CustomDialog extends Dialog {

    /**
     * Root of the inflated layout, which onCreate installs as the window content.
     */
    private final View mBaseView;
    private final ViewGroup mContentViewContainer;
    private final Button btnOk;
    private final Button btnCancel;
    private final TextView mTextTitle;

    public CustomDialog(Context context, boolean isVerticalBtn) {
        super(context);
        // Both layouts must define the four ids looked up below. A missing button id leaves the
        // field null, and the Builder's setOnClickListener calls would then throw.
        mBaseView = LayoutInflater.from(context).inflate(isVerticalBtn ? R.layout.dialog_custom_vertical_btn
                : R.layout.dialog_custom, null);
        mContentViewContainer = (LinearLayout) mBaseView.findViewById(R.id.layout_dialog_content);
        mTextTitle = (TextView) mBaseView.findViewById(R.id.text_dialog_title);
        btnCancel = (Button)mBaseView.findViewById(R.id.btn_close);
        btnOk = (Button)mBaseView.findViewById(R.id.btn_ok);
    }

    /**
     * Each Builder owns exactly one dialog, so calling show() again re-shows the same instance
     * with its current settings.
     */
    public static class Builder implements View.OnClickListener {
        final Context mContext;
        protected final CustomDialog mDialog;
        private DialogOnclickListener mPositiveClick;
        private DialogOnclickListener mNegativeClick;

        public Builder(Context context) {
            this(context, false);
        }

        public Builder(Context context, boolean isVerticalBtn) {
            mContext = context;
            mDialog = new CustomDialog(context, isVerticalBtn);
            // One listener serves both buttons, and onClick tells them apart by view id.
            mDialog.btnOk.setOnClickListener(this);
            mDialog.btnCancel.setOnClickListener(this);
        }

        public Context getContext() {
            return mContext;
        }

        public Builder setPositiveButton(String txt, DialogOnclickListener onClick) {
            mDialog.btnOk.setVisibility(View.VISIBLE);
            mDialog.btnOk.setText(txt);
            mPositiveClick = onClick;
            return this;
        }

        public Builder setPositiveButton(int txt, DialogOnclickListener onClick) {
            return setPositiveButton(mContext.getString(txt), onClick);
        }

        public Builder setNegativeButton(String txt, DialogOnclickListener onClick) {
            mDialog.btnCancel.setVisibility(View.VISIBLE);
            mDialog.btnCancel.setText(txt);
            mNegativeClick = onClick;
            return this;
        }

        public Builder setNegativeButton(int txt, DialogOnclickListener onClick) {
            return setNegativeButton(mContext.getString(txt), onClick);
        }

        public Builder setView(View contentView) {
            // Clearing the container first makes each setView or setMessage call replace the
            // content instead of stacking views.
            mDialog.mContentViewContainer.removeAllViews();
            mDialog.mContentViewContainer.addView(contentView);
            return this;
        }

        public Builder setTitle(String title) {
            // A null or empty title hides the title view instead of showing a blank strip.
            if (TextUtils.isEmpty(title)) {
                mDialog.mTextTitle.setVisibility(View.GONE);
            } else {
                mDialog.mTextTitle.setText(title);
            }
            return this;
        }

        public Builder setIcon(int iconId) {
            // The icon sits at the start of the title text, and zeros leave the other three sides
            // without a drawable.
            mDialog.mTextTitle.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
            return this;
        }

        public Builder setTitle(int stringId) {
            return setTitle(mContext.getString(stringId));
        }

        public Builder setMessage(String message) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Each call inflates a fresh single-TextView layout, which then replaces any earlier
            // content through setView.
            View contentView = inflater.inflate(R.layout.dialog_simple_content_layout, null);
            TextView tvContent = (TextView) contentView.findViewById(R.id.tvContent);
            tvContent.setText(message);
            mDialog.mContentViewContainer.removeAllViews();
            setView(contentView);
            return this;
        }

        public Builder setMessage(int stringId) {
            return setMessage(mContext.getString(stringId));
        }

        @Override
        public void onClick(View v) {
            // A callback's return value decides dismissal: true closes the dialog, and false keeps
            // it open. With no callback set, a tap always closes it.
            if (v.getId() == R.id.btn_ok) {
                if (mPositiveClick != null) { 
                    if (mPositiveClick.onClick(mDialog.btnOk)) {
                        mDialog.dismiss();
                    }
                } else {
                    mDialog.dismiss();
                }
            } else if (v.getId() == R.id.btn_close) {
                if (mNegativeClick != null) { 
                    if (mNegativeClick.onClick(mDialog.btnCancel)) {
                        mDialog.dismiss();
                    }
                } else {
                    mDialog.dismiss();
                } 
            } 
        }

        public CustomDialog show() {
            mDialog.show();
            return mDialog;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(mBaseView);
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimationStyle;
    }


    /**
     * @interface DialogOnclickListener
     * Callback for a button click event
     */
    public interface DialogOnclickListener {
        /**
         * Return true to have the Builder dismiss the dialog after this click, or false to keep it
         * showing.
         */
        boolean onClick(View v);
    }

    public static CustomDialog showMessage(Context context, int messageResID, int titleResID) {
        // Both resource ids are resolved to strings, and the String overload does the work.
        return showMessage(context, context.getString(messageResID), context.getString(titleResID));
    }

    public static CustomDialog showMessage(Context context, String message, String title) {
        Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(message).setTitle(title);
        // The OK label goes on the negative (close) button with a null callback, so tapping it
        // simply dismisses the dialog.
        builder.setNegativeButton(android.R.string.ok, null);
        return builder.show();
    }
}
