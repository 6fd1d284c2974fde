/*
 * Robolectric tests for the user-data and token calls of AuthUtil and the deck query of
 * FirebaseStore, checked only through the JavaScript lines the app sends back to the game, as
 * listed by AppStart.scripts(). A test that needs cloud documents writes them as JSON to a
 * temporary file and passes its path in the system property "firestore.data" before
 * AppStart.launch(). The property is cleared after each test, so a later test never reads another
 * test's file. Each test calls the scripts helper once, after all its calls, and compares the
 * whole filtered list in order.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudDataTest {
    /**
     * JUnit creates this folder for each test and deletes it, with any data file in it, once the
     * test ends.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearDataFile() {
        System.clearProperty("firestore.data");
    }

    /**
     * Writes the JSON as UTF-8 to a new file and points "firestore.data" at it; the tests call
     * this before AppStart.launch().
     */
    private void dataFile(String json) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.data", file.getPath());
    }

    /**
     * AppStart.idle(0) runs first, with no clock advance, so answers still queued are listed;
     * asPredicate uses find(), so "User" matches any line containing it, e.g. both
     * window.getUserDataSuccess and window.updateUserTokenFailed.
     */
    private static List<String> scripts(String pattern) {
        AppStart.idle(0);
        return AppStart.scripts().stream().filter(Pattern.compile(pattern).asPredicate()).collect(Collectors.toList());
    }

    // User data and tokens are stored, read back, replaced and removed.
    @Test
    public void userDataAndToken() throws Exception {
        AppStart.launch();
        AuthUtil auth = AuthUtil.getInstance();
        auth.updateUserData("u1", "level=3");
        auth.updateUserToken("u1", "tok1");
        auth.getUserData("u1");
        auth.getUserToken("u1");
        auth.updateUserData("u1", "level=4");
        auth.getUserData("u1");
        // After the delete, reading u1 answers with the text 'null' rather than failing, and so
        // does the token of u2, which was never stored.
        auth.deleteUserData("u1");
        auth.getUserData("u1");
        auth.getUserToken("u2");
        assertEquals(Arrays.asList("window.updateUserDataSuccess();", "window.updateUserTokenSuccess();",
                "window.getUserDataSuccess('level=3');", "window.getUserTokenSuccess('tok1');",
                "window.updateUserDataSuccess();", "window.getUserDataSuccess('level=4');",
                "window.deleteUserDataSuccess();", "window.getUserDataSuccess('null');",
                "window.getUserTokenSuccess('null');"), scripts("User"));
    }

    // Decks created after createTime, in order, from the data file.
    @Test
    public void decksAfterCreateTime() throws Exception {
        // Three deckPro documents out of createTime order plus one in another collection; the
        // second word is B "b", quotes escaped once for JSON.
        dataFile("{\"deckPro\":[{\"createTime\":\"2024-03\",\"words\":[\"C\"],\"cells\":[3],\"typo\":1},"
                + "{\"createTime\":\"2024-01\",\"words\":[\"A\"]},"
                + "{\"createTime\":\"2024-02\",\"words\":[\"B \\\"b\\\"\"],\"cells\":[2],\"typo\":0}],"
                + "\"other\":[{\"createTime\":\"2025\",\"words\":[\"X\"]}]}");
        AppStart.launch();
        // Only createTimes strictly after "2024-01" come back, sorted ascending: 2024-02 then
        // 2024-03; the 2024-01 deck itself and the "other" collection are left out, and createTime
        // is dropped from each entry.
        FirebaseStore.getValue("2024-01");
        // The JSON escape \" of the quoted word gets its backslash doubled for the single-quoted
        // JS string, so the script holds B \\"b\\".
        assertEquals(Arrays.asList("window.deckProCallback('{\"data\":["
                + "{\"typo\":0,\"cells\":[2],\"words\":[\"B \\\\\"b\\\\\"\"]},"
                + "{\"typo\":1,\"cells\":[3],\"words\":[\"C\"]}]}');"), scripts("deckPro"));
    }

    // At most 49 decks, ordered by createTime; numbers aren't compared with the string createTime.
    @Test
    public void limitAndOrder() throws Exception {
        // One document with a numeric createTime 5, then 60 string ones from t159 down to t100.
        StringBuilder docs = new StringBuilder("{\"createTime\":5,\"words\":\"n\"}");
        for (int i = 159; i >= 100; i--) docs.append(",{\"createTime\":\"t").append(i).append("\",\"words\":\"w").append(i).append("\"}");
        dataFile("{\"deckPro\":[" + docs + "]}");
        AppStart.launch();
        // Strings after "t100" are t101 to t159, 59 of them; the limit keeps the first 49 in
        // ascending order, t101 to t149, and the numeric 5 never appears.
        FirebaseStore.getValue("t100");
        StringBuilder expected = new StringBuilder();
        // Documents without typo or cells come back with only their words, e.g. {"words":"w101"}.
        for (int i = 101; i <= 149; i++) expected.append(i > 101 ? "," : "").append("{\"words\":\"w").append(i).append("\"}");
        assertEquals(Arrays.asList("window.deckProCallback('{\"data\":[" + expected + "]}');"), scripts("deckPro"));
    }

    // Offline, every call fails and the game is told so.
    @Test
    public void offlineFails() throws Exception {
        dataFile("{\"deckPro\":[{\"createTime\":\"2\"}]}");
        AppStart.launch();
        // The network goes off after launch, so the launch itself still sees it on.
        AppStart.network(false);
        AuthUtil auth = AuthUtil.getInstance();
        auth.updateUserData("u1", "d");
        auth.getUserData("u1");
        auth.deleteUserData("u1");
        auth.updateUserToken("u1", "t");
        auth.getUserToken("u1");
        FirebaseStore.getValue("1");
        // Each auth call answers its own Failed callback with the message 'Client is offline',
        // while the deck query answers deckProCallback with an empty string.
        assertEquals(Arrays.asList("window.updateUserDataFailed('Client is offline');",
                "window.getUserDataFailed('Client is offline');", "window.deleteUserDataFailed('Client is offline');",
                "window.updateUserTokenFailed('Client is offline');", "window.getUserTokenFailed('Client is offline');",
                "window.deckProCallback('');"), scripts("User|deckPro"));
    }
}
