/*
 * Stand-in for the panorama renderer library (com.tortelio), which can't be had here. It reads a
 * panorama description, a JSON object {"image": "<file beside it>"}.
 */
package com.tortelio.loaders;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PLJSONLoader implements PLILoader {
	private final File file;

	public PLJSONLoader(String url) {
		file = new File(url.replaceFirst("^file://", ""));
	}

	/** The image file that the description names. */
	public File imageFile() throws Exception {
		JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		return new File(file.getParentFile(), json.getString("image"));
	}
}
