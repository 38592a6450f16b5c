package example;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.ConsoleHost;

import oracle.iam.platform.IdentityServer;
import oracle.iam.ui.platform.view.backing.LeftNavigation;
import oracle.idm.shell.model.TaskFlow;

/**
 * Plays the web console for one signed-in user on sample data and prints what each job gives.
 */
public class ConsoleExample {

    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost("jdoe").startRequest();

        LeftNavigation navigation = new LeftNavigation();
        navigation.navigateCatalogHome(null);
        navigation.navigateMyAttributes(null);
        navigation.navigateAttestationDashboard(null);
        for (TaskFlow tab : host.getShell().getCurrentModuleOpenTaskFlows()) {
            System.out.println("tab " + tab.getId() + " '" + tab.getTitle() + "' " + tab.getTaskFlowId() + " " + tab.getParamMap());
        }
        System.out.println("scripts " + host.getScripts());
        host.endRequest();
    }
}
