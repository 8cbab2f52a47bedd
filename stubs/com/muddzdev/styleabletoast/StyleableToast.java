// Stand-in for the StyleableToast library (not served by any registry here): a short toast that
// shows its text in the given text colour on a rounded panel of the given background colour.
package com.muddzdev.styleabletoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {

    public static class Builder {
        private final Context context;
        private String text;
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public void show() {
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(textColor);
            view.setPadding(2 * padding, padding, 2 * padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(backgroundColor);
            background.setCornerRadius(2 * padding);
            view.setBackground(background);
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }
}
