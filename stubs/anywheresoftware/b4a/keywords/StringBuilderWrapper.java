/*
 * Stand-in for the B4A runtime's StringBuilder, written for this project.
 */
package anywheresoftware.b4a.keywords;

public class StringBuilderWrapper {
	private StringBuilder sb;

	public void Initialize() {
		sb = new StringBuilder();
	}

	public void Append(String text) {
		sb.append(text);
	}

	public int getLength() {
		return sb.length();
	}

	public void Remove(int start, int end) {
		sb.delete(start, end);
	}

	public String ToString() {
		return sb.toString();
	}
}
