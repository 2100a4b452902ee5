// Stand-in for outside code: the HYUP platform SDK's result callbacks.
package com.hyup.sdk.platform;

import com.hyup.sdk.HYUPOrder;
import com.hyup.sdk.ProductQueryResult;
import com.hyup.sdk.verify.URealNameInfo;
import com.hyup.sdk.verify.UToken;

import java.util.List;

public interface HYUPInitListener {

    void onDestroy();

    // 1 = 初始化成功, 2 = 初始化失败
    void onInitResult(int code, String msg);

    // 4 = 登录成功, 5 = 登录失败
    void onLoginResult(int code, UToken token);

    void onLogout();

    // 10 = 支付成功, 11 = 支付失败/未支付
    void onPayResult(int code, String orderID);

    void onProductQueryResult(List<ProductQueryResult> list);

    void onRealnameResult(URealNameInfo info);

    void onResult(int code, String msg);

    void onSinglePayResult(int code, HYUPOrder order);

    void onSwitchAccount(UToken token);
}
