package oracle.idm.shell.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for a task flow open as a tab of the identity shell, as its launch event described it.
 */
public class TaskFlow {
    private final JSONObject launch;

    public TaskFlow(JSONObject launch) {
        this.launch = launch;
    }

    public String getId() {
        return launch.getString("id");
    }

    public String getTaskFlowId() {
        return launch.optString("taskFlowId", null);
    }

    public String getTitle() {
        return launch.optString("name", null);
    }

    public String getIcon() {
        return launch.optString("icon", null);
    }

    public String getHelpTopicId() {
        return launch.optString("helpTopicId", null);
    }

    public boolean isInDialog() {
        return launch.optBoolean("inDialog");
    }

    public Map getParamMap() {
        JSONObject params = launch.optJSONObject("params");
        return params == null ? new HashMap<String, Object>() : params.toMap();
    }
}
