/*
 * A dialog with a fixed themed layout and up to three buttons, assembled by a nested builder that
 * collects a message or a custom view and the text and listener of each button. The dialog itself
 * only goes fullscreen on KitKat or later when created. create inflates the layout, fills in each
 * part that was set and hides each button that has no text. Each wired button calls its listener
 * with the dialog and the matching button constant.
 */
package com.raldarel.spider.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumstudiocoltd.spidersolitaire.R;

public class ThreeButtonDialog extends Dialog {

    public ThreeButtonDialog(Context context, int theme) {
        super(context, theme);
    }
    /**
     * Below KitKat the window keeps its flags; onCreate calls this after super so the window
     * exists.
     */
    private void applyFullscreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyFullscreen();
    }

    public static class ThreeButtonDialogBuilder {
        private Context context;
        private String title;
        private String message;
        private View customView;
        private String neutralText;
        private String positiveText;
        private String negativeText;
        /**
         * DialogInterface listeners, called with the built dialog and BUTTON_NEUTRAL,
         * BUTTON_POSITIVE or BUTTON_NEGATIVE.
         */
        private OnClickListener neutralListener;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public ThreeButtonDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * A message set here wins over any custom view in create.
         */
        public ThreeButtonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Used only when no message is set; it replaces the default children of the content area.
         */
        public ThreeButtonDialogBuilder setCustomView(View customView){
            this.customView = customView;
            return this;
        }
        /**
         * The text is read at once with the builder's context and cast to String.
         */
        public ThreeButtonDialogBuilder setNeutralButton(int id, OnClickListener listener) {
            this.neutralText = (String) context.getText(id);
            this.neutralListener = listener;
            return this;
        }

        public ThreeButtonDialogBuilder setPositiveButton(int id, OnClickListener listener) {
            this.positiveText = (String) context.getText(id);
            this.positiveListener = listener;
            return this;
        }

        public ThreeButtonDialogBuilder setNegativeButton(int id, OnClickListener listener) {
            this.negativeText = (String) context.getText(id);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Every call builds a new dialog from the current builder state, so one builder can make
         * several.
         */
        public ThreeButtonDialog create() {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // style id
            final ThreeButtonDialog dialog = new ThreeButtonDialog(context, R.style.dialog_setting_base );

            View layout = layoutInflater.inflate(R.layout.dialog_setting2, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);

            if( neutralText != null) {
                ((TextView) layout.findViewById(R.id.neuButton)).setText(neutralText);
                // A button with text but no listener is shown without a click handler.
                if (neutralListener != null) {
                    layout.findViewById(R.id.neuButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The captured dialog is passed on; a click does not dismiss it, so
                            // the listener must call dismiss if it wants that.
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                }
            } else {
                // Hiding with GONE also frees the button's space for the buttons that remain.
                layout.findViewById(R.id.neuButton).setVisibility(View.GONE);
            }

            if( positiveText != null) {
                ((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            if( negativeText != null) {
                ((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
            } else if (customView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(customView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // The layout fills the window's width and wraps its content's height.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return dialog;
        }
    }
}
