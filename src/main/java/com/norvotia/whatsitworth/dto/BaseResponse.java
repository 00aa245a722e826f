package com.norvotia.whatsitworth.dto;

public class BaseResponse  {

	private Status _status;


	public BaseResponse() {

	}

	public BaseResponse(final String _code, final String _message) {
		setStatus(_code, _message);
	}

	public final Status getStatus() {
		return _status;
	}

	public final void setStatus(final Status _status) {
		this._status = _status;
	}

	/**
	 * Replaces any earlier status with a new object.
	 */
	public void setStatus(final String code, final String message) {
		Status status = new Status();
		status.setCode(code);
		status.setMessage(message);

		setStatus(status);
	}

	/**
	 * Builds the JSON by hand, message first, each value escaped. With no status, both values are
	 * written as the quoted text null.
	 */
	public String toJSON() {
		final StringBuilder builder = new StringBuilder();
		builder.append("{\"message\" : \"");
		String code = null;
		String message = null;
		if (getStatus() != null) {
			code = getStatus().getCode();
			message = getStatus().getMessage();
		}

		builder.append(escape(message));
		builder.append("\", \"code\" : \"");
		builder.append(escape(code));
		builder.append("\"}");

		return builder.toString();
	}

	/** The text as the inside of a JSON string: backslashes, quotes and line breaks escaped. */
	private static String escape(String text) {
		return String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

}
