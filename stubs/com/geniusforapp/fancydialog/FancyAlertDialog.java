// Stand-in for the FancyAlertDialog library (not served by any registry here): a dialog with a
// title, a body and two buttons, each of which calls back with the clicked view and the dialog.
package com.geniusforapp.fancydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyAlertDialog extends Dialog {

    public interface OnPositiveClicked {
        void OnClick(View view, Dialog dialog);
    }

    public interface OnNegativeClicked {
        void OnClick(View view, Dialog dialog);
    }

    private FancyAlertDialog(Builder builder) {
        super(builder.context);
        int padding = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(builder.context);
        title.setText(builder.title);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);
        TextView body = new TextView(builder.context);
        body.setText(builder.body);
        body.setPadding(0, padding, 0, padding);
        root.addView(body);
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.addView(button(builder.negativeText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onNegative.OnClick(v, FancyAlertDialog.this);
            }
        }));
        buttons.addView(button(builder.positiveText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.onPositive.OnClick(v, FancyAlertDialog.this);
            }
        }));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(CharSequence text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, body, positiveText, negativeText;
        private OnPositiveClicked onPositive;
        private OnNegativeClicked onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTextTitle(int title) {
            return setTextTitle(context.getString(title));
        }

        public Builder setTextTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBody(int body) {
            return setBody(context.getString(body));
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setOnPositiveClicked(OnPositiveClicked onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        public Builder setOnNegativeClicked(OnNegativeClicked onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        public FancyAlertDialog build() {
            return new FancyAlertDialog(this);
        }
    }
}
