package de.teltenix.restapi.common.request;

/**
 * Names must equal the request-line method exactly, because HTTPHeader compares toString().
 */
public enum RequestType {
	/**
	 * Um Daten abzufragen.
	 */
	GET,
	/**
	 * Um Daten zu schicken, hinzuzufügen.
	 */
	POST,
	/**
	 * Um komplete ressourcen zu erstellen oder zu ersetzen
	 */
	PUT,
	/**
	 * Um eine Ressource zu löschen.
	 */
	DELETE;
}
