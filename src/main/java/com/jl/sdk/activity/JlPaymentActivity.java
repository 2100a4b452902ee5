/*
 * Drives one payment screen through PayRequest, whose replies come back as messages on the
 * activity's handler. onCreate registers the order with an empty pay method and asks for the
 * configuration; message 6 then fills the method and reward grids. Tapping a method re-registers
 * the order with that method's paychar and places it. Messages 8, 18 or 21 carry the pay address,
 * which is opened in a browser before the page closes. AppConfig.ispay stays true from onCreate
 * until finish.
 */
package com.jl.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jl.sdk.adapter.PaymethodAdapter;
import com.jl.sdk.adapter.RewardAdapter;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.model.MsmPay;
import com.jl.sdk.model.PayConfig;
import com.jl.sdk.model.PayData;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.sdk.PayRequest;
import com.jl.sdk.utils.Utils;

import java.util.List;

/**
 * 支付中心：拉取支付方式和奖励档位，选中支付方式后下单，用浏览器打开支付地址
 */
public class JlPaymentActivity extends Activity {

    /**
     * 支付目标，GetPay 里作为 platform、CenterToPay 里作为 paytarget 发送。
     * PayRequest 对 "5" 和 "1" 回 8、其余回 18，两者这里都是打开 payurl；取 "1"（与 FApi 中 payself "1" = 网页支付一致）
     */
    private static final String PAYTARGET = "1";

    private PaymentInfo mPayInfo;
    private GridView mCardgrid;
    private GridView mRewardgrid;
    private List<PayData> mPaylist;

    /**
     * Created during construction on the main thread, so the replies handled here may touch views
     * directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both grids get their adapters only here; until this message arrives, mPaylist is
                // null.
                case 6:
                    PayConfig payConfig = (PayConfig) msg.obj;
                    mPaylist = payConfig.getPaylist();
                    mCardgrid.setAdapter(new PaymethodAdapter(JlPaymentActivity.this, mPaylist));
                    mRewardgrid.setAdapter(new RewardAdapter(JlPaymentActivity.this, payConfig.getReward()));
                    break;
                case 8:
                case 18:
                case 21:
                    // All three codes lead to the same steps: open payurl, then close the page,
                    // which also notifies the game.
                    MsmPay msmPay = (MsmPay) msg.obj;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(msmPay.getPayurl())));
                    finish();
                    break;
                case 7:
                case 9:
                    // Codes 7 and 9 carry a text message instead of a model.
                    Toast.makeText(JlPaymentActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "jl_pay", "layout"));
        // The caller must put a PaymentInfo under pay_info; without extras, getExtras() returns
        // null here.
        mPayInfo = getIntent().getExtras().getParcelable("pay_info");
        AppConfig.ispay = true;

        ((TextView) findViewById(AppConfig.resourceId(this, "tvamount", "id")))
                .setText(AppConfig.getString(this, "order_amount") + mPayInfo.getAmount());
        ((TextView) findViewById(AppConfig.resourceId(this, "tviphone", "id"))).setText(AppConfig.initMap.get("phone"));
        ((TextView) findViewById(AppConfig.resourceId(this, "tvqq", "id"))).setText(AppConfig.initMap.get("qq"));
        findViewById(AppConfig.resourceId(this, "ivclose", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRewardgrid = (GridView) findViewById(AppConfig.resourceId(this, "rewardgrid", "id"));
        mCardgrid = (GridView) findViewById(AppConfig.resourceId(this, "cardgrid", "id"));
        mCardgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto mPaylist because the method adapter is built from
                // that same list.
                setOrder(mPaylist.get(position).getPaychar());
                PayRequest.get().CenterToPayRequest();
            }
        });

        // Registers the order with an empty paychar before the configuration request, since no pay
        // method is chosen yet.
        setOrder("");
        PayRequest.get().initRequest();
    }

    /**
     * 把订单交给 PayRequest；uid 取当前登录账号（插件传入的 PaymentInfo.uid 为空）
     */
    private void setOrder(String paychar) {
        // The arguments are positional. The two empty strings and PAYTARGET are fixed here; the
        // rest come from the PaymentInfo, AppConfig or Utils.
        PayRequest.get().handleData(this, mPayInfo.getAppid(), mPayInfo.getAppKey(), Utils.getAgent(this),
                mPayInfo.getBillno(), AppConfig.uid, mPayInfo.getAmount(), PAYTARGET, paychar,
                mPayInfo.getServerid(), mPayInfo.getExtrainfo(), mPayInfo.getSubject(), mPayInfo.getIstest(),
                mPayInfo.getRolename(), mPayInfo.getRolelevel(), "", mPayInfo.getRoleid(), "", handler);
    }

    // 支付页关闭时通过 JLApi.handler 消息 2 通知游戏
    @Override
    public void finish() {
        super.finish();
        // Runs on every close, including the one after the browser opens, so the game is told
        // "close" either way.
        AppConfig.ispay = false;
        JLApi.handler.obtainMessage(2, "close").sendToTarget();
    }
}
