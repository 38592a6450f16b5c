package oracle.iam.ui.platform.utils;

import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.events.EventDispatcher;
import oracle.adf.view.rich.context.AdfFacesContext;

import org.json.JSONObject;

/**
 * Builds the payloads of the task-flow contextual events and raises them through the current
 * binding container, where the identity shell subscribes to them.
 */
public class TaskFlowUtils {

    public static String createContextualEventPayLoad(String id, String taskFlowId, String name, String icon,
                                                      String description, String helpTopicId, boolean inDialog,
                                                      Map<String, Object> params) {
        return createContextualEventPayLoad(id, null, taskFlowId, name, icon, description, helpTopicId, inDialog,
                                            params);
    }

    /**
     * A JSON object of the given values; null values are left out.
     */
    public static String createContextualEventPayLoad(String id, String newId, String taskFlowId, String name,
                                                      String icon, String description, String helpTopicId,
                                                      boolean inDialog, Map<String, Object> params) {
        JSONObject payLoad = new JSONObject();
        payLoad.put("id", id);
        payLoad.put("newId", newId);
        payLoad.put("taskFlowId", taskFlowId);
        payLoad.put("name", name);
        payLoad.put("icon", icon);
        payLoad.put("description", description);
        payLoad.put("helpTopicId", helpTopicId);
        payLoad.put("inDialog", inDialog);
        if (params != null) {
            payLoad.put("params", new JSONObject(params));
        }
        return payLoad.toString();
    }

    public static void raiseEvent(String eventName, Object payLoad) {
        raiseContextualEvent(eventName, payLoad);
    }

    /**
     * Queues the event on the current binding container and delivers it to its subscribers.
     */
    public static void raiseContextualEvent(String eventName, Object payLoad) {
        DCBindingContainer bindings = (DCBindingContainer) BindingContext.getCurrent().getCurrentBindingsEntry();
        EventDispatcher dispatcher = bindings.getEventDispatcher();
        dispatcher.queueEvent(eventName, payLoad);
        dispatcher.processContextualEvents();
    }

    public static Object getPageFlowScopeParameter(String name) {
        return AdfFacesContext.getCurrentInstance().getPageFlowScope().get(name);
    }
}
