package com.quavevel.android.wordapplib;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Definitions from the free dictionary web API. The system property freedict.url sets the
 * service's base address.
 */
public class FreeDictDefineProvider implements DefinitionProvider {
	static final String BASE_URL_PROPERTY = "freedict.url";
	static final String DEFAULT_BASE_URL = "https://api.dictionaryapi.dev";

	private ObjectMapper jsonMapper = new ObjectMapper();

	/**
	 * Each meaning becomes its part of speech followed by a numbered list of its definitions. A
	 * 404 answer means the service has no definition for the word.
	 */
	@Override
	public String getDefinitionFormatted(String word) throws DefinitionProviderException {
		HttpURLConnection conn = null;
		try {
			String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
			URL url = new URL(base + "/api/v2/entries/en/" + URLEncoder.encode(word.toLowerCase(), "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				return null;
			}
			if (code != HttpURLConnection.HTTP_OK) {
				throw new DefinitionProviderException(code, null);
			}
			StringBuilder sb = new StringBuilder();
			try (InputStream is = conn.getInputStream()) {
				for (JsonNode entry : jsonMapper.readTree(is)) {
					for (JsonNode meaning : entry.path("meanings")) {
						sb.append("<p><i>").append(TextUtils.htmlEncode(meaning.path("partOfSpeech").asText())).append("</i></p><ol>");
						for (JsonNode definition : meaning.path("definitions")) {
							sb.append("<li>").append(TextUtils.htmlEncode(definition.path("definition").asText())).append("</li>");
						}
						sb.append("</ol>");
					}
				}
			}
			return sb.toString();
		} catch (IOException e) {
			throw new DefinitionProviderException(null, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
