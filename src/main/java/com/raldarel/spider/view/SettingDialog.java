/*
 * A dialog with a fixed themed layout, assembled by a nested builder that collects a title,
 * content and up to two buttons. The dialog itself only goes fullscreen on KitKat or later when
 * created. create inflates the layout, fills in each part that was set and hides each button that
 * has no text. Each wired button calls its listener with the dialog and the matching button
 * constant.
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

public class SettingDialog extends Dialog {

    public SettingDialog(Context context, int theme) {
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

    public static class SettingDialogBuilder {
        private Context context;
        private String title;
        private String message;
        private View customView;
        private String positiveText;
        private String negativeText;
        /**
         * DialogInterface listeners, called with the built dialog rather than the clicked view.
         */
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        public SettingDialogBuilder(Context context) {
            this.context = context;
        }

        public SettingDialogBuilder setTitle(int title) {
            // The text is read at once with the builder's context and cast to String.
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Inflated with no parent; this and setCustomView both write customView, so the last call
         * wins.
         */
        public SettingDialogBuilder setContentLayout(int contentLayout) {
            customView = ((LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate(contentLayout, null);
            return this;
        }

        public SettingDialogBuilder setCustomView(View customView){
            this.customView = customView;
            return this;
        }

        public SettingDialogBuilder setPositiveButton(int id, OnClickListener listener) {
            this.positiveText = (String) context.getText(id);
            this.positiveListener = listener;
            return this;
        }

        public SettingDialogBuilder setNegativeButton(int id, OnClickListener listener) {
            this.negativeText = (String) context.getText(id);
            this.negativeListener = listener;
            return this;
        }
        /**
         * Every call builds a new dialog, so one builder can make several.
         */
        public SettingDialog create() {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // style id
            final SettingDialog dialog = new SettingDialog(context, R.style.dialog_setting_base );

            View layout = layoutInflater.inflate(R.layout.dialog_setting, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            if( positiveText != null) {
                ((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // A button with text but no listener is shown without a click handler.
                if (positiveListener != null) {
                    layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click does not dismiss the dialog; the listener must call dismiss
                            // if it wants that.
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

            // A message takes precedence; otherwise a custom view replaces the default children of
            // the content area.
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
