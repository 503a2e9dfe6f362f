/*
 * Registers a greeting script in the environment, then builds a window whose widgets name that
 * script, with a form panel and a status bar, and shows it. The script reads the window context
 * from the event and finds its widgets by absolute path.
 */
import com.calnovio.ajl.Context;
import com.calnovio.ajl.HashObject;
import com.calnovio.ajl.gui.Field;
import com.calnovio.ajl.gui.Frame;
import com.calnovio.ajl.gui.Text;
import com.calnovio.ajl.gui.WindowContext;

import java.util.function.Function;

/**
 * Example calling program, which Splasher runs: a window whose Greet button greets, in the status
 * bar, the name typed in its field. It is not part of the library jar.
 */
public class MyApplication {

	public static void main(String[] args) {
		// The script that the window's widgets name with events("greetEvents").
		Context.putEnv("greetEvents", (Function<HashObject, Object>) event -> {
			WindowContext window = event.getObject("windowContext");
			Field name = window.get("/form/name");
			// The status text is found under the status bar's id by the caption it was created
			// with.
			Text status = window.get("/status/Ready");
			status.setText("Hello, " + name.getText() + "!");
			return null;
		});

		Frame frame = new Frame("myApplication", "My Application", 360, 140).events("greetEvents");
		frame.panel("form").tabLayout().insets(10, 10).text("Name").space(5).field("name", 150).space(5)
			.button("greet", "Greet");
		frame.statusBar("status", "Ready");
		frame.setDefaultButton("form/greet");
		frame.visible();
	}
}
