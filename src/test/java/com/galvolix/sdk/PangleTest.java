/*
 * Drives the ad bridge ids 1100 to 1107 through the ad SDK classes of this build. In these classes
 * a load always returns an ad, and a show reports show, video complete, reward (for rewarded ads
 * only) and close to the listener. Rewarded ads (1102 load, 1103 show, 1104 drop) and full-screen
 * ads (1105, 1106, 1107) each keep one loaded ad. A second load answers video is loaded, and a
 * show after a show answers novideo.
 */
package com.galvolix.sdk;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static com.galvolix.sdk.KKPlatform.jsCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PangleTest extends AppTestBase {

    /**
     * Code and userid are both needed the first time a code is loaded; ext is what the played ad
     * reports back as rewardName.
     */
    private static final String REWARD = "{\"userid\":\"u1\",\"code\":\"946140392\",\"count\":2,\"ext\":\"2adfree\"}";

    @Test
    public void permissionRequestRunsOnTheUiThread() {
        startGame();
        assertEquals("", jsCall(1100, ""));
        // The permission request answers empty and reports completion through callback id 10002.
        assertTrue(callbacks(10002).contains(JSONObject.quote("代码(1100)执行完成，请求广告所需权限")));
    }

    @Test
    public void rewardedVideoLoadsPlaysOnceAndRewards() throws Exception {
        startGame();
        assertEquals("success", jsCall(1102, REWARD));
        assertEquals(List.of("\"onRewardVideoAdLoad\""), callbacks(1102));
        assertEquals("video is loaded", jsCall(1102, REWARD));

        assertEquals("success", jsCall(1103, ""));
        List<String> played = callbacks(1103);
        // One play gives exactly four callbacks in the order the ad's show reports them; the third
        // is a JSON object rather than a quoted name.
        assertEquals(4, played.size());
        assertEquals("\"onAdShow\"", played.get(0));
        assertEquals("\"onVideoComplete\"", played.get(1));
        JSONObject reward = new JSONObject(played.get(2));
        assertEquals("onRewardVerify", reward.getString("method"));
        assertTrue(reward.getBoolean("rewardVerify"));
        assertEquals("2adfree", reward.getString("rewardName"));
        assertEquals("\"onAdClose\"", played.get(3));
        // The played ad is gone, so a second show has nothing to play.
        assertEquals("novideo", jsCall(1103, ""));
    }

    @Test
    public void rewardedSlotsNeedCodeAndUserAndAreKeptByCode() {
        startGame();
        // Input that is not JSON, or that lacks code or userid for a code not seen before, gets
        // noslot without any load.
        assertEquals("noslot", jsCall(1102, "not json"));
        assertEquals("noslot", jsCall(1102, "{\"userid\":\"u1\"}"));
        assertEquals("noslot", jsCall(1102, "{\"code\":\"c2\"}"));
        assertEquals("success", jsCall(1102, REWARD));
        // Id 1104 answers empty and drops the loaded ad, so the show that follows finds none.
        assertEquals("", jsCall(1104, ""));
        assertEquals("novideo", jsCall(1103, ""));
        // the slot of that code is kept, so a later preload needs no userid
        assertEquals("success", jsCall(1102, "{\"code\":\"946140392\"}"));
    }

    @Test
    public void fullScreenVideoLoadsPlaysOnceAndClears() {
        startGame();
        // Full-screen loads need only a code; ori on its own gives noslot.
        assertEquals("noslot", jsCall(1105, "{\"ori\":1}"));
        assertEquals("success", jsCall(1105, "{\"code\":\"946140393\"}"));
        assertEquals(List.of("\"onFullScreenVideoAdLoad\""), callbacks(1105));
        assertEquals("video is loaded", jsCall(1105, "{\"code\":\"946140393\"}"));
        assertEquals("success", jsCall(1106, ""));
        assertEquals(List.of("\"onAdShow\"", "\"onVideoComplete\"", "\"onAdClose\""), callbacks(1106));
        assertEquals("novideo", jsCall(1106, ""));

        // The ad is reloaded here only to show that 1107 removes it without playing it.
        jsCall(1105, "{\"code\":\"946140393\"}");
        assertEquals("", jsCall(1107, ""));
        assertEquals("novideo", jsCall(1106, ""));
    }

    @Test
    public void preloadsAfterTheGameIsDestroyedAnswerNoinit() {
        // Once the game activity is destroyed, both kinds of preload answer noinit instead of
        // loading.
        startGame().pause().stop().destroy();
        assertEquals("noinit", jsCall(1102, REWARD));
        assertEquals("noinit", jsCall(1105, "{\"code\":\"946140393\"}"));
    }
}
