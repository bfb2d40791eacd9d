/*
 * Dialog built by a nested Builder that collects a title, message, button labels and one listener,
 * then inflates one of three layouts at 80% of screen width. Each create method attaches its
 * layout, fills in what that layout shows and calls initBtn. initBtn hides any button whose label
 * is null and, when a listener is set, makes each button call the listener and then dismiss.
 * OnDialogBtnClickListener is an empty implementation, so callers override only the side they
 * need.
 */
package com.solnorio.remotecamera.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.MyApp;
import com.solnorio.remotecamera.util.DensityUtils;

public class HintDialog extends Dialog {
    private static final String TAG = "HintDialog";

    public HintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        /**
         * Used for the dialog's theme and window, for inflating the title and no-title layouts,
         * and for resolving resource ids in the int setters.
         */
        private Context mContext;

        private String mTitleText;
        private String mMsgText;
        private String leftBtnText;
        private String rightBtnText;
        /**
         * Shared by both buttons. Without it neither button gets a click handler, so neither one
         * closes the dialog.
         */
        private OnDialogClickListener mListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        private void initBtn(final HintDialog dialog, View layout) {
            TextView cancelTv = layout.findViewById(R.id.cancel_tv);
            TextView okTv = layout.findViewById(R.id.ok_tv);
            // A null label hides the button with GONE, so it takes no space. A builder with only a
            // right label therefore shows a single OK button.
            if (leftBtnText != null) {
                cancelTv.setText(leftBtnText);
            } else {
                cancelTv.setVisibility(View.GONE);
            }
            if (rightBtnText != null) {
                okTv.setText(rightBtnText);
            } else {
                okTv.setVisibility(View.GONE);
            }
            if (mListener != null) {
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The callback runs before dismiss, so it can still work with the dialog,
                        // and the listener does not need to dismiss it.
                        mListener.onLeftClick(dialog);
                        dialog.dismiss();
                    }
                });
                okTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onRightClick(dialog);
                        dialog.dismiss();
                    }
                });
            }
        }

        public HintDialog create() {
            final HintDialog dialog = new HintDialog(mContext, R.style.Dialog);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_title_hint, null);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // 80% of screen width, truncated to an int, so a 1080-pixel screen gives 864.
            layoutParams.width = (int) (DensityUtils.getScreenWidth(mContext) * 0.8);
            dialog.addContentView(layout, layoutParams);
            TextView titleTv = layout.findViewById(R.id.hint_title_tv);
            TextView msgTv = layout.findViewById(R.id.hint_msg_tv);
            // A null title or message keeps whatever text the layout defines.
            if (mTitleText != null) {
                titleTv.setText(mTitleText);
            }
            if (mMsgText != null) {
                msgTv.setText(mMsgText);
            }
            // Lets long messages scroll inside the text view instead of making the dialog taller.
            msgTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            initBtn(dialog, layout);
            return dialog;
        }

        /**
         * Inflates through the application instance rather than mContext and sets no title or
         * message, so the text shown is whatever the disconnect layout contains.
         */
        public HintDialog createDisconnect() {
            final HintDialog dialog = new HintDialog(mContext, R.style.Dialog);
            View layout = LayoutInflater.from(MyApp.getInstance()).inflate(R.layout.dialog_disconnect, null);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = (int) (DensityUtils.getScreenWidth(mContext) * 0.8);
            dialog.addContentView(layout, layoutParams);
            initBtn(dialog, layout);
            return dialog;
        }

        public HintDialog createNoTitle() {
            final HintDialog dialog = new HintDialog(mContext, R.style.Dialog);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_no_title, null);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = (int) (DensityUtils.getScreenWidth(mContext) * 0.8);
            dialog.addContentView(layout, layoutParams);
            TextView hintTv = layout.findViewById(R.id.hint_tv);
            // The message is left-aligned, whatever gravity the layout declares.
            hintTv.setGravity(Gravity.LEFT);
            if (mMsgText != null) {
                hintTv.setText(mMsgText);
            }
            hintTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            initBtn(dialog, layout);
            return dialog;
        }

        public HintDialog createWarning() {
            final HintDialog dialog = new HintDialog(mContext, R.style.Dialog);
            // Reuses the disconnect layout but replaces its text with the delete hint and puts the
            // delete icon to its left. Any message set on the Builder is ignored here.
            View layout = LayoutInflater.from(MyApp.getInstance()).inflate(R.layout.dialog_disconnect, null);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = (int) (DensityUtils.getScreenWidth(mContext) * 0.8);
            dialog.addContentView(layout, layoutParams);
            TextView hintTv = layout.findViewById(R.id.hint_tv);
            hintTv.setText(R.string.delete_file_hint);
            hintTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_delete, 0, 0, 0);
            initBtn(dialog, layout);
            return dialog;
        }

        public Builder setLeftBtnText(String leftBtnText) {
            this.leftBtnText = leftBtnText;
            return this;
        }

        public Builder setMsg(String msg) {
            this.mMsgText = msg;
            return this;
        }

        public Builder setOnDialogClickListener(OnDialogBtnClickListener onDialogClickListener) {
            this.mListener = onDialogClickListener;
            return this;
        }

        public Builder setRightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitleText = title;
            return this;
        }

        /**
         * The int setters resolve the id at once through mContext and store only the string. A
         * later String setter for the same field overwrites it.
         */
        public Builder setLeftBtnText(int resId) {
            this.leftBtnText = mContext.getString(resId);
            return this;
        }

        public Builder setMsg(int resId) {
            this.mMsgText = mContext.getString(resId);
            return this;
        }

        public Builder setRightBtnText(int resId) {
            this.rightBtnText = mContext.getString(resId);
            return this;
        }

        public Builder setTitle(int resId) {
            this.mTitleText = mContext.getString(resId);
            return this;
        }
    }

    /**
     * Empty implementation of both callbacks, so a caller can override just the button it cares
     * about.
     */
    public static class OnDialogBtnClickListener implements OnDialogClickListener {
        @Override
        public void onLeftClick(HintDialog dialog) {
        }

        @Override
        public void onRightClick(HintDialog dialog) {
        }
    }

    public interface OnDialogClickListener {
        void onLeftClick(HintDialog dialog);

        void onRightClick(HintDialog dialog);
    }
}
