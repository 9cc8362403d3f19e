/*
 * Unchecked error with a message naming a missing or unconvertible request value.
 */
package de.teltenix.restapi.common.error;

public class UnsatisfiedDataError extends Error {

	private static final long serialVersionUID = 1816402391375030105L;

	public UnsatisfiedDataError(String data) {
		super(data);
	}

}
