/*
 * Robolectric tests of Google, Facebook and LINE sign-in through AuthManager, checked by the
 * scripts the game receives and by the sign-out line each provider's SDK logs. A test starts a
 * sign-in, then answer gives the activity a result for the screen that was started, and
 * AppActivity.onActivityResult passes it on to AuthManager. A result carries id, name and picture
 * extras for a user, or an error extra for a failure. logins collects, in order, only the scripts
 * that mention Login.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthManagerTest {
    /**
     * The photo address that every test user carries; user builds the expected JSON around it.
     */
    private static final String PIC = "https://example.com/ann.png";

    // Gives the last started sign-in screen's result to the activity: extras as name, value pairs.
    private static void answer(AppActivity app, int resultCode, String... extras) {
        Intent data = new Intent();
        // extras is read two at a time, as name then value, so it must have an even length.
        for (int i = 0; i < extras.length; i += 2) data.putExtra(extras[i], extras[i + 1]);
        // getNextStartedActivityForResult takes the oldest started intent not yet taken, so each
        // answer pairs with one sign-in call, in order.
        shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, resultCode, data);
        // Runs posted work, so any script the result triggers is logged before the next step.
        AppStart.idle(0);
    }

    private static void signIn(AppActivity app, String id) {
        answer(app, Activity.RESULT_OK, "id", id, "name", "Ann", "picture", PIC);
    }

    private static String user(String id) {
        // Keys uid, displayName and photoUrl, in that order, as the game receives them.
        return "{\"uid\":\"" + id + "\",\"displayName\":\"Ann\",\"photoUrl\":\"" + PIC + "\"}";
    }

    private static List<String> logins() {
        // Idles first, so results still queued on the looper are counted.
        AppStart.idle(0);
        return AppStart.scripts().stream().filter(s -> s.contains("Login")).collect(Collectors.toList());
    }

    // Google sign-in answers the game with the user; sign-out reaches Google.
    @Test
    public void google() throws Exception {
        AppActivity app = AppStart.launch();
        AuthManager.getInstance().googleSignIn();
        signIn(app, "g1");
        // A quote in the name reaches the game as the JSON's own escape.
        AuthManager.getInstance().googleSignIn();
        // The JSON escapes each quote in the name as backslash-quote, and that backslash is
        // escaped again for the single-quoted script, so Ann "A" reaches the game as Ann \\"A\\".
        answer(app, Activity.RESULT_OK, "id", "g1", "name", "Ann \"A\"", "picture", PIC);
        AuthManager.getInstance().googleSignOut();
        assertEquals(Arrays.asList("window.googleLoginSuccess('" + user("g1") + "');",
                "window.googleLoginSuccess('" + user("g1").replace("Ann", "Ann \\\\\"A\\\\\"") + "');"), logins());
        assertEquals(Arrays.asList("signOut"), AppStart.logs("GoogleSignIn"));
    }

    // Facebook login, then the Graph "me" request, answers the game; sign-out reaches Facebook.
    @Test
    public void facebook() throws Exception {
        AppActivity app = AppStart.launch();
        AuthManager.getInstance().facebookSignIn();
        signIn(app, "f1");
        AuthManager.getInstance().facebookSignOut();
        assertEquals(Arrays.asList("window.facebookLoginSuccess('" + user("f1") + "');"), logins());
        assertEquals(Arrays.asList("logOut"), AppStart.logs("FacebookLogin"));
    }

    // LINE sign-in answers the game; no channel id is refused; sign-out reaches LINE.
    @Test
    public void line() throws Exception {
        AppActivity app = AppStart.launch();
        AuthManager.getInstance().lineSignIn("1653");
        signIn(app, "l1");
        // An empty channel id counts as no channel id, and the game gets ChannelIdIsNull.
        AuthManager.getInstance().lineSignIn("");
        AuthManager.getInstance().lineSignOut("1653");
        assertEquals(Arrays.asList("window.lineLoginSuccess('" + user("l1") + "');",
                "window.lineLoginFailed('ChannelIdIsNull');"), logins());
        // LINE sign-out logs the channel id it was given.
        assertEquals(Arrays.asList("logout 1653"), AppStart.logs("LineApiClient"));
    }

    // A user backing out of each sign-in screen.
    @Test
    public void cancels() throws Exception {
        AppActivity app = AppStart.launch();
        AuthManager.getInstance().googleSignIn();
        // Google reports a cancel as status code 12501, while Facebook and LINE report Cancel.
        answer(app, Activity.RESULT_CANCELED);
        AuthManager.getInstance().facebookSignIn();
        answer(app, Activity.RESULT_CANCELED);
        AuthManager.getInstance().lineSignIn("1653");
        answer(app, Activity.RESULT_CANCELED);
        assertEquals(Arrays.asList("window.googleLoginFailed('12501');", "window.facebookLoginFailed('Cancel');",
                "window.lineLoginFailed('Cancel');"), logins());
    }

    // Sign-in errors reach the game safely quoted; offline, Facebook's "me" request fails.
    @Test
    public void errors() throws Exception {
        AppActivity app = AppStart.launch();
        AuthManager.getInstance().googleSignIn();
        // A Google error sends status 12500 and drops the message; Facebook and LINE pass their
        // message on, with each apostrophe escaped as \' for the single-quoted script.
        answer(app, Activity.RESULT_OK, "error", "No account");
        AuthManager.getInstance().facebookSignIn();
        answer(app, Activity.RESULT_OK, "error", "Can't log in");
        AuthManager.getInstance().lineSignIn("1653");
        answer(app, Activity.RESULT_OK, "error", "Server's down");
        // Offline, the Facebook login result still arrives, but the Graph "me" request that
        // fetches the user fails, which gives FailedToGetInfo.
        AppStart.network(false);
        AuthManager.getInstance().facebookSignIn();
        signIn(app, "f1");
        assertEquals(Arrays.asList("window.googleLoginFailed('12500');",
                "window.facebookLoginFailed('Can\\'t log in');", "window.lineLoginFailed('Server\\'s down');",
                "window.facebookLoginFailed('FailedToGetInfo');"), logins());
    }
}
