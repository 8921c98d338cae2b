package com.quavevel.android.wordapplib;

/**
 * A source of word definitions, formatted as an HTML snippet.
 */
public interface DefinitionProvider {

	/**
	 * @return the definitions as HTML, or null or "" when the word has none.
	 */
	String getDefinitionFormatted(String word) throws DefinitionProviderException;

	/**
	 * Carries the HTTP response code when the service answered with an error, and the cause when
	 * the lookup failed.
	 */
	class DefinitionProviderException extends Exception {
		private final Integer httpResponseCode;

		public DefinitionProviderException(Integer httpResponseCode, Throwable cause) {
			super(cause);
			this.httpResponseCode = httpResponseCode;
		}

		public Integer getHttpResponseCode() {
			return httpResponseCode;
		}
	}
}
