/*
 * Starts a BackendServer on a free port for each test and posts raw JSON batches to it over
 * HttpURLConnection, with the session token in a header. Each test first logs in to get a token,
 * then checks the reply's Result flags and the entries in Responses, which come back in the order
 * of the requests. Starting and stopping per test keeps one test's stored votes out of the next.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The stand-in's dispatch of the app's six body shapes, and its refusal of a bad token. */
public class BackendServerTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Port 0 lets the server take any free port; post reads it back through port().
        server = BackendServer.start(0, "stubs/server/data.json");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject post(String body, String token) throws Exception {
        // Posts to the /talk-to-me/ path the app uses.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/talk-to-me/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The token header is sent even when empty, as login does.
        c.setRequestProperty("token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws on an error status here, so a refusal must arrive as a normal
        // reply with Result false for these tests to read it.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static JsonObject entry(JsonObject reply, int i) {
        return reply.getAsJsonArray("Responses").get(i).getAsJsonObject();
    }

    private String login() throws Exception {
        // Login is the one shape with Method inside Inputs rather than beside it.
        JsonObject reply = post("[{\"Id\":\"\",\"Controller\":\"AppEnd_Users\",\"Inputs\":{\"Method\":\"Login\","
                + "\"UserName\":\"123456\",\"Password\":\"123456\"}}]", "");
        // The token is read from Body.token of the first entry.
        return entry(reply, 0).getAsJsonObject("Body").get("token").getAsString();
    }

    @Test
    public void sixBodyShapesAreAnsweredInRequestOrder() throws Exception {
        String token = login();
        // Four shapes in one batch: Inputs as an object, Master and MoreParams at the top level,
        // Inputs as an array, and Method as a nested object carrying Controller.
        JsonObject reply = post("["
                + "{\"Id\":\"\",\"Controller\":\"HWY_Members\",\"Method\":\"Read_MyProfile_JustStats\",\"Inputs\":{}},"
                + "{\"Id\":\"\",\"Controller\":\"HWY_Members_Dorat\",\"Method\":\"Read_ByContext\",\"Master\":{},"
                + "\"MoreParams\":{\"PageSize\":\"1\",\"PageIndex\":\"2\"}},"
                + "{\"Id\":\"\",\"Controller\":\"HWY_VoteVotes\",\"Method\":\"Vote_ByContext\","
                + "\"Inputs\":[{\"Master\":{\"QuestionId\":\"12\",\"AnswerId\":\"5\"}}]},"
                + "{\"Inputs\":{\"Master\":{\"TypeId\":\"111821\",\"SubTypeId\":\"0\",\"Note\":\"hello\"}},"
                + "\"Method\":{\"Id\":\"\",\"Controller\":\"HWY_Messages\",\"Method\":\"Create\"}}]", token);
        assertTrue(reply.get("Result").getAsBoolean());
        assertEquals(4, reply.getAsJsonArray("Responses").size());
        assertTrue(entry(reply, 0).getAsJsonObject("Body").getAsJsonObject("Records").has("Master"));
        JsonObject courses = entry(reply, 1).getAsJsonObject("Body");
        // Count is the total of 2 while PageSize 1 limits the page to a single record.
        assertEquals(2, courses.get("Count").getAsInt());
        assertEquals(1, courses.getAsJsonObject("Records").getAsJsonArray("Master").size());
        assertTrue(entry(reply, 2).get("Result").getAsBoolean());
        assertTrue(entry(reply, 3).get("Result").getAsBoolean());

        // a second vote on the same poll is refused: the first one was stored
        JsonObject again = post("[{\"Id\":\"\",\"Controller\":\"HWY_VoteVotes\",\"Method\":\"Vote_ByContext\","
                + "\"Inputs\":[{\"Master\":{\"QuestionId\":\"12\",\"AnswerId\":\"6\"}}]}]", token);
        // Same QuestionId 12 with a different answer; it fails because the first vote was kept.
        assertFalse(entry(again, 0).get("Result").getAsBoolean());

        // the photo upload's root is an object
        JsonObject photo = post("{\"Inputs\":[{\"Id\":\"\",\"Controller\":\"HWY_Members\",\"Method\":\"Update_MyProfile\","
                + "\"Master\":{\"Picture_FileBody\":\"aGVsbG8=\",\"Picture_FileName\":\"a.jpg\","
                + "\"Picture_FileSize\":\"5\",\"Picture_FileMime\":\"image/jpeg\"}}]}", token);
        // Body is the string "True" here, not a boolean.
        assertEquals("True", entry(photo, 0).get("Body").getAsString());
    }

    @Test
    public void unknownTokenIsRefused() throws Exception {
        String body = "[{\"Id\":\"\",\"Controller\":\"HWY_Members\",\"Method\":\"Read_MyProfile_JustStats\",\"Inputs\":{}}]";
        JsonObject reply = post(body, "no-such-token");
        // A bad token fails the whole batch with a non-empty Message.
        assertFalse(reply.get("Result").getAsBoolean());
        assertTrue(reply.get("Message").getAsString().length() > 0);
        // The same body with a fresh token succeeds, so the refusal above came from the token
        // alone.
        assertTrue(post(body, login()).get("Result").getAsBoolean());
    }
}
