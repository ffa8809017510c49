/*
 * A mutable event: the source model is fixed at construction, while status and msg are set
 * afterwards, before posting. status defaults to 0, the code for usable data, so a response posted
 * without setStatus reads as a success.
 */
package com.elrato.sdk.model;

/**
 * What a model posts on the event bus after a query, refresh or update: the model it comes from,
 * a status (0 for usable data, negative codes otherwise) and the server's message, if any.
 */
public class ModelResponse {
	private final AbstractModel model;
	private int status;
	private String msg;

	public ModelResponse(AbstractModel model) {
		this.model = model;
	}

	public AbstractModel getModel() {
		return model;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
