/*
 * Builds the result JSON for the game side from up to three fields. putOpt drops any field that is
 * still null, so an unset error_code is absent rather than 0.
 */
package cn.belleria.android.coc.zh.official.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result message sent to Unity: error_code, error_msg and data, each left out while unset.
 */
public class MessageHelp {
    /**
     * An Integer rather than an int, so that "unset" can be told apart from 0 and left out.
     */
    private Integer error_code;
    private String error_msg;
    private String data;

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("error_code", error_code);
            json.putOpt("error_msg", error_msg);
            json.putOpt("data", data);
        } catch (JSONException e) {
            // A failure is only printed, and the fields put so far are still returned.
            e.printStackTrace();
        }
        return json.toString();
    }
}
