// Stand-in for Branch's link service (outside the app, not reachable here), handed to the real Branch SDK through
// its own networking hook (Branch.setBranchRemoteInterface): sessions and short links made from the SDK's requests.
package stubs;

import io.branch.referral.network.BranchRemoteInterface;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BranchService extends BranchRemoteInterface {
    static final String LINK_BASE = "https://links.example/";

    /** The short links made, in order, each with the data it carries. */
    public final Map<String, JSONObject> links = new LinkedHashMap<>();
    private int sessions;

    @Override
    public BranchResponse doRestfulGet(String url) {
        return new BranchResponse("{}", 200);
    }

    @Override
    public synchronized BranchResponse doRestfulPost(String url, JSONObject payload) {
        String path = url.replaceFirst("^https?://[^/]+/", "");
        try {
            if (path.startsWith("v1/install") || path.startsWith("v1/open")) {
                sessions++;
                JSONObject data = new JSONObject().put("+clicked_branch_link", false)
                        .put("+is_first_session", path.startsWith("v1/install"));
                return ok(new JSONObject().put("session_id", "session-" + sessions).put("identity_id", "identity-1")
                        .put("device_fingerprint_id", "device-1").put("link", LINK_BASE + "a/identity-1")
                        .put("data", data.toString()));
            }
            if (path.startsWith("v1/url")) {
                Object data = payload.opt("data");
                JSONObject carried = data instanceof JSONObject ? (JSONObject) data
                        : new JSONObject(data == null ? "{}" : data.toString());
                String link = LINK_BASE + Integer.toString(1000 + links.size(), 36);
                links.put(link, carried);
                return ok(new JSONObject().put("url", link));
            }
            return ok(new JSONObject());
        } catch (JSONException e) {
            return new BranchResponse(String.valueOf(new JSONObject()), 400);
        }
    }

    private static BranchResponse ok(JSONObject body) {
        return new BranchResponse(body.toString(), 200);
    }
}
