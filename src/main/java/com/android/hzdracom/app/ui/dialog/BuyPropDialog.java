/*
 * Lets the user choose how many of one prop to buy with diamonds. The diamond balance is read once
 * from preferences; minus and plus keep the count between 1 and the largest count whose total fee
 * fits the balance, refreshing the pay/available line. Confirming checks the total again and posts
 * the count and prop through CommitBuyPropHandler. BuyPropListener disables OK while the request
 * runs and, on success, calls queryMyProps and the ResultCallback.
 */
package com.android.hzdracom.app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.CommitBuyPropHandler;
import com.android.hzdracom.app.handler.QueryMyPropHandler;
import com.android.hzdracom.app.pojo.PropInfo;
import com.android.hzdracom.app.util.AppPrefs;
import com.android.hzdracom.app.util.TaskUtil;

public class BuyPropDialog extends BaseDialog implements View.OnClickListener {
    private PropInfo prop;
    /**
     * Quantity shown in the dialog. It starts at 1, and decrease() never takes it below 1.
     */
    private int count = 1;
    private TextView countView, scoreView;
    /**
     * Balance taken from AppPrefs in the constructor. It is not refreshed while the dialog is
     * open.
     */
    private int diamonds;
    /**
     * Package-visible so BuyPropListener can disable it during a request. commitBuy ignores clicks
     * while it is disabled.
     */
    TextView okButton;
    ResultCallback callback;

    public BuyPropDialog(Context context, int theme, PropInfo prop, ResultCallback callback) {
        super(context, theme);
        this.context = context;
        this.prop = prop;
        this.diamonds = AppPrefs.getToolUsescore(context);
        this.callback = callback;
    }

    private void decrease() {
        // At the lower bound the count stays at 1, the text is reset to "1", and the total line is
        // left as it is.
        if (count <= 1) {
            countView.setText("1");
            return;
        }
        count--;
        int total = prop.fee * count;
        countView.setText("" + count);
        scoreView.setText("支付:" + total + "钻      可用:" + diamonds + "钻");
    }

    private void increase() {
        count++;
        // The increment is applied first and rolled back if it exceeds the balance. With fee 30
        // and 100 diamonds, count 3 costs 90 and is kept; count 4 costs 120, so count returns to 3
        // and the not-enough-diamonds toast is shown.
        int total = prop.fee * count;
        if (total > diamonds) {
            count--;
            TaskUtil.showToast(context, "钻石不够，赶快挖钻吧!");
        } else {
            countView.setText("" + count);
            scoreView.setText("支付:" + total + "钻      可用:" + diamonds + "钻");
        }
    }

    private void commitBuy() {
        // Blocks a second purchase while one is still running, because BuyPropListener disables
        // the button in onStart.
        if (okButton.isEnabled()) {
            int total = prop.fee * count;
            // Checked again because the count is 1 even when a single unit already costs more than
            // the balance.
            if (total > diamonds) {
                TaskUtil.showToast(context, "钻石不够，赶快挖钻吧!");
            } else {
                Bundle bundle = new Bundle();
                // The keys "nums" and "buyinfo" carry the quantity and the prop as the data handed
                // to CommitBuyPropHandler.
                bundle.putInt("nums", count);
                bundle.putSerializable("buyinfo", prop);
                new HttpFuture.Builder(context, "POST").setUrl(ServerConfig.startUrl).setData(bundle).setHandler(CommitBuyPropHandler.class)
                        .setListener(new BuyPropListener(this)).execute();
            }
        }
    }

    /**
     * Called by BuyPropListener after a successful purchase. Its listener, QueryMyPropListener,
     * overrides no callbacks.
     */
    final void queryMyProps() {
        new HttpFuture.Builder(context, "POST").setUrl(ServerConfig.startUrl).setHandler(QueryMyPropHandler.class)
                .setListener(new QueryMyPropListener(this)).execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_prop_id_red:
                decrease();
                break;
            case R.id.buy_prop_id_add:
                increase();
                break;
            case R.id.buy_prop_id_cancle:
                cancel();
                break;
            case R.id.buy_prop_id_ok:
                commitBuy();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = getLayoutInflater().inflate(R.layout.buy_prop_dialog, null);
        setContentView(contentView);

        TextView nameView = (TextView) findViewById(R.id.buy_prop_id_name);
        nameView.setText("道具：" + prop.name);

        TextView priceView = (TextView) findViewById(R.id.buy_prop_id_price);
        // Shows the fee actually charged per unit next to the prop's score, which is labelled as
        // the original price.
        priceView.setText("单价:" + prop.fee + "钻      原价:" + prop.score + "钻");

        ImageView reduceView = (ImageView) findViewById(R.id.buy_prop_id_red);
        reduceView.setOnClickListener(this);

        countView = (TextView) findViewById(R.id.buy_prop_id_edit);
        countView.setText("" + count);

        ImageView addView = (ImageView) findViewById(R.id.buy_prop_id_add);
        addView.setOnClickListener(this);

        scoreView = (TextView) findViewById(R.id.buy_prop_id_score);
        // The first total equals one unit's fee because count starts at 1.
        scoreView.setText("支付:" + prop.fee + "钻      可用:" + diamonds + "钻");

        TextView cancleView = (TextView) findViewById(R.id.buy_prop_id_cancle);
        cancleView.setOnClickListener(this);

        okButton = (TextView) findViewById(R.id.buy_prop_id_ok);
        okButton.setOnClickListener(this);

    }

}
