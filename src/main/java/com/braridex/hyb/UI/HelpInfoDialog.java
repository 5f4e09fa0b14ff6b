package com.braridex.hyb.UI;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braridex.hyb.R;

/**
 * Dialog that shows a single text in the ui_help_info_dialog layout.
 */
public class HelpInfoDialog extends Dialog {

    public HelpInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {
        private Context context;
        private String tv_content;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         * @param content
         * @return
         */
        public Builder setContent(String content) {
            this.tv_content = content;
            return this;
        }


        /**
         * Set the Dialog message from resource
         * @param content
         * @return
         */
        public Builder setContent(int content) {
            // Styling in the resource is dropped; only the plain text is kept.
            this.tv_content = context.getString(content);
            return this;
        }

        /**
         * Each call inflates a new layout and builds a new dialog.
         */
        public HelpInfoDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.ui_help_info_dialog, null);
            HelpInfoDialog dialog = new HelpInfoDialog(context, R.style.JPushDialog);
            // With no content set, the layout keeps its own text.
            if (tv_content != null) {
                ((TextView) layout.findViewById(R.id.tv_content)).setText(tv_content);
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }

}
