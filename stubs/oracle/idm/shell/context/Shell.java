package oracle.idm.shell.context;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.events.EventDispatcher;
import oracle.idm.shell.model.TaskFlow;

import org.json.JSONObject;

/**
 * Stand-in for the identity shell around the pages: the task flows open as tabs in its module and
 * the current one. It opens a tab on a task-flow launch event (or makes the open one with that
 * id current) and closes the tab with the id of a remove event.
 */
public class Shell {
    private static Shell current;

    private final List<TaskFlow> openTaskFlows = new ArrayList<TaskFlow>();
    private TaskFlow currentTaskFlow;

    public static Shell getCurrentInstance() {
        return current;
    }

    /**
     * Makes this the shell of the current request; the host calls it as each request starts.
     */
    public void makeCurrent() {
        current = this;
    }

    public void subscribe(EventDispatcher dispatcher) {
        dispatcher.subscribe("raiseTaskFlowLaunchEvent", payload -> launch(new JSONObject((String) payload)));
        dispatcher.subscribe("raiseTaskFlowRemoveEvent", payload -> removeTaskFlow(find(new JSONObject((String) payload).getString("id"))));
    }

    public List<TaskFlow> getCurrentModuleOpenTaskFlows() {
        return openTaskFlows;
    }

    public TaskFlow getCurrentTaskFlow() {
        return currentTaskFlow;
    }

    public void removeTaskFlow(TaskFlow taskFlow) {
        openTaskFlows.remove(taskFlow);
        if (taskFlow == currentTaskFlow) {
            currentTaskFlow = openTaskFlows.isEmpty() ? null : openTaskFlows.get(openTaskFlows.size() - 1);
        }
    }

    private void launch(JSONObject launch) {
        currentTaskFlow = find(launch.getString("id"));
        if (currentTaskFlow == null) {
            currentTaskFlow = new TaskFlow(launch);
            openTaskFlows.add(currentTaskFlow);
        }
    }

    private TaskFlow find(String id) {
        for (TaskFlow taskFlow : openTaskFlows) {
            if (taskFlow.getId().equals(id)) {
                return taskFlow;
            }
        }
        return null;
    }
}
