/*
 * Holds what parseUpdateXml reads from the server's XML: the download URL, version code, version
 * name and description text. A tag missing from the XML leaves its field null, or 0 for the
 * version code.
 */
package valberia.map;

public class UpdateInfo {
	private String url;
	private String description;

	private int versionCode;
	private String versionName;

	public String getUrl() {
		return url;
	}

	public void setVersionCode(int ver) {
		versionCode = ver;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionName(String ver) {
		versionName = ver;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
