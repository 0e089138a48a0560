/*
 * Handles the action button on a prop detail screen. A prop flagged for buying opens the buy
 * dialog, whose result is ignored. An unused prop opens the use dialog, whose callback marks the
 * prop in use and relabels the button.
 */
package com.android.hzdracom.app.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.android.hzdracom.app.R;
import com.android.hzdracom.app.pojo.PropStatus;
import com.android.hzdracom.app.ui.dialog.BuyPropDialog;
import com.android.hzdracom.app.ui.dialog.UsePropDialog;

/**
 * Buying takes precedence. An unused prop that is not flagged for buying again gets the use dialog. Any other
 * state ignores the click.
 */
class PropDetailClickListener implements OnClickListener {
    final MyPropDetailFragment fragment;
    /**
     * Kept so that PropUseResultCallback can change the button's label after use.
     */
    final Button button;

    PropDetailClickListener(MyPropDetailFragment fragmentPropDetail,
            Button btnUse) {
        fragment = fragmentPropDetail;
        this.button = btnUse;
    }

    @Override
    public void onClick(View v) {
        if (fragment.prop.flag) { // 购买
            BuyPropDialog dialog = new BuyPropDialog(fragment.getActivity(),
                    R.style.Common_Dialog, fragment.prop, new PropUseNoopCallback(
                            this));

            dialog.show();
        } else if (fragment.prop.status == PropStatus.PROP_STATUS_UNUSED) { // 使用
            // PropUseResultCallback later sets fragment.prop.status away from unused, so another
            // tap on the same unflagged prop no longer opens this dialog.
            UsePropDialog dialog = new UsePropDialog(fragment.getActivity(),
                    R.style.Common_Dialog, fragment.prop, new PropUseResultCallback(this));
            dialog.show();
        }
    }
}
