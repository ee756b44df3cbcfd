/*
 * Builds a DialogFragment that shows a coupon's discount and a money line. When its one button is
 * tapped, it dismisses itself and reports back through Callback. show hands the coupon, money and
 * callback to the fragment through its fields, then shows it under the tag "coupon".
 */
package com.galneza.module.coupon.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galneza.common.PaymentInfo;
import com.galneza.remote.bean.CouponBean;

/**
 * Shows a coupon in a dialog with one button.
 */
public class CouponDialogHelper {

    public interface Callback {
        /**
         * Called when the dialog's button closes it, with the money text it showed.
         */
        void onClose(String money);
    }

    public static void show(PaymentInfo info, CouponBean coupon, String money,
                            FragmentManager fragmentManager, Callback callback) {
        CouponDialog dialog = new CouponDialog();
        dialog.coupon = coupon;
        dialog.money = money;
        dialog.callback = callback;
        dialog.show(fragmentManager, "coupon");
    }

    public static class CouponDialog extends DialogFragment {

        CouponBean coupon;
        String money;
        Callback callback;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The message is built in parts: the label, then the discount only when there is a
            // coupon, then the money on its own line only when it is given. With both null, only
            // the label shows; with a discount of 5 and money "10", the label and the 5 sit on one
            // line and "10" sits on the next.
            StringBuilder text = new StringBuilder("优惠券");
            if (coupon != null) {
                text.append("：立减").append(coupon.getDiscount());
            }
            if (money != null) {
                text.append('\n').append(money);
            }
            return new AlertDialog.Builder(getActivity())
                    .setMessage(text)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses first, then passes back the same money text the dialog was
                            // given, which may be null.
                            dismiss();
                            if (callback != null) {
                                callback.onClose(money);
                            }
                        }
                    })
                    .create();
        }
    }
}
