/*
 * Exercises VolleyUtil's cached GET and POST and its request bodies against the stub server. The
 * cache is read straight from the LitePal table of JsonCache rows. Each request gets callbacks:
 * answers collects each first reply, background collects a later reply that differs from the
 * cached one, and errors fail the test. The server's update endpoint stands in for a resource that
 * changes, since setLatestVersion alters its reply between requests. The echo endpoint returns the
 * method, content type and body it received.
 */
package com.dalrorel.commonlib;

import com.brarono.ds.store.AppTestBase;
import com.brarono.ds.store.R;
import com.dalrorel.commonlib.cache.model.JsonCache;
import com.dalrorel.commonlib.util.Tools;
import com.dalrorel.commonlib.util.VolleyUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * VolleyUtil over OkHttp against the stub server: the database cache and request bodies.
 */
public class VolleyUtilTest extends AppTestBase {
    /**
     * answers gets each first reply in order; background gets only replies that changed the cache.
     */
    private final List<String> answers = new ArrayList<>(), background = new ArrayList<>();
    private String host;
    private VolleyUtil volley;

    @Before
    public void setUp() {
        host = RuntimeEnvironment.getApplication().getString(R.string.api_host);
        volley = VolleyUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private JsonObject data(String json) {
        // Replies wrap their payload in a "data" object; this throws if a reply is not a JSON
        // object.
        return new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data");
    }

    private List<JsonCache> cached(String url) {
        // A LitePal query on the url column; a URL is expected to have at most one row.
        return DataSupport.where("url = ?", url).find(JsonCache.class);
    }

    private void get(String url) {
        // Tag "t"; any error fails the test.
        volley.getStringByGet(url, "t", true, null, answers::add, background::add, e -> fail(e.toString()));
    }

    @Test
    public void cacheFirstAnswersFromTheCacheAndInBackgroundOnlyOnChange() {
        String url = host + "update?package=com.brarono.ds.store";
        get(url);
        // No cache yet, so the first reply comes from the server with versionCode 1 and is stored
        // unchanged.
        waitFor(() -> answers.size() == 1);
        assertEquals(1, data(answers.get(0)).get("versionCode").getAsInt());
        assertEquals(answers.get(0), cached(url).get(0).getContent());

        // The next server reply now differs from the cached one.
        server.setLatestVersion("com.brarono.ds.store", 7);
        get(url);
        // Asserted with no wait: the cached reply reaches answers before the network answers.
        assertEquals(answers.get(0), answers.get(1));
        // The fresh reply with version 7 goes only to background.
        waitFor(() -> background.size() == 1);
        assertEquals(7, data(background.get(0)).get("versionCode").getAsInt());
        List<JsonCache> rows = cached(url);
        // Still one row: the changed reply replaced the old content.
        assertEquals(1, rows.size());
        assertEquals(background.get(0), rows.get(0).getContent());
        // The md5 column holds Tools.getMd5 of the stored content.
        assertEquals(Tools.getMd5(background.get(0)), rows.get(0).getMd5());

        get(url);
        // The third call answers at once from the updated cache.
        assertEquals(background.get(0), answers.get(2));
        // Half a second with no second background call: an unchanged reply must not reach
        // background.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, background.size());
        // A fixed digest of a non-ASCII string pins getMd5's encoding and hex form.
        assertEquals("09c5944231a1935795d3f6245784f3de", Tools.getMd5("好运"));
    }

    @Test
    public void eachPostBodyIsCachedApartAndAChangeWithNoBackgroundListenerIsOnlyCached() {
        // Two POSTs to one URL differ only in a=1 and a=2; the second must not be served the
        // first's cached reply.
        for (String a : new String[]{"1", "2"}) {
            volley.getStringByPost(host + "echo", "t", true, null, Collections.singletonMap("a", a), answers::add, null, e -> fail(e.toString()));
            // Waits for the first answer, then for the second, using a as the count.
            waitFor(() -> answers.size() == Integer.parseInt(a));
        }
        // The form body puts "&" after each pair.
        assertEquals("a=2&", data(answers.get(1)).get("body").getAsString());

        String url = host + "update?package=com.brarono.ds.store";
        volley.getStringByGet(url, "t", true, null, answers::add, null, e -> fail(e.toString()));
        waitFor(() -> answers.size() == 3);
        server.setLatestVersion("com.brarono.ds.store", 7);
        volley.getStringByGet(url, "t", true, null, answers::add, null, e -> fail(e.toString()));
        // With no background listener, the change shows only in the table.
        waitFor(() -> cached(url).get(0).getContent().contains("\"versionCode\":7"));
        // Still four: the changed reply did not reach answers again.
        assertEquals(4, answers.size());
    }

    @Test
    public void postBodiesReachTheEcho() {
        // Both POSTs are in flight at once, so their replies may arrive in either order.
        volley.getStringByPostJson(host + "echo", "t", null, "{\"a\":\"好运\"}", false, answers::add, null, e -> fail(e.toString()));
        volley.getStringByPost(host + "echo", "t", false, null, Collections.singletonMap("a", "好 运"), answers::add, null, e -> fail(e.toString()));
        waitFor(() -> answers.size() == 2);
        // The form reply is found by its content type; f is its index, 1 - f the JSON one's.
        int f = answers.get(0).contains("x-www-form") ? 0 : 1;
        JsonObject form = data(answers.get(f)), json = data(answers.get(1 - f));
        assertEquals("POST", json.get("method").getAsString());
        assertEquals("application/json; charset=utf-8", json.get("contentType").getAsString());
        assertEquals("{\"a\":\"好运\"}", json.get("body").getAsString());
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", form.get("contentType").getAsString());
        // UTF-8 percent-encoding, with the space sent as "+".
        assertEquals("a=%E5%A5%BD+%E8%BF%90&", form.get("body").getAsString());
    }
}
