// Stand-in for ShareSDK's Platform: a share target known by its name.
package cn.sharesdk.framework;

public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** What is shared to a platform; the app only rewrites its text. */
	public static class ShareParams {
		String text;

		public void setText(String text) {
			this.text = text;
		}
	}
}
