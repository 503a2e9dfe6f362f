/*
 * Contract for objects that carry a WindowContext, expose a path and resolve objects by path.
 */
package com.calnovio.ajl.gui;

public interface HasWindowContext {
        public WindowContext getWindowContext();
        public void setWindowContext(WindowContext context);
        public String path();
        public void path(String path);
        public <T> T get(String path);
}
