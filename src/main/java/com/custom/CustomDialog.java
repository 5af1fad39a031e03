package com.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.unionapp.fsfl.R;

/**
 * 提示对话框: a rounded card with an optional title, a message and two buttons, built through
 * {@link Builder}. Each button hands the dialog to its listener, which dismisses it.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context, R.style.CustomDialogTheme);
    }

    /**
     * Collects the texts and listeners; {@link #create()} builds a new dialog from them each time.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** An empty or missing title hides the title line. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** The left button. */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** The right button. */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.view_custom_dialog, null);

            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            card.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
            layout.setBackground(card);

            TextView tvTitle = (TextView) layout.findViewById(R.id.custom_dialog_title);
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
                tvTitle.setVisibility(View.VISIBLE);
            }
            TextView tvMessage = (TextView) layout.findViewById(R.id.custom_dialog_message);
            tvMessage.setText(message);

            TextView btnPositive = (TextView) layout.findViewById(R.id.custom_dialog_positive);
            TextView btnNegative = (TextView) layout.findViewById(R.id.custom_dialog_negative);
            boolean hasPositive = bindButton(dialog, btnPositive, positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            boolean hasNegative = bindButton(dialog, btnNegative, negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            if (!hasPositive || !hasNegative) {
                layout.findViewById(R.id.custom_dialog_divider).setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        /**
         * Shows the button with its text; a tap calls the listener with the dialog, or just
         * dismisses when there is no listener. Without a text the button is hidden.
         */
        private boolean bindButton(final CustomDialog dialog, TextView button, String text,
                                   final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return false;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return true;
        }
    }
}
