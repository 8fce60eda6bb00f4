/*
 * Checks GameActivity against the in-process server. A real request stores a code and finishes OK,
 * and CodeCallback is also fed answers directly to check decoding, refusal and a malformed answer.
 * storedCode reads the singleton's private code field by reflection, since TradeService exposes
 * only a setter.
 */
package com.cytedor.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;

import com.cytedor.trade.core.TradeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** Job 12: GameActivity asks for the code and stores it through its CodeCallback. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void storesTheServersCodeAndFinishesOk() throws Exception {
        // Clearing the code first lets assertNotNull prove this activity stored one.
        TradeService.getInstance().setCode(null);
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(storedCode());

        // "abc" is encoded here so the callback's decode must give back exactly "abc".
        String answer = "{\"code\":\"" + Base64.encodeToString("abc".getBytes(), Base64.NO_WRAP) + "\"}";
        new GameActivity.CodeCallback(activity).onResponse(0, answer);
        assertEquals("abc", storedCode());
    }

    @Test
    public void refusedOrBadAnswerFinishesCanceled() throws Exception {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        // FAILURE returns before parsing, so nothing reaches ExceptionLogger even with a valid
        // body.
        new GameActivity.CodeCallback(activity).onResponse(TradeService.FAILURE, "{\"code\":\"eHl6\"}");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(ShadowLog.getLogsForTag("ExceptionLogger").isEmpty());

        activity = Robolectric.setupActivity(GameActivity.class);
        // An empty object has no "code", so getString throws and the exception is logged once.
        new GameActivity.CodeCallback(activity).onResponse(0, "{}");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(1, ShadowLog.getLogsForTag("ExceptionLogger").size());
    }

    private static String storedCode() throws Exception {
        Field code = TradeService.class.getDeclaredField("code");
        code.setAccessible(true);
        return (String) code.get(TradeService.getInstance());
    }
}
