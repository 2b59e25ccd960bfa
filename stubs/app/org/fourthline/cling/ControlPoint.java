// Stand-in for the Cling DLNA library and a TV: a control point that, once started, finds one renderer.
package org.fourthline.cling;

import java.util.*;

public class ControlPoint {
    static final Renderer TV = new Renderer("客厅电视");
    private boolean started;

    public void start() { started = true; }

    public void stop() { started = false; }

    public List<Renderer> getDevices() {
        // Listed at once after start; Cling finds devices asynchronously by searching.
        return started ? List.of(TV) : List.of();
    }

    public static class Renderer {
        public final String name;
        public String playing;

        Renderer(String name) { this.name = name; }

        public void play(String url) { playing = url; }
    }
}
