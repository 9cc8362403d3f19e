/*
 * Pairs each reply status with its HTTP number and reason text. All constants but OK override
 * createError to give a throwable. OK keeps the default, which returns null.
 */
package de.teltenix.restapi.common.responds;

public enum RespondsCode {
	OK(200, "OK"),
	ERROR(500, "ERROR") {
		@Override
		public Throwable createError() {
			return new InternalError();
		}
	},
	UNAUTHORIZED(401, "Unauthorized") {
		@Override
		public Throwable createError() {
			return new IllegalAccessException();
		}
	},
	NOT_FOUND(404, "Not Found") {
		@Override
		public Throwable createError() {
			return new NullPointerException();
		}
	};

	private int		code;
	private String	text;

	private RespondsCode(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public Throwable createError() {
		return null;
	}

	public int getCode() {
		return this.code;
	}

	public String getText() {
		return this.text;
	}

}
