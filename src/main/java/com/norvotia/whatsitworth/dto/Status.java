/*
 * A mutable code-and-message pair held by the response classes; BaseResponse builds one from two
 * strings, and the SAX handler fills one from element attributes.
 */
package com.norvotia.whatsitworth.dto;

public class Status {

	private static final long serialVersionUID = -8772653680681158106L;

	private String _code;
	private String _message;

	public final String getCode() {
		return _code;
	}

	public final void setCode(final String code) {
		this._code = code;
	}

	public final String getMessage() {
		return _message;
	}

	public final void setMessage(final String message) {
		this._message = message;
	}

}
