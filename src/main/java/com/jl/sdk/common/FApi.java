/*
 * Connects a game to two services: a fusion backend reached through JlSDK for init, login and
 * orders, and a channel platform reached through HYUPPlatform and HYUPSDK for login, payment, exit
 * and role reports. All state lives in static fields shared across calls. onCreate must run first,
 * because it registers the only platform callbacks, which then drive login and pay results.
 * initInterface starts server init, and onInitResult works with it through the isinit and initfail
 * flags. Payment creates a server order, then pays either through a web page or through the
 * platform, using the role and zone data that setExtData last stored.
 */
package com.jl.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.hyup.sdk.HYUPOrder;
import com.hyup.sdk.HYUPSDK;
import com.hyup.sdk.PayParams;
import com.hyup.sdk.ProductQueryResult;
import com.hyup.sdk.SDKParams;
import com.hyup.sdk.UserExtraData;
import com.hyup.sdk.platform.HYUPExitListener;
import com.hyup.sdk.platform.HYUPInitListener;
import com.hyup.sdk.platform.HYUPPlatform;
import com.hyup.sdk.plugin.HYUPSpecialInterface;
import com.hyup.sdk.verify.URealNameInfo;
import com.hyup.sdk.verify.UToken;
import com.jl.fsdk.model.FusionPayOrder;
import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.httpnew.JSONParse;
import com.jl.sdk.model.InitMsg;
import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.utils.Preference;
import com.jl.sdk.utils.PreferenceGame;
import com.jl.sdk.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FApi {
	/**
	 * Set by login and read in onLoginResult, so it stays null until login has been called.
	 */
	public static ApiListenerInfo loginListener;
	/**
	 * Replaced by every successful order response and passed to the platform as the pay callback
	 * address.
	 */
	public static String notifyUrl = "";
	/**
	 * Set by payment; onPayResult reports "close" to it whatever the platform result code is.
	 */
	public static ApiListenerInfo paylistener;
	public static InitListener initlistener;
	/**
	 * True only when the platform init result arrived while no initlistener was set, telling
	 * initInterface's server response to report the result itself.
	 */
	public static boolean isinit;
	public static boolean initfail;
	/**
	 * Parsed with Integer.parseInt for the coin count in payWithThirdPlatform, so it must hold an
	 * integer string.
	 */
	public static String mbalance = "0";
	public static String mroleCTime = "0";
	/**
	 * These role and zone defaults stay until setExtData overwrites them; exitdata and
	 * payWithThirdPlatform read whatever is current.
	 */
	public static String mroleId = "1";
	public static String mroleLevel = "0";
	public static String mroleLevelMTime = "0";
	public static String mroleName = "测试";
	public static String mvip = "0";
	public static String mzoneId = "1";
	public static String mzoneName = "测试";
	/**
	 * Created in initInterface and used by loginSuccess to store the game URL.
	 */
	public static Preference preference;

	/**
	 * Requests an order from the backend with the AppConfig app id and key plus the PaymentInfo
	 * fields. On a true result it hands the order to payWithThirdPlatform; every other outcome
	 * ends in the listener's "close".
	 */
	public static void createOrder(final Activity activity,
			final PaymentInfo payInfo,
			final ApiListenerInfo paymentlistener) {

		JlSDK.get().startFusionPay(activity, AppConfig.appId,
				AppConfig.appKey, Utils.getAgent(activity), "",
				payInfo.getBillno(), payInfo.getAmount(),
				payInfo.getExtrainfo(), payInfo.getServerid(),
				payInfo.getIstest(), payInfo.getRolename(),
				payInfo.getRolelevel(), payInfo.getRoleid(), "",
				payInfo.getSubject(), new CallBackString() {

					@Override
					public void onFailure(int errorNo, String strMsg) {

						// Failure, a rejected order, a null response and a parse error, or an
						// amount the platform pay cannot take, are all reported as
						// onSuccess("close"), so callers cannot tell a cancelled payment apart
						// from a completed one by this value.
						paymentlistener.onSuccess("close");

					}

					@Override
					public void onResponse(String response) {

						if (response != null) {
							JSONObject jsonobj;
							FusionPayOrder payentity = new FusionPayOrder();

							try {
								jsonobj = new JSONObject(response);

								// optBoolean yields false when "result" is absent, so such a
								// response takes the rejection branch.
								boolean result = jsonobj.optBoolean("result");

								payentity.setResult(result);
								payentity.setMsg(jsonobj.optString("msg"));

								if (result) {

									JSONObject jsondata = jsonobj
											.optJSONObject("data");

									payentity.setUid(jsondata
											.optString("uid"));
									payentity.setOrderid(jsondata
											.optString("orderid"));
									payentity.setPayself(jsondata
											.optString("payself"));
									payentity.setPurl(jsondata
											.optString("purl"));
									
									// Stored before payWithThirdPlatform runs, because that method
									// reads the static field, not the order object.
									notifyUrl = jsondata.optString("notifyurl");

									payWithThirdPlatform(activity, payInfo,
											payentity, paymentlistener);

								} else {

									Toast.makeText(activity, jsonobj.optString("msg"),
											Toast.LENGTH_LONG).show();
									paymentlistener.onSuccess("close");
									
								}

							} catch (JSONException | NumberFormatException e) {
								// The NumberFormatException comes from the parseInt calls in
								// payWithThirdPlatform, which runs inside this try block.
								e.printStackTrace();

								paymentlistener.onSuccess("close");
								

							}
						} else {
							paymentlistener.onSuccess("close");
						}

					}
				});

	}

	/**
	 * Delegates to mexit, which shows the confirmation dialog.
	 */
	public static void exit(Activity activity, ExitListener listener) {

		mexit(activity, listener);

	}

	/**
	 * Reports data type 5 with the role and zone fields last stored by setExtData, or the defaults
	 * if it never ran; an empty mzoneId is sent as server 0. It is called from the exit dialog
	 * just before ExitSuccess.
	 */
	public static void exitdata() {

		UserExtraData userDataExt = new UserExtraData();

		userDataExt.setDataType(5);
		userDataExt.setMoneyNum(0);
		userDataExt.setRoleCreateTime(0);
		userDataExt.setRoleID(mroleId);
		userDataExt.setRoleName(mroleName);
		userDataExt.setRoleLevel(mroleLevel);
		userDataExt.setRoleLevelUpTime(0);
		userDataExt.setServerID(TextUtils.isEmpty(mzoneId) ? 0 : Integer.parseInt(mzoneId));
		userDataExt.setServerName(mzoneName);

		HYUPPlatform.getInstance().submitExtraData(userDataExt);
	}

	/**
	 * Creates the preference store, keeps the listener for onInitResult, and asks the backend to
	 * initialise. A parsed response fills AppConfig's Sessid, Token, "qq" and "phone" before the
	 * result flag is checked, so a failed result still overwrites them.
	 */
	public static void initInterface(final Context context, int appid,
			String appkey, final InitListener listener) {

		preference = new Preference(context);

		initlistener = listener;

		JlSDK.get().startFusionInit(context, appid, appkey,
				Utils.getAgent(context), new CallBackString() {

					public void onFailure(int errorNo, String strMsg) {

						listener.fail("fail");

					}

					public void onResponse(String response) {

						if (response != null) {

							try {

								// parseInitMsg can throw JSONException, which the catch below
								// turns into a failure report.
								InitMsg initinfo = JSONParse
										.parseInitMsg(response);

								AppConfig.Sessid = initinfo.getSessid();
								AppConfig.Token = initinfo.getToken();
								AppConfig.initMap.put("qq",
										String.valueOf(initinfo.getQq()));
								AppConfig.initMap.put("phone",
										String.valueOf(initinfo.getPhone()));

								boolean result = initinfo.isResult();

								if (result) {

									// The result is reported here only when the platform init
									// callback has already come in and found no listener: a failed
									// platform init is then reported as a failure. Otherwise the
									// onInitResult callback in onCreate reports it.
									if (isinit && initfail) {
										listener.fail("fail");
									} else if (isinit) {
										// Success goes through initSdk rather than calling the
										// listener directly.
										initSdk(context, listener);
									}

								} else {

									// Failure from the server is reported only in the same case,
									// while a JSONException below is always reported as a failure.
									if (isinit) {
										listener.fail("fail");
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
								listener.fail("fail");
							}

						} else {
							listener.fail("fail");
						}

					}
				});

	}

	/**
	 * Reports success at once through the listener; context is not read.
	 */
	public static void initSdk(Context context, InitListener listener) {

		listener.Success("success");

	}

	/**
	 * Stores the listener first, because the platform answers later through onLoginResult, which
	 * reads loginListener.
	 */
	public static void login(Activity activity, int appid, String appkey,
			ApiListenerInfo listener) {
		loginListener = listener;

		HYUPPlatform.getInstance().login(activity);

	}

	/**
	 * Builds a LoginMessageinfo with result "fail" and empty fields, then delivers it through
	 * onSuccess. Callers must check getResult to tell a failed login from a successful one.
	 */
	public static void loginFail(ApiListenerInfo listener) {

		LoginMessageinfo loginmessageinfo = new LoginMessageinfo();

		loginmessageinfo.setMsg("登录失败");
		loginmessageinfo.setResult("fail");
		loginmessageinfo.setTime("");
		loginmessageinfo.setGametoken("");
		loginmessageinfo.setUid("");
		loginmessageinfo.setSessid("");

		listener.onSuccess(loginmessageinfo);

	}

	/**
	 * Parses the backend login reply. On success it copies token, time, uid, URLs and user name
	 * into AppConfig, saves the game URL, may open the user page, and then reports the message.
	 * Any exception, including a missing "data" object, becomes a loginFail report.
	 */
	public static void loginSuccess(Activity activity, String response,
			ApiListenerInfo listener) {

		LoginMessageinfo loginmessageinfo = new LoginMessageinfo();

		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(response);
			boolean result = jsonobj.optBoolean("result");

			loginmessageinfo.setMsg(jsonobj.optString("msg"));

			if (result) {
				loginmessageinfo.setResult("success");

				JSONObject jsondata = jsonobj.optJSONObject("data");
				loginmessageinfo.setTime(jsondata.optString("time"));
				loginmessageinfo.setGametoken(jsondata.optString("gametoken"));
				loginmessageinfo.setUid(jsondata.optString("uid"));

				// The session id comes from the init response stored in initInterface, not from
				// this reply.
				loginmessageinfo.setSessid(AppConfig.Sessid);

				AppConfig.gametoken = jsondata.optString("gametoken");
				AppConfig.time = jsondata.optString("time");
				AppConfig.uid = jsondata.optString("uid");
				AppConfig.USERURL = jsondata.optString("userurl");
				AppConfig.ORDERURL = jsondata.optString("orderurl");
				AppConfig.userName = jsondata.optString("uname");

				// preference is created in initInterface, so this requires initInterface to have
				// run first. Otherwise the call throws and the catch reports a failed login.
				preference.savePreferenceData("gameuser", "gameurl",
						jsondata.optString("gameurl"));

				// Runs before the listener is told, and opens the user page only when "valid" is
				// non-empty.
				turnToIntent(activity, jsondata.optString("valid"));

				listener.onSuccess(loginmessageinfo);

			} else {

				// The failure is reported before the toast appears, so the listener sees it first.
				loginFail(listener);
				
				Toast.makeText(activity, jsonobj.optString("msg"),
						Toast.LENGTH_LONG).show();
				
			}
		} catch (Exception e) {
			loginFail(listener);
		
		}
	}

	/**
	 * Sends the platform token fields to the backend wrapped in brackets, so the payload is a
	 * one-element JSON array string such as [{"sdkUserID":...,"token":...}]. A non-null reply is
	 * passed to loginSuccess; a failure or null reply goes to loginFail.
	 */
	public static void loginDataSuccess(final Activity activity,
			JSONObject jsondata, final ApiListenerInfo listener) {

		JlSDK.get().startFusionLogin(activity, AppConfig.appId,
				AppConfig.appKey,

				Utils.getAgent(activity), "[" + jsondata.toString() + "]", "",
				new CallBackString() {

					@Override
					public void onFailure(int errorNo, String strMsg) {

						loginFail(listener);

					}

					@Override
					public void onResponse(String response) {

						if (response != null) {

							loginSuccess(activity, response, listener);

						}

						else {
							loginFail(listener);
						}

					}
				});

	}

	/**
	 * Asks the platform to exit; when it hands control back through onGameExit, a dialog lets the
	 * player stay or leave. The positive button and a back-press cancel only dismiss the dialog.
	 * The neutral button submits exitdata and then reports ExitSuccess.
	 */
	public static void mexit(final Activity activity,
			final ExitListener exitlistener) {

		HYUPPlatform.getInstance().exitSDK(new HYUPExitListener() {

			@Override
			public void onGameExit() {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("退出确认");
				builder.setMessage("主公，现在还早，要不要再玩一会？");
				builder.setCancelable(true);
				builder.setPositiveButton("好吧",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						});

				builder.setNeutralButton("一会再玩",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								exitdata();

								exitlistener.ExitSuccess("exit");

							}
						});
				builder.show();

			}
		});

	}

	/**
	 * Forwards the result to HYUPSDK so platform activities started for login or pay can finish.
	 */
	public static void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

		Log.i("kk", "onActivityResult");

		HYUPSDK.getInstance()
				.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Registers the platform listener that every later login, pay, logout and exit result flows
	 * through, so it must run before those calls.
	 */
	public static void onCreate(final Activity activity) {
		Log.i("kk", "onCreate");

		HYUPPlatform.getInstance().init(activity, new HYUPInitListener() {

			@Override
			public void onDestroy() {
				Log.d("HYUPSDK", "game onDestroy callback called.");
			}

			@Override
			public void onInitResult(int code, String msg) {
				Log.d("HYUPSDK", "init result.code:" + code + ";msg:" + msg);
				Log.d("HYUPSDK", "curr start from game center:"
						+ HYUPSpecialInterface.getInstance()
								.isFromGameCenter(activity));
				// Initialization can finish before or after initInterface registers its listener.
				// If no listener is set yet, isinit is raised and initfail keeps the result, so the
				// later server response in initInterface reports it itself. If a listener exists,
				// it is told here and isinit is cleared so that response stays silent.
				initfail = code == 2;
				switch (code) {
				case 1:// 初始化成功

					if (initlistener != null) {
						initlistener.Success("success");
						isinit = false;
						Log.d("kk", "渠道SDK:初始化成功");
					} else {
						isinit = true;

						Log.d("kk", "SDK:还未初始化");

					}

					break;
				case 2:// 初始化失败

					if (initlistener != null) {
						initlistener.fail("fail");
						Log.d("kk", "渠道SDK:初始化失败");
						isinit = false;
					} else {

						isinit = true;
					}

					break;
				default:
					break;
				}
			}

			@Override
			public void onLoginResult(int code, UToken token) {
				// Code 4 turns the platform token into JSON and forwards it to the backend with
				// the listener stored by login; code 5 reports failure to that same listener.
				switch (code) {

				case 4:// 登录成功
					JSONObject jsondata = new JSONObject();

					try {
						jsondata.put("sdkUserID", token.getSdkUserID());
						jsondata.put("userID", token.getUserID());
						jsondata.put("timestamp", token.getTimestamp());
						jsondata.put("token", token.getToken());

						loginDataSuccess(activity, jsondata, loginListener);
					} catch (Exception e) {
					}

					break;
				case 5:// 登录失败
					Log.d("HYUPSDK", "login failed from sdk.");
					loginFail(loginListener);
					break;
				default:
					break;
				}
			}

			@Override
			public void onLogout() {

				// Clears the stored "gameuser" data before telling the game through
				// JLApi.userlistenerinfo that the user logged out.
				PreferenceGame.getInstance(activity).clearPreferenceData(
						"gameuser");

				JLApi.userlistenerinfo.onLogout("logout");

				HYUPSDK.getInstance().runOnMainThread(new Runnable() {

					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onPayResult(int code, String orderID) {
				paylistener.onSuccess("close");
				Log.d("HYUPSDK", "pay result. code:" + code + ";orderID:"
						+ orderID);
			}

			@Override
			public void onProductQueryResult(List<ProductQueryResult> list) {
				// Only the list size is logged; the products are not used.
				Log.d("HYUPSDK", "product query result:" + list.size());
			}

			@Override
			public void onRealnameResult(URealNameInfo info) {
				Log.d("HYUPSDK", "realname result. isRealName:"
						+ info.isRealname() + ";age:" + info.getAge());
				if (info.isRealname()) {
					HYUPSDK.getInstance().runOnMainThread(new Runnable() {

						@Override
						public void run() {

						}
					});
				} else {
					if (info.isTypeQuery()) {

					} else {

					}
				}
			}

			// Only code 59 is handled. A "jumpGameRecommend" reply sends its orderId back to the
			// platform as "uploadGameRecommendAward" to grant the reward.
			@Override
			public void onResult(int code, String msg) {
				switch (code) {
				case 59:// 特殊接口回调
					Log.d("HYUPSDK", "special func callback." + msg);
					try {
						JSONObject jsonObj = new JSONObject(msg);
						int retCode = jsonObj.optInt("code", 0);
						String retName = jsonObj.optString("name", "");
						JSONObject data = jsonObj.optJSONObject("data");
						if ("jumpGameRecommend".equalsIgnoreCase(retName)) {
							String orderId = data.optString("orderId", "");
							// 发放跳转中心之后的奖励
							SDKParams params = new SDKParams();
							params.put("orderId", orderId);
							HYUPSpecialInterface
									.getInstance()
									.callSpecailFunc(
											activity,
											"uploadGameRecommendAward",
											params);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}

			@Override
			public void onSinglePayResult(int code, HYUPOrder order) {
				Log.d("HYUPSDK", "single pay callback. code:" + code);
			}

			// Handled exactly like a logout; the new token is not read here.
			@Override
			public void onSwitchAccount(UToken token) {

				PreferenceGame.getInstance(activity).clearPreferenceData(
						"gameuser");
				JLApi.userlistenerinfo.onLogout("logout");

			}
		});

	}

	/**
	 * These lifecycle methods forward to HYUPSDK and must be called from the matching Activity
	 * callbacks.
	 */
	public static void onDestroy(Activity activity) {
		HYUPSDK.getInstance().onDestroy();
	}

	public static void onNewIntent(Intent intent) {

		Log.i("kk", "onNewIntent");
		HYUPSDK.getInstance().onNewIntent(intent);

	}

	public static void onPause(Activity activity) {

		HYUPSDK.getInstance().onPause();

	}

	/**
	 * Forwards permission results, since the platform may request permissions itself.
	 */
	public static void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		HYUPSDK.getInstance().onRequestPermissionResult(requestCode,
				permissions, grantResults);
	}

	public static void onRestart(Activity activity) {

		Log.i("kk", "onRestart");
		HYUPSDK.getInstance().onRestart();

	}

	public static void onResume(Activity activity) {

		HYUPSDK.getInstance().onResume();

	}

	public static void onStart(Activity activity) {

		Log.i("kk", "onStart");
		HYUPSDK.getInstance().onStart();

	}

	public static void onStop(Activity activity) {

		Log.i("kk", "onstop");
		HYUPSDK.getInstance().onStop();

	}

	/**
	 * A payself of "1" opens purl in a browser and reports "close" at once. Any other value,
	 * including the empty string that optString returns for a missing key, builds PayParams for
	 * the platform, whose result arrives later in onPayResult.
	 */
	public static void payWithThirdPlatform(Activity activity,
			PaymentInfo payInfo, FusionPayOrder payentity,
			ApiListenerInfo listener) {

		if (payentity.getPayself().equals("1")) {

			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(payentity.getPurl())));

			listener.onSuccess("close");

		} else {

			PayParams params = new PayParams();
			params.setBuyNum(1);
			// Uses mbalance rather than a PaymentInfo value; a non-integer string throws before
			// pay is called.
			params.setCoinNum(Integer.parseInt(mbalance));// 游戏货币的总量。
			params.setExtension(payentity.getOrderid());// 服务端返回的订单号。
			// The amount is trimmed and then parsed as an int, so "6.00" gives a price of 6. An
			// amount with a fractional part such as "6.50" trims to "6.5" and makes parseInt throw
			// NumberFormatException, which createOrder reports as "close" without paying.
			params.setPrice(Integer.parseInt(subZeroAndDot(payInfo.getAmount())));// 订单金额。
			// The product id is the raw amount string, for example "6.00", not the trimmed price.
			params.setProductId(payInfo.getAmount());// 商品ID。
			params.setProductName(payInfo.getSubject());// 商品名称。
			params.setProductDesc(payInfo.getSubject());
			params.setRoleId(payInfo.getRoleid());// 角色ID
			// Role level must be empty (sent as 0) or a plain integer string, or parseInt throws
			// before pay is called.
			params.setRoleLevel(TextUtils.isEmpty(payInfo.getRolelevel()) ? 0 : Integer.parseInt(payInfo.getRolelevel()));// 角色等级
			params.setRoleName(payInfo.getRolename());// 角色名称
			// Server id, name and vip come from the last setExtData call, not from PaymentInfo.
			params.setServerId(mzoneId);// 服务器ID
			params.setServerName(mzoneName);// 服务器名称
			params.setVip(mvip);// vip等级
			params.setPayNotifyUrl(notifyUrl);// 支付回调地址
			HYUPPlatform.getInstance().pay(activity, params);

			Log.i("kk", notifyUrl);

		}

	}

	/**
	 * Stores the listener before creating the order so that onPayResult can reach it after
	 * platform pay.
	 */
	public static void payment(Activity activity, PaymentInfo payInfo,

	ApiListenerInfo listener) {

		paylistener = listener;

		createOrder(activity, payInfo, listener);

	}

	/**
	 * Stores the role and zone fields, then submits one platform report chosen by scene:
	 * "enterServer" sends data type 3, "createRole" sends type 2, and any other scene sends type
	 * 4. Money and both time values are always sent as 0, whatever is passed in.
	 */
	public static void setExtData(Context context, String scene,

	String roleId,

	String roleName,

	String roleLevel,

	String zoneId,

	String zoneName,

	String balance,

	String vip,

	String partyName,

	String roleCreateTime,

	String roleLevelUpTime) {

		Log.i("kk", "额外信息场景" + scene + "角色id" + roleId + "角色名" + roleName
				+ "角色等级" + roleLevel + "服务器id" + zoneId + "服务器名" + zoneName + "游戏币余额"
				+ balance + "帮派" + partyName + "创建时间" + roleCreateTime + "升级时间"
				+ roleLevelUpTime);

		if (mbalance.equals(""))
			balance = "0";

		if (mroleCTime.equals(""))
			roleCreateTime = "0";

		if (roleLevelUpTime.equals(""))
			roleLevelUpTime = "0";

		// The role and zone fields are stored before any submission so that exitdata and
		// payWithThirdPlatform can reuse them later. zoneId must be empty (sent as server 0) or an
		// integer string, or the parseInt calls below throw.
		mroleId = roleId;
		mroleName = roleName;
		mroleLevel = roleLevel;
		mzoneId = zoneId;
		mzoneName = zoneName;
		mvip = vip;

		if (scene.equals("enterServer")) {

			UserExtraData userDataExt = new UserExtraData();

			userDataExt.setDataType(3);
			userDataExt.setMoneyNum(0);
			userDataExt.setRoleCreateTime(0);
			userDataExt.setRoleID(roleId);
			userDataExt.setRoleName(roleName);
			userDataExt.setRoleLevel(roleLevel);
			userDataExt.setRoleLevelUpTime(0);
			userDataExt.setServerID(TextUtils.isEmpty(zoneId) ? 0 : Integer.parseInt(zoneId));
			userDataExt.setServerName(zoneName);

			HYUPPlatform.getInstance().submitExtraData(userDataExt);

		} else if (scene.equals("createRole")) {

			UserExtraData userDataExt = new UserExtraData();

			userDataExt.setDataType(2);
			userDataExt.setMoneyNum(0);
			userDataExt.setRoleCreateTime(0);
			userDataExt.setRoleID(roleId);
			userDataExt.setRoleName(roleName);
			userDataExt.setRoleLevel(roleLevel);
			userDataExt.setRoleLevelUpTime(0);
			userDataExt.setServerID(TextUtils.isEmpty(zoneId) ? 0 : Integer.parseInt(zoneId));
			userDataExt.setServerName(zoneName);

			HYUPPlatform.getInstance().submitExtraData(userDataExt);

		} else {

			UserExtraData userDataExt = new UserExtraData();

			userDataExt.setDataType(4);
			userDataExt.setMoneyNum(0);
			userDataExt.setRoleCreateTime(0);
			userDataExt.setRoleID(roleId);
			userDataExt.setRoleName(roleName);
			userDataExt.setRoleLevel(roleLevel);
			userDataExt.setRoleLevelUpTime(0);
			userDataExt.setServerID(TextUtils.isEmpty(zoneId) ? 0 : Integer.parseInt(zoneId));
			userDataExt.setServerName(zoneName);

			HYUPPlatform.getInstance().submitExtraData(userDataExt);

		}

	}

	/**
	 * Trims trailing zeros, then a trailing dot, but only when a dot appears after the first
	 * character. "6.00" becomes "6." and then "6"; "10.50" becomes "10.5"; "100" has no dot and is
	 * returned unchanged; ".5" has its dot at index 0 and is also unchanged.
	 */
	public static String subZeroAndDot(String s) {

		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return s;

	}

	/**
	 * Only starts the platform logout; the game hears of it through onLogout.
	 */
	public static void switchAccount(Context context) {
		HYUPPlatform.getInstance().logout();
	}

	/**
	 * Returns without action for an empty URL. Otherwise it sets AppConfig.show and opens
	 * JlUserinfoActivity with the URL as the "url" extra. NEW_TASK together with SINGLE_TOP reuses
	 * an instance already on top instead of stacking another.
	 */
	private static void turnToIntent(Activity activity, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}

		AppConfig.show = true;

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("url", url);
		intent.setClass(activity, JlUserinfoActivity.class);
		activity.startActivity(intent);
	}

}
