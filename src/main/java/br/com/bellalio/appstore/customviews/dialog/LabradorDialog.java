/*
 * Builds and shows a custom Android alert dialog from a fixed description. Callers fill a
 * DialogRequestBuilder through chained setters. build() checks the required fields and then calls
 * the private constructor, so every LabradorDialog has a non-empty title, message and positive
 * button text and a positive listener. show(Activity) inflates the appstore_alert_default layout
 * into a new Dialog, copies the stored texts and listeners onto its views and displays it. Each
 * call to show creates a separate Dialog.
 */
package br.com.bellalio.appstore.customviews.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bellalio.appstore.R;

public class LabradorDialog {

    public final String title;
    public final String message;
    public final boolean cancelable;

    public final DialogInterface.OnClickListener positiveListener;
    public final DialogInterface.OnClickListener negativeListener;
    public final DialogInterface.OnDismissListener onDismissListener;

    /**
     * Optional drawable resource id. When it is null, the layout's image view is left as the
     * layout declares it.
     */
    public Integer image;
    private String positiveButton;
    private String negativeButton;

    /**
     * Reached only through DialogRequestBuilder.build(), which has already checked the arguments.
     */
    private LabradorDialog(Integer img, String t, String m, String pB, String nB, boolean cancel,
                           DialogInterface.OnClickListener positive,
                           DialogInterface.OnClickListener negative,
                           DialogInterface.OnDismissListener dismiss ) {

        image = img;
        title = t;
        message = m;
        positiveButton = pB;
        negativeButton = nB;
        cancelable = cancel;

        positiveListener = positive;
        negativeListener = negative;
        onDismissListener = dismiss;
    }

    /**
     * Returns the Dialog even when it was not displayed, so callers can still hold or dismiss it.
     * If the activity is already finishing, the window is never shown.
     */
    public Dialog show(Activity activity) {
        final Dialog d = new Dialog(activity);
        // The title bar must be removed before setContentView, because Android requires window
        // features to be requested before content is added.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(cancelable);
        d.setContentView(R.layout.appstore_alert_default);

        ImageView bemobersonImg = (ImageView)d.findViewById(R.id.appstore_alert_bemoberson);
        TextView title = (TextView) d.findViewById(R.id.appstore_alert_message_title);
        TextView message = (TextView) d.findViewById(R.id.appstore_alert_message_text);
        Button btnPositive = (Button) d.findViewById(R.id.appstore_alert_positive_button);
        Button btnNegative = (Button) d.findViewById(R.id.appstore_alert_negative_button);
        View buttonSpacer = d.findViewById(R.id.appstore_alert_spacing);

        // The image view is treated as optional in the layout. Without an image id the view is not
        // touched.
        if ( (bemobersonImg != null) && (image != null) ) {
            bemobersonImg.setImageResource(image);
        }

        title.setText(this.title);
        message.setText(this.message);
        btnPositive.setText(positiveButton);
        // A click does not close the dialog by itself. The listener receives the dialog and the
        // positive button's view id as "which", so it has to call dismiss itself if the dialog
        // should close.
        btnPositive.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(d, R.id.appstore_alert_positive_button);
                }
            }
        });

        // The negative button and its spacer appear only when both the text and the listener were
        // given. If either is missing, both are hidden and only the positive button remains.
        if (negativeButton != null && negativeListener != null) {
            buttonSpacer.setVisibility(View.VISIBLE);
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(negativeButton);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(d, R.id.appstore_alert_negative_button);
                }
            });

        } else {
            buttonSpacer.setVisibility(View.GONE);
            btnNegative.setVisibility(View.GONE);

        }

        // Set before show, so the callback also runs when a cancelable dialog is closed by back
        // press or an outside touch.
        d.setOnDismissListener(onDismissListener);

        if (!activity.isFinishing()) {
            d.show();
        }

        return d;
    }

    /**
     * Mutable collector for the dialog fields. The defaults are empty strings, no image, no
     * negative button and not cancelable, so an untouched builder fails isValid.
     */
    public static class DialogRequestBuilder {

        public Integer image = null;
        public String title = "";
        public String message = "";
        public String buttonText = "";
        public String negativeButton;
        public boolean cancelable;

        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;

        private DialogInterface.OnDismissListener onDismissListener;

        public DialogRequestBuilder(){
        }

        /**
         * Requires a non-empty title, message and positive button text, plus a positive listener.
         * If any of those strings was set to null, this throws NullPointerException instead of
         * returning false.
         */
        public boolean isValid() {
            return !title.isEmpty() && !message.isEmpty() && !buttonText.isEmpty() && positiveListener != null;
        }

        public DialogRequestBuilder withTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogRequestBuilder withImage(Integer image) {
            this.image = image;
            return this;
        }

        public DialogRequestBuilder withMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * This method and withPositiveButton write the same buttonText field, so whichever is
         * called last wins.
         */
        public DialogRequestBuilder withButtonText(String bText) {
            this.buttonText = bText;
            return this;
        }

        public DialogRequestBuilder withPositiveButton(String bText) {
            this.buttonText = bText;
            return this;
        }

        public DialogRequestBuilder withNegativeButton(String bText) {
            this.negativeButton = bText;
            return this;
        }

        public DialogRequestBuilder isCancelable(boolean c) {
            this.cancelable = c;
            return this;
        }


        /**
         * Same effect as positiveListener(...): both replace the same field, and the last call
         * wins.
         */
        public DialogRequestBuilder use(DialogInterface.OnClickListener onClickListener) {
            this.positiveListener = onClickListener;
            return this;
        }

        public DialogRequestBuilder positiveListener(DialogInterface.OnClickListener onClickListener) {
            this.positiveListener = onClickListener;
            return this;
        }

        public DialogRequestBuilder negativeListener(DialogInterface.OnClickListener onClickListener) {
            this.negativeListener = onClickListener;
            return this;
        }

        public DialogRequestBuilder onDismiss(DialogInterface.OnDismissListener dismissListener) {
            this.onDismissListener = dismissListener;
            return this;
        }

        /**
         * Throws IllegalStateException when isValid fails, so no dialog can be built without the
         * required fields.
         */
        public LabradorDialog build() {
            if (!isValid()) {
                throw new IllegalStateException("You should provide the required parameters to build a show dialog request ");
            }
            return new LabradorDialog(image, title, message, buttonText, negativeButton, cancelable, positiveListener, negativeListener, onDismissListener );
        }
    }
}
