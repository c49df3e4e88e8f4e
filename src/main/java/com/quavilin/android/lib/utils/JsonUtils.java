/*
 * Reads a stream into one string and parses JSON text into an untyped Map with Jackson.
 * parseJsonStream chains the two steps.
 */
package com.quavilin.android.lib.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

public class JsonUtils {

	public static String readStream(InputStream inputStream) {
		BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder total = new StringBuilder();
		String line;
		try {
			// Lines are joined with no separator, so line breaks are lost. JSON still parses,
			// since whitespace between tokens is optional.
			try {
				while((line = r.readLine()) != null) total.append(line);
			} catch (IOException e) { e.printStackTrace(); }
		} finally { try {inputStream.close();} catch(IOException e) {e.printStackTrace();} }
		return total.toString();
	}

	public static Map parseJson(String json) {
		ObjectMapper mapper = new ObjectMapper();
		Map map = null;
		// Malformed input returns null rather than throwing, so callers must check for null.
		try { map = mapper.readValue(json, Map.class); } catch (IOException e) {}
		return map;
	}

	public static Map parseJsonStream(InputStream inputStream) { return parseJson(readStream(inputStream)); }
}
