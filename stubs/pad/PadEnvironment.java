// Game controller stand-in for these machines, which have none: see the class comment below.
package pad;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import net.java.games.input.AbstractComponent;
import net.java.games.input.AbstractController;
import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.Rumbler;

/**
 * Game controller stand-in: a JInput environment plugin (found through the jinput.plugins system
 * property) giving one GAMEPAD with Axis X, Axis Y and Button 0-3. On each poll it reads the
 * file named by the pad.file system property, made of name=value words such as "x=-1 y=0 1=1";
 * a name left out is 0. While the file cannot be read, poll() fails, as an unplugged pad does.
 */
public class PadEnvironment extends ControllerEnvironment {

	private final Controller[] pads = { new Pad() };

	public Controller[] getControllers() {
		return pads;
	}

	public boolean isSupported() {
		return true;
	}

	static class Pad extends AbstractController {

		final Map<String, Float> values = new HashMap<String, Float>();

		Pad() {
			super("Stand-in pad", new Component[] {
					new Part("x", Component.Identifier.Axis.X), new Part("y", Component.Identifier.Axis.Y),
					new Part("0", Component.Identifier.Button._0), new Part("1", Component.Identifier.Button._1),
					new Part("2", Component.Identifier.Button._2), new Part("3", Component.Identifier.Button._3) },
					new Controller[0], new Rumbler[0]);
			for (Component c : getComponents()) {
				((Part) c).pad = this;
			}
		}

		public Type getType() {
			return Type.GAMEPAD;
		}

		protected void pollDevice() throws IOException {
			String text = new String(Files.readAllBytes(Paths.get(System.getProperty("pad.file", "pad.txt"))));
			values.clear();
			for (String word : text.trim().split("\\s+")) {
				String[] pair = word.split("=");
				if (pair.length == 2) {
					values.put(pair[0], Float.valueOf(pair[1]));
				}
			}
		}

		/**
		 * No events are ever queued, so only polled values change, unlike a JInput pad, which also
		 * reports each change as an event.
		 */
		protected boolean getNextDeviceEvent(Event event) {
			return false;
		}
	}

	static class Part extends AbstractComponent {

		Pad pad;

		Part(String name, Component.Identifier id) {
			super(name, id);
		}

		public boolean isRelative() {
			return false;
		}

		protected float poll() {
			Float value = pad.values.get(getName());
			return value == null ? 0f : value;
		}
	}
}
