/*
 * Shows the red packet leaderboard: a list fed by rankList through RedRankAdapter, plus a separate
 * top-three header. loadRank posts the current rankType to the server, and the reply goes to
 * RedRankListener; a radio group listener also receives this activity. fillTopThree copies the
 * first three entries of rankList into the header views. It changes nothing when fewer than three
 * entries are present.
 */
package com.android.hzdracom.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.agnetty.future.http.HttpFuture;
import com.android.agnetty.utils.StringUtil;
import com.android.hzdracom.app.R;
import com.android.hzdracom.app.config.ServerConfig;
import com.android.hzdracom.app.handler.RankRedHandler;
import com.android.hzdracom.app.pojo.ReplyInfo;
import com.android.hzdracom.app.ui.activity.base.BaseActivity;
import com.android.hzdracom.app.ui.adapter.RedRankAdapter;
import com.android.hzdracom.app.util.AppImageLoader;
import com.android.hzdracom.app.util.TaskUtil;

import java.util.ArrayList;

public class RedRankActivity extends BaseActivity {

    Context context;

    /**
     * Sent as "type" in each rank request; the first request made in onCreate uses 2.
     */
    int rankType = 2;

    private ListView listView;
    /**
     * Raw list of ReplyInfo entries; the same list object is handed to the adapter in onCreate.
     */
    ArrayList rankList;
    RedRankAdapter adapter;

    private RadioGroup modeGroup;
    TextView titleView2;
    RadioButton goodRankButton;
    RadioButton richRankButton;

    /**
     * The four arrays below are indexed by rank position, 0 for first place through 2 for third,
     * and are filled in onCreate before any load starts.
     */
    private ImageView[] headViews = new ImageView[3];
    private TextView[] nickViews = new TextView[3];
    private TextView[] numberViews = new TextView[3];
    private TextView[] rankNumViews = new TextView[3];

    /**
     * 初始化top3
     */
    final void fillTopThree() {
        // With fewer than three entries the header keeps whatever it showed before.
        if (rankList != null && rankList.size() >= 3) {
            for (int i = 0; i < 3; i++) {
                ReplyInfo reply = (ReplyInfo) rankList.get(i);
                // The createTime field is passed as the image source, with app_user_head_pic as
                // the resource argument.
                AppImageLoader.getInstance().displayRoundImage(headViews[i], reply.createTime, R.drawable.app_user_head_pic);
                if (StringUtil.isBlank(reply.author)) {
                    // A blank author falls back to the content field.
                    nickViews[i].setText(reply.content);
                } else {
                    nickViews[i].setText(reply.author);
                }
                // The floor value is formatted together with its own digit count.
                numberViews[i].setText(TaskUtil.formatDiamondsAlt(reply.floor, TaskUtil.digitCount(reply.floor)));
                // Rank labels are 1, 2 and 3 from the loop index.
                rankNumViews[i].setText((i + 1) + "");
            }
        }
    }

    public void loadRank() {
        Bundle hd = new Bundle();
        hd.putInt("type", rankType);
        // Each call sends a new request with rankType as it is at that moment.
        new HttpFuture.Builder(context, "POST").setUrl(ServerConfig.startUrl).setData(hd).setHandler(RankRedHandler.class).setListener(new RedRankListener(this)).execute();

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.rank_redpacket_activity);
        context = this;
        setBackVisible(true);
        setTitleText(getResources().getString(R.string.red_rank));

        rankList = new ArrayList();
        listView = (ListView) findViewById(R.id.listview);
        adapter = new RedRankAdapter(context, rankList);
        listView.setAdapter(adapter);

        modeGroup = (RadioGroup) findViewById(R.id.red_rank_mode);
        modeGroup.setOnCheckedChangeListener(new RedRankCheckedListener(this));

        // top 3
        headViews[0] = (ImageView) findViewById(R.id.iv_one);
        headViews[1] = (ImageView) findViewById(R.id.iv_two);
        headViews[2] = (ImageView) findViewById(R.id.iv_three);

        nickViews[0] = (TextView) findViewById(R.id.one_nick_name);
        nickViews[1] = (TextView) findViewById(R.id.two_nick_name);
        nickViews[2] = (TextView) findViewById(R.id.three_nick_name);

        numberViews[0] = (TextView) findViewById(R.id.one_red_number);
        numberViews[1] = (TextView) findViewById(R.id.two_red_number);
        numberViews[2] = (TextView) findViewById(R.id.three_red_number);

        rankNumViews[0] = (TextView) findViewById(R.id.numfirst);
        rankNumViews[1] = (TextView) findViewById(R.id.numsecond);
        rankNumViews[2] = (TextView) findViewById(R.id.numthird);

        goodRankButton = (RadioButton) findViewById(R.id.red_good_rank);
        richRankButton = (RadioButton) findViewById(R.id.red_rich_rank);
        titleView2 = (TextView) findViewById(R.id.title_name);

        loadRank();
    }
}
