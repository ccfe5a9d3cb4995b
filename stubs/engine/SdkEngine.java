// Stand-in for the UC attribution library's engine: keeps the component factory and starts the agent (TagentManager)
// with an AppContainer as its config source.
package engine;

import android.content.Context;

import app.device.TagentManager;
import app.device.TaskListener;

import cipher.ComponentFactory;

import crypto.AppContainer;

public class SdkEngine implements Dispatcher {
    public final ComponentFactory componentFactory;
    public final TaskListener manager;

    public SdkEngine(Context context, ComponentFactory componentFactory) {
        this.componentFactory = componentFactory;
        this.manager = new TagentManager(context, new AppContainer(this));
    }
}
