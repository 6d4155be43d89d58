// Stand-in for libv2ray's CoreController (the Xray core binding). No core runs here: startLoop checks the JSON config
// and marks the loop running, stopLoop clears it. simulateCoreDeath() is for tests only: the core stops on its own
// and tells its callback handler, as the real core does when it dies.
package libv2ray;

import org.json.JSONObject;

public class CoreController {
    private final CoreCallbackHandler callbackHandler;
    private volatile boolean running;
    private String config;

    CoreController(CoreCallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public void startLoop(String configContent, int tunFd) throws Exception {
        if (running) throw new Exception("core is already running");
        // Only requires an outbounds array; unlike the real core, nothing is started and the rest
        // of the config is never validated.
        new JSONObject(configContent).getJSONArray("outbounds");
        config = configContent;
        running = true;
        callbackHandler.startup();
        callbackHandler.onEmitStatus(0, "Started successfully, running");
    }

    public void stopLoop() throws Exception {
        if (!running) return;
        running = false;
        callbackHandler.onEmitStatus(0, "Core stopped");
    }

    public boolean isRunning() {
        return running;
    }

    public String getConfig() {
        return config;
    }

    public void simulateCoreDeath() {
        running = false;
        callbackHandler.shutdown();
    }
}
