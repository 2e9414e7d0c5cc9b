/*
 * BinaryPayload with an extra text field, set apart from the inherited byte data.
 */
package cn.com.qualezo.sdk.base.entity;

public class StringPayload extends BinaryPayload {
    private String text;
	public void setText(String text) {
		this.text = text;
	}
}
