/*
 * Mutable holder pairing an int index with a byte array; setData keeps the caller's array itself,
 * not a copy.
 */
package cn.com.qualezo.sdk.base.entity;

public class BinaryPayload {
    private int index;
    private byte[] data;

    public byte[] getData() {return data;}
    public int getIndex() {return index;}

	public void setData(byte[] data) {
		this.data = data;
	}
	public void setIndex(int index) {
		this.index = index;
	}
}
