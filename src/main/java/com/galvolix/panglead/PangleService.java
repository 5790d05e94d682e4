/*
 * Connects a host's integer-coded calls to the ad SDK for rewarded and full-screen video ads. init
 * starts the SDK and, on success, creates the loader that both preload paths need; call then sends
 * codes 1100–1107 to permission, init-check, preload, play and clear actions. Each ad type keeps
 * at most one loaded ad in a field: preload fills it from the SDK's load events, and play shows it
 * on the UI thread and clears it, so the order is preload, wait for a load event, then play. Every
 * action answers twice: call returns a short status string at once, and SDK events arrive later
 * through callback under the same code. Ad slots built from the JSON message are cached by code id
 * in one map that both ad types share.
 */
package com.galvolix.panglead;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galvolix.sdk.services.KKServices;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PangleService extends KKServices {
    TTAdNative mTTAdNative;
    /**
     * The one loaded rewarded ad waiting to be shown; while it is non-null, preload_rewardAD
     * returns "video is loaded". Playing it, code 1104 or onDestroy sets it back to null.
     */
    TTRewardVideoAd rewardAD_current;
    /**
     * Same role as rewardAD_current, for full-screen ads; it is cleared by playing, by code 1107
     * or by onDestroy.
     */
    TTFullScreenVideoAd fullscreenAD_current;
    @Override
    public void onDestroy() {
        // Only the ad references are dropped here; the slots cache keeps its entries.
        rewardAD_current = null;
        fullscreenAD_current = null;
        mTTAdNative = null;
    }

    // 创建广告配置
    private TTAdConfig buildConfig(Context context) {
        // init builds this from context(); the app name given to the SDK comes from the host's app
        // info.
        return new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID").appName(galvoLix().info().appName())
                .useTextureView(true) // 使用TextureView控件播放视频
                .allowShowNotify(true) // 是否允许sdk展示通知栏提示
                .debug(false) // 关闭调试日志
                .directDownloadNetworkType(4, 3) // 允许直接下载的网络状态集合
                .supportMultiProcess(false) // 是否支持多进程，true支持
                .needClearTaskReset()
                .build();
    }

    @Override
    public void init(Context context) {
        info("pangle init");
        // On failure the error is only logged, so mTTAdNative stays null and any preload that
        // passes its earlier checks returns "noinit".
        TTAdSdk.InitCallback callback = new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                info("穿山甲广告初始化成功");
                // mTTAdNative is only assigned here; until then, and after onDestroy, preload calls
                // return "noinit".
                mTTAdNative = TTAdSdk.getAdManager().createAdNative(context());
            }

            @Override
            public void fail(int code, String msg) {
                error("穿山甲广告初始化失败, code:" + code + ", msg:" + msg);
            }
        };

        TTAdConfig config = buildConfig(context());
        // The result is reported only through the callback above, so code 1101 can still return
        // false right after this call.
        TTAdSdk.init(context(), config, callback);
    }

    @Override
    public ArrayList<Integer> codes() {
        // code_list is filled only on the first call; later calls find it non-empty and return the
        // same eight codes without adding duplicates.
        if(code_list.size() > 0) return code_list;
        code_list.add(1100);
        code_list.add(1101);
        code_list.add(1102);
        code_list.add(1103);
        code_list.add(1104);
        code_list.add(1105);
        code_list.add(1106);
        code_list.add(1107);

        return code_list;
    }

    @Override
    protected void init_test_button() {
        // All buttons share the same third argument; the JSON strings below become the msg that
        // call passes to the rewarded and full-screen preloads, and they carry the keys the slot
        // builders read.
        String tb="1100";
        add_test_button(1100,"申请权限",tb);
        add_test_button(1101,"是否初始化成功",tb);

        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("userid", "test_user");
            jsonObject.put("code", "946140392");
            jsonObject.put("count", 2);
            jsonObject.put("ori", 1);
            jsonObject.put("name", "2个广告令牌");
            jsonObject.put("ext", "2adfree");
            add_test_button(1102,"预加载广告",tb,jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        add_test_button(1103,"播放视频",tb);
        add_test_button(1104,"清理激励视频",tb);

        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("code", "946140393");
            jsonObject.put("ori", 1);
            add_test_button(1105,"预加载全屏广告",tb,jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        add_test_button(1106,"播放全屏视频",tb);
        add_test_button(1107,"清理全屏视频",tb);

    }

    @Override
    public String call(int code, String msg) {
        switch (code) {
            case 1100:
                // The permission request is posted to the UI thread, so the empty string is
                // returned before the request runs.
                activity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TTAdSdk.getAdManager().requestPermissionIfNecessary(context());
                        log_to_ccc(1100, "请求广告所需权限");
                    }
                });
                return "";

            case 1101:
                log_to_ccc(1101, "判断广告sdk是否初始化完成");
                // The result is the text "true" or "false".
                return "" + TTAdSdk.isInitSuccess();

            case 1102:
                return preload_rewardAD(msg);

            case 1103:
                return play_rewardAD();

            case 1104:
                // Discards a loaded rewarded ad without showing it, so the next 1102 can load
                // another; cached slots stay.
                rewardAD_current = null;
                return "";

            case 1105:
                return preload_fullscreenAD(msg);

            case 1106:
                return play_fullscreenAD();

            case 1107:
                fullscreenAD_current = null;
                return "";
        }

        // Codes outside 1100–1107 return an empty string.
        return "";
    }

    private String preload_fullscreenAD(String msg) {
        // The checks run in this order: loaded ad, then slot, then SDK. The slot is therefore
        // built and cached even when the result is "noinit".
        if(fullscreenAD_current != null) return "video is loaded";
        AdSlot slot = get_fullscreen_slot(msg);
        if(slot == null) return "noslot";
        if(mTTAdNative == null) return "noinit";

        log_to_ccc(1105, "预加载全屏广告视频");
        // "success" only means the request was sent. The outcome comes back as callback 1105 with
        // "onError,code,msg", or with the load event and then the cached event; both events store
        // the ad, so the later one wins.
        mTTAdNative.loadFullScreenVideoAd(slot,new TTAdNative.FullScreenVideoAdListener(){
            @Override
            public void onError(int code, String msg) {
                callback(1105,"onError," + code + "," + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                fullscreenAD_current = ad;
                callback(1105,"onFullScreenVideoAdLoad");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                fullscreenAD_current = ad;
                callback(1105,"onFullScreenVideoCached");
            }

            // The overload with no ad argument does nothing, so only the two overloads above set
            // the field.
            @Override
            public void onFullScreenVideoCached() {

            }
        });

        return "success";
    }

    private AdSlot get_fullscreen_slot(String msg) {
        // A msg that is not JSON or has no code gives null, which the preload turns into "noslot".
        JSONObject json = str2Json(msg);
        if(json == null) return null;
        String code = getJValue(json,"code");
        if(code == null) return null;
        // On a cache hit ori is never read, so a later msg with the same code but another ori gets
        // the first slot. The map is shared with get_reward_slot, so a code first used there
        // returns that rewarded slot here.
        if(slots.containsKey(code)) return slots.get(code);

        int ori = getJValue(json, "ori", 1);

        // 广告位
        AdSlot.Builder builder = new AdSlot.Builder();
        builder
            .setCodeId(code)
            .setExpressViewAcceptedSize(500, 500)
            .setSupportDeepLink(true)
            .setOrientation(ori);

        AdSlot slot = builder.build();
        slots.put(code, slot);
        return slot;
    }

    private String play_fullscreenAD() {
        // The listener is attached before the show is posted, so every event from this showing
        // reaches callback 1106.
        if(fullscreenAD_current == null) return "novideo";
        log_to_ccc(1106, "播放广告视频");
        fullscreenAD_current.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener(){
            @Override
            public void onAdShow() {
                callback(1106,"onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                callback(1106,"onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                callback(1106,"onAdClose");
            }

            @Override
            public void onVideoComplete() {
                callback(1106,"onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                callback(1106,"onSkippedVideo");
            }
        });

        // The show runs later on the UI thread, so the field is checked again there: code 1107 or
        // onDestroy may have cleared it, and then "onError" follows a "success" that was already
        // returned.
        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(fullscreenAD_current != null) {
                    fullscreenAD_current.showFullScreenVideoAd(activity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    // Cleared after showing, so each loaded ad plays once and a new 1105 is needed
                    // before the next play.
                    fullscreenAD_current = null;
                } else {
                     callback(1106,"onError");
                }
            }
        });

        return "success";
    }

    /**
     * Built slots, keyed only by the code id from the message; get_reward_slot and
     * get_fullscreen_slot both read and fill this map.
     */
    HashMap<String, AdSlot> slots = new HashMap<>();
    String preload_rewardAD(String msg) {
        // The checks follow the same order as the full-screen preload: loaded ad, slot, then SDK.
        if(rewardAD_current != null) return "video is loaded";
        AdSlot slot = get_reward_slot(msg);
        if(slot == null) return "noslot";
        if(mTTAdNative == null) return "noinit";

        log_to_ccc(1102, "预加载激励广告视频");
        // Events come back as callback 1102: "onError,code,msg" on failure, and otherwise the load
        // and cached events, each of which stores the ad.
        mTTAdNative.loadRewardVideoAd(slot,new TTAdNative.RewardVideoAdListener(){
            @Override
            public void onError(int code, String msg) {
                callback(1102,"onError," + code + "," + msg);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardAD_current = ad;
                callback(1102,"onRewardVideoAdLoad");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                rewardAD_current = ad;
                callback(1102,"onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached() {

            }
        });

        return "success";
    }

    private AdSlot get_reward_slot(String msg) {
        JSONObject json = str2Json(msg);
        if(json == null) return null;
        String code = getJValue(json,"code");
        if(code == null) return null;
        if(slots.containsKey(code)) return slots.get(code);

        String userid = getJValue(json, "userid");
        // Unlike a full-screen slot, a rewarded slot needs a userid; without one the preload
        // returns "noslot". This check runs only on a cache miss.
        if(userid == null) return null;
        int count = getJValue(json, "count", 1);
        int ori = getJValue(json, "ori", 1);
        String name = getJValue(json, "name");
        // Missing fields default to count 1, ori 1 and ext "galvolix".
        String ext = getJValue(json, "ext", "galvolix");

        // 激励视频参数
        AdSlot.Builder builder = new AdSlot.Builder();
        builder
            .setCodeId(code)
            .setExpressViewAcceptedSize(500, 500)
            .setUserID(userid)
            .setMediaExtra(ext)
            .setOrientation(ori);

        AdSlot slot = builder.build();
        slots.put(code, slot);
        return slot;
    }

    String play_rewardAD() {
        if(rewardAD_current == null) return "novideo";
        log_to_ccc(1103, "播放广告视频");
        // All events from this showing are reported under code 1103.
        rewardAD_current.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener(){
            @Override
            public void onAdShow() {
                callback(1103,"onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                callback(1103,"onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                callback(1103,"onAdClose");
            }

            @Override
            public void onVideoComplete() {
                callback(1103,"onVideoComplete");
            }

            @Override
            public void onVideoError() {
                callback(1103,"onVideoError");
            }

            // Left empty; the reward outcome is reported from onRewardArrived instead.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // The reward result is sent as a JSON object, labelled with method
                // "onRewardVerify". Each bundle extra is copied only when its key is present; for
                // example, a valid reward of type 0 with only an amount extra gives method,
                // rewardVerify true, rewardAmount and rewardType 0.
                JSONObject json = new JSONObject();
                try {
                    json.put("method", "onRewardVerify");
                    json.put("rewardVerify",isRewardValid);
                    if(extraInfo != null) {
                        if(extraInfo.containsKey("reward_extra_key_reward_amount")) {
                            String rewardAmount = extraInfo.getString("reward_extra_key_reward_amount");
                            json.put("rewardAmount", rewardAmount);
                        }
                        if(extraInfo.containsKey("reward_extra_key_reward_name")) {
                            String rewardName = extraInfo.getString("reward_extra_key_reward_name");
                            json.put("rewardName", rewardName);
                        }
                        if(extraInfo.containsKey("reward_extra_key_error_code")) {
                            String code = extraInfo.getString("reward_extra_key_error_code");
                            json.put("code", code);
                        }
                        if(extraInfo.containsKey("reward_extra_key_error_msg")) {
                            String msg = extraInfo.getString("reward_extra_key_error_msg");
                            json.put("msg", msg);
                        }
                    }
                    json.put("rewardType", rewardType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callback(1103,json);
            }

            @Override
            public void onSkippedVideo() {
                callback(1103,"onSkippedVideo");
            }
        });

        activity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(rewardAD_current != null) {
                    rewardAD_current.showRewardVideoAd(activity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "tap_zydts");
                    // Cleared after showing, so the rewarded ad plays once; another 1102 must load
                    // the next one.
                    rewardAD_current = null;
                } else {
                     callback(1103,"onError");
                }
            }
        });

        return "success";
    }
}
